/*
 * Robolectric tests of the discover tab: two tests enter MainActivity, tap the movie dock item,
 * wait for text to appear and follow into the activity a tap launches with Screens.follow. The
 * other test starts MovieRanksActivity directly with StubApiServer already stopped and checks the
 * toast it shows. stopServer runs after every test.
 */
package com.ixvalix.movie.ui2.mainfound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.StubServerApplication;
import com.ixvalix.movie.ui.main.MainActivity;
import com.ixvalix.movie.ui.user.StubSession;
import com.ixvalix.movie.ui2.Screens;
import com.ixvalix.movie.ui2.movieranks.MovieRanksActivity;
import com.ixvalix.stubserver.StubApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The discover tab as a guest reaches it from the start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StubServerApplication.class, qualifiers = "w360dp-h1600dp")
public class DiscoverScreensTest {

    /**
     * Runs after each test, including the one that already stopped the server itself.
     */
    @After
    public void stopServer() {
        StubApiServer.stop();
    }

    /**
     * Used by the two tests that start from the main screen: tapping the movie dock container
     * before returning the activity.
     */
    private static MainActivity discover() throws Exception {
        MainActivity main = Screens.enter(null, null);
        main.findViewById(R.id.dockbar_movie_container).performClick();
        return main;
    }

    @Test
    public void filmListsAndRanksShowAndTheCriticsRankOpens() throws Exception {
        MainActivity main = discover();
        assertNotNull(Screens.waitFor(main, "Real lives"));
        // Paper Moons heads the week's films, its heat on the app's tenths scale
        assertNotNull(Screens.waitFor(main, "评分 9.7"));

        Screens.waitFor(main, "Most praised writers").performClick();
        Activity ranks = Screens.follow(main);
        assertNotNull(Screens.waitFor(ranks, "Marco"));
    }

    @Test
    public void theRanksOpenedWithoutTheirChartsSayWhenTheChartsFailToLoad() throws Exception {
        // With the server stopped, the chart request made when the ranks screen opens fails, which
        // is what triggers the toast.
        StubApiServer.stop();
        Robolectric.setupActivity(MovieRanksActivity.class);
        // The toast may not exist yet when setupActivity returns, so the test polls until one is
        // recorded before comparing its text.
        StubSession.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络出错了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCategoryOfAllCategoriesListsItsFilms() throws Exception {
        MainActivity main = discover();
        main.findViewById(R.id.movie_type).performClick();
        Activity categories = Screens.follow(main);
        assertNotNull(Screens.waitFor(categories, "Genre"));

        View item = Screens.waitFor(categories, "Comedy");
        // The view holding "Comedy" can be nested inside its grid cell, so climb parents until
        // reaching the GridView's direct child, the view getPositionForView and performItemClick
        // expect.
        while (!(item.getParent() instanceof GridView)) {
            item = (View) item.getParent();
        }
        GridView grid = (GridView) item.getParent();
        grid.performItemClick(item, grid.getPositionForView(item), 0);
        assertNotNull(Screens.waitFor(categories, "Second Chances"));
    }
}
