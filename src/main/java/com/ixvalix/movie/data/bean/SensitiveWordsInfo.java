/*
 * Holds a filter word list pulled from the server, together with an md5 code and the pull time.
 * parse unpacks the list from a Base64, gzip-compressed string. isValid treats the data as fresh
 * for 48 hours after pullTime, which parse itself never updates.
 */
package com.ixvalix.movie.data.bean;

import android.text.TextUtils;
import android.util.Base64;

import com.ixvalix.common.utils.GzipUtils;
import com.ixvalix.common.utils.net.parse.Parser;

import java.util.ArrayList;

import org.json.JSONObject;

public class SensitiveWordsInfo extends BaseInfo implements Parser {
    private String md5Code;
    private ArrayList<String> filterWord;
    private long pullTime = System.currentTimeMillis();

    public void setMd5Code(String md5Code) {
        this.md5Code = md5Code;
    }

    public String getMd5Code() {
        return md5Code;
    }

    public void setFilterWords(ArrayList<String> filterWord) {
        this.filterWord = filterWord;
    }

    public ArrayList<String> getFilterWords() {
        return filterWord;
    }

    public void setPullTime(long pullTime) {
        this.pullTime = pullTime;
    }

    public long getPullTime() {
        return pullTime;
    }

    /**
     * 48 * 3600 * 1000 is 172,800,000 ms and fits in an int. Data pulled exactly 48 hours ago
     * still counts as valid; one millisecond later it does not.
     */
    public boolean isValid() {
        //是否当前返回数据有效，数据拉取自当前时间之后2天内数据为有效数据
        if (System.currentTimeMillis() - pullTime > 48 * 3600 * 1000) {
            return false;
        }
        return true;
    }

    @Override
    public void parse(String json) {
        try {

            JSONObject jo = new JSONObject(json);

            int hasNew = jo.getInt("hasNew");

            // When hasNew is not 1, the existing filterWord list is left as it was.
            if (1 == hasNew) {

                String filterWords = jo.getString("filterWords");

                if (!TextUtils.isEmpty(filterWords)) {

                    String w = GzipUtils.decompress(Base64.decode(filterWords, Base64.NO_WRAP));

                    // Drops the first and last character of the decompressed text, splits the rest
                    // on commas, and strips the first and last character of each piece. For
                    // example, ["ab","cde"] becomes the pieces "ab" and "cde", which are stored as
                    // ab and cde. A piece of three characters or fewer, such as a quoted single
                    // letter, is skipped.
                    w = w.substring(1, w.length() - 1);

                    String a[] = w.split(",");

                    filterWord = new ArrayList<String>();

                    for (int i = 0; i < a.length; i++) {
                        if (a[i].length() > 3) {
                            filterWord.add(a[i].substring(1, a[i].length() - 1));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
