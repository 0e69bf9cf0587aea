/*
 * Exercises the message screens against StubApiServer, signed in through the StubSession rule.
 * Lists load asynchronously, so each test polls with StubSession.waitFor until the adapter or the
 * empty view changes. It then reads rows through the adapter and clicks them to check the intent
 * that gets started. The paging test first writes 30 messages into the server's store by
 * reflection.
 */
package com.ixvalix.movie.ui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.google.gson.JsonObject;
import com.ixvalix.movie.StubServerApplication;
import com.ixvalix.movie.ui.movies.MovieDetailActivity;
import com.ixvalix.stubserver.StubApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
@Config(application = StubServerApplication.class)
public class UserMessagesTest {

    /**
     * Signs in with this mobile and password around each test, so every list loads for that
     * account.
     */
    @Rule
    public StubSession session = new StubSession("13800000001", "pass1001");

    private UserMessageListActivity openList(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserMessageListActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(UserMessageListActivity.class, intent).setup().get();
    }

    @Test
    public void aSystemMessageIsListedAndOpensWhatItPointsAt() throws Exception {
        UserMessageListActivity activity = openList(9);
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Header views come before the messages, so the first message sits at the header count. A
        // count above it means at least one message has arrived.
        int row = list.getHeaderViewsCount();
        StubSession.waitFor(() -> list.getAdapter().getCount() > row);

        View item = list.getAdapter().getView(row, null, list);
        assertEquals("Welcome", ((TextView) item.findViewById(R.id.title)).getText().toString());
        assertEquals("Welcome to the film community.", ((TextView) item.findViewById(R.id.content)).getText().toString());
        // Clicking the system message should start the movie detail screen with movieId 1, the
        // item it points at.
        list.performItemClick(item, row, row);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("movieId", 0));
    }

    @Test
    public void aTypeWithoutMessagesSaysSo() throws Exception {
        // Type 3 has no messages for this account, so the no-data view is expected to become
        // visible.
        View noData = openList(3).findViewById(R.id.no_data);
        StubSession.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noData.getVisibility());
    }

    @Test
    public void theMessageCenterShowsUnreadCountsAndOpensEachList() throws Exception {
        UserMessageNewActivity activity = Robolectric.buildActivity(UserMessageNewActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Row 4 is the system notices, of which the seed user has one unread.
        StubSession.waitFor(() -> list.getAdapter().getView(4, null, list).findViewById(R.id.red_point).getVisibility() == View.VISIBLE);
        View row = list.getAdapter().getView(4, null, list);
        assertEquals("系统通知", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.red_point)).getText().toString());

        // The system notices row opens the list with type 9, the type the first test opens
        // directly.
        list.performItemClick(row, 4, 4);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserMessageListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9, next.getIntExtra("type", 0));
    }

    @Test
    public void loadingMoreShowsTheCollectionsAndPraisesStillWaiting() throws Exception {
        // 15 collections and 15 praises of the seed user's film list: one page of each, 30 rows,
        // of which the first 20 show at once.
        Field field = StubApiServer.class.getDeclaredField("store");
        field.setAccessible(true);
        Object store = field.get(null);
        Method add = store.getClass().getDeclaredMethod("add", String.class, JsonObject.class);
        add.setAccessible(true);
        for (int i = 0; i < 30; i++) {
            JsonObject message = new JsonObject();
            message.addProperty("toUserId", 1001);
            // Even i gives type 5 and odd i gives type 2, which makes 15 of each. All 30 are from
            // user 1002 about resource "sheet" 302.
            message.addProperty("msgType", i % 2 == 0 ? 5 : 2);
            message.addProperty("eventType", 1);
            message.addProperty("fromUserId", 1002);
            message.addProperty("res", "sheet");
            message.addProperty("resId", 302);
            add.invoke(store, "messages", message);
        }
        UserMessageListActivity activity = openList(2);
        ListView list = (ListView) activity.findViewById(R.id.list);
        // The message adapter is wrapped to carry the header and footer, so counts come from the
        // wrapped adapter to leave those out.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // Waiting for at least 20 and then asserting exactly 20 shows that the first load stops at
        // 20 of the 30.
        StubSession.waitFor(() -> adapter.getWrappedAdapter().getCount() >= 20);
        assertEquals(20, adapter.getWrappedAdapter().getCount());

        // The last position of the outer adapter is the footer. Clicking it asks for the rest,
        // bringing the count to 30.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        StubSession.waitFor(() -> adapter.getWrappedAdapter().getCount() >= 30, 100);
        assertEquals(30, adapter.getWrappedAdapter().getCount());
    }
}
