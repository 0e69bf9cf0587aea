/*
 * Turns timestamp strings, usually in the yyyy-MM-dd HH:mm:ss pattern, into short display labels.
 * Each method parses the text, subtracts it from System.currentTimeMillis() and picks a relative
 * phrase such as 刚刚, N分钟前, N小时前, 今日 or 昨日. Otherwise it falls back to the date part of the input,
 * dropping the year when it matches the current year. Most methods swallow parse and substring
 * failures and return the input unchanged. Day comparisons use the deprecated Date.getDate and
 * getYear in the default time zone. A few helpers split or reformat strings, pick weekday names or
 * test for a seven-day age.
 */
package com.ixvalix.movie.data.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    /**
     * These second counts are used by transTime2, which measures its gap in seconds: a minute is
     * 60, an hour 3,600, a day 86,400 and 30 days 2,592,000.
     */
    private static final int seconds_of_1minute = 60;
    private static final int seconds_of_30days = 30 * 24 * 60 * 60;
    private static final int seconds_of_1day = 24 * 60 * 60;
    /**
     * 24*60*60*7000 = 604,800,000. is7Day compares it against a millisecond difference, and that
     * many milliseconds is exactly 7 days.
     */
    private static final int seconds_of_7day = 24 * 60 * 60*7000;
    private static final int seconds_of_1hour = 60 * 60;
    /**
     * A year here is twelve 30-day months, 31,104,000 seconds or 360 days, so transTime2 counts
     * years of that length rather than calendar years.
     */
    private static final int seconds_of_1year = 12 * seconds_of_30days;

    /**
     * Gives a relative label. Under a minute gives 刚刚, and so does any future time, whose
     * difference is negative. Under an hour gives whole minutes and under a day gives whole hours.
     * A time on the calendar day before today gives 昨日, and anything else gives the first 10
     * characters. Example: a gap of 7,500,000 ms is past an hour, and 7,500,000 / 3,600,000 = 2
     * gives 2小时前.
     */
    public static String transTime(String time) {
        String tarNow = time;
        try {

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long created_at = dateFormat.parse(time).getTime();
            long now = System.currentTimeMillis();
            long datetime = now - created_at;
            Date created_at_date = new Date(created_at);
            Date now_date = new Date(now);
            if (datetime < 1 * 60 * 1000) {// 1分钟（内）
                return "刚刚";
            }

            if (datetime < 60 * 60 * 1000) {// 1小时（内）
                return datetime / (1 * 60 * 1000) + "分钟前";
            }
            // 一天内
            if (datetime < 24 * 60 * 60 * 1000) {
                return datetime / (60 * 60 * 1000) + "小时前";

            }
            // 两天内
            if (datetime < 24 * 60 * 60 * 1000 * 2) {
                // 2012-12,12-28,2013-1-1
                if (now_date.getDate() - created_at_date.getDate() == 1
                        || now_date.getDate() + 28 - created_at_date.getDate() == 1
                        || now_date.getDate() + 29 - created_at_date.getDate() == 1
                        || now_date.getDate() + 30 - created_at_date.getDate() == 1
                        || now_date.getDate() + 31 - created_at_date.getDate() == 1) {
                    // Reached only when the gap is 24 to 48 hours and the day-of-month is one
                    // before today's. The +28 to +31 terms cover a month boundary: today the 1st
                    // and created the 30th gives 1+30-30 = 1. A gap in this window that is not
                    // yesterday falls through to the date form.
                    return "昨日";
                }
            }

            // 超过2天
            tarNow = time.substring(0, 10);
            try {
                // getYear counts from 1900, so adding 1900 gives the calendar year to compare with
                // the first four characters. On a match, characters 5 to 9 (MM-dd) are kept.
                int current_year = now_date.getYear() + 1900;
                if (time.substring(0, 4).equals(current_year + "")) {
                    tarNow = time.substring(5, 10);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return tarNow;

    }

    // 试看评论
    public static String transTime1(String time) {
        // Uses the same thresholds as transTime up to an hour. Within 24 hours it shows N小时前 only
        // when the day-of-month matches today's. A time from the previous calendar day, like any
        // time a day or more old, shows the date, as MM-dd in the current year. Failures return
        // the input without printing a stack trace.
        String tarNow = time;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            long created_at = dateFormat.parse(time).getTime();
            long now = System.currentTimeMillis();
            long datetime = now - created_at;
            Date created_at_date = new Date(created_at);
            Date now_date = new Date(now);
            if (datetime < 1 * 60 * 1000) {// 1分钟（内）
                tarNow = "刚刚";
            } else if (datetime < 60 * 60 * 1000) {// 1小时（内）
                // Integer division truncates, so 150,000 ms / 60,000 gives 2分钟前.
                tarNow = datetime / (1 * 60 * 1000) + "分钟前";

            } else if (datetime < 24 * 60 * 60 * 1000) {
                if (now_date.getDate() == created_at_date.getDate()) {
                    tarNow = datetime / (60 * 60 * 1000) + "小时前";
                } else {
                    tarNow = time.substring(0, 10);
                    try {
                        int current_year = now_date.getYear() + 1900;
                        if (time.substring(0, 4).equals(current_year + "")) {
                            tarNow = time.substring(5, 10);
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                tarNow = time.substring(0, 10);
                try {
                    int current_year = now_date.getYear() + 1900;
                    if (time.substring(0, 4).equals(current_year + "")) {
                        tarNow = time.substring(5, 10);
                    }
                } catch (Exception e) {
                }
            }

        } catch (Exception e) {

        }
        return tarNow;

    }

    /**
     * Formats the epoch milliseconds in the default time zone and passes the text to transTime, so
     * sub-second precision is dropped before the comparison.
     */
    public static String transTime(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String sDate = dateFormat.format(new Date(time));
        return transTime(sDate);
    }

    public static String transTimeDay(String time) {
        return transTimeDay(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Gives a day-based label using a pattern chosen by the caller. Within 24 hours: 今日 if the
     * day-of-month matches today's, else 昨日. From 24 to 48 hours: 昨日 when one day before, else
     * 2天前. From 48 to 72 hours: 2天前 when two days before, else the date. Beyond that: the date.
     * The date form needs more than 10 characters and takes the first 10, so it assumes the
     * pattern begins with yyyy-MM-dd. Shorter strings come back unchanged.
     */
    public static String transTimeDay(String time, String format) {
        String tarNow = time;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            long created_at = dateFormat.parse(time).getTime();
            long now = System.currentTimeMillis();
            long datetime = now - created_at;
            Date created_at_date = new Date(created_at);
            Date now_date = new Date(now);
            // 一天内
            if (datetime < 24 * 60 * 60 * 1000) {
                tarNow = now_date.getDate() == created_at_date.getDate() ? "今日" : "昨日";
            }
            // 两天内
            else if (datetime < 24 * 60 * 60 * 1000 * 2) {
                // 2012-12,12-28,2013-1-1
                if (now_date.getDate() - created_at_date.getDate() == 1
                        || now_date.getDate() + 28 - created_at_date.getDate() == 1
                        || now_date.getDate() + 29 - created_at_date.getDate() == 1
                        || now_date.getDate() + 30 - created_at_date.getDate() == 1
                        || now_date.getDate() + 31 - created_at_date.getDate() == 1) {
                    tarNow = "昨日";
                }
                else
                {
                    tarNow = "2天前";
                }
            }
            // 三天内
            else if (datetime < 24 * 60 * 60 * 1000 * 3) {
                // 2012-12,12-28,2013-1-1
                if (now_date.getDate() - created_at_date.getDate() == 2
                        || now_date.getDate() + 28 - created_at_date.getDate() == 2
                        || now_date.getDate() + 29 - created_at_date.getDate() == 2
                        || now_date.getDate() + 30 - created_at_date.getDate() == 2
                        || now_date.getDate() + 31 - created_at_date.getDate() == 2) {
                    // Uses the same month-boundary check as the yesterday test, with a difference
                    // of 2. Example: today the 2nd and created the 31st gives 2+31-31 = 2.
                    tarNow = "2天前";
                } else if (time.length() > 10) {
                    tarNow = time.substring(0, 10);
                    try {
                        int current_year = now_date.getYear() + 1900;
                        if (tarNow.substring(0, 4).equals(current_year + "")) {
                            tarNow = tarNow.substring(5, 10);
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // 超过三天
            else if (time.length() > 10) {
                // There is no inner try here. After the length check both substrings fit, so only
                // the outer catch could still fire.
                tarNow = time.substring(0, 10);
                int current_year = now_date.getYear() + 1900;
                if (tarNow.substring(0, 4).equals(current_year + "")) {
                    tarNow = tarNow.substring(5, 10);
                }
            }

        } catch (Exception e) {
        }
        return tarNow;

    }

    public static String transTimeDay1(String time) {
        return transTimeDay1(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Shows 今日 only when the time is under 24 hours old and falls on today's day-of-month. A
     * future time with today's day-of-month also reads 今日. Everything else shows the date when the
     * input is longer than 10 characters, including a time within 24 hours that falls before
     * midnight: MM-dd in the current year, or yyyy-MM-dd otherwise.
     */
    public static String transTimeDay1(String time, String format) {
        String tarNow = time;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            long created_at = dateFormat.parse(time).getTime();
            long now = System.currentTimeMillis();
            Date created_at_date = new Date(created_at);
            Date now_date = new Date(now);
            if (now-created_at>=24 * 60 * 60 * 1000) {
                // 超过一天
                if (time.length() > 10) {
                    tarNow = time.substring(0, 10);
                    try {
                        int current_year = now_date.getYear() + 1900;
                        if (tarNow.substring(0, 4).equals(current_year + "")) {
                            tarNow = tarNow.substring(5, 10);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return tarNow;
            }else if (now_date.getDate() == created_at_date.getDate()) {
                tarNow = "今日";
                return tarNow;
            } else if (time.length() > 10) {
                tarNow = time.substring(0, 10);
                try {
                    int current_year = now_date.getYear() + 1900;
                    if (tarNow.substring(0, 4).equals(current_year + "")) {
                        tarNow = tarNow.substring(5, 10);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tarNow;

    }

    /**
     * 与 transTimeDay1 相同，但当天也显示日期
     * @param time
     * @return
     */
    public static String transTimeDay2( String time) {
        return transTimeDay2(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Both branches below run the same date formatting, so the age test does not change the
     * result. Any parseable input longer than 10 characters becomes MM-dd in the current year, or
     * yyyy-MM-dd otherwise. Anything else is returned unchanged.
     */
    public static String transTimeDay2( String time, String format) {
        String tarNow = time;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            long created_at = dateFormat.parse(time).getTime();
            long now = System.currentTimeMillis();
            Date created_at_date = new Date(created_at);
            Date now_date = new Date(now);
            if (now-created_at>=24 * 60 * 60 * 1000) {
                // 超过一天
                if (time.length() > 10) {
                    tarNow = time.substring(0, 10);
                    try {
                        int current_year = now_date.getYear() + 1900;
                        if (tarNow.substring(0, 4).equals(current_year + "")) {
                            tarNow = tarNow.substring(5, 10);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (time.length() > 10) {
                tarNow = time.substring(0, 10);
                try {
                    int current_year = now_date.getYear() + 1900;
                    if (tarNow.substring(0, 4).equals(current_year + "")) {
                        tarNow = tarNow.substring(5, 10);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tarNow;

    }
    /**
     * 获取  时间的短格式,去除时分
     *
     * @param time 通常为 2012-01-01 10:20
     * @return String 2012-01-01
     */
    public static String getShortTime(String time) {

        // Cuts to the first 10 characters only when the string is longer. A string of 10 or fewer
        // characters comes back as is, and null throws NullPointerException because nothing
        // catches it.
        String tarNow = time;
        if (time.length() > 10) {
            tarNow = time.substring(0, 10);
        }
        return tarNow;

    }

    /*
     * 获取  时间的短格式,
     *
     * @param time 通常为 2012-01-01 10:20
     * @return String 10:20
     */
    public static String getShortTimeAfter(String time) {
        // Needs a space followed by a time with at least one colon, so "yyyy-MM-dd 10:20:30"
        // returns 10:20. Without a space or a colon, the array index throws
        // ArrayIndexOutOfBoundsException to the caller.
        String after = time;
        String[] s = after.split(" ");
        after = s[1];
        String[] b = after.split(":");

        return b[0] + ":" + b[1];
    }


    /**
     * Turns a string with three dash-separated parts into 月/日 text, stripping one leading zero
     * from the month only: "yyyy-03-05" gives 3月05日. Input that does not split into exactly three
     * parts is returned unchanged.
     */
    public static String transYR(String yr) {
        String tarNow = yr;
        try {
            String[] b = yr.split("-");
            if (b.length == 3) {
                if (b[1].startsWith("0")) {
                    b[1] = b[1].subSequence(1, b[1].length()).toString();
                }
                tarNow = b[1] + "月" + b[2] + "日";
            }
        } catch (Exception e) {

        }
        return tarNow;
    }

    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the array
     * starting at 星期日. The clamp at 0 guards the lower end.
     */
    public static String getWeekOfDate(Date dt) {
        String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;

        return weekDays[w];
    }

    /**
     * Same lookup as getWeekOfDate, using the shorter 周 names.
     */
    public static String getWeekOfDate2(Date dt) {
        String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;

        return weekDays[w];
    }

    /**
     * Gives a coarse age in whole seconds. Now is formatted and re-parsed with the same pattern,
     * so it loses its milliseconds just as the parsed input does. The gap is then grouped into
     * minutes, hours, days, 30-day months or 360-day years. Example: 90,000 s is past a day but
     * under 30 days, and 90,000 / 86,400 = 1 gives 1天前. A future time gives 刚刚.
     */
    public static String transTime2(String time) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date(System.currentTimeMillis());
        String nows = dateFormat.format(now);
        Date dNow = null;
        Date dBegin = null;
        try {
            dNow = dateFormat.parse(nows);
            dBegin = dateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The int cast holds gaps up to 2,147,483,647 seconds, about 68 years. Larger gaps wrap
        // around.
        int between = (int) ((dNow.getTime() - dBegin.getTime()) / 1000);
        if (between < seconds_of_1minute) {
            return "刚刚";
        } else if (between < seconds_of_1hour) {
            return between / seconds_of_1minute + "分钟前";
        } else if (between < seconds_of_1day) {
            return between / seconds_of_1hour + "小时前";
        } else if (between < seconds_of_30days) {
            return between / seconds_of_1day + "天前";
        } else if (between < seconds_of_1year) {
            return between / seconds_of_30days + "月前";
        } else if (between >= seconds_of_1year) {
            return between / seconds_of_1year + "年前";
        } else {
            return "";
        }

    }

    /**
     * 判断时间是否超过7天
     * @param time
     * @return
     */
    public static boolean is7Day(long time)
    {
        // Takes epoch milliseconds and returns true only when strictly more than 604,800,000 ms
        // have passed. A future time gives a negative difference and so returns false.
        long now = System.currentTimeMillis();
        long datetime = now - time;
        if (datetime>seconds_of_7day) {
            return true;
        }
        return false;
    }


    /**
     * 一星期以上显示“最近”的时间策略
     * @param time
     * @return
     */
    public static String transTimeForLAOQIAO( String time) {
        // Behaves like transTime1 up to one day. From one day to under seven days it shows the
        // date, as MM-dd in the current year, and at seven days or more it shows 最近. Parse or
        // substring failures return the input.
        String tarNow = time;
        try {

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long created_at = dateFormat.parse(time).getTime();
            long now = System.currentTimeMillis();
            long datetime = now - created_at;
            Date created_at_date = new Date(created_at);
            Date now_date = new Date(now);
            if (datetime < 1 * 60 * 1000) {// 1分钟（内）
                return "刚刚";
            }

            if (datetime < 60 * 60 * 1000) {// 1小时（内）
                return datetime / (1 * 60 * 1000) + "分钟前";
            }
            // 一天内
            if (datetime < 24 * 60 * 60 * 1000) {
                // Within 24 hours but on an earlier calendar day, the date is shown instead of an
                // hour count.
                if(created_at_date.getDate()==now_date.getDate()){
                    return datetime/(60*60*1000)+"小时前";
                }else{
                    tarNow=time.substring(0, 10);
                    try{
                        int current_year=now_date.getYear()+1900;
                        if(time.substring(0, 4).equals(current_year+"")){
                            tarNow=time.substring(5, 10);
                        }
                    }catch(Exception e){
                    }
                }
            }
            // 一星期内
            else if (datetime < 60 * 60 * 1000 * 24 * 7) {
                tarNow=time.substring(0, 10);
                try{
                    int current_year=now_date.getYear()+1900;
                    if(time.substring(0, 4).equals(current_year+"")){
                        tarNow=time.substring(5, 10);
                    }
                }catch(Exception e){
                }
            }
            else
            {
                tarNow = "最近";
            }

        } catch (Exception e) {

        }
        return tarNow;
    }

    /**
     * Replaces every dash with a dot and keeps the text before the first space, so "yyyy-MM-dd
     * HH:mm:ss" becomes yyyy.MM.dd. A string without a space comes back whole with its dashes
     * replaced, and null returns an empty string after the caught exception.
     */
    public static String transTimeYMD(String time) {
        // time:2016-02-29 15:19:56
        String shortTime = "";
        try {
            String newtime = time.replace("-", ".");
            String[] times = newtime.split(" ");
            shortTime = times[0];
        } catch (Exception e) {
            e.printStackTrace();
        }

        return shortTime;
    }

}
