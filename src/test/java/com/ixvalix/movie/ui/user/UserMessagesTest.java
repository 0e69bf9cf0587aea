package com.ixvalix.movie.ui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.StubServerApplication;
import com.ixvalix.movie.ui.movies.MovieDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StubServerApplication.class)
public class UserMessagesTest {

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
        int row = list.getHeaderViewsCount();
        StubSession.waitFor(() -> list.getAdapter().getCount() > row);

        View item = list.getAdapter().getView(row, null, list);
        assertEquals("Welcome", ((TextView) item.findViewById(R.id.title)).getText().toString());
        assertEquals("Welcome to the film community.", ((TextView) item.findViewById(R.id.content)).getText().toString());
        list.performItemClick(item, row, row);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("movieId", 0));
    }

    @Test
    public void aTypeWithoutMessagesSaysSo() throws Exception {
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

        list.performItemClick(row, 4, 4);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserMessageListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9, next.getIntExtra("type", 0));
    }
}
