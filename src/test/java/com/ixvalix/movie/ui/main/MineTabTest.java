/*
 * Signed-in tests of the person tab on the main screen's dock bar. Each test calls mineTab first:
 * it builds a fresh MainActivity, switches to the tab, waits for the row with the given label and
 * stores the activity in main. Tests then tap that row and either follow the started activity with
 * Screens.follow or read the intent MainActivity queued. Logging out goes through settings and a
 * confirm dialog. The personal center shows an unread count of 1 and leads to the message center.
 * The import row opens a web activity whose url extra ends in import/login.
 */
package com.ixvalix.movie.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.AppResources;
import com.ixvalix.movie.DoubanWebActivity;
import com.ixvalix.movie.StubServerApplication;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.login.LoginActivity;
import com.ixvalix.movie.ui.user.StubSession;
import com.ixvalix.movie.ui.user.UserMessageNewActivity;
import com.ixvalix.movie.ui2.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The 我的 tab of the main screen, signed in: its ways into the settings, the personal center and
 * the film import.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StubServerApplication.class)
public class MineTabTest {

    /**
     * JUnit rule built from one account's credentials; every test here relies on the signed-in
     * state it provides.
     */
    @Rule
    public StubSession session = new StubSession("13800000001", "pass1001");

    /**
     * Set only by mineTab, so each test must call mineTab before using it.
     */
    private MainActivity main;

    /**
     * Returns the view showing text once Screens.waitFor finds it on the tab; the caller clicks
     * it.
     */
    private View mineTab(String text) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.dockbar_person_container).performClick();
        return Screens.waitFor(main, text);
    }

    @Test
    public void settingsLogOutLeavesTheAccount() throws Exception {
        mineTab("设置").performClick();
        Activity settings = Screens.follow(main);
        settings.findViewById(R.id.logout).performClick();
        // Confirms logout through the positive button of the dialog the logout button opened.
        ShadowDialog.getLatestDialog().findViewById(AppResources.Id.positive_button).performClick();
        // The settings screen finishing marks the end of logout; the account check below depends
        // on it.
        StubSession.waitFor(settings::isFinishing);

        assertTrue(MovieDataManager.getInstance().getAccountManager().isLoggedOut());
        // requests the start queued may still go out on the ended session and open the expired-session login too
        List<String> started = new ArrayList<>();
        // Drains every started intent, because more than one start can be queued and the login
        // start is not always first.
        for (Intent next; (next = shadowOf(settings).getNextStartedActivity()) != null; ) {
            started.add(String.valueOf(next.getComponent()));
        }
        assertTrue(started.contains(String.valueOf(new ComponentName(settings, LoginActivity.class))));
    }

    @Test
    public void thePersonalCenterCountsUnreadMessagesAndListsThem() throws Exception {
        mineTab("个人中心").performClick();
        Activity person = Screens.follow(main);
        ListView list = (ListView) person.findViewById(R.id.user_list);
        // The first data row sits at index getHeaderViewsCount(); the messages row is the one
        // after it, so with one header row is 2.
        int row = list.getHeaderViewsCount() + 1;
        // Builds the row anew on each poll, because the unread count arrives later and an earlier
        // view keeps stale text.
        StubSession.waitFor(() -> "1".equals(((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.user_item_data)).getText().toString()));
        View messages = list.getAdapter().getView(row, null, list);
        assertEquals("1", ((TextView) messages.findViewById(R.id.user_item_data)).getText().toString());

        // Passes the position as the id as well; the click opens the message center.
        list.performItemClick(messages, row, row);
        Activity center = Screens.follow(person);
        assertTrue(center instanceof UserMessageNewActivity);
        ListView kinds = (ListView) center.findViewById(R.id.list);
        // Row 4 of the message kinds list must show its red point with a count of 1 once loading
        // ends.
        StubSession.waitFor(() -> kinds.getAdapter().getView(4, null, kinds).findViewById(R.id.red_point).getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) kinds.getAdapter().getView(4, null, kinds).findViewById(R.id.red_point)).getText().toString());
    }

    @Test
    public void importOpensTheImportPage() throws Exception {
        mineTab("导入观影记录").performClick();
        // The import row starts its activity straight from main, so the intent is read here rather
        // than followed.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DoubanWebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").endsWith("import/login"));
    }
}
