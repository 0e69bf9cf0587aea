/*
 * Walks the circle screens from the follow tab against StubApiServer on a 360 by 1600 dp screen.
 * Screens signs the seed user in and opens a circle by row, and two local helpers find a list row
 * and a text inside it. One test reads a circle's topics and the refusal to post at a low level.
 * The other replies to an opinion, reopens the topic to see the count kept, then deletes the reply
 * and expects it and the count to drop at once.
 */
package com.ixvalix.movie.ui2.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.StubServerApplication;
import com.ixvalix.movie.ui.user.StubSession;
import com.ixvalix.movie.ui2.Screens;
import com.ixvalix.stubserver.StubApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The circles as Lena (user 1001, grade 3) reaches them from the follow tab on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StubServerApplication.class, qualifiers = "w360dp-h1600dp")
public class CircleScreensTest {

    /**
     * Stops the server after each test so none carries into the next.
     */
    @After
    public void stopServer() {
        StubApiServer.stop();
    }

    @Test
    public void aCircleFromTheFollowTabShowsItsTopicsAndPostingWantsAHigherLevel() throws Exception {
        // Row 1 of the hot circles list is expected to be the animation circle, as the title check
        // confirms.
        Activity circle = Screens.circle("13800000001", "pass1001", 1);
        assertNotNull(Screens.waitFor(circle, "Best paper animation"));
        assertEquals("Animation circle", ((TextView) circle.findViewById(R.id.act_title)).getText().toString());
        // the topic's newest opinion, under its author's name
        assertNotNull(Screens.waitFor(circle, "Lena:"));

        // The signed-in user's level is below the one named in the toast, so posting is refused.
        circle.findViewById(R.id.send_topic).performClick();
        assertEquals("毒饭等级4级以上才能发帖", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReplyOnAnOpinionIsCountedAfterReopeningAndLeavesAtOnceWhenDeleted() throws Exception {
        // The title view is kept so that Screens.open can open the same topic a second time.
        View title = Screens.waitFor(Screens.circle("13800000001", "pass1001", 0), "Which ending made you cry?");
        Activity topic = Screens.open(title);
        View opinion = row(Screens.waitFor(topic, "The Lighthouse Keeper, without a doubt."));
        // The opinion's existing reply is clicked before the input is filled and sent, so the new
        // text goes under that opinion.
        containing(opinion, "Same here!").performClick();
        ((EditText) topic.findViewById(R.id.input)).setText("Mine too.");
        topic.findViewById(R.id.send).performClick();
        StubSession.waitFor(() -> containing(opinion, "Mine too.") != null);
        // The opinion's count goes from one to two once the new reply shows in its row.
        assertEquals("2", ((TextView) opinion.findViewById(R.id.comment_count)).getText().toString());

        // A fresh topic screen is built here, so the count of 2 must come back from the server,
        // not from the screen that sent the reply.
        topic = Screens.open(title);
        View reopened = row(Screens.waitFor(topic, "The Lighthouse Keeper, without a doubt."));
        assertEquals("2", ((TextView) reopened.findViewById(R.id.comment_count)).getText().toString());
        containing(reopened, "Mine too.").performClick();
        // Clicking one's own reply opens a dialog, and its delete action removes the reply.
        ShadowDialog.getLatestDialog().findViewById(R.id.act_delete).performClick();
        ListView list = (ListView) topic.findViewById(R.id.list);
        // The whole list is searched because the row may be redrawn after the delete. The row is
        // then looked up again rather than reused.
        StubSession.waitFor(() -> containing(list, "Mine too.") == null);
        View after = row(Screens.waitFor(topic, "The Lighthouse Keeper, without a doubt."));
        assertNull(containing(after, "Mine too."));
        assertEquals("1", ((TextView) after.findViewById(R.id.comment_count)).getText().toString());
    }

    /**
     * Climbs parents to the direct child of a ListView, which is the whole row. The starting view
     * must be inside a ListView.
     */
    private static View row(View view) {
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Depth-first search for a shown TextView whose text contains the given text, returning the
     * first match in child order or null. Matching on contains finds a reply inside a longer line
     * that also carries a name.
     */
    private static View containing(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = containing(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
