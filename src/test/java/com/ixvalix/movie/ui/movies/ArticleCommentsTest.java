/*
 * Signed-in tests of an article's pages, driven through AppNavigator and Screens.follow from a
 * bare host activity. The first test posts a reply through the comment manager. It then opens
 * article 401, checks the author's publication count and goes on to the comment list and the reply
 * page. There it deletes the reply and then the comment. The second test opens article 405 and
 * taps follow, which opens UserFollowPushActivity. Turning push on there must finish that screen
 * without starting another activity.
 */
package com.ixvalix.movie.ui.movies;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.StubServerApplication;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.user.StubSession;
import com.ixvalix.movie.ui2.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * An article's comments, from the article page: what the signed-in user deletes leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StubServerApplication.class, qualifiers = "w360dp-h1600dp")
public class ArticleCommentsTest {

    /**
     * Must match the comment text held by the server for article 401, since the comment list is
     * searched for it.
     */
    private static final String COMMENT = "Great read, thanks.";
    /**
     * Posted by the test itself; on the reply page it shows after the replier's name and " : ".
     */
    private static final String REPLY = "And a word of my own.";

    @Rule
    public StubSession session = new StubSession("13800000001", "pass1001");

    /**
     * Taps the row showing text, picks delete in the dialog that opens and polls until that text
     * is gone from the screen.
     */
    private static void delete(Activity screen, String text) throws Exception {
        Screens.waitFor(screen, text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.act_delete).performClick();
        StubSession.waitFor(() -> !Screens.shows(screen, text));
    }

    @Test
    public void aDeletedReplyLeavesTheRepliesAndADeletedCommentLeavesTheComments() throws Exception {
        // The seed user's comment on article 401 has a reply of the user's own.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener set a flag the test can poll.
        final boolean[] replied = new boolean[1];
        MovieDataManager.getInstance().getCommentManager().replyComment(host, 0, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                replied[0] = true;
            }

            @Override
            public void onFailure(Response response) {
            }
        }, 0, 2005, REPLY);
        // onFailure is empty, so a failed reply shows up only as this wait timing out.
        StubSession.waitFor(() -> replied[0]);

        AppNavigator.openMovieCritic(host, 401, null);
        Activity article = Screens.follow(host);
        // Marco's card counts what he published: three articles, a topic, an opinion, two short news and a list
        StubSession.waitFor(() -> article.findViewById(R.id.numm) != null);
        // The author card must begin with a total of 8 publications.
        assertTrue(((TextView) article.findViewById(R.id.numm)).getText().toString().startsWith("发表 8 "));
        // Clicks again on each poll until a start is queued, because the first clicks can come
        // before the page is ready. Peeking leaves the intent for Screens.follow to take.
        StubSession.waitFor(() -> {
            article.findViewById(R.id.dockbar_comment).performClick();
            return shadowOf(article).peekNextStartedActivity() != null;
        });
        Activity comments = Screens.follow(article);
        Screens.waitFor(comments, COMMENT);
        // The sub-content count of the comment opens its reply page.
        comments.findViewById(R.id.comment_sub_contentcount).performClick();
        Activity replies = Screens.follow(comments);
        assertTrue(replies instanceof CommentDetailActivity);

        // The reply page is cleared first; the comment list still shows the comment at this point.
        delete(replies, "Lena : " + REPLY);
        assertFalse(Screens.shows(replies, "Lena : " + REPLY));
        delete(comments, COMMENT);
        assertFalse(Screens.shows(comments, COMMENT));
    }

    @Test
    public void followingTheAuthorAndTurningOnTheirPushSubscribesWithoutTheSettingsPrompt() throws Exception {
        // Article 405 is by Ana, whom the seed user does not follow yet.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator.openMovieCritic(host, 405, null);
        Activity article = Screens.follow(host);
        StubSession.waitFor(() -> article.findViewById(R.id.follow_btnn) != null && article.findViewById(R.id.follow_btnn).isShown());
        article.findViewById(R.id.follow_btnn).performClick();
        StubSession.waitFor(() -> shadowOf(article).peekNextStartedActivity() != null);
        Activity layer = Screens.follow(article);
        assertTrue(layer instanceof UserFollowPushActivity);

        layer.findViewById(R.id.open).performClick();
        StubSession.waitFor(layer::isFinishing);
        // No further start means the push was turned on without a detour to a settings screen.
        assertNull(shadowOf(layer).getNextStartedActivity());
        assertTrue(layer.isFinishing());
    }
}
