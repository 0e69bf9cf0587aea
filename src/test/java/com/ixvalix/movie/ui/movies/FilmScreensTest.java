/*
 * Tests of the film pages against StubApiServer under StubServerApplication, with native graphics
 * and a tall screen. Each test starts from host or from MainActivity, opens a page through
 * AppNavigator and walks on with follow, which builds whatever activity the previous screen
 * queued. waitFor and idle alternate real sleeps with main looper time, because responses come
 * from another thread. texts and collect gather the shown text, so assertions read the screen as a
 * newline-joined string. held reads the server's recorded reports and feedback by reflection, and
 * login signs in one account through the data manager. The server is stopped after every test.
 */
package com.ixvalix.movie.ui.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.google.gson.JsonObject;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.PermissionHelper;
import com.ixvalix.movie.ServerConfig;
import com.ixvalix.movie.StubServerApplication;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieSrcInfo2;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.login.OpenIdLoginActivity;
import com.ixvalix.movie.ui.main.MainActivity;
import com.ixvalix.stubserver.StubApiServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The film pages against the stand-in API server, opened the way the app opens them (AppNavigator)
 * and followed from screen to screen. A tall screen lets the lists lay out their rows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StubServerApplication.class, qualifiers = "w360dp-h1600dp")
public class FilmScreensTest {

    /**
     * JUnit makes a new test instance per test, so each test gets its own launching activity.
     */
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

