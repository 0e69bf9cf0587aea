/*
 * Runs SearchActivity2 under the stub server application, with a seed user signed in by the
 * StubSession rule, and checks two flows. In one, a keyword search lists a matching film and adds
 * the keyword to the local history. In the other, a tap on a hot category opens the drawer with
 * that category's films. Both tests poll through StubSession.waitFor because the result views are
 * created later and the data comes back on the main looper, then read the screens by collecting
 * the text of their view trees.
 */
package com.ixvalix.movie.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.drawerlayout.GenericDrawerLayout;
import com.ixvalix.movie.StubServerApplication;
import com.ixvalix.movie.ui.user.StubSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = StubServerApplication.class)
public class SearchActivity2Test {

    /**
     * Signs the seed account in before each test and stops the stub server after it.
     */
    @Rule
    public StubSession session = new StubSession("13800000001", "pass1001");

    /**
     * Depth-first walk that appends the text of every TextView under v to out, in child order, and
     * returns the same list; EditText extends TextView, so input fields are collected too.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void aKeywordFindsFilmsAndJoinsTheHistory() throws Exception {
        SearchActivity2 activity = Robolectric.buildActivity(SearchActivity2.class).setup().get();
        // The first tap only closes the one-time guide over the search bar.
        activity.findViewById(R.id.search).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.guide_img).getVisibility());
        activity.findViewById(R.id.search).performClick();
        // With the input still empty, the second click shows this toast instead of starting a
        // search.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        // The result pages are set up half a second after the screen opens.
        StubSession.waitFor(() -> activity.findViewById(R.id.search_hot_keys) != null);
        ((EditText) activity.findViewById(R.id.search_input)).setText("Harbour");
        activity.findViewById(R.id.search).performClick();
        // search_content is checked for null first because it does not exist until the result
        // pages are built; waitFor gives up silently after its step limit, so a miss is reported
        // by the assertions below.
        StubSession.waitFor(() -> activity.findViewById(R.id.search_content) != null
                && texts(activity.findViewById(R.id.search_content), new ArrayList<String>()).contains("Harbour Lights"));

        List<String> found = texts(activity.findViewById(R.id.search_content), new ArrayList<String>());
        assertTrue(found.toString(), found.contains("Harbour Lights"));
        // The history tags under tag_localview must now include the keyword that was searched.
        List<String> history = texts(activity.findViewById(R.id.tag_localview), new ArrayList<String>());
        assertTrue(history.toString(), history.contains("Harbour"));
    }

    @Test
    public void aHotCategoryTappedOpensItsDrawerWithItsFilms() throws Exception {
        SearchActivity2 activity = Robolectric.buildActivity(SearchActivity2.class).setup().get();
        activity.findViewById(R.id.search).performClick(); // closes the guide
        // Waits until the category list exists and its rows carry the seeded names.
        StubSession.waitFor(() -> activity.findViewById(R.id.movie_type_rv) != null
                && texts(activity.findViewById(R.id.movie_type_rv), new ArrayList<String>()).contains("Comedy"));
        GenericDrawerLayout drawer = activity.findViewById(R.id.drawer);
        assertFalse(drawer.isOpened());

        // Keeps the row whose movie_type_name reads Comedy; if no row matches, comedy stays null
        // and the click below throws NullPointerException.
        TextView comedy = null;
        ViewGroup types = activity.findViewById(R.id.movie_type_rv);
        for (int i = 0; i < types.getChildCount(); i++) {
            TextView name = types.getChildAt(i).findViewById(R.id.movie_type_name);
            if ("Comedy".equals(name.getText().toString())) {
                comedy = name;
            }
        }
        comedy.performClick();
        // Comedy holds "Paper Moons" and "Second Chances" in the seed.
        StubSession.waitFor(() -> drawer.isOpened()
                && texts(activity.findViewById(R.id.drawer_fragment_container), new ArrayList<String>()).contains("Paper Moons"));

        assertTrue("the category's drawer is open", drawer.isOpened());
        // act_title shows the name of the chosen category.
        assertEquals("Comedy", ((TextView) activity.findViewById(R.id.act_title)).getText().toString());
        List<String> films = texts(activity.findViewById(R.id.drawer_fragment_container), new ArrayList<String>());
        assertTrue(films.toString(), films.contains("Paper Moons"));
    }
}
