package com.ixvalix.movie.ui2.dailycard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.StubServerApplication;
import com.ixvalix.movie.ui.user.StubSession;
import com.ixvalix.movie.ui2.Screens;
import com.ixvalix.stubserver.StubApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The daily card history against the stand-in server, whose cards are of August 2018. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StubServerApplication.class, qualifiers = "w360dp-h1600dp")
public class DailyCardScreensTest {

    @After
    public void stopServer() {
        StubApiServer.stop();
    }

    @Test
    public void choosingAMonthShowsItsCardsAndACardOpensAmongTheOthers() throws Exception {
        HistoryDailyCardGridActivity grid = Robolectric.setupActivity(HistoryDailyCardGridActivity.class);
        grid.findViewById(R.id.daily_card_calendar).performClick();
        RecyclerView years = (RecyclerView) grid.findViewById(R.id.year_list);
        years.scrollToPosition(years.getAdapter().getItemCount() - 2);
        Screens.waitFor(grid, "2018年").performClick();
        Screens.waitFor(grid, "8月").performClick();

        final RecyclerView cards = (RecyclerView) grid.findViewById(R.id.recycler_view_grid);
        StubSession.waitFor(() -> cards.findViewById(R.id.daily_card_image) != null);
        View second = ((View) Screens.waitFor(grid, "8月11日").getParent()).findViewById(R.id.daily_card_image);
        second.performClick();

        HistoryDailyCardActivity card = (HistoryDailyCardActivity) Screens.follow(grid);
        assertEquals(1, card.getIntent().getIntExtra("position", -1));
        assertEquals(1, ((ViewPager) card.findViewById(R.id.daily_card_viewpager)).getCurrentItem());
    }
}
