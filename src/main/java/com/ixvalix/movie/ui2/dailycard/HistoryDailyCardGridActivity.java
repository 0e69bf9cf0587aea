/*
 * Shows past daily cards in a three-column grid, grouped under full-width month dividers, and lets
 * the user jump to another month through a year and month picker. Creating the presenter and
 * calling onStart makes it call showLoading, which this view answers by asking for the newest
 * month. Scrolling to the end asks for the month before, and picking a month requests that month.
 * The presenter pushes lists back through showCards and ends load-more through setState. Tapping a
 * card opens HistoryDailyCardActivity with the cards alone and the tapped card's index among them.
 */
package com.ixvalix.movie.ui2.dailycard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseNetActivity;
import com.ixvalix.movie.data.bean.DailyCardDateInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyCardInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.ui2.adapter.DailyCardAdapter;
import com.ixvalix.movie.ui2.adapter.DailyCardDateAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HistoryDailyCardGridActivity extends BaseNetActivity implements View.OnClickListener, DailyCardDateAdapter.OnDateClickListener, DailyCardAdapter.OnCardItemClickListener, DailyCardContract.DailyCardView, XRecyclerView.b_2, XRecyclerView.d_2 {

    private XRecyclerView cardGrid;
    private ImageView backButton;
    private TextView titleText;
    private ImageView calendarButton;
    private ImageView closeButton;
    private RecyclerView yearRecycler;
    private RecyclerView monthRecycler;
    private LinearLayout timeLayout;
    private View emptyLayout;
    private List<DailyCardDateInfo> yearInfos;
    private List<DailyCardDateInfo> monthInfos;
    private DailyCardDateAdapter yearAdapter;
    private DailyCardDateAdapter monthAdapter;
    /**
     * Year and month chosen in the picker. currentMonth starts at today's month, and
     * onYearSelected checks it again when the current year is picked.
     */
    private int currentYear;
    private int currentMonth;
    /**
     * Year and month the presenter reported with the last showCards, passed on when a card is
     * opened.
     */
    private int selectedYear;
    private int selectedMonth;
    private DailyCardContract.DailyCardPresenter presenter;
    private DailyCardAdapter cardAdapter;
    private GridLayoutManager cardLayoutManager;
    private String logTag = "DailyCardGridActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_daily_card_grid);
        initDateLists();
        backButton = (ImageView)findViewById(R.id.dailt_card_back);
        titleText = (TextView)findViewById(R.id.dailt_card_title);
        calendarButton = (ImageView)findViewById(R.id.daily_card_calendar);
        closeButton = (ImageView)findViewById(R.id.close_choose);
        closeButton.setOnClickListener(this);
        timeLayout = (LinearLayout)findViewById(R.id.time_layout);
        emptyLayout= findViewById(R.id.empty_layout);
        yearRecycler = (RecyclerView)findViewById(R.id.year_list);
        // Years scroll in one horizontal row, and months fill a six-column grid.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        yearRecycler.setLayoutManager(linearLayoutManager);
        monthRecycler = (RecyclerView)findViewById(R.id.month_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
        monthRecycler.setLayoutManager(gridLayoutManager);

        yearAdapter = new DailyCardDateAdapter(this, yearInfos);
        yearAdapter.setOnDateClickListener(this);
        monthAdapter = new DailyCardDateAdapter(this, monthInfos);
        monthAdapter.setOnDateClickListener(this);
        yearRecycler.setAdapter(yearAdapter);
        monthRecycler.setAdapter(monthAdapter);

        backButton.setImageResource(R.drawable.day_act_back);
        titleText.setTextColor(getResources().getColor(R.color.color_black));
        calendarButton.setVisibility(View.VISIBLE);

        cardGrid = (XRecyclerView)findViewById(R.id.recycler_view_grid);
        // Only loading more at the bottom is used: pull to refresh is off, and reaching the end
        // calls i(), which loads earlier months.
        cardGrid.setPullRefreshEnabled(false);
        cardGrid.setLoadingMoreEnabled(true);
        cardGrid.setRefreshProgressStyle(22);
        cardGrid.setLoadingMoreProgressStyle(7);
        cardGrid.setLoadingListener(this);
        // c(position) decides how many of the 3 columns each row takes.
        cardGrid.setSpanSizeLookupListener(this);
        cardLayoutManager = new GridLayoutManager(this, 3);
        cardGrid.setLayoutManager(cardLayoutManager);
        cardAdapter = new DailyCardAdapter(this);
        cardAdapter.setOnCardItemClickListener(this);
        cardGrid.setAdapter(cardAdapter);

        backButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
        calendarButton.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        // The presenter field is assigned from this constructor call, since setPresenter here does
        // nothing. It must be set before onStart, because showLoading skips loading when presenter
        // is null.
        presenter = new DailyCardPresenterImpl(this);
        presenter.onStart();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != presenter){
            // Asks the presenter to remove its callbacks from the local manager once the screen is
            // destroyed.
            presenter.onRelease();
        }
    }

    @Override
    public void setPresenter(DailyCardContract.DailyCardPresenter presenter) {

    }

    @Override
    public void showLoading() {
        if(null != presenter){
            presenter.loadLatest();
        }
    }

    @Override
    public void hideLoading() {
        showState(0);
    }

    @Override
    public void onRetry() {
        showLoading();
    }

    @Override
    public void showContent() {
        showState(3);
    }

    @Override
    public void showEmpty() {
        showState(1);
    }

    @Override
    public void showError() {
        showState(2);
    }

    @Override
    public void setLoading(boolean isForward) {

    }

    @Override
    public void setFlags(boolean isForward, boolean isLoading) {

    }

    @Override
    public void setState(boolean isForward, boolean loadingAll) {
        cardGrid.loadMoreComplete();
    }

    @Override
    public void showCards(List<MovieRecommendDailyCardInfo> infos, int year, int month) {
        // Kept for onCardItemClick, which passes them to the detail screen.
        selectedYear = year;
        selectedMonth = month;
        if(null != cardAdapter){
            cardAdapter.setCards(infos);
        }

    }

    @Override
    public void onClick(View v) {
        // The close button and the empty area both hide the picker; the calendar button logs an
        // event and toggles the picker.
        switch (v.getId()){
            case R.id.dailt_card_back:
                finish();
                break;
            case R.id.close_choose:
            case R.id.empty_layout:
                timeLayout.setVisibility(View.GONE);
                break;
            case R.id.daily_card_calendar:
                EventLogger.logEvent(this, "recommend_hisnotechoose_click");
                if(timeLayout.getVisibility() == View.VISIBLE){
                    timeLayout.setVisibility(View.GONE);
                }else{
                    timeLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void J_() {
        cardGrid.refreshComplete();
    }

    @Override
    public void i() {
        if(null != presenter){
            presenter.loadPreviousMonth();
        }
    }


    // Header rows span the full grid width
    @Override
    public int c(int position) {
        Log.v(logTag, String.valueOf(position));
        // With 3 columns, a divider row returns 3 and a card returns 1.
        if(null != cardAdapter && cardAdapter.getItemViewType(position) == 2){
            return ((GridLayoutManager)cardGrid.getLayoutManager()).getSpanCount();
        }
        return 1;
    }

    @Override
    public void onCardItemClick(List<MovieRecommendDailyCardInfo> list, int position) {
        EventLogger.logEvent(this, "recommend_hisnotelittle_click");
        if(null != list){
            List<MovieRecommendDailyCardInfo> showList = new ArrayList<>();
            int dividerCount = 0;
            for(int i=0; i<list.size(); i++){
                final MovieRecommendDailyCardInfo info = list.get(i);
                if(info.getDataType() == 1){
                    showList.add(info);
                }else if(info.getDataType() == 2 ){
                    if(i<=position) {
                        dividerCount++;
                    }
                }

            }
            Intent intent = new Intent(this, HistoryDailyCardActivity.class);
            // After earlier months are appended, the last showCards carries the oldest month
            // loaded, so that is the year and month sent.
            intent.putExtra("year", selectedYear);
            intent.putExtra("month", selectedMonth);
            intent.putExtra("position", position - dividerCount);
            // The list must be cast to Serializable to go into the intent, which also requires
            // each card to be serializable.
            intent.putExtra("dailyCardInfos", (Serializable)showList);
            startActivity(intent);
        }

    }

    /**
     * Lists years from the current one down to 2017 inclusive, newest first and checked. For 2019
     * that gives 2019, 2018, 2017. Months run from the current month down to 1, or to 2 in 2017.
     */
    private void initDateLists() {
        yearInfos = new ArrayList<>();
        monthInfos = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        currentYear = year;
        int divider = 2017;
        int yearDivide = year - divider;
        for(int i=0; i<=yearDivide; i++){
            DailyCardDateInfo dateInfo = new DailyCardDateInfo();
            dateInfo.setYear(year - i);
            dateInfo.setDate(String.valueOf(year - i) + "年");
            if(i == 0){
                dateInfo.setCheck(true);
            }else{
                dateInfo.setCheck(false);
            }
            dateInfo.setMonth(false);
            yearInfos.add(dateInfo);
        }

        int month = calendar.get(Calendar.MONTH) + 1;
        currentMonth = month;
        // In 2017 the months stop at 2, the same lower bound that onYearSelected uses.
        fillMonths(month, month, year == 2017 ? 2 : 1);
    }

    /**
     * Rebuilds monthInfos in place in descending order from startMonth to endMonth inclusive, and
     * checks the entry equal to selectedMonth, so 0 checks none. For example, start 5 and end 1
     * gives 5, 4, 3, 2, 1.
     */
    private void fillMonths(int startMonth, int selectedMonth, int endMonth){
        monthInfos.clear();
        for(int i= startMonth; i>=endMonth; i--){
            DailyCardDateInfo dateInfo = new DailyCardDateInfo();
            dateInfo.setMonth(i);
            dateInfo.setDate(String.valueOf(i) + "月");
            if(i == selectedMonth){
                dateInfo.setCheck(true);
            }else{
                dateInfo.setCheck(false);
            }
            // The boolean setMonth is a separate overload from the int one above; year entries get
            // false and month entries true.
            dateInfo.setMonth(true);
            monthInfos.add(dateInfo);
        }
    }

    @Override
    public void onYearSelected(int year) {
        currentYear = year;
        int startMonth = 12;
        int selectedMonth = 0;
        int endMonth = 1;
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentDefaultMonth = calendar.get(Calendar.MONTH) + 1;
        // For today's year, the months run from today's month down to 1 (or 2 in 2017), and
        // currentMonth is checked again. A past year lists 12 down to 1 with nothing checked,
        // since selectedMonth stays 0. A later year lists today's month down to 1, also unchecked.
        if(year == currentYear){
            startMonth = currentDefaultMonth;
            selectedMonth = this.currentMonth;
            if(year == 2017){
                endMonth = 2;
            }
        }else if(year < currentYear){
            startMonth = 12;
            endMonth = 1;
        }else {
            startMonth = currentDefaultMonth;
        }

        fillMonths(startMonth, selectedMonth, endMonth);
        monthAdapter.setDates(monthInfos);
    }

    @Override
    public void onMonthSelected(int month) {
        // The year is currentYear, which is the last year picked or today's. isForward true makes
        // the presenter replace the grid with this month and fetch earlier months if the list is
        // short.
        currentMonth = month;
        if(null != presenter){
            presenter.loadDate(currentYear, currentMonth, true);
        }
        timeLayout.setVisibility(View.GONE);
    }

}