        // Peeking instead of taking leaves the started intent queued.
        find(detail.getWindow().getDecorView(), "全部(2)").performClick();
        Intent intent = shadowOf(detail).peekNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());
        // Extras a comment page needs: type 1 and all 1, plus the film as JSON whose id is 1.
        assertEquals(1, intent.getIntExtra("type", 0));
        assertEquals(1, intent.getIntExtra("all", 0));
        assertEquals(1, MovieInfo.fromJson(intent.getStringExtra("movie"), MovieInfo.class).getMovieIntroInfo().getId());
    }

    @Test
    public void aFailedDetailLoadOffersRetryAndRetryLoadsTheFilm() throws Exception {
        // With the server down, the first load fails and the page shows its network error text.
        StubApiServer.stop();
        AppNavigator.openMovieDetail(host, 2);
        Activity detail = follow(host);
        waitFor(detail, "网络出错了");

        StubApiServer.start(0);
        // The restarted server can be on a new port, so the host is saved again before the retry;
        // otherwise the retry would reach the old address.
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
        // A film given only by its id, 2, is enough to open its cast page.
        MovieInfo film = MovieInfo.fromJson("{\"movieInfo\":{\"id\":2}}", MovieInfo.class);
        AppNavigator.openMoviePerson(host, film, 2);
        Activity cast = follow(host);
        waitFor(cast, "Sofia Reyes");
        ListView list = (ListView) cast.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(texts(cast).contains("Inspector Roth"));

        // With the tall screen every row is laid out, so child 0 is the first actor; its person id
        // must be 105.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = shadowOf(cast).peekNextStartedActivity();
        assertEquals(105, intent.getIntExtra("personId", 0));
        waitFor(follow(cast), "Plays detectives, mostly.");
    }

    @Test
    public void sourceListShowsTheSourcesByGroupAndReportsOne() throws Exception {
        login();
        final boolean[] shared = {false};
        // Posts a user-shared source for film 1 before the source page opens, so it appears in the
        // user-recommended group.
        MovieDataManager.getInstance().getMovieManager().uploadMovieResource(0, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                shared[0] = true;
            }

            @Override
            public void onFailure(Response response) {
            }
        }, 1, 0, "http://apphost.example/page/play/mine", "x7k2");
        // Polls at most 200 idle rounds but does not assert; a failed upload shows up later, when
        // waitFor looks for the host name.
        for (int i = 0; i < 200 && !shared[0]; i++) {
            idle();
        }
        Activity detail = openFilmFromTheFoundTab();
        detail.findViewById(R.id.look_container).performClick();
        Activity sources = follow(detail);
        waitFor(sources, "apphost.example");
        String shown = texts(sources);
        // Texts are joined with newlines, so a group heading followed by a source name proves that
        // source is listed under that group.
        assertTrue(shown, shown.contains("资源推荐\nOpen Cinema") && shown.contains("Paid Stream·VIP"));
        assertTrue(shown, shown.contains("网友推荐\napphost.example"));

        View row = find(sources.getWindow().getDecorView(), "apphost.example");
        // Walks up from the matched TextView to the row that is a direct child of the ListView, so
        // the row's adapter position can be found.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        // Takes the source id from the adapter item, so the recorded report can be matched against
        // it.
        int id = ((MovieSrcInfo2) list.getItemAtPosition(list.getPositionForView(row))).getId();
        row.findViewById(R.id.movie_src_menu).performClick();
        // The row menu opens an action dialog whose report item opens a second dialog; the latest
        // dialog is read again to get that one.
        ShadowDialog.getLatestDialog().findViewById(R.id.act_report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        ((CheckBox) report.findViewById(R.id.checkbox1)).setChecked(true);
        report.findViewById(R.id.positive_button).performClick();
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // The toast comes first and the server records the report a little later, so the test
        // polls its list.
        for (int i = 0; i < 200 && held("reports").isEmpty(); i++) {
            idle();
        }
        JsonObject held = (JsonObject) held("reports").get(0);
        assertEquals(id, held.get("resourceId").getAsInt());
        // A report made from this dialog with the first box checked must carry action type 5.
        assertEquals(5, held.get("actionType").getAsInt());
    }

    @Test
    public void filmMenuReportSheetListsTheSourcesAndSendsTheTappedOneAsFeedback() throws Exception {
        login();
        Activity detail = openFilmFromTheFoundTab();
        detail.findViewById(R.id.act_menu).performClick();
        Activity sheet = follow(detail);
        idle();
        // The rows and the cancel item must appear in this order, each on its own line.
        assertTrue(texts(sheet).contains("Open Cinema播放源有误\nPaid Stream播放源有误\n取消"));
        // A non-zero height shows that the sheet's list was laid out.
        assertTrue(sheet.findViewById(R.id.list).getHeight() > 0);

        View row = find(sheet.getWindow().getDecorView(), "Paid Stream播放源有误");
        ListView list = (ListView) sheet.findViewById(R.id.list);
        int position = list.getPositionForView(row);
        // Passes the adapter's own id for the row, as a real tap would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        for (int i = 0; i < 200 && held("feedback").isEmpty(); i++) {
            idle();
        }
        JsonObject held = (JsonObject) held("feedback").get(0);
        assertEquals("播放源反馈", held.get("category").getAsString());
        // Feedback content is the film title, its id in brackets and the source's error line.
        assertEquals("The Lighthouse Keeper(1)的Paid Stream播放源有误", held.get("content").getAsString());
        // The sheet closes after sending, which can take a few more rounds.
        for (int i = 0; i < 50 && !sheet.isFinishing(); i++) {
            idle();
        }
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void aChangedScoreStaysUnderItsCardAndHandsTheCardsResultBackToTheFilm() throws Exception {
        // Grants storage and location first, since the flow from the scoring page may check them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissionsStorageAndLocation);
        login();
        Activity detail = openFilmFromTheFoundTab();
        detail.findViewById(R.id.movie_mark_layout).performClick();
        Activity score = follow(detail);
        waitFor(score, "修改");
        ((EditText) score.findViewById(R.id.edit)).setText("Better the second time.");
        score.findViewById(R.id.update).performClick();
        // Pressing update opens a card screen later, so the test waits for the start to be queued.
        for (int i = 0; i < 200 && shadowOf(score).peekNextStartedActivity() == null; i++) {
            idle();
        }
        // The intent is kept so the card's result can be delivered against it below.
        Intent opened = shadowOf(score).peekNextStartedActivity();
        Activity card = follow(score);
        // The scoring page stays open while the card is showing.
        assertFalse(score.isFinishing());

        card.findViewById(R.id.btnBack).performClick();
        // Robolectric does not send a finished activity's result back on its own, so the card's
        // code and data are passed to the scoring page here.
        shadowOf(score).receiveResult(opened, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        assertTrue(score.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(score).getResultCode());
        // The scoring page finishes OK and returns the edited text under comment.
        assertEquals("Better the second time.", shadowOf(score).getResultIntent().getStringExtra("comment"));
    }

    /** From the start: the main screen's 发现 tab, then a film of its charts. */
    private static Activity openFilmFromTheFoundTab() throws Exception {
        // A fresh MainActivity is built for each call, so repeated calls do not share state.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.dockbar_movie_container).performClick();
        waitFor(main, "The Lighthouse Keeper");
        View film = find(main.getWindow().getDecorView(), "The Lighthouse Keeper");
        // Climbs from the title text to the first ancestor with a click listener, which is the
        // view that opens the film.
        while (!film.hasOnClickListeners()) {
            film = (View) film.getParent();
        }
        film.performClick();
        Activity detail = follow(main);
        waitFor(detail, "One last winter on the rock.");
        return detail;
    }

    /** A list the stand-in server keeps (its Store's reports or feedback). */
    private static List<?> held(String name) throws Exception {
        // store is a static field, hence get(null) below; the list is then read by field name from
        // the store object's type.
        Field store = StubApiServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Field list = store.getType().getDeclaredField(name);
        list.setAccessible(true);
        return (List<?>) list.get(store.get(null));
    }

    private static void login() throws InterruptedException {
        // Waits with the same round limit as the other polls and asserts success; onFailure is
        // empty, so a refused login fails here.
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
        // getNextStartedActivity takes the intent off the queue, so the next follow on the same
        // screen gets the next start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // setup runs create, start and resume, so the new screen is visible and starts loading at
        // once.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void idle() throws InterruptedException {
        // The real sleep lets response threads progress, and the 50 ms of looper time then runs
        // the callbacks they posted.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void waitFor(Activity activity, String text) throws InterruptedException {
        // Up to 250 rounds; the failure message prints every shown text to help find a changed
        // label.
        for (int i = 0; i < 250 && !texts(activity).contains(text); i++) {
            idle();
        }
        assertTrue(text + " in:\n" + texts(activity), texts(activity).contains(text));
    }

    private static String texts(Activity activity) {
        StringBuilder all = new StringBuilder();
        // Passing null as the text matches nothing, because equals(null) is false, so every shown
        // text is collected.
        collect(activity.getWindow().getDecorView(), null, all);
        return all.toString();
    }

    private static View find(View root, String text) {
        // The collected text goes into a builder that is thrown away; only the first matching view
        // is kept.
        return collect(root, text, new StringBuilder());
    }

    /** Gathers the shown texts under view; returns the first shown TextView reading text. */
    private static View collect(View view, String text, StringBuilder all) {
        // Hidden TextViews are skipped. The matching view returns at once, and its own text is not
        // appended.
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
