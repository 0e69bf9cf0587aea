/*
 * Tests the daily card history grid, its retry and failed paging, its month picker, and the daily
 * card screen reached from the home tab, all against StubApiServer. Date labels come from the
 * device calendar as month plus one, "月", day, "日", which is how the grid labels today's card.
 * Failures are caused by stopping the server. Recovery starts it on port 0 and saves its host so
 * the app's next requests reach it.
 */
package com.ixvalix.movie.ui2.dailycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.MovieWebActivity;
import com.ixvalix.movie.ServerConfig;
import com.ixvalix.movie.StubServerApplication;
import com.ixvalix.movie.ui.main.MainActivity;
import com.ixvalix.movie.ui.user.StubSession;
import com.ixvalix.movie.ui2.Screens;
import com.ixvalix.stubserver.StubApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** The daily card, its sign-in and its history against the stand-in server, whose cards are of the last three days. */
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
        // Calendar.MONTH counts from 0, so one is added: month index 2 with day 5 gives "3月5日".
        String label = (today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日";

        final RecyclerView cards = (RecyclerView) grid.findViewById(R.id.recycler_view_grid);
        // Waiting for any card image first ensures the grid has bound items before today's label
        // is looked up.
        StubSession.waitFor(() -> cards.findViewById(R.id.daily_card_image) != null);
        // The image is found through the label's parent, so the card clicked is today's.
        View first = ((View) Screens.waitFor(grid, label).getParent()).findViewById(R.id.daily_card_image);
        first.performClick();

        HistoryDailyCardActivity card = (HistoryDailyCardActivity) Screens.follow(grid);
        // Today's card is position 0, and the pager is expected to open on that same item.
        assertEquals(0, card.getIntent().getIntExtra("position", -1));
        assertEquals(0, ((ViewPager) card.findViewById(R.id.daily_card_viewpager)).getCurrentItem());
    }

    @Test
    public void aFailedHistoryLoadOffersRetryAndAFailedLoadMoreEndsItsFooter() throws Exception {
        // With the server down before the grid opens, the first load fails and the network-error
        // text must show.
        StubApiServer.stop();
        HistoryDailyCardGridActivity grid = Robolectric.setupActivity(HistoryDailyCardGridActivity.class);
        assertNotNull(Screens.waitFor(grid, "网络出错了"));

        StubApiServer.start(0);
        // Port 0 lets the server take any free port, so its host is saved again for the app to
        // use.
        ServerConfig.saveHost(RuntimeEnvironment.getApplication(), StubApiServer.host());
        // The refresh view reloads the grid; today's card should appear and the error text should
        // go.
        grid.findViewById(R.id.net_refresh).performClick();
        Calendar today = Calendar.getInstance();
        assertNotNull(Screens.waitFor(grid, (today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日"));
        assertFalse(Screens.shows(grid, "网络出错了"));

        StubApiServer.stop();
        RecyclerView cards = (RecyclerView) grid.findViewById(R.id.recycler_view_grid);
        // With the server stopped again, a one-pixel scroll is enough to trigger loading the month
        // before.
        cards.smoothScrollBy(0, 1);
        // the scroll settles at the end and asks for the month before, which fails
        StubSession.waitFor(() -> false, 200);
        assertFalse(Screens.shows(grid, "加载中..."));
    }

    @Test
    public void theMonthPickerOfTheHistoryOffersJanuary() throws Exception {
        HistoryDailyCardGridActivity grid = Robolectric.setupActivity(HistoryDailyCardGridActivity.class);
        grid.findViewById(R.id.daily_card_calendar).performClick();
        // The calendar button opens the month picker, which is expected to list January as "1月".
        assertNotNull(Screens.waitFor(grid, "1月"));
    }

    @Test
    public void aUsersFirstDayOnTheHomeTabCountsOneSignInAndOnlyTodaysCardIsSigned() throws Exception {
        // Ana signs in on her first day, as the home tab opens
        MainActivity main = Screens.enter("13800000003", "pass1003");
        // This home-tab text shows once the main screen has loaded, which must happen before the
        // daily card button is used.
        Screens.waitFor(main, "Summer screenings in the park");
        main.findViewById(R.id.act_dailycard).performClick();
        Activity daily = Screens.follow(main);
        TextView signed = (TextView) daily.findViewById(R.id.sign_state);
        // The sign state fills in after the server answers; on a user's first day the streak reads
        // one day.
        StubSession.waitFor(() -> signed.getText().toString().startsWith("连续打卡"));
        assertEquals("连续打卡 1 天", signed.getText().toString());
        // the card face shows the sign state; a click on it turns the card to the sign-in face
        assertTrue(signed.isShown());
        signed.performClick();
        StubSession.waitFor(() -> daily.findViewById(R.id.sign_state_layout).isShown());
        // Once the card has turned, the sign-in layout shows and the card face layout is hidden.
        assertFalse(daily.findViewById(R.id.relativeLayout).isShown());

        daily.findViewById(R.id.guide_type).performClick();
        Intent rule = shadowOf(daily).getNextStartedActivity();
        assertEquals(MovieWebActivity.class.getName(), rule.getComponent().getClassName());
        // The guide opens the app's web activity on a url ending in the sign-in rule page path.
        assertTrue(rule.getStringExtra("url").endsWith("/page/sign-in"));

        daily.findViewById(R.id.dailycard_history).performClick();
        Activity grid = Screens.follow(daily);
        Calendar today = Calendar.getInstance();
        String label = (today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日";
        Screens.waitFor(grid, label);
        RecyclerView cards = (RecyclerView) grid.findViewById(R.id.recycler_view_grid);
        // Only attached children are checked. Each dated card's sign mark must show exactly when
        // its date is today's label, and the date text is the failure message.
        for (int i = 0; i < cards.getChildCount(); i++) {
            TextView day = (TextView) cards.getChildAt(i).findViewById(R.id.daily_card_date);
            if (day != null) {
                assertEquals(day.getText().toString(), label.equals(day.getText().toString()),
                        cards.getChildAt(i).findViewById(R.id.daily_card_issign).isShown());
            }
        }
    }

    @Test
    public void theSignInRulePageGetsTheDeviceFromTheBridgeButAPageElsewhereDoesNot() throws Exception {
        // A null mobile enters as a visitor through the feature pages' browse option, so no
        // sign-in is needed.
        MainActivity main = Screens.enter(null, null);
        Screens.waitFor(main, "Summer screenings in the park");
        main.findViewById(R.id.act_dailycard).performClick();
        Activity daily = Screens.follow(main);
        daily.findViewById(R.id.guide_type).performClick();
        MovieWebActivity rule = (MovieWebActivity) Screens.follow(daily);
        // On the rule page, a bridge call with actType 2 answers with JSON that includes
        // "deviceId".
        assertTrue(rule.handleFunction("{\"actType\":2}", null).contains("\"deviceId\""));
        // a link on the page leads to another site, which then calls the bridge
        ((WebView) rule.findViewById(R.id.jsweb)).loadUrl("http://elsewhere.example/page");
        // After the web view loads a page on another host, the same call answers code -1, so the
        // answer follows the page currently loaded.
        assertEquals("{\"code\":-1}", rule.handleFunction("{\"actType\":2}", null));
    }
}
