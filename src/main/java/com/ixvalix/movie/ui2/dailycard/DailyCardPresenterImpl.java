/*
 * Loads daily recommendation cards month by month through the local data manager and hands them to
 * the view as one flat list, with a divider entry ahead of each month's cards. Every request
 * carries a type code (1 newest or forward jump, 2 previous month, 3 chosen date), and onSuccess
 * and onFailure use it to pick a branch. dateParts starts at today's year and month and moves to
 * each month whose request the manager accepts. retryCount caps how many earlier months are
 * fetched automatically when a load yields too few entries.
 */
package com.ixvalix.movie.ui2.dailycard;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.bean.MovieRecommendDailyCardInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyCardInfoGroup;
import com.ixvalix.movie.data.manager.MovieDataManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DailyCardPresenterImpl implements ResponseListener, DailyCardContract.DailyCardPresenter{
    private final DailyCardContract.DailyCardView view;
    /**
     * Index 0 is the year, index 1 the month numbered 1 to 12.
     */
    private int[] dateParts = new int[2];
    /**
     * Flat list shown in the grid: entries of type 1 are cards and entries of type 2 are month
     * dividers, and the 15-entry threshold in onSuccess counts both.
     */
    private List<MovieRecommendDailyCardInfo> cards = new ArrayList<>();
    /**
     * Counts automatic previous-month loads since the last accepted newest or chosen-date request,
     * capped at 3.
     */
    private int retryCount = 0;

    public DailyCardPresenterImpl(DailyCardContract.DailyCardView view){
        // dateParts is filled before the view gets this presenter through setPresenter.
        initCurrentDate();
        this.view = view;
        this.view.setPresenter(this);
    }

    private void initCurrentDate(){
        Calendar calendar = Calendar.getInstance();
        dateParts[0] = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to store months as 1 to 12.
        dateParts[1] = calendar.get(Calendar.MONTH) + 1;
    }

    @Override
    public void onStart() {
        // The view answers showLoading by calling loadLatest, so starting the presenter triggers
        // the first load.
        view.showLoading();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRelease() {
        MovieDataManager.getInstance().getLocalManager().removeCallbacksOf(this);
    }

    @Override
    public void loadLatest() {
        // The boolean from loadDailyCard gates the follow-up: only when it is true is retryCount
        // reset and loading hidden.
        if(MovieDataManager.getInstance().getLocalManager().loadDailyCard(1, this, dateParts[0], dateParts[1])){
            retryCount = 0;
            if(null != view){
                view.hideLoading();
            }
        }
    }

    @Override
    public void loadPreviousMonth() {
        int year = dateParts[0];
        int month = dateParts[1];
        // Steps one month back with year rollover, so month 1 of a year becomes month 12 of the
        // year before. dateParts moves only when the manager returns true, so a refused request
        // leaves the next attempt aiming at the same month.
        if(month == 1){
            month = 12;
            year--;
        }else {
            month--;
        }
        if(MovieDataManager.getInstance().getLocalManager().loadDailyCard(2, this,
                year, month)){
            dateParts[0] = year;
            dateParts[1] = month;
        }
    }

    @Override
    public void loadDate(int year, int month, boolean isForward) {
        // isForward picks the onSuccess branch: true sends type 1, whose reply replaces the whole
        // list and may chain earlier months; false sends type 3, whose reply goes to the view as
        // is.
        int reqType = 3;
        if(isForward){
            reqType = 1;
        }
        if(MovieDataManager.getInstance().getLocalManager().loadDailyCard(reqType, this, year, month)) {
            retryCount = 0;
            // dateParts is set when the request goes out, so the later onSuccess labels the reply
            // with this year and month.
            dateParts[0] = year;
            dateParts[1] = month;
        }
    }

    @Override
    public void onSuccess(Response response) {
        int reqType = response.getType();
        // 最新
        if(1 == reqType){
            MovieRecommendDailyCardInfoGroup dailyCardInfoGroups = (MovieRecommendDailyCardInfoGroup)response.getData();
            if(null != dailyCardInfoGroups
                    && null != dailyCardInfoGroups.getDailyRecmdCardList()
                    && dailyCardInfoGroups.getDailyRecmdCardList().size() > 0){
                // The list is cleared only when the reply has cards; an empty reply keeps the old
                // list, which is still sent to the view below.
                cards.clear();
                int size = dailyCardInfoGroups.getDailyRecmdCardList().size();
                for(int i=0; i<size; i++){
                    MovieRecommendDailyCardInfo info = dailyCardInfoGroups.getDailyRecmdCardList().get(i);
                    // The index drives addCardInfo, so only the first card of the reply gets a
                    // divider before it.
                    addCardInfo(i, info);
                }
            }
            if(null != view){
                view.showCards(cards, dateParts[0], dateParts[1]);
                view.showContent();
            }
            if(null != cards){
                // With fewer than 15 entries, dividers included, up to 3 earlier months are
                // fetched in turn, and each type 2 reply runs this check again. For example, one
                // month with 9 cards gives 10 entries, so the previous month is requested.
                if(cards.size() < 15 && retryCount < 3){
                    retryCount++;
                    loadPreviousMonth();
                }
            }
        // 上一个月日期
        }else if(2 == reqType){
            MovieRecommendDailyCardInfoGroup dailyCardInfoGroup = (MovieRecommendDailyCardInfoGroup)response.getData();
            if(null != dailyCardInfoGroup
                    && null != dailyCardInfoGroup.getDailyRecmdCardList()
                    && dailyCardInfoGroup.getDailyRecmdCardList().size() > 0) {
                // Appends to the existing list, so each older month lands below the newer ones
                // under its own divider.
                int size = dailyCardInfoGroup.getDailyRecmdCardList().size();
                for (int i = 0; i < size; i++) {
                    MovieRecommendDailyCardInfo info = dailyCardInfoGroup.getDailyRecmdCardList().get(i);
                    addCardInfo(i, info);
                }
            }
            if(null != cards){
                // The next earlier request is sent before the view is updated, so it is already
                // pending when setState closes the load-more footer.
                if(cards.size() < 15 && retryCount < 3){
                    retryCount++;
                    loadPreviousMonth();
                }
            }
            if(null != view){
                view.showCards(cards, dateParts[0], dateParts[1]);
                view.setState(true, true);
            }
            // 指定日期
        }else if(3 == reqType){
            MovieRecommendDailyCardInfoGroup dailyCardInfoGroups = (MovieRecommendDailyCardInfoGroup)response.getData();
            if(null != dailyCardInfoGroups
                    && null != dailyCardInfoGroups.getDailyRecmdCardList()
                    && dailyCardInfoGroups.getDailyRecmdCardList().size() > 0){
                if(null != view){
                    // Shows the reply's own list without passing it through addCardInfo, so no
                    // dividers, types or date labels are added, and cards and retryCount stay as
                    // they were.
                    view.showCards(dailyCardInfoGroups.getDailyRecmdCardList(), dateParts[0], dateParts[1]);
                }
            }

        }
    }

    @Override
    public void onFailure(Response response) {
        int reqType = response.getType();
        // A failed newest load shows the failed state; a failed earlier month ends the load-more.
        if(null != view){
            if(1 == reqType){
                view.showEmpty();
            }else if(2 == reqType){
                view.setState(true, true);
            }
        }
    }

    /**
     * Expects getDay() as three hyphen-separated numbers, and Integer.valueOf drops leading zeros,
     * so parts 03 and 05 become 3 and 5 in the labels. Other shapes skip the labels, and a part
     * that is not a number throws NumberFormatException.
     */
    private void addCardInfo(int position, MovieRecommendDailyCardInfo info){
        String[] dates = info.getDay().split("-");
        if(dates.length == 3) {
            int year = Integer.valueOf(dates[0]);
            int month = Integer.valueOf(dates[1]);
            int day = Integer.valueOf(dates[2]);
            info.setParseYearMonth(year + " 年 " + month + " 月");
            info.setParseMonthDay(month + "月" + day + "日");
        }
        info.setDataType(1);
        // The divider copies the first card's year-month label; if that card's day did not parse,
        // it copies whatever label the card already had.
        if(position == 0){
            MovieRecommendDailyCardInfo dividerInfo = new MovieRecommendDailyCardInfo();
            dividerInfo.setDataType(2);
            dividerInfo.setParseYearMonth(info.getParseYearMonth());
            cards.add(dividerInfo);
        }
        cards.add(info);
    }
}
