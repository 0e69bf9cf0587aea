/*
 * Tests of the movie-set screens against StubApiServer, which is stopped after each test. The
 * first test signs in, opens movie set 301 and waits for at least one data row. It types into the
 * comment input, taps the mark icon of the first film and checks that the typed text is still
 * there. The second test takes CollectionMovieSetActivity through create, start, resume, pause and
 * stop before its content fragment exists. It waits while the activity is stopped for the fragment
 * to be added, then restarts it and checks that the fragment has built its view.
 */
package com.ixvalix.movie.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.StubServerApplication;
import com.ixvalix.movie.ui.user.StubSession;
import com.ixvalix.movie.ui2.movie.movieset.CollectionMovieSetActivity;
import com.ixvalix.stubserver.StubApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StubServerApplication.class)
public class MovieSetScreensTest {

    @After
    public void stopServer() {
        StubApiServer.stop();
    }

    @Test
    public void markingAFilmOfTheListKeepsTheCommentBeingTyped() throws Exception {
        StubSession.signIn("13800000003", "pass1003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieSetMoviesActivity2.class).putExtra("id", 301);
        MovieSetMoviesActivity2 sheet = Robolectric.buildActivity(MovieSetMoviesActivity2.class, intent).setup().get();
        ListView list = (ListView) sheet.findViewById(R.id.list);
        // A count above headers plus footers means at least one film row has loaded.
        StubSession.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        EditText input = (EditText) sheet.findViewById(R.id.input);
        input.setText("The fog one is the best.");

        // Index of the first film row, right after the header views.
        int row = list.getHeaderViewsCount();
        View film = list.getAdapter().getView(row, null, list);
        film.findViewById(R.id.movie_mark_icon).performClick();
        // The condition never holds; the call only gives the click's asynchronous work time to run
        // before the input is checked.
        StubSession.waitFor(() -> false, 100);

        assertEquals("The fog one is the best.", input.getText().toString());
    }

    @Test
    public void aUsersMovieSetsArrivingAfterTheScreenWasLeftShowOnReturn() throws Exception {
        StubSession.signIn("13800000003", "pass1003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionMovieSetActivity.class).putExtra("targetUserId", 1003);
        // Stops the screen before its data can arrive, so the fragment is added while the activity
        // is stopped.
        ActivityController<CollectionMovieSetActivity> sets = Robolectric.buildActivity(CollectionMovieSetActivity.class, intent).create().start().resume().pause().stop();
        StubSession.waitFor(() -> sets.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
        // Restarting must leave the fragment added while stopped with a created view.
        sets.start().resume();
        assertNotNull(sets.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView());
    }
}
