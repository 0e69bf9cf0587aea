package com.ixvalix.movie.ui.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.ServerConfig;
import com.ixvalix.movie.StubServerApplication;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.login.OpenIdLoginActivity;
import com.ixvalix.stubserver.StubApiServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The film pages against the stand-in API server, opened the way the app opens them (AppNavigator)
 * and followed from screen to screen. A tall screen lets the lists lay out their rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StubServerApplication.class, qualifiers = "w360dp-h1600dp")
public class FilmScreensTest {

    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void stopServer() {
        StubApiServer.stop();
    }

    @Test
    public void detailShowsTheFilmAndItsCommentCountAsksForTheFilmsCommentPage() throws Exception {
        AppNavigator.openMovieDetail(host, 1);
        Activity detail = follow(host);
        waitFor(detail, "One last winter on the rock.");
        assertTrue(texts(detail).contains("Owen Harte"));
        waitFor(detail, "全部(2)");
        waitFor(detail, "Slow, but worth every minute.");

        find(detail.getWindow().getDecorView(), "全部(2)").performClick();
        Intent intent = shadowOf(detail).peekNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("type", 0));
        assertEquals(1, intent.getIntExtra("all", 0));
        assertEquals(1, MovieInfo.fromJson(intent.getStringExtra("movie"), MovieInfo.class).getMovieIntroInfo().getId());
    }

    @Test
    public void aFailedDetailLoadOffersRetryAndRetryLoadsTheFilm() throws Exception {
        StubApiServer.stop();
        AppNavigator.openMovieDetail(host, 2);
        Activity detail = follow(host);
        waitFor(detail, "网络出错了");

        StubApiServer.start(0);
        ServerConfig.saveHost(RuntimeEnvironment.getApplication(), StubApiServer.host());
        detail.findViewById(R.id.net_refresh).performClick();
        waitFor(detail, "Fog, freight and a detective.");
        assertFalse(texts(detail).contains("网络出错了"));
    }

    @Test
    public void commentPageSendsGuestsToLoginRefusesAnEmptyCommentAndListsAPostedOne() throws Exception {
        AppNavigator.openMovieDetail(host, 3);
        Activity detail = follow(host);
        waitFor(detail, "全部(0)");
        find(detail.getWindow().getDecorView(), "全部(0)").performClick();
        Activity comments = follow(detail);
        waitFor(comments, "Paper Moons");
        comments.findViewById(R.id.comment_input).performClick();
        assertEquals(OpenIdLoginActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());

        login();
        comments.findViewById(R.id.comment_input).performClick();
        assertTrue(comments.findViewById(R.id.input_container).isShown());
        comments.findViewById(R.id.send).performClick();
        assertEquals(comments.getString(R.string.comment_send_empty_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(comments.findViewById(R.id.input_container).isShown());

        ((EditText) comments.findViewById(R.id.input)).setText("Lovely paper.");
        comments.findViewById(R.id.send).performClick();
        waitFor(comments, "Lovely paper.");
        assertFalse(comments.findViewById(R.id.input_container).isShown());
    }

    @Test
    public void commentPageOfACommentShowsItWithItsRepliesAndItsFilm() throws Exception {
        AppNavigator.openCommentDetail(host, 1, 2001);
        Activity comment = follow(host);
        waitFor(comment, "Agreed about the ending.");
        String shown = texts(comment);
        assertTrue(shown.contains("Every frame looks like a painting. The last ten minutes hurt."));
        assertTrue(shown.contains("共 1 条回复"));
        assertTrue(shown.contains("The Lighthouse Keeper"));
    }

    @Test
    public void castPageListsTheFilmsActorsAndATapOpensThePersonsPage() throws Exception {
        MovieInfo film = MovieInfo.fromJson("{\"movieInfo\":{\"id\":2}}", MovieInfo.class);
        AppNavigator.openMoviePerson(host, film, 2);
        Activity cast = follow(host);
        waitFor(cast, "Sofia Reyes");
        ListView list = (ListView) cast.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(texts(cast).contains("Inspector Roth"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = shadowOf(cast).peekNextStartedActivity();
        assertEquals(105, intent.getIntExtra("personId", 0));
        waitFor(follow(cast), "Plays detectives, mostly.");
    }

    private static void login() throws InterruptedException {
        final boolean[] done = {false};
        MovieDataManager.getInstance().getDataStoreManager().loginByMobile(0, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                done[0] = true;
            }

            @Override
            public void onFailure(Response response) {
            }
        }, "13800000001", "pass1001");
        for (int i = 0; i < 200 && !done[0]; i++) {
            idle();
        }
        assertTrue(done[0]);
    }

    /** Starts the activity the screen asked for, as the system would. */
    @SuppressWarnings("unchecked")
    private static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void waitFor(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 250 && !texts(activity).contains(text); i++) {
            idle();
        }
        assertTrue(text + " in:\n" + texts(activity), texts(activity).contains(text));
    }

    private static String texts(Activity activity) {
        StringBuilder all = new StringBuilder();
        collect(activity.getWindow().getDecorView(), null, all);
        return all.toString();
    }

    private static View find(View root, String text) {
        return collect(root, text, new StringBuilder());
    }

    /** Gathers the shown texts under view; returns the first shown TextView reading text. */
    private static View collect(View view, String text, StringBuilder all) {
        if (view instanceof TextView && view.isShown()) {
            String shown = ((TextView) view).getText().toString();
            if (shown.equals(text)) {
                return view;
            }
            all.append(shown).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = collect(((ViewGroup) view).getChildAt(i), text, all);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
