/*
 * Drives two list fragments in a bare host activity. The mine tab, with no account, shows a
 * sign-in tip row and hides the films row, and tapping the tip starts OpenIdLoginActivity. A
 * user's films tab, after showMovies with a total, shows that total in the films row. Its all
 * button then starts OtherUserMovieActivity carrying the userId given in the fragment arguments.
 * host attaches a fragment synchronously and laidOutList lays out its ListView, so rows exist
 * before they are inspected.
 */
package com.ixvalix.movie.ui2.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieIntroInfo;
import com.ixvalix.movie.ui.login.OpenIdLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The films tabs: the mine tab of the main screen and the films tab of a user's page.
 */
@RunWith(RobolectricTestRunner.class)
public class UserFilmsTabsTest {

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment and creates its views before returning, so findViewById
        // works straight after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /**
     * A ListView adds row views only during layout, so measuring and laying out at 1080x1920 turns
     * the rows that fit into children that getChildAt can reach.
     */
    private static ListView laidOutList(FragmentActivity host) {
        ListView list = (ListView) host.findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void withoutAnAccountTheMineTabOnlyAsksToSignInAndTheTipOpensSignIn() {
        MineMovieFragment fragment = MineMovieFragment.newInstance();
        FragmentActivity host = host(fragment);
        new UserProfilePresenter(fragment, host);
        fragment.enterPage();

        ListView list = laidOutList(host);
        // The tip is the third row after the headers; with one header it is position 3, and
        // subtracting the first visible position turns that into a child index, 3 when the list is
        // unscrolled.
        int tip = list.getHeaderViewsCount() + 2;
        View tipRow = list.getChildAt(tip - list.getFirstVisiblePosition());
        assertEquals(View.VISIBLE, tipRow.findViewById(R.id.login_tip).getVisibility());
        // The first row after the headers holds the films block, whose alllayout must be hidden
        // when there is no account.
        assertEquals(View.GONE, list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.alllayout).getVisibility());

        // Position and id are both passed as the tip index, as a tap on that row would report
        // them.
        list.performItemClick(tipRow, tip, tip);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(OpenIdLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void allFilmsOfAUserOpensThatUsersFilms() {
        UserBrowseRecordFragment fragment = new UserBrowseRecordFragment();
        Bundle args = new Bundle();
        // The id 7 given here is expected back later as the targetUserId extra of the started
        // activity.
        args.putInt("userId", 7);
        fragment.setArguments(args);
        new UserBrowsePresenterImpl(fragment);
        FragmentActivity host = host(fragment);

        MovieIntroInfo intro = new MovieIntroInfo();
        intro.setId(42);
        intro.setTitle("海上钢琴师");
        MovieInfo movie = new MovieInfo();
        movie.setMovieIntroInfo(intro);
        List<MovieInfo> movies = new ArrayList<>();
        movies.add(movie);
        // The total of 12 is passed apart from the one-item list, and the title is checked for 12,
        // so the row must show the total rather than the list size of 1.
        fragment.showMovies(movies, 12);

        ListView list = laidOutList(host);
        View filmsRow = list.getChildAt(list.getHeaderViewsCount());
        assertTrue(((android.widget.TextView) filmsRow.findViewById(R.id.title)).getText().toString().contains("12"));
        filmsRow.findViewById(R.id.all).performClick();

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(OtherUserMovieActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("targetUserId", 0));
    }
}
