/*
 * Opens MoviesetListActivity under StubServerApplication and waits until its list has a film-list
 * row. It then checks that row: its title, a ViewPager with one page per film, one page's text and
 * source count, and that tapping a page's cover starts MovieDetailActivity for that film. The list
 * is found by running MoviePlayingAdapterTest.find from the window's decor view.
 */
package com.ixvalix.movie.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.movie.StubServerApplication;
import com.ixvalix.movie.ui.movies.MovieDetailActivity;
import com.ixvalix.movie.ui.movies.MoviesetListActivity;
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
public class MovieSetAdapterTest {

    @After
    public void stopServer() {
        StubApiServer.stop();
    }

    @Test
    public void filmListsShowTheirFilmsAndAPosterOpensThatFilm() throws Exception {
        DeviceInfo.networkType = "MOBILE";
        MoviesetListActivity activity = Robolectric.buildActivity(MoviesetListActivity.class).setup().get();
        final ListView list = MoviePlayingAdapterTest.find(activity.getWindow().getDecorView(), ListView.class);
        // Waits for at least one row besides headers and footers.
        StubSession.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0);

        // Position getHeaderViewsCount() is the first data row.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Five films by the sea", ((TextView) row.findViewById(R.id.movieset_title)).getText().toString());
        // The seed list holds films 1, 2 and 6; a page shows the film's one-line intro, else its title,
        // and its count of free and paid sources.
        ViewPager pager = (ViewPager) row.findViewById(R.id.movieset_pager);
        // Three pages, one for each film in the list.
        assertEquals(3, pager.getAdapter().getCount());
        // instantiateItem builds page 1, the second film, without the pager laying it out; the
        // object it returns is that page's view.
        View page = (View) pager.getAdapter().instantiateItem(pager, 1);
        // This page shows the film's intro, not its title.
        assertEquals("Fog, freight and a detective.", ((TextView) page.findViewById(R.id.movie_title)).getText().toString());
        assertEquals("1个免费播放源", ((TextView) page.findViewById(R.id.movie_video_res)).getText().toString());
        page.findViewById(R.id.movie_cover).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Page 1 is film 2, the second of films 1, 2 and 6.
        assertEquals(2, opened.getIntExtra("movieId", 0));
    }
}
