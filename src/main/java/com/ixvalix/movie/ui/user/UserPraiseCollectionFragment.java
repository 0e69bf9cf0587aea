package com.ixvalix.movie.ui.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.bean.MessageCollectionInfo;
import com.ixvalix.movie.data.bean.MessageInfo;
import com.ixvalix.movie.data.bean.MessageInfoGroup;
import com.ixvalix.movie.data.bean.MessagePraiseInfo;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.UnreadMessageManager;
import com.ixvalix.movie.util.UserBadgeUtils;
import com.ixvalix.push.PushDispatcher;

import java.util.ArrayList;

/**
 * 收藏和点赞消息按时间合并展示；每种类型的请求结果先放入缓冲，一轮请求全部完成后才合并到待展示列表。
 */
public class UserPraiseCollectionFragment extends NetStateFragment implements ResponseListener {


    //展示用的消息列表
    private ArrayList<MessageInfo> displayList = new ArrayList<>();
    //以下为每种类型维护的未读消息列表。
    private ArrayList<MessageInfo> collectionList = new ArrayList<>();
    private boolean collectionRequestDone;

    //以下为每种类型待展示的历史消息
    private ArrayList<MessageInfo> pendingCollectionItems = new ArrayList<>();
    private long collectionCursor = 0;
    private boolean collectionHasMore = false;

    /**
     * 以下为每种类型请求结果的缓冲，一轮请求全部完成后才合并到待展示列表
     */
    private ArrayList<MessageInfo> collectionBuffer = new ArrayList<>();
    private long collectionBufferMinId = 0;
    private boolean collectionBufferHasMore = false;

    private ArrayList<MessageInfo> praiseList = new ArrayList<>();
    private boolean praiseRequestDone;

    private ArrayList<MessageInfo> pendingPraiseItems = new ArrayList<>();
    private long praiseCursor = 0;
    private boolean praiseHasMore = false;

    private ArrayList<MessageInfo> praiseBuffer = new ArrayList<>();
    private long praiseBufferMinId = 0;
    private boolean praiseBufferHasMore = false;

    private int pendingRequests;
    private int pendingMoreRequests;
    private boolean collectionMoreDone;
    private boolean praiseMoreDone;

    private RefreshListView listView;
    private View noDataView;

    private MessageAdapter adapter;

    /**
     * 一页的item数量
     */
    private int pageSize = 20;

    private boolean loadedOnce = false;
    private boolean loadCollection = false;
    private boolean loadPraise = false;

    public void setLoadCollection(boolean b) {
        loadCollection = b;
    }

    public void setLoadPraise(boolean b) {
        loadPraise = b;
    }

    private int praiseRequestType_Buffer = -1;
    private int collectionRequestType_Buffer = -2;

