/*
 * Opens TodayMovieActivity under StubServerApplication and switches to its second tab. It checks
 * that the upcoming list fills from the server, and that a row shows its title and opens
 * MovieDetailActivity with the film id and fr 21. It also checks that a guest tapping the mark
 * icon is sent to OpenIdLoginActivity. find() does a depth-first search for the first view of a
 * class and is reused by MovieSetAdapterTest.
 */
package com.ixvalix.movie.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.movie.StubServerApplication;
import com.ixvalix.movie.ui.login.OpenIdLoginActivity;
import com.ixvalix.movie.ui.main.TodayMovieActivity;
import com.ixvalix.movie.ui.movies.MovieDetailActivity;
import com.ixvalix.movie.ui.user.StubSession;
import com.ixvalix.stubserver.StubApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StubServerApplication.class)
public class MoviePlayingAdapterTest {

    @After
    public void stopServer() {
        StubApiServer.stop();
    }

    /**
     * Checks the view itself first, then each child in order, recursing into groups; returns null
     * when no view of the type exists.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void upcomingTabListsTheComingFilmsAndARowOpensItsDetail() throws Exception {
        DeviceInfo.networkType = "MOBILE";
        TodayMovieActivity activity = Robolectric.buildActivity(TodayMovieActivity.class).setup().get();
        // Tab index 1 switches the page, and fragment index 1 is the one whose view holds the
        // list.
        find(activity.getTabsView(), TabWidget.class).getChildTabViewAt(1).performClick();
        final ListView list = find(activity.getSupportFragmentManager().getFragments().get(1).getView(), ListView.class);
        // Counts only adapter rows that are neither header nor footer, and waits until exactly two
        // are present.
        StubSession.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);

        // The seed has two films coming to cinemas (state 2), the later one (5) first.
        int second = list.getHeaderViewsCount() + 1;
        // Adapter positions include headers, so headers + 1 is the second film row, whose movieId
        // extra is 3.
        View row = list.getAdapter().getView(second, null, list);
        assertEquals("Paper Moons", ((TextView) row.findViewById(R.id.movie_title)).getText().toString());
        // performItemClick goes through the list's item click listener, so the started intent can
        // be read back from the activity's shadow.
        list.performItemClick(row, second, second);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(3, opened.getIntExtra("movieId", 0));
        // fr 21 is the extra this list passes on a row click.
        assertEquals(21, opened.getIntExtra("fr", 0));

        // Marking a film as a guest asks for a login first.
        row.findViewById(R.id.movie_mark_icon).performClick();
        assertEquals(OpenIdLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
