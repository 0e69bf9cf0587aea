/*
 * Drives the signed-in user's screens against StubApiServer. It covers collected articles and the
 * web bridge of an article page, the count and tab of seen films, and editing a film list from the
 * person tab. One StubSession rule, built with a fixed mobile and password, serves every test.
 * StubSession.waitFor and the Screens helpers poll until the server's answers appear in the views.
 */
package com.ixvalix.movie.ui.user;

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
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.AppResources;
import com.ixvalix.movie.StubServerApplication;
import com.ixvalix.movie.ui.main.MainActivity;
import com.ixvalix.movie.ui.movies.MovieCriticActivity;
import com.ixvalix.movie.ui2.Screens;
import com.ixvalix.movie.ui2.movie.CollectionMovieActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
@Config(application = StubServerApplication.class)
public class UserCollectionsTest {

    @Rule
    public StubSession session = new StubSession("13800000001", "pass1001");

    @Test
    public void collectedArticlesAreListedAndOpenAndTheirPageGetsTheAppsAnswer() throws Exception {
        UserCollectionArticleActivity activity = Robolectric.buildActivity(UserCollectionArticleActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Data rows start after any header views, so the first loaded row's position equals the
        // header count.
        int row = list.getHeaderViewsCount();
        // Polls until the adapter holds more than its headers, that is, until the server's list
        // has arrived.
        StubSession.waitFor(() -> list.getAdapter().getCount() > row);

        View item = list.getAdapter().getView(row, null, list);
        assertEquals("Harbour Lights and the new noir", ((TextView) item.findViewById(R.id.title)).getText().toString());
        // performItemClick takes the row view, its position and an id; the row index is passed for
        // both of the last two.
        list.performItemClick(item, row, row);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieCriticActivity.class.getName(), next.getComponent().getClassName());
        // The article's id must reach MovieCriticActivity under the articleId extra.
        assertEquals(402, next.getIntExtra("articleId", 0));

        MovieCriticActivity article = Robolectric.buildActivity(MovieCriticActivity.class, next).setup().get();
        // The web view can appear only after setup, so this waits until it can be found.
        StubSession.waitFor(() -> article.findViewById(R.id.webView) != null);
        WebView page = (WebView) article.findViewById(R.id.webView);
        // The page asks the app, through the bridge, to open a film and waits for its answer.
        Object bridge = shadowOf(page).getJavascriptInterface("AndroidBridge");
        // getMethod finds only public methods. setAccessible is still needed to invoke one
        // declared on a class that is not public itself.
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        // The arguments are the handler name, its JSON payload, and the callback id the answer
        // must carry back.
        send.invoke(bridge, "execAppActionView", "{\"pageType\":4,\"movieId\":1}", "js_1");
        // Runs the work the bridge posted, so the reply has been evaluated in the page before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The reply reaches the page as a _callback call carrying the same id, js_1, and code 1 as
        // an escaped JSON string.
        assertEquals("WebViewJavascriptBridge._callback(\"js_1\",\"{\\\"code\\\":1}\")", shadowOf(page).getLastEvaluatedJavascript());
        // the bridge tells the article's page the device; a page elsewhere, reached by a link, gets -1
        assertTrue(article.handleFunction("{\"actType\":2}", null).contains("\"deviceId\""));
        // Only the page's URL changes here, yet the same request is now refused, so
        // handleFunction's answer depends on the page loaded in the web view.
        page.loadUrl("http://elsewhere.example/page");
        assertEquals("{\"code\":-1}", article.handleFunction("{\"actType\":2}", null));
    }

    @Test
    public void theSignedInUsersSeenFilmsAreCounted() throws Exception {
        UserAlreadySeeMovieActivity activity = Robolectric.buildActivity(UserAlreadySeeMovieActivity.class).setup().get();
        TextView count = (TextView) activity.findViewById(R.id.movie_num);
        // Polls until the count reads 1, then asserts it, so a timeout shows the text that was
        // actually there.
        StubSession.waitFor(() -> "1".equals(count.getText().toString()));
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void theSeenTabOfMyFilmsListsTheSeenFilmWithoutTheFailurePage() throws Exception {
        // pageIndex 1 selects the seen tab of CollectionMovieActivity.
        Intent seenTab = new Intent(RuntimeEnvironment.getApplication(), CollectionMovieActivity.class).putExtra("pageIndex", 1);
        Activity films = Robolectric.buildActivity(CollectionMovieActivity.class, seenTab).setup().get();
        // Starts from a view showing the film's title and climbs to the nearest ancestor that
        // holds the net_fail view, which is that tab's page.
        View page = Screens.waitFor(films, "The Lighthouse Keeper");
        while (page.findViewById(AppResources.Id.net_fail) == null) {
            page = (View) page.getParent();
        }
        // The failure view exists on the page but must stay hidden once the list has loaded.
        assertFalse(page.findViewById(AppResources.Id.net_fail).isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void theOwnerRenamesAListMadeWithoutACoverAndRemovesAFilm() throws Exception {
        // Runs on a tall 360 by 1600 dp screen, so more rows of each section and list are laid out
        // at once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.dockbar_person_container).performClick();
        View sets = Screens.waitFor(main, "Weekend comfort");
        // Climbs from the list's title to the section that holds its all button.
        while (sets.findViewById(R.id.all) == null) {
            sets = (View) sets.getParent();
        }
        sets.findViewById(R.id.all).performClick();
        Activity lists = Screens.follow(main);
        row(Screens.waitFor(lists, "Weekend comfort")).performClick();
        Activity editor = Screens.follow(lists);
        assertNotNull(Screens.waitFor(editor, "Paper Moons"));

        editor.findViewById(R.id.write).performClick();
        editor.findViewById(R.id.movie_change).performClick();
        // peek leaves the intent queued for the Screens.follow call below. The copy kept here is
        // what the result is delivered against.
        Intent change = shadowOf(editor).peekNextStartedActivity();
        Activity info = Screens.follow(editor);
        ((EditText) info.findViewById(R.id.name)).setText("Rainy weekend");
        info.findViewById(R.id.next).performClick();
        // The info screen's result code and intent are handed to the editor by hand, as if it had
        // just finished.
        shadowOf(editor).receiveResult(change, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        View film = row(Screens.waitFor(editor, "Paper Moons"));
        ((ListView) film.getParent()).getOnItemLongClickListener().onItemLongClick(null, film,
                ((ListView) film.getParent()).getPositionForView(film), 0);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(AppResources.Id.content_layout)).getChildAt(0).performClick();
        // Before saving, the long click and the dialog's first option remove Paper Moons, while
        // the rename came back through the result above.
        editor.findViewById(R.id.save).performClick();
        // The save is answered asynchronously, so this polls for the success toast.
        StubSession.waitFor(() -> "更新影单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("更新影单成功", ShadowToast.getTextOfLatestToast());

        // sets still refers to the person-tab section found earlier, so its all button reopens the
        // lists with the saved changes.
        sets.findViewById(R.id.all).performClick();
        View renamed = row(Screens.waitFor(Screens.follow(main), "Rainy weekend"));
        // After the removal the renamed list must count a single film.
        assertEquals("1部影片", ((TextView) renamed.findViewById(R.id.movie_count)).getText().toString());
    }

    /**
     * Returns the ancestor whose parent is a ListView, that is, the list row holding the given
     * view.
     */
    private static View row(View view) {
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
