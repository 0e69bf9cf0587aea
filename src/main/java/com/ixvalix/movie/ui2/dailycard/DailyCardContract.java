/*
 * Pairs a daily card view, which receives cards with their year and month, with a presenter that
 * loads the newest month, the month before, or a chosen month.
 */
package com.ixvalix.movie.ui2.dailycard;

import com.ixvalix.movie.PageCallback;
import com.ixvalix.movie.ViewStateCallback;
import com.ixvalix.movie.data.bean.MovieRecommendDailyCardInfo;

import java.util.List;

public class DailyCardContract {
    interface DailyCardView extends ViewStateCallback<DailyCardPresenter> {
        void showCards(List<MovieRecommendDailyCardInfo> infos, int year, int month);
    }

    interface DailyCardPresenter extends PageCallback{
        void loadLatest();

        void loadPreviousMonth();

        void loadDate(int year, int month, boolean isForward);
    }
}
