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

import java.util.Calendar;

/** The daily card history against the stand-in server, whose cards are of the last three days. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StubServerApplication.class, qualifiers = "w360dp-h1600dp")
public class DailyCardScreensTest {

    @After
    public void stopServer() {
        StubApiServer.stop();
    }

    @Test
    public void theHistoryOpensOnThisMonthsCardsAndACardOpensItsPage() throws Exception {
        HistoryDailyCardGridActivity grid = Robolectric.setupActivity(HistoryDailyCardGridActivity.class);
        Calendar today = Calendar.getInstance();
        String label = (today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日";

        final RecyclerView cards = (RecyclerView) grid.findViewById(R.id.recycler_view_grid);
        StubSession.waitFor(() -> cards.findViewById(R.id.daily_card_image) != null);
        View first = ((View) Screens.waitFor(grid, label).getParent()).findViewById(R.id.daily_card_image);
        first.performClick();

        HistoryDailyCardActivity card = (HistoryDailyCardActivity) Screens.follow(grid);
        assertEquals(0, card.getIntent().getIntExtra("position", -1));
        assertEquals(0, ((ViewPager) card.findViewById(R.id.daily_card_viewpager)).getCurrentItem());
    }
}