    @Override
    protected View createContentView(LayoutInflater mInflater, ViewGroup mContainer, Bundle savedInstanceState) {
        View view = mInflater.inflate(R.layout.fragment_message_comment, null);

        listView = (RefreshListView) view.findViewById(R.id.list);
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstPage(true);
            }
        });
        View moreView = mInflater.inflate(R.layout.item_list_bottom, null);
        listView.setCustomNoDataView(moreView);
        listView.setScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load-more is turned on only once the list is longer than the screen; the
                // listener is set again on every scroll event while this holds.
                if (totalItemCount > visibleItemCount) {
                    listView.setCanLoadMore(true);
                    listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            loadMore();
                        }
                    });
                    // No more data only when neither type has more on the server and no loaded
                    // items are still pending.
                    listView.setNoMoreData(!collectionHasMore && !praiseHasMore
                            && pendingCollectionItems.size() == 0 && pendingPraiseItems.size() == 0);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapter positions are shifted by the list's header views, so they are removed
                // before indexing displayList.
                position = position - listView.getHeaderViewsCount();
                MessageInfo mi = displayList.get(position);
                if (mi instanceof MessageCollectionInfo) {
                    MessageCollectionInfo collectionInfo = (MessageCollectionInfo) mi;
                    // Tapping removes the item from the unread list, which drops its red dot when
                    // the adapter redraws.
                    removeCollected(collectionInfo);
                    adapter.notifyDataSetChanged();
                    AppNavigator.openMovieSetMovies(getActivity(), collectionInfo.getMovieSheetInfo().getId());
                } else if (mi instanceof MessagePraiseInfo) {
                    MessagePraiseInfo praiseInfo = (MessagePraiseInfo) mi;
                    // Each event type opens the page for the object its getter returns. A missing
                    // object or a non-matching type opens nothing, but the praise is still marked
                    // read below.
                    if (2 == praiseInfo.getEventType() && praiseInfo.getMovieComment() != null) {
                        // A valid state of -1 shows a toast instead of opening the page.
                        if (-1 == praiseInfo.getMovieComment().getValidState()) {
                            Toast.makeText(getActivity(), "评论被删除", Toast.LENGTH_SHORT).show();
                        } else {
                            AppNavigator.openCommentDetail(getActivity(), 1, praiseInfo.getMovieComment().getId());
                        }
                    } else if (1 == praiseInfo.getEventType() && praiseInfo.getArticleComment() != null) {
                        if (-1 == praiseInfo.getArticleComment().getValidState()) {
                            Toast.makeText(getActivity(), "评论被删除", Toast.LENGTH_SHORT).show();
                        } else {
                            AppNavigator.openCommentDetail(getActivity(), 2, praiseInfo.getArticleComment().getId());
                        }
                    } else if (3 == praiseInfo.getEventType() && praiseInfo.getYdArticleComment() != null) {
                        if (-1 == praiseInfo.getYdArticleComment().getValidState()) {
                            Toast.makeText(getActivity(), "评论被删除", Toast.LENGTH_SHORT).show();
                        } else {
                            AppNavigator.openCommentDetail(getActivity(), 3, praiseInfo.getYdArticleComment().getId());
                        }
                    } else if (5 == praiseInfo.getEventType() && praiseInfo.getMovieCommentReply() != null) {
                        if (-1 == praiseInfo.getMovieCommentReply().getValidState()) {
                            Toast.makeText(getActivity(), "评论被删除", Toast.LENGTH_SHORT).show();
                        } else {
                            AppNavigator.openCommentDetail(getActivity(), 1, praiseInfo.getMovieCommentReply().getId());
                        }
                    } else if (4 == praiseInfo.getEventType() && praiseInfo.getArticleCommentReply() != null) {
                        if (-1 == praiseInfo.getArticleCommentReply().getValidState()) {
                            Toast.makeText(getActivity(), "评论被删除", Toast.LENGTH_SHORT).show();
                        } else {
                            AppNavigator.openCommentDetail(getActivity(), 2, praiseInfo.getArticleCommentReply().getId());
                        }
                    } else if (6 == praiseInfo.getEventType() && praiseInfo.getYdArticleCommentReply() != null) {
                        if (-1 == praiseInfo.getYdArticleCommentReply().getValidState()) {
                            Toast.makeText(getActivity(), "评论被删除", Toast.LENGTH_SHORT).show();
                        } else {
                            AppNavigator.openCommentDetail(getActivity(), 3, praiseInfo.getYdArticleCommentReply().getId());
                        }
                    } else if (7 == praiseInfo.getEventType() && praiseInfo.getArticleInfo() != null) {
                        AppNavigator.openMovieCritic(getActivity(), praiseInfo.getArticleInfo().getId(), praiseInfo.getArticleInfo().getContentUrl());
                    } else if (8 == praiseInfo.getEventType() && praiseInfo.getYdArticleInfo() != null) {
                        AppNavigator.openMovieReview(getActivity(), praiseInfo.getYdArticleInfo().getId(), praiseInfo.getYdArticleInfo().getContentUrl());
                    } else if ((9 == praiseInfo.getEventType() || 10 == praiseInfo.getEventType() || 11 == praiseInfo.getEventType()) && praiseInfo.getOpusInfo() != null) {
                        if (-1 == praiseInfo.getOpusInfo().getValidState()) {
                            Toast.makeText(getActivity(), "帖子被删除", Toast.LENGTH_SHORT).show();
                        } else {
                            AppNavigator.openOpusDetail(getActivity(), praiseInfo.getOpusInfo().getId());
                        }
                    } else if (12 == praiseInfo.getEventType()) {
                        if (praiseInfo.getLightInfoComment() != null) {
                            if (-1 == praiseInfo.getLightInfoComment().getValidState()) {
                                Toast.makeText(getActivity(), "评论被删除", Toast.LENGTH_SHORT).show();
                            } else {
                                AppNavigator.openCommentDetail(getActivity(), 4, praiseInfo.getLightInfoComment().getId());
                            }
                        }
                    } else if (14 == praiseInfo.getEventType()) {
                        if (praiseInfo.getLightInfo() != null) {
                            // The id is narrowed to int for openInformationDetail.
                            int lightInfoId = (int) praiseInfo.getLightInfo().getId();
                            AppNavigator.openInformationDetail(getActivity(), lightInfoId);
                        }
                    } else if (15 == praiseInfo.getEventType()) {
                        if (praiseInfo.getMovieSheetComment() != null) {
                            if (-1 == praiseInfo.getMovieSheetComment().getValidState()) {
                                Toast.makeText(getActivity(), "评论被删除", Toast.LENGTH_SHORT).show();
                            } else {
                                long commentId = praiseInfo.getMovieSheetComment().getId();
                                AppNavigator.openCommentDetail(getContext(), 5, commentId);
                            }
                        }
                    } else if (16 == praiseInfo.getEventType()) {
                        if (praiseInfo.getMovieSheetCommentReply() != null) {
                            if (-1 == praiseInfo.getMovieSheetCommentReply().getValidState()) {
                                Toast.makeText(getActivity(), "评论被删除", Toast.LENGTH_SHORT).show();
                            } else {
                                long replyId = praiseInfo.getMovieSheetCommentReply().getId();
                                AppNavigator.openCommentDetail(getContext(), 5, replyId);
                            }
                        }
                    } else if (17 == praiseInfo.getEventType()) {
                        if (praiseInfo.getMovieSheetInfo() != null) {
                            int sheetId = praiseInfo.getMovieSheetInfo().getId();
                            AppNavigator.openMovieSetMovies(getContext(), sheetId);
                        }
                    } else if (18 == praiseInfo.getEventType()) {
                        if (praiseInfo.getTopicInfo() != null) {
                            int topicId = praiseInfo.getTopicInfo().getId();
                            AppNavigator.openTopicDetail(getContext(), topicId);
                        }
                    }

                    // Marked read after any praise tap, whether or not a page was opened.
                    removePraised(praiseInfo);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);

        noDataView = view.findViewById(R.id.no_data);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MovieDataManager.getInstance().getMessageManager().removeCallbacksOf(this);
    }

    @Override
    public void onPageEnter() {
        if (!loadedOnce) {
            // The first page is loaded only on the first entry; later entries keep the list as it
            // is.
            loadFirstPage(false);
        }
    }

    @Override
    public void onPageLeave() {
    }

    @Override
    protected String getPageName() {
        return "UserPraiseCollectionFragment";
    }


    @Override
    public void onRetry() {
        super.onRetry();
        loadFirstPage(false);
    }

    /**
     * 刷新会清空所有记录，并且重新分配！
     */
    protected void loadFirstPage(boolean isRefresh) {
        // Resets the counter for a new round. A reply from an older round that comes in later
        // still lowers it and can end the new round early.
        pendingRequests = 0;
        UnreadMessageManager messageManager = MovieDataManager.getInstance().getMessageManager();
        int collectionRequestType = isRefresh ? 1 : 0;
        int praiseRequestType = isRefresh ? 3 : 2;

        if (loadCollection) {
            pendingRequests++;
            collectionRequestDone = false;
            // The counter counts this chain as one request: the unread reply (type 10) starts the
            // history request, and only the history reply lowers pendingRequests.
            messageManager.fetchUnreadList(10, this, 5);
            // Remembered for the follow-up history request; it must be set before the unread reply
            // arrives, since onSuccess reads it there.
            this.collectionRequestType_Buffer = collectionRequestType;
        } else {
            collectionRequestDone = true;
        }
        if (loadPraise) {
            pendingRequests++;
            praiseRequestDone = false;
            messageManager.fetchUnreadList(11, this, 2);
            this.praiseRequestType_Buffer = praiseRequestType;
        } else {
            praiseRequestDone = true;
        }
        // On the first load the page shows its loading state; a pull-to-refresh keeps its own
        // refresh indicator instead.
        if (pendingRequests > 0 && !isRefresh) {
            setNetState(0);
        }
    }

    protected void loadMore() {
        pendingMoreRequests = 0;
        UnreadMessageManager messageManager = MovieDataManager.getInstance().getMessageManager();
        // History is asked for only when the server said there is more and fewer than a page of
        // items are still pending; otherwise the pending items are enough and this type counts as
        // done.
        if (loadCollection && collectionHasMore && pendingCollectionItems.size() < pageSize) {
            // Passes the smallest message id of the last merged page as the cursor, so the next
            // page starts below it.
            messageManager.fetchHistoryPage(6, this, 5, collectionCursor, pageSize);
            pendingMoreRequests++;
            collectionMoreDone = false;
        } else {
            collectionMoreDone = true;
            collectionBufferMinId = collectionCursor;
            collectionBufferHasMore = collectionHasMore;
        }
        if (loadPraise && praiseHasMore && pendingPraiseItems.size() < pageSize) {
            messageManager.fetchHistoryPage(7, this, 2, praiseCursor, pageSize);
            pendingMoreRequests++;
            praiseMoreDone = false;
        } else {
            praiseMoreDone = true;
            praiseBufferMinId = praiseCursor;
            praiseBufferHasMore = praiseHasMore;
        }
        if (pendingMoreRequests == 0) {
            rebuildDisplayList();
            listView.finishLoadMoreWithMoreFlag(true, collectionHasMore || praiseHasMore
                    || pendingCollectionItems.size() > 0 || pendingPraiseItems.size() > 0);
        }
    }

    @Override
    public void onSuccess(Response rsp) {
        int requestType = rsp.getType();
        if (0 == requestType || 1 == requestType || 2 == requestType
                || 3 == requestType || 4 == requestType || 5 == requestType) {

            if (0 == requestType || 1 == requestType) {
                // The buffer holds only this reply; old contents are dropped so a late reply
                // cannot add items twice.
                collectionBuffer.clear();
                MessageInfoGroup group = (MessageInfoGroup) rsp.getData();
                if (group.getMessageList() != null && group.getMessageList().size() > 0) {
                    for (int i = 0, size = group.getMessageList().size(); i < size; i++) {
                        MessageInfo mi = group.getMessageList().get(i);
                        // Only messages of type 5 that pass isValidCollection are kept; others in
                        // the group are skipped.
                        if (mi.getMsgType() == 5) {
                            MessageCollectionInfo msg = (MessageCollectionInfo) mi;
                            if (isValidCollection(msg)) {
                                collectionBuffer.add(msg);
                            }
                        }
                    }
                }
                collectionBufferMinId = group.getMinMessageId();
                collectionBufferHasMore = group.hasMore();
                collectionRequestDone = true;
            } else if (2 == requestType || 3 == requestType) {
                praiseBuffer.clear();
                MessageInfoGroup group = (MessageInfoGroup) rsp.getData();
                if (group.getMessageList() != null && group.getMessageList().size() > 0) {
                    for (int i = 0, size = group.getMessageList().size(); i < size; i++) {
                        MessageInfo mi = group.getMessageList().get(i);
                        // Only messages of type 2 that pass isValidPraise are kept.
                        if (mi.getMsgType() == 2) {
                            MessagePraiseInfo msg = (MessagePraiseInfo) mi;
                            if (isValidPraise(msg)) {
                                praiseBuffer.add(msg);
                            }
                        }
                    }
                }
                praiseBufferMinId = group.getMinMessageId();
                praiseBufferHasMore = group.hasMore();
                praiseRequestDone = true;
            }

            // Each first-page response lowers the counter set in loadFirstPage; only the last one
            // to arrive (counter at 0 or below) moves the buffers into the pending lists, so the
            // two types are merged in one step.
            pendingRequests--;
            if (pendingRequests <= 0) {
                if (collectionRequestDone && praiseRequestDone) {

                    //更新采集
                    pendingCollectionItems.clear();
                    if (collectionBuffer.size() > 0) {
                        pendingCollectionItems.addAll(collectionBuffer);
                        // The newest valid item of this page is stored as the unread message for
                        // the type; rebuildDisplayList reads it back with getUnreadMessage.
                        MovieDataManager.getInstance().getMessageManager().recordUnreadMessage(5, collectionBuffer.get(0));
                    }
                    // The cursor is taken from the buffer even when the buffer is empty, because
                    // the server's min id and hasMore still apply.
                    collectionCursor = collectionBufferMinId;
                    collectionHasMore = collectionBufferHasMore;
                    collectionBuffer.clear();
                    collectionBufferMinId = 0;
                    collectionBufferHasMore = false;

                    //更新点赞
                    pendingPraiseItems.clear();
                    if (praiseBuffer.size() > 0) {
                        pendingPraiseItems.addAll(praiseBuffer);
                        MovieDataManager.getInstance().getMessageManager().recordUnreadMessage(2, praiseBuffer.get(0));
                    }
                    praiseCursor = praiseBufferMinId;
                    praiseHasMore = praiseBufferHasMore;
                    praiseBuffer.clear();
                    praiseBufferMinId = 0;
                    praiseBufferHasMore = false;

                    // Types 1, 3 and 5 come from a refresh and end the pull indicator; types 0, 2
                    // and 4 come from a first load and switch the page state instead.
                    if (requestType != 0 && requestType != 2 && requestType != 4) {
                        listView.finishRefreshWithMoreFlag(true, collectionHasMore || praiseHasMore);
                    } else {
                        setNetState(3);
                    }
                    // Invoke after listView was changed.
                    if (pendingCollectionItems.size() <= 0 && pendingPraiseItems.size() <= 0)
                        noDataView.setVisibility(View.VISIBLE);
                    else
                        noDataView.setVisibility(View.GONE);
                    // A first page replaces everything shown, so displayList is cleared before the
                    // merge; load-more only appends.
                    displayList.clear();
                    rebuildDisplayList();
                    loadedOnce = true;
                    // Unread counts are cleared only for the types this fragment was set to load.
                    if (loadCollection) {
                        MovieDataManager.getInstance().getMessageManager().clearUnreadCount(5);
                    }
                    if (loadPraise) {
                        MovieDataManager.getInstance().getMessageManager().clearUnreadCount(2);
                    }
                } else if (requestType != 0 && requestType != 2 && requestType != 4) {
                    listView.finishRefresh(false);
                } else {
                    setNetState(1);
                }
            }

        } else if (6 == requestType || 7 == requestType || 8 == requestType) {

            if (6 == requestType) {
                collectionBuffer.clear();
                MessageInfoGroup group = (MessageInfoGroup) rsp.getData();
                if (group.getMessageList() != null && group.getMessageList().size() > 0) {
                    for (int i = 0, size = group.getMessageList().size(); i < size; i++) {
                        MessageInfo mi = group.getMessageList().get(i);
                        if (mi.getMsgType() == 5) {
                            MessageCollectionInfo msg = (MessageCollectionInfo) mi;
                            if (isValidCollection(msg)) {
                                collectionBuffer.add(msg);
                            }
                        }
                    }
                }
                collectionBufferMinId = group.getMinMessageId();
                collectionBufferHasMore = group.hasMore();
                collectionMoreDone = true;
            } else if (7 == requestType) {
                praiseBuffer.clear();
                MessageInfoGroup group = (MessageInfoGroup) rsp.getData();
                if (group.getMessageList() != null && group.getMessageList().size() > 0) {
                    for (int i = 0, size = group.getMessageList().size(); i < size; i++) {
                        MessageInfo mi = group.getMessageList().get(i);
                        if (mi.getMsgType() == 2) {
                            MessagePraiseInfo msg = (MessagePraiseInfo) mi;
                            if (isValidPraise(msg)) {
                                praiseBuffer.add(msg);
                            }
                        }
                    }
                }
                praiseBufferMinId = group.getMinMessageId();
                praiseBufferHasMore = group.hasMore();
                praiseMoreDone = true;
            }

            // Works like the first-page counter: the load-more result is merged only after both
            // history requests started by loadMore have answered, or at once if only one was
            // started.
            pendingMoreRequests--;
            if (pendingMoreRequests <= 0) {
                // A type that loadMore skipped was marked done from the start, so here its cursor
                // and hasMore come from its buffer fields, which loadMore set to its current
                // cursor and hasMore.
                if (collectionMoreDone && praiseMoreDone) {
                    //更新collection
                    if (collectionBuffer.size() > 0) {
                        pendingCollectionItems.addAll(collectionBuffer);
                    }
                    collectionCursor = collectionBufferMinId;
                    collectionHasMore = collectionBufferHasMore;
                    collectionBuffer.clear();
                    collectionBufferMinId = 0;
                    collectionBufferHasMore = false;

                    //更新praise
                    if (praiseBuffer.size() > 0) {
                        pendingPraiseItems.addAll(praiseBuffer);
                    }
                    praiseCursor = praiseBufferMinId;
                    praiseHasMore = praiseBufferHasMore;
                    praiseBuffer.clear();
                    praiseBufferMinId = 0;
                    praiseBufferHasMore = false;

                    rebuildDisplayList();
                    listView.finishLoadMoreWithMoreFlag(true, collectionHasMore || praiseHasMore
                            || pendingCollectionItems.size() > 0 || pendingPraiseItems.size() > 0);
                } else {
                    listView.finishLoadMore(false);
                }
            }

        } else if (10 == requestType) {
            // Clears the notifications for this message type: through the push dispatcher when it
            // is available, otherwise through a broadcast with the type as an extra.
            if (!PushDispatcher.peekInstance().isAvailable()) {
                Intent dismissDialogAction = new Intent("cn.jpush.android.intent.ClearNotifys");
                dismissDialogAction.putExtra("type", 5);
                getActivity().sendBroadcast(dismissDialogAction);
            } else {
                PushDispatcher.peekInstance().onEvent(5);
            }
            MessageInfoGroup group = (MessageInfoGroup) rsp.getData();
            if (group.getMessageList() != null && group.getMessageList().size() > 0) {
                for (int i = 0, size = group.getMessageList().size(); i < size; i++) {
                    MessageInfo mi = group.getMessageList().get(i);
                    if (mi.getMsgType() == 5) {
                        MessageCollectionInfo msg = (MessageCollectionInfo) mi;
                        if (isValidCollection(msg)) {
                            // Unread items are added without clearing, so they stay marked until
                            // the user taps them; isCollected reads this list to draw the red dot.
                            collectionList.add(msg);
                        }
                    }
                }
            }
            // Unread list for collections has arrived: ask for the first history page with cursor
            // 0, using the request type chosen in loadFirstPage (1 for refresh, 0 otherwise) so
            // the reply lands in the first-page branch of onSuccess.
            MovieDataManager.getInstance().getMessageManager().fetchHistoryPage(collectionRequestType_Buffer, this, 5, 0L, pageSize);
            adapter.notifyDataSetChanged();
        } else if (11 == requestType) {
            if (!PushDispatcher.peekInstance().isAvailable()) {
                Intent dismissDialogAction = new Intent("cn.jpush.android.intent.ClearNotifys");
                dismissDialogAction.putExtra("type", 2);
                getActivity().sendBroadcast(dismissDialogAction);
            } else {
                PushDispatcher.peekInstance().onEvent(2);
            }
            MessageInfoGroup group = (MessageInfoGroup) rsp.getData();
            if (group.getMessageList() != null && group.getMessageList().size() > 0) {
                for (int i = 0, size = group.getMessageList().size(); i < size; i++) {
                    MessageInfo mi = group.getMessageList().get(i);
                    if (mi.getMsgType() == 2) {
                        MessagePraiseInfo msg = (MessagePraiseInfo) mi;
                        if (isValidPraise(msg)) {
                            praiseList.add(msg);
                        }
                    }
                }
            }
            // Same chain for praises: unread list first, then history page one with request type 3
            // on refresh or 2 otherwise.
            MovieDataManager.getInstance().getMessageManager().fetchHistoryPage(praiseRequestType_Buffer, this, 2, 0L, pageSize);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * A collection is shown only for event type 1.
     */
    private boolean isValidCollection(MessageCollectionInfo msg) {
        return 1 == msg.getEventType();
    }

    /**
     * Praise event types the list can show. Types 7 and 8 are left out, so the click branches for
     * them are never reached through this list.
     */
    private boolean isValidPraise(MessagePraiseInfo msg) {
        return 1 == msg.getEventType() || 2 == msg.getEventType() || 3 == msg.getEventType()
                || 4 == msg.getEventType() || 5 == msg.getEventType() || 6 == msg.getEventType()
                || 9 == msg.getEventType() || 10 == msg.getEventType() || 11 == msg.getEventType()
                || 12 == msg.getEventType() || 13 == msg.getEventType() || 14 == msg.getEventType()
                || 15 == msg.getEventType() || 16 == msg.getEventType() || 17 == msg.getEventType()
                || 18 == msg.getEventType();
    }

    private boolean isCollected(MessageCollectionInfo mi) {
        for (int i = 0, size = collectionList.size(); i < size; i++) {
            // Matches by message id, not by object, because the same message comes from the unread
            // list and from the history page as separate objects.
            if (collectionList.get(i).getMsgId() == mi.getMsgId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes only the first match; ids are not added twice by rebuildDisplayList, but
     * collectionList itself can get the same id on each unread fetch.
     */
    private void removeCollected(MessageCollectionInfo mi) {
        for (int i = 0, size = collectionList.size(); i < size; i++) {
            if (collectionList.get(i).getMsgId() == mi.getMsgId()) {
                collectionList.remove(i);
                break;
            }
        }
    }

    private boolean isPraised(MessagePraiseInfo mi) {
        for (int i = 0, size = praiseList.size(); i < size; i++) {
            if (praiseList.get(i).getMsgId() == mi.getMsgId()) {
                return true;
            }
        }
        return false;
    }

    private void removePraised(MessagePraiseInfo mi) {
        for (int i = 0, size = praiseList.size(); i < size; i++) {
            if (praiseList.get(i).getMsgId() == mi.getMsgId()) {
                praiseList.remove(i);
                break;
            }
        }
    }

    @Override
    public void onFailure(Response rsp) {
        int requestType = rsp.getType();
        if (0 == requestType || 1 == requestType || 2 == requestType
                || 3 == requestType || 4 == requestType || 5 == requestType) {
            pendingRequests--;
            if (pendingRequests <= 0) {
                if (requestType != 0 && requestType != 2 && requestType != 4) {
                    listView.finishRefresh(false);
                } else {
                    setNetState(1);
                }
                // After a failed round both buffers are emptied, so half a round's data never
                // reaches the next merge.
                collectionBuffer.clear();
                collectionBufferMinId = 0;
                collectionBufferHasMore = false;
                praiseBuffer.clear();
                praiseBufferMinId = 0;
                praiseBufferHasMore = false;
            }
        } else if (6 == requestType || 7 == requestType || 8 == requestType) {
            // Any load-more failure ends the load as failed once all load-more replies are in; the
            // pending lists and cursors stay as they were, so the next load-more asks for the same
            // pages.
            pendingMoreRequests--;
            if (pendingMoreRequests <= 0) {
                listView.finishLoadMore(false);
                collectionBuffer.clear();
                collectionBufferMinId = 0;
                collectionBufferHasMore = false;
                praiseBuffer.clear();
                praiseBufferMinId = 0;
                praiseBufferHasMore = false;
            }
        } else if (10 == requestType) {
            // A failed unread request still goes on to the history page, so the round started in
            // loadFirstPage can still finish and lower the pending counter; the unread list simply
            // stays as it was.
            MovieDataManager.getInstance().getMessageManager().fetchHistoryPage(collectionRequestType_Buffer, this, 5, 0L, pageSize);
        } else if (11 == requestType) {
            MovieDataManager.getInstance().getMessageManager().fetchHistoryPage(praiseRequestType_Buffer, this, 2, 0L, pageSize);
        }
    }

    private boolean isDisplayed(MessageInfo mi) {
        for (int i = 0, size = displayList.size(); i < size; i++) {
            if (displayList.get(i).getMsgId() == mi.getMsgId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 更新每一个消息列表
     */
    private void rebuildDisplayList() {
        //add unread praises that are not pending or displayed yet
        ArrayList<MessageInfo> ciList = new ArrayList<>();
        // Unread praises not yet pending or displayed go to the front, so they show before the
        // history items. The match is by message id, so an unread message that also came back in
        // the history page is never listed twice.
        for (int i = 0, size = praiseList.size(); i < size; i++) {
            boolean bFound = false;
            for (int j = 0, len = pendingPraiseItems.size(); j < len; j++) {
                if (pendingPraiseItems.get(j).getMsgId() == praiseList.get(i).getMsgId()) {
                    bFound = true;
                    break;
                }
            }
            if (!bFound && !isDisplayed(praiseList.get(i))) {
                ciList.add(praiseList.get(i));
            }
        }
        if (ciList.size() > 0) {
            pendingPraiseItems.addAll(0, ciList);
        }
        // The unread praise the message manager holds is appended only if its id is not already
        // pending or displayed; this keeps the message recorded by recordUnreadMessage on an earlier load in
        // view after it leaves the server's unread list.
        if (loadPraise) {
            // add the unread praise kept by the message manager
            MessagePraiseInfo ci = (MessagePraiseInfo)
                    MovieDataManager.getInstance().getMessageManager().getUnreadMessage(2);
            if (ci != null) {
                boolean bFound = false;
                for (int j = 0, len = pendingPraiseItems.size(); j < len; j++) {
                    if (pendingPraiseItems.get(j).getMsgId() == ci.getMsgId()) {
                        bFound = true;
                        break;
                    }
                }
                if (!bFound && !isDisplayed(ci)) {
                    pendingPraiseItems.add(ci);
                    // The merge above may have shown the no-data view for empty pending lists;
                    // adding this message makes the list non-empty, so the view is hidden again.
                    noDataView.setVisibility(View.GONE);
                }
            }
        }

        int curSize = 0, collectionSize = pageSize;
        // Moves up to pageSize items per call from the heads of the two pending lists into
        // displayList, always taking the newer head. With 25 collection and 30 praise items
        // pending, 20 move and 35 stay pending for the next load-more.
        do {
            // take the newer of the two list heads
            MessageCollectionInfo earliestCollection;
            MessagePraiseInfo earliestPraise;

            if (pendingCollectionItems.size() > 0) {
                earliestCollection = (MessageCollectionInfo) pendingCollectionItems.get(0);
            } else {
                earliestCollection = null;
            }
            if (pendingPraiseItems.size() > 0) {
                earliestPraise = (MessagePraiseInfo) pendingPraiseItems.get(0);
            } else {
                earliestPraise = null;
            }
            if (earliestCollection == null && earliestPraise == null) {
                break;
            }
            // compareItems returns 0 when the collection head is newer, or when there is no praise
            // head; a tie on time goes to the collection. -1 cannot reach this line because the
            // both-null case broke out above.
            if (compareItems(earliestCollection, earliestPraise) == 0) {
                pendingCollectionItems.remove(earliestCollection);
                displayList.add(earliestCollection);
            } else {
                pendingPraiseItems.remove(earliestPraise);
                displayList.add(earliestPraise);
            }
            curSize++;

        } while (curSize < collectionSize);

        adapter.notifyDataSetChanged();
    }

    /**
     * @return 返回0表示collection后来，返回1表示praise后来，两者都为空时返回-1。
     */
    private int compareItems(MessageCollectionInfo collection, MessagePraiseInfo praise) {
        if (collection == null && praise == null) {
            return -1;
        }
        if (collection != null) {
            if (praise == null) {
                return 0;
            } else {
                if (collection.getTime() >= praise.getPraiseTime()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        }
        return 1;
    }

    /**
     * Two row types: collection rows (type 0) and praise rows (type 1). getViewTypeCount must stay
     * 2, so convertView is only reused with a row of the same layout.
     */
    class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return displayList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return displayList.get(position);
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            Object item = getItem(position);
            return item instanceof MessageCollectionInfo ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);
            return 0 == viewType
                    ? getCollectionView(position, convertView, parent)
                    : getPraiseView(position, convertView, parent);
        }

        public View getCollectionView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_message_collection, null);
                ViewHolder holder = new ViewHolder();
                convertView.setTag(holder);
                holder.avatarLayout = (RelativeLayout) convertView.findViewById(R.id.user_avatar_layout);
                holder.avatar = (ImageView) convertView.findViewById(R.id.user_avatar);
                holder.level = (ImageView) convertView.findViewById(R.id.level);
                holder.nickname = (TextView) convertView.findViewById(R.id.user_nickname);
                holder.secondaryNickname = (TextView) convertView.findViewById(R.id.user_nickname2);
                holder.date = (TextView) convertView.findViewById(R.id.comment_date);
                holder.content = (TextView) convertView.findViewById(R.id.comment_content);
                holder.parentContent = (TextView) convertView.findViewById(R.id.parent_comment_content);
                // The layout's text color is saved once, so a recycled row can go back to it after
                // being grayed for a deleted item.
                holder.contentColor = holder.content.getCurrentTextColor();
                holder.grayColor = getActivity().getResources().getColor(R.color.color_black_40);
            }
            final ViewHolder holder = (ViewHolder) convertView.getTag();
            MessageCollectionInfo mi = (MessageCollectionInfo) getItem(position);
            final UserInfo userInfo = mi.getUserBasicInfo();
            if (userInfo != null) {
                // The suffix is added to the portrait URL before loading.
                ImageLoadHelper.loadCircleImageWithPlaceholder(
                        getActivity(),
                        holder.avatar,
                        R.drawable.avatar,
                        mi.getUserBasicInfo().getPortraitUrl() + "-wh100",
                        R.drawable.avatar_mask);
                UserBadgeUtils.setUserBadge(mi.getUserBasicInfo(), holder.level);
                holder.nickname.setText(mi.getUserBasicInfo().getNickName());
            } else {
                holder.avatar.setImageResource(R.drawable.avatar);
                holder.nickname.setText("");
            }
            // The listener is set on every bind because the row can be recycled for another user.
            holder.avatarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInfo != null) {
                        AppNavigator.openUserDetail(getActivity(), userInfo.getUserId());
                    }
                }
            });
            holder.date.setText(mi.getShortTime());
            holder.content.setText(mi.getMovieSheetInfo().getName());
            holder.parentContent.setText(mi.getMovieSheetInfo().getName());
            // The red dot marks an item that is still in the unread list.
            if (isCollected(mi)) {
                Drawable left = getResources().getDrawable(R.drawable.shape_red_oval_8dp);
                int padding = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
                left.setBounds(0, 0, padding, padding);
                holder.secondaryNickname.setCompoundDrawables(null, null, left, null);
            } else {
                holder.secondaryNickname.setCompoundDrawables(null, null, null, null);
            }
            return convertView;
        }

        public View getPraiseView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_message_praise, null);
                ViewHolder holder = new ViewHolder();
                convertView.setTag(holder);

                holder.avatarLayout = (RelativeLayout) convertView.findViewById(R.id.user_avatar_layout);
                holder.avatar = (ImageView) convertView.findViewById(R.id.user_avatar);
                holder.level = (ImageView) convertView.findViewById(R.id.level);
                holder.nickname = (TextView) convertView.findViewById(R.id.user_nickname);
                holder.secondaryNickname = (TextView) convertView.findViewById(R.id.user_nickname2);
                holder.date = (TextView) convertView.findViewById(R.id.comment_date);
                holder.parentContent = (TextView) convertView.findViewById(R.id.parent_comment_content);
                holder.contentColor = holder.parentContent.getCurrentTextColor();
                holder.grayColor = getActivity().getResources().getColor(R.color.color_black_40);
            }
            final ViewHolder holder = (ViewHolder) convertView.getTag();
            MessagePraiseInfo mi = (MessagePraiseInfo) getItem(position);
            final UserInfo userInfo = mi.getUserInfo();
            if (userInfo != null) {
                ImageLoadHelper.loadCircleImageWithPlaceholder(
                        getActivity(),
                        holder.avatar,
                        R.drawable.avatar,
                        mi.getUserInfo().getPortraitUrl() + "-wh100",
                        R.drawable.avatar_mask);
                UserBadgeUtils.setUserBadge(mi.getUserInfo(), holder.level);
                holder.nickname.setText(mi.getUserInfo().getNickName());
            } else {
                holder.avatar.setImageResource(R.drawable.avatar);
                holder.nickname.setText("");
            }
            holder.avatarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInfo != null) {
                        AppNavigator.openUserDetail(getActivity(), userInfo.getUserId());
                    }
                }
            });
            holder.date.setText(mi.getPraiseShortTime());
            String msg = null;
            boolean bActive = true;

            // The label and text are chosen by event type. msg stays null when the object is
            // missing, which hides the text line below.
            if (2 == mi.getEventType()) {
                holder.secondaryNickname.setText("赞了你的评论");
                if (mi.getMovieComment() != null) {
                    if (-1 == mi.getMovieComment().getValidState()) {
                        msg = "评论已被删除";
                        bActive = false;
                    } else {
                        msg = mi.getMovieComment().getComments();
                    }
                }
            } else if (1 == mi.getEventType()) {
                holder.secondaryNickname.setText("赞了你的评论");
                if (mi.getArticleComment() != null) {
                    if (-1 == mi.getArticleComment().getValidState()) {
                        msg = "评论已被删除";
                        bActive = false;
                    } else {
                        msg = mi.getArticleComment().getComments();
                    }
                }
            } else if (3 == mi.getEventType()) {
                holder.secondaryNickname.setText("赞了你的评论");
                if (mi.getYdArticleComment() != null) {
                    if (-1 == mi.getYdArticleComment().getValidState()) {
                        msg = "评论已被删除";
                        bActive = false;
                    } else {
                        msg = mi.getYdArticleComment().getComments();
                    }
                }
            } else if (5 == mi.getEventType()) {
                holder.secondaryNickname.setText("赞了你的评论");
                if (mi.getMovieCommentReply() != null) {
                    if (-1 == mi.getMovieCommentReply().getValidState()) {
                        msg = "评论已被删除";
                        bActive = false;
                    } else {
                        msg = mi.getMovieCommentReply().getComments();
                    }
                }
            } else if (4 == mi.getEventType()) {
                holder.secondaryNickname.setText("赞了你的评论");
                if (mi.getArticleCommentReply() != null) {
                    if (-1 == mi.getArticleCommentReply().getValidState()) {
                        msg = "评论已被删除";
                        bActive = false;
                    } else {
                        msg = mi.getArticleCommentReply().getComments();
                    }
                }
            } else if (6 == mi.getEventType()) {
                holder.secondaryNickname.setText("赞了你的评论");
                if (mi.getYdArticleCommentReply() != null) {
                    if (-1 == mi.getYdArticleCommentReply().getValidState()) {
                        msg = "评论已被删除";
                        bActive = false;
                    } else {
                        msg = mi.getYdArticleCommentReply().getComments();
                    }
                }
            } else if (9 == mi.getEventType()) {
                holder.secondaryNickname.setText("赞了你的帖子");
                // Null-checked like the other branches.
                if (mi.getOpusInfo() != null) {
                    if (-1 == mi.getOpusInfo().getValidState()) {
                        msg = "帖子已被删除";
                        bActive = false;
                    } else {
                        msg = mi.getOpusInfo().getContent();
                    }
                }
            } else if (12 == mi.getEventType()) {
                holder.secondaryNickname.setText("赞了你的评论");
                if (mi.getLightInfoComment() != null) {
                    msg = mi.getLightInfoComment().getComments();
                }
            } else if (14 == mi.getEventType()) {
                holder.secondaryNickname.setText("赞了你的热讯");
                if (mi.getLightInfo() != null) {
                    msg = mi.getLightInfo().getTitle();
                }
            } else if (15 == mi.getEventType()) {
                holder.secondaryNickname.setText("赞了你的评论");
                if (mi.getMovieSheetComment() != null) {
                    msg = mi.getMovieSheetComment().getComments();
                }
            } else if (16 == mi.getEventType()) {
                holder.secondaryNickname.setText("赞了你的评论");
                if (mi.getMovieSheetCommentReply() != null) {
                    msg = mi.getMovieSheetCommentReply().getComments();
                }
            } else if (17 == mi.getEventType()) {
                holder.secondaryNickname.setText("赞了你的影单");
                if (mi.getMovieSheetInfo() != null) {
                    msg = mi.getMovieSheetInfo().getName();
                }
            } else if (18 == mi.getEventType()) {
                holder.secondaryNickname.setText("赞了你的话题");
                if (mi.getTopicInfo() != null) {
                    if (-1 == mi.getTopicInfo().getValidState()) {
                        msg = "话题已被删除";
                        bActive = false;
                    } else {
                        msg = mi.getTopicInfo().getTitle();
                    }
                }
            }

            // Hidden when there is nothing to show; a deleted object still shows its gray notice.
            if (msg == null || TextUtils.isEmpty(msg)) {
                holder.parentContent.setVisibility(View.GONE);
            } else {
                holder.parentContent.setVisibility(View.VISIBLE);
                // Deleted objects are drawn in the gray color, others in the layout's own color.
                if (bActive) {
                    holder.parentContent.setTextColor(holder.contentColor);
                } else {
                    holder.parentContent.setTextColor(holder.grayColor);
                }
                holder.parentContent.setText(msg);
            }
            if (isPraised(mi)) {
                Drawable left = getResources().getDrawable(R.drawable.shape_red_oval_8dp);
                int padding = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
                left.setBounds(0, 0, padding, padding);
                holder.secondaryNickname.setCompoundDrawables(null, null, left, null);
            } else {
                holder.secondaryNickname.setCompoundDrawables(null, null, null, null);
            }
            return convertView;
        }

        class ViewHolder {
            public RelativeLayout avatarLayout;
            public ImageView avatar;
            public ImageView level;
            public TextView nickname;
            public TextView secondaryNickname;
            public TextView date;
            public TextView content;
            public TextView parentContent;
            public int contentColor;
            public int grayColor;
        }
    }
}
