/*
 * Tests how the follow feed presenter builds its first page from three server answers, and how
 * FollowAdapter draws rows that have missing parts. FeedView records the page passed to setData.
 * loaded() hands the presenter the feed, the recommended users and the hot comments in that order
 * through onSuccess, and checks that nothing is shown before the third. The tests then check which
 * items are kept, where the inserted cards land, and that rows from partial JSON draw and take
 * clicks without throwing.
 */
package com.ixvalix.movie.ui2.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;

import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.bean.CommentDynamic;
import com.ixvalix.movie.data.bean.CommentDynamicGroupEx;
import com.ixvalix.movie.data.bean.FollowDynamicData;
import com.ixvalix.movie.data.bean.FollowDynamicDataList;
import com.ixvalix.movie.data.bean.GroupInfoGroup;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.bean.UserInfoGroup;
import com.ixvalix.movie.ui2.adapter.FollowAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FollowDynamicPresenterTest {

    /** Keeps the first page the presenter hands to the feed. */
    static class FeedView implements FollowDataContract.FollowDataView {
        /**
         * A copy of the list passed to setData; it stays null until the presenter shows its first
         * page. Every other view call is ignored.
         */
        List<FollowDynamicData> firstPage;

        public void setData(List<FollowDynamicData> data, int total, boolean isNext, int showReasonType, int commentLimit) {
            firstPage = new ArrayList<>(data);
        }
        public void appendData(List<FollowDynamicData> data, int total, boolean isNext) { }
        public void updateData(List<FollowDynamicData> data) { }
        public void onUserLoaded(long lastTime) { }
        public void setGroupInfo(GroupInfoGroup group) { }
        public void setState(boolean isEmpty, boolean isEnd) { }
        public void showLoading() { }
        public void hideLoading() { }
        public void showError() { }
        public void showEmpty() { }
        public void showContent() { }
        public void setPresenter(FollowDataContract.FollowDataPresenter presenter) { }
        public void setLoading(boolean isLoading) { }
        public void setFlags(boolean isEnd, boolean isEmpty) { }
    }

    /**
     * Wraps data in a Response whose type marks the answer kind: 1 is the feed, 4 the recommended
     * users and 5 the hot comments, as loaded() uses them. parse is empty because the data is set
     * directly.
     */
    private static Response answer(int type, Object data) {
        Response response = new Response(type) {
            @Override
            public void parse(String s) {
            }
        };
        response.setData(data);
        return response;
    }

    /**
     * Builds a feed with one item per argument, in order, each carrying only its type.
     */
    private static FollowDynamicDataList feed(int... types) {
        List<FollowDynamicData> items = new ArrayList<>();
        for (int type : types) {
            FollowDynamicData item = new FollowDynamicData();
            item.setType(type);
            items.add(item);
        }
        FollowDynamicDataList list = new FollowDynamicDataList();
        list.setDynamicDataList(items);
        return list;
    }

    /**
     * Each group holds one default element, enough for the presenter to build its card.
     */
    private static FollowDataContract.FollowDataPresenter loaded(FeedView view, FollowDynamicDataList feed) {
        FollowDynamicPresenter presenter = new FollowDynamicPresenter(view, RuntimeEnvironment.getApplication());
        ArrayList<UserInfo> users = new ArrayList<>();
        users.add(new UserInfo());
        UserInfoGroup recommended = new UserInfoGroup();
        recommended.setUserInfoList(users);
        ArrayList<CommentDynamic> comments = new ArrayList<>();
        comments.add(new CommentDynamic());
        CommentDynamicGroupEx hotComments = new CommentDynamicGroupEx();
        hotComments.setCommentDynamicList(comments);

        presenter.onSuccess(answer(1, feed));
        presenter.onSuccess(answer(4, recommended));
        // After the feed and the users the page is still null, so the presenter waits for all
        // three answers before setting it.
        assertNull("the page waits for the hot comments", view.firstPage);
        presenter.onSuccess(answer(5, hotComments));
        return presenter;
    }

    @Test
    public void firstPageDropsUnknownItemsAndPutsHotCommentsAtThreeAndUsersAtNine() {
        FeedView view = new FeedView();
        // ten items the feed can show and one of a type it cannot (10)
        FollowDataContract.FollowDataPresenter presenter = loaded(view, feed(1, 2, 3, 10, 4, 5, 6, 7, 8, 9, 11));

        // Trace: dropping the type-10 item from 11 leaves 10, and two cards make 12. The hot
        // comments card (101) goes in at index 3 and pushes type 4 to index 4; the users card
        // (100) then lands at index 9.
        assertEquals(12, view.firstPage.size());
        assertEquals(101, view.firstPage.get(3).getType());
        assertEquals(100, view.firstPage.get(9).getType());
        assertEquals(4, view.firstPage.get(4).getType());
        // getDynamicData(0) reads the presenter's own list, whose first item is the type-1 one.
        assertEquals(1, presenter.getDynamicData(0).getType());
    }

    @Test
    public void aShortFirstPageGetsNoCards() {
        FeedView view = new FeedView();
        loaded(view, feed(1, 2, 3));

        // With only three items, no card type 100 or 101 is added, so every type stays below 100.
        assertEquals(3, view.firstPage.size());
        for (FollowDynamicData item : view.firstPage) {
            assertEquals(true, item.getType() < 100);
        }
    }

    @Test
    public void aFilmListItemWithoutItsSheetIsDrawn() {
        FeedView view = new FeedView();
        loaded(view, feed(4));
        // A type-4 item built from its type alone has no sheet data, and the adapter must still
        // return a view for it.
        FollowAdapter adapter = new FollowAdapter(RuntimeEnvironment.getApplication());
        adapter.setItems(view.firstPage);

        assertNotNull(adapter.getView(0, null, new ListView(RuntimeEnvironment.getApplication())));
    }

    /** An adapter holding the first page made from the given feed items, written as the server sends them. */
    private static FollowAdapter adapterFor(String items) {
        FeedView view = new FeedView();
        // Puts the items in the "feedDynamic4Info" array the list is parsed from, so tests can
        // supply partial server JSON.
        loaded(view, FollowDynamicDataList.fromJson("{\"feedDynamic4Info\":[" + items + "]}", FollowDynamicDataList.class));
        FollowAdapter adapter = new FollowAdapter(RuntimeEnvironment.getApplication());
        adapter.setItems(view.firstPage);
        return adapter;
    }

    @Test
    public void itemsWithoutTheirFilmIntroOrArticleInfoAreDrawn() {
        // a film article whose film has a ticket grade, a film comment and an article comment
        FollowAdapter adapter = adapterFor("{\"type\":1,\"articleInfo\":{\"movieData\":{\"extendPropData\":{\"ticketGrade\":{}}}}},"
                + "{\"type\":12,\"movieCommentInfo\":{\"movieData\":{}}},"
                + "{\"type\":13,\"ydArticleCommentInfo\":{\"ydArticleData\":{\"movieInfoList\":[]}}}");
        // Each of the three rows lacks some nested part, and getView must still return a view for
        // it.
        for (int i = 0; i < 3; i++) {
            assertNotNull(adapter.getView(i, null, new ListView(RuntimeEnvironment.getApplication())));
        }
    }

    @Test
    public void tapsOnATopicWithoutItsInfoDoNothing() {
        // a daily topic without its topic and a circle topic without its topic info
        FollowAdapter adapter = adapterFor("{\"type\":3},{\"type\":18,\"circleTopicInfo\":{\"topicData\":{}}}");
        // A proxy whose every method returns null gives the rows a listener that does nothing; the
        // test passes if no click throws.
        adapter.setTopicListener((FollowAdapter.TopicListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{FollowAdapter.TopicListener.class}, (proxy, method, args) -> null));
        for (int i = 0; i < 2; i++) {
            View row = adapter.getView(i, null, new ListView(RuntimeEnvironment.getApplication()));
            // Each of these ids must be found on both row types, because performClick on a missing
            // view would throw.
            for (int id : new int[]{R.id.zan_layout, R.id.comment_layout, R.id.comment_outside_layout, R.id.user_avatar,
                    R.id.video_contaienr}) {
                row.findViewById(id).performClick();
            }
        }
    }

    @Test
    public void aRecycledArticleRowKeepsNoFollowButtonOfTheRowBefore() {
        FollowAdapter adapter = adapterFor(
                "{\"type\":1,\"articleInfo\":{\"articleData\":{\"articleInfo\":{\"authorInfo\":{\"id\":7,\"personalizedData\":{\"followState\":0}}}}}},"
                + "{\"type\":1,\"articleInfo\":{\"articleData\":{\"articleInfo\":{\"author\":\"Guest\"}}}},"
                + "{\"type\":1,\"articleInfo\":{\"articleData\":{\"articleInfo\":{\"authorInfo\":{\"id\":8,\"personalizedData\":{\"followState\":10}}}}}}");
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        // The first article's author has follow state 0, so its follow button shows.
        View row = adapter.getView(0, null, parent);
        TextView follow = (TextView) row.findViewById(R.id.follow);
        assertEquals(View.VISIBLE, follow.getVisibility());

        // Rebinding the same row to an article that has only an author name must hide the button
        // rather than keep the first row's.
        adapter.getView(1, row, parent);
        assertEquals("an article without its author's info has no follow button", View.GONE, follow.getVisibility());

        adapter.getView(0, row, parent);
        adapter.getView(2, row, parent);
        // The row is reused for the first article, then for the third, whose author has follow
        // state 10. performClick returns false only when no click listener is set, so the first
        // author's listener must not remain on the followed label.
        assertFalse("the followed label does not follow the first author", follow.performClick());
    }
}
