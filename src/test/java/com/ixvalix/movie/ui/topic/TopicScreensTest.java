/*
 * Exercises the topic screens against the stub server. Picking a film from TopicSearchActivity's
 * results returns it to the caller as JSON. A reply on TopicReplyActivity is refused while empty,
 * and once sent it lands in the list of an already open TopicDetailActivity. A vote in a circle's
 * topic updates the count and the button. Sign-in happens inside each test rather than through a
 * rule, so the After method stops the server itself.
 */
package com.ixvalix.movie.ui.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.StubServerApplication;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.ui.user.StubSession;
import com.ixvalix.movie.ui2.Screens;
import com.ixvalix.stubserver.StubApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = StubServerApplication.class)
public class TopicScreensTest {

    @After
    public void stopServer() {
        StubApiServer.stop();
    }

    @Test
    public void aFilmFoundBySearchGoesBackToThePost() throws Exception {
        StubSession.signIn("13800000001", "pass1001");
        TopicSearchActivity activity = Robolectric.buildActivity(TopicSearchActivity.class).setup().get();
        activity.findViewById(R.id.search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.search_input)).setText("Paper");
        activity.findViewById(R.id.search).performClick();
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Rows before the first result are header views, so the first result sits at index
        // getHeaderViewsCount(); the wait needs the count to exceed headers plus footers, that is,
        // at least one result row.
        int row = list.getHeaderViewsCount();
        StubSession.waitFor(() -> list.getAdapter().getCount() > row + list.getFooterViewsCount());
        // Passes that row's own view, position and id, so the list's item click listener gets it
        // as if it had been tapped.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The chosen film comes back as a JSON string in the movie extra and is parsed back with
        // MovieInfo.fromJson.
        MovieInfo movie = MovieInfo.fromJson(shadowOf(activity).getResultIntent().getStringExtra("movie"), MovieInfo.class);
        assertEquals("Paper Moons", movie.getMovieIntroInfo().getTitle());
    }

    @Test
    public void aReplyNeedsTextAndThenJoinsTheOpenTopic() throws Exception {
        StubSession.signIn("13800000001", "pass1001");
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("topicId", 702);
        TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class, detail).setup().get();
        ListView list = (ListView) topic.findViewById(R.id.list);
        StubSession.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // Keeps the row count from before the reply, so the check at the end proves exactly one
        // row was added.
        int rows = list.getAdapter().getCount();
        // The first row after the headers is built fresh through the adapter and carries the
        // topic's title.
        View header = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Best paper animation", ((TextView) header.findViewById(R.id.topic_title)).getText().toString());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicReplyActivity.class).putExtra("topicId", 702);
        TopicReplyActivity reply = Robolectric.buildActivity(TopicReplyActivity.class, intent).setup().get();
        // title_bar_right sends the reply; with no text it shows this toast and the screen stays
        // open.
        reply.findViewById(R.id.title_bar_right).performClick();
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(reply.isFinishing());

        ((EditText) reply.findViewById(R.id.topic_content)).setText("Cut-out films are my favourite too.");
        reply.findViewById(R.id.title_bar_right).performClick();
        StubSession.waitFor(reply::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());
        // The open topic page takes the new reply into its list.
        assertEquals(rows + 1, list.getAdapter().getCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void aVoteOnTheTopicIsCastAndCounted() throws Exception {
        Activity circle = Screens.circle("13800000001", "pass1001", 0);
        Activity topic = Screens.open(Screens.waitFor(circle, "Which ending made you cry?"));
        View option = Screens.waitFor(topic, "Yes");
        // The matched text sits inside an option row; climbing until the parent is a RecyclerView
        // reaches that row, which is what gets clicked.
        while (!(option.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            option = (View) option.getParent();
        }
        option.performClick();
        Screens.waitFor(topic, "投票").performClick();

        // The seed's 3 of 4 votes for Yes become 4 of 5, and the choice is shown as made.
        assertTrue(Screens.waitFor(topic, "4票(80%)") != null);
        assertEquals("已投票", ((TextView) topic.findViewById(R.id.vote_btn)).getText().toString());
    }
}
