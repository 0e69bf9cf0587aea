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
import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.MessageCommentInfo;
import com.ixvalix.movie.data.bean.MessageInfo;
import com.ixvalix.movie.data.bean.MessageInfoGroup;
import com.ixvalix.movie.data.bean.MessagePraiseInfo;
import com.ixvalix.movie.data.bean.MessageTopicInfo;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyThinInformationInfo;
import com.ixvalix.movie.data.bean.MovieSetCollectionInfo;
import com.ixvalix.movie.data.bean.OpusInfo;
import com.ixvalix.movie.data.bean.TopicInfo;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.UnreadMessageManager;
import com.ixvalix.movie.util.UserBadgeUtils;
import com.ixvalix.push.PushDispatcher;

import java.util.ArrayList;

public class UserCommentMessageFragment extends NetStateFragment implements ResponseListener{

    private MessageAdapter adapter;
    private RefreshListView listView;
    private View noMessagesView;
    private boolean commentEnabled = false;
    private boolean topicEnabled = false;
    private boolean praiseEnabled = false;
    private int pendingLoads; //等待响应的请求数量，初始拉取和刷新
    private boolean commentLoaded, praiseLoaded, topicLoaded;
    private boolean moreCommentLoaded, morePraiseLoaded, moreTopicLoaded;
    private int pendingMoreLoads; //等待响应的请求数量，加载更多
    private ArrayList<MessageInfo> displayList = new ArrayList<>();

    private ArrayList<MessageInfo> pendingComments = new ArrayList<>();
    private ArrayList<MessageInfo> commentList = new ArrayList<>();
    private long commentCursor = 0;
    private boolean commentHasMore = false;
    private ArrayList<MessageInfo> newComments = new ArrayList<>();
    private long newCommentMinId = 0;
    private boolean newCommentHasMore = false;

    private ArrayList<MessageInfo> pendingPraises = new ArrayList<>();
    private ArrayList<MessageInfo> praiseList = new ArrayList<>();
    private long praiseCursor = 0;
    private boolean praiseHasMore = false;
    private ArrayList<MessageInfo> newPraises = new ArrayList<>();
    private long newPraiseMinId = 0;
    private boolean newPraiseHasMore = false;

    private ArrayList<MessageInfo> pendingTopics = new ArrayList<>();
    private ArrayList<MessageInfo> topicList = new ArrayList<>();
    private long topicCursor = 0;
    private boolean topicHasMore = false;
    private ArrayList<MessageInfo> newTopics = new ArrayList<>();
    private long newTopicMinId = 0;
    private boolean newTopicHasMore = false;

    private int pageSize = 20;
    private boolean initialLoadDone = false;

    public void setCommentEnabled(boolean commentEnabled) {
        this.commentEnabled = commentEnabled;
    }

    public void setTopicEnabled(boolean topicEnabled) {
        this.topicEnabled = topicEnabled;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message_comment,null);

        listView = (RefreshListView) rootView.findViewById(R.id.list);

        listView.setCanRefresh(true);
        listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadMessages(true);
            }
        });

        View noDataView = inflater.inflate(R.layout.item_list_bottom, null);

        listView.setCustomNoDataView(noDataView);

        listView.setScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > visibleItemCount) {
                    listView.setCanLoadMore(true);
                    listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            loadMoreMessages();
                        }
                    });
                    listView.setNoMoreData((commentHasMore || praiseHasMore || topicHasMore
                            || commentList.size() > 0 || praiseList.size() > 0 || topicList.size() > 0) ? false : true);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - listView.getHeaderViewsCount();
                MessageInfo msg = displayList.get(index);
                if(msg instanceof MessageCommentInfo) {
                    MessageCommentInfo message = (MessageCommentInfo)msg;
                    if(2 == message.getEventType() && null != message.getMovieInfo()) {
                        MovieInfo movieInfo = new MovieInfo();
                        movieInfo.setMovieIntroInfo(message.getMovieInfo());
                        AppNavigator.openComments(getActivity(), 1, movieInfo);
                    } else if(1 == message.getEventType() && null != message.getArticleInfo()){
                        MovieArticleInfoEx movieArticleInfo = new MovieArticleInfoEx();
                        movieArticleInfo.setArticleInfo(message.getArticleInfo());
                        AppNavigator.openComments(getActivity(), 2, movieArticleInfo);
                    } else if(3 == message.getEventType() && null != message.getYdArticleComment()){
                        MovieArticleInfoEx movieArticleInfo = new MovieArticleInfoEx();
                        movieArticleInfo.setArticleInfo(message.getYdArticleInfo());
                        AppNavigator.openComments(getActivity(), 3, movieArticleInfo);
                    } else if(5 == message.getEventType() && null != message.getMovieInfo()
                            && null != message.getMovieComment()) {
                        if(-1 == message.getMovieComment().getValidState()) {
                            Toast.makeText(getActivity(), "评论被删除", Toast.LENGTH_SHORT).show();
                        } else {
                            MovieInfo movieInfo = new MovieInfo();
                            movieInfo.setMovieIntroInfo(message.getMovieInfo());
                            CommentInfo replyCommentInfo = message.getMovieCommentReply() != null ? message.getMovieCommentReply() : message.getMovieComment();
                            AppNavigator.openCommentDetailFromInfo(getActivity(), 1, movieInfo, replyCommentInfo);
                        }
                    } else if(4 == message.getEventType() && null != message.getArticleInfo()
                            && null != message.getArticleComment()) {
                        if(-1 == message.getArticleComment().getValidState()) {
                            Toast.makeText(getActivity(), "评论被删除", Toast.LENGTH_SHORT).show();
                        } else {
                            MovieArticleInfoEx movieArticleInfo = new MovieArticleInfoEx();
                            movieArticleInfo.setArticleInfo(message.getArticleInfo());
                            CommentInfo replyCommentInfo = message.getArticleCommentReply() != null ? message.getArticleCommentReply() : message.getArticleComment();
                            AppNavigator.openCommentDetailFromInfo(getActivity(), 2, movieArticleInfo, replyCommentInfo);
                        }
                    } else if(6 == message.getEventType() && null != message.getYdArticleComment()
                            && null != message.getYdArticleComment()) {
                        if(-1 == message.getYdArticleComment().getValidState()) {
                            Toast.makeText(getActivity(), "评论被删除", Toast.LENGTH_SHORT).show();
                        } else {
                            MovieArticleInfoEx ydArticleInfo = new MovieArticleInfoEx();
                            ydArticleInfo.setArticleInfo(message.getYdArticleInfo());
                            CommentInfo replyCommentInfo = message.getYdArticleCommentReply() != null ? message.getYdArticleCommentReply() : message.getYdArticleComment();
                            AppNavigator.openCommentDetailFromInfo(getActivity(), 3, ydArticleInfo, replyCommentInfo);
                        }
                    } else if((7 == message.getEventType() || 8 == message.getEventType()) && null != message.getOpusInfo()) {
                        if(-1 == message.getOpusInfo().getValidState()) {
                            Toast.makeText(getActivity(), "帖子被删除", Toast.LENGTH_SHORT).show();
                        } else {
                            AppNavigator.openOpusDetail(getActivity(), message.getOpusInfo().getId());
                        }
                    } else if(10 == message.getEventType()){
                        int informationId = (int)message.getLightInfo().getId();
                        AppNavigator.openInformationDetail(getActivity(), informationId);
                    } else if(11 == message.getEventType()){   //评论热讯
                        if(-1 == message.getLightInfoComment().getValidState()) {
                            Toast.makeText(getActivity(), "评论被删除", Toast.LENGTH_SHORT).show();
                        } else {
                            AppNavigator.openCommentDetail(getActivity(), 4, message.getLightInfoComment().getId());
                        }
                    } else if(12 == message.getEventType()) {
                        if(message.getMovieSheetInfo() != null) {
                            AppNavigator.openComments(getContext(), 5, message.getMovieSheetInfo());
                        }
                    } else if(13 == message.getEventType()) {
                        if(message.getMovieSheetComment() != null && -1 == message.getMovieSheetComment().getValidState()) {
                            Toast.makeText(getActivity(), "评论被删除", Toast.LENGTH_SHORT).show();
                        } else {
                            long commentId = -1;
                            if(message.getMovieSheetComment() != null) {
                                commentId = message.getMovieSheetComment().getId();
                            } else if(message.getMovieSheetCommentReply() != null) {
                                commentId = message.getMovieSheetCommentReply().getId();
                            }
                            if(commentId != -1)
                                AppNavigator.openCommentDetail(getActivity(), 5, commentId);
                        }
                    }
                    removePendingComment(message);
                    adapter.notifyDataSetChanged();

                } else if(msg instanceof MessagePraiseInfo) {

                    MessagePraiseInfo message = (MessagePraiseInfo) msg;
                    if(2 == message.getEventType() && null != message.getMovieComment()) {
                        if(-1 == message.getMovieComment().getValidState()) {
                            Toast.makeText(getActivity(), "评论被删除", Toast.LENGTH_SHORT).show();
                        } else {
                            AppNavigator.openCommentDetail(getActivity(), 1, message.getMovieComment().getId());
                        }
                    } else if(1 == message.getEventType() && null != message.getArticleComment()) {
                        if(-1 == message.getArticleComment().getValidState()) {
                            Toast.makeText(getActivity(), "评论被删除", Toast.LENGTH_SHORT).show();
                        } else {
                            AppNavigator.openCommentDetail(getActivity(), 2, message.getArticleComment().getId());
                        }
                    } else if(3 == message.getEventType() && null != message.getYdArticleComment()) {
                        if(-1 == message.getYdArticleComment().getValidState()) {
                            Toast.makeText(getActivity(), "评论被删除", Toast.LENGTH_SHORT).show();
                        } else {
                            AppNavigator.openCommentDetail(getActivity(), 3, message.getYdArticleComment().getId());
                        }
                    } else if(5 == message.getEventType() && null != message.getMovieCommentReply()) {
                        if(-1 == message.getMovieCommentReply().getValidState()) {
                            Toast.makeText(getActivity(), "评论被删除", Toast.LENGTH_SHORT).show();
                        } else {
                            AppNavigator.openCommentDetail(getActivity(), 1, message.getMovieCommentReply().getId());
                        }
                    } else if(4 == message.getEventType() && null != message.getArticleCommentReply()) {
                        if(-1 == message.getArticleCommentReply().getValidState()) {
                            Toast.makeText(getActivity(), "评论被删除", Toast.LENGTH_SHORT).show();
                        } else {
                            AppNavigator.openCommentDetail(getActivity(), 2, message.getArticleCommentReply().getId());
                        }
                    } else if(6 == message.getEventType() && null != message.getYdArticleCommentReply()) {
                        if(-1 == message.getYdArticleCommentReply().getValidState()) {
                            Toast.makeText(getActivity(), "评论被删除", Toast.LENGTH_SHORT).show();
                        } else {
                            AppNavigator.openCommentDetail(getActivity(), 3, message.getYdArticleCommentReply().getId());
                        }
                    } else if(7 == message.getEventType() && null != message.getArticleInfo()) {
                        AppNavigator.openMovieCritic(getActivity(),message.getArticleInfo().getId(),message.getArticleInfo().getContentUrl());
                    }
                    else if (8 == message.getEventType()
                            && null != message.getYdArticleInfo()) {
                        AppNavigator.openMovieReview(getActivity(),message.getYdArticleInfo().getId(),message.getYdArticleInfo().getContentUrl());
                    } else if((9 == message.getEventType()
                            || 10 == message.getEventType()
                            || 11 == message.getEventType())
                            && null != message.getOpusInfo()) {
                        if(-1 == message.getOpusInfo().getValidState()) {
                            Toast.makeText(getActivity(), "帖子被删除", Toast.LENGTH_SHORT).show();
                        } else {
                            AppNavigator.openOpusDetail(getActivity(), message.getOpusInfo().getId());
                        }
                    }
                    removePendingPraise(message);
                    adapter.notifyDataSetChanged();

                } else if(msg instanceof MessageTopicInfo) {
                    MessageTopicInfo message = (MessageTopicInfo) msg;
                    if(1 == message.getEventType() && null != message.getTopicInfo()) {
                        if(-1 == message.getTopicInfo().getValidState()) {
                            Toast.makeText(getActivity(), "话题被删除", Toast.LENGTH_SHORT).show();
                        } else {
                            AppNavigator.openTopicDetailFrom(getActivity(),message.getTopicInfo().getId(),
                                    9);
                            MovieDataManager.getInstance().getRecommendManager().addLog(
                                    1,9,
                                    message.getTopicInfo().getId() + "", 1,0);
                        }
                    }
                    removePendingTopic(message);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        adapter = new MessageAdapter();
        listView.setAdapter(adapter);

        noMessagesView = rootView.findViewById(R.id.no_data);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        MovieDataManager.getInstance().getMessageManager().removeCallbacksOf(this);
    }

    @Override
    public void onPageEnter() {
        if (!initialLoadDone) {
            loadMessages(false);
        }
    }

    @Override
    public void onPageLeave() {

    }

    @Override
    protected String getPageName() {
        return "UserCommentMessageFragment";
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadMessages(false);
    }

    protected void loadMessages(boolean isRefresh) {
        pendingLoads = 0;
        UnreadMessageManager messageManager = MovieDataManager.getInstance().getMessageManager();

        int commentRequestId = isRefresh ? 1 : 0;
        int praiseRequestId = isRefresh ? 3 : 2;
        int topicRequestId = isRefresh ? 5 : 4;

        if(commentEnabled && messageManager.fetchHistoryPage(commentRequestId, this, 1, 0, pageSize)){
            pendingLoads ++;
            commentLoaded = false;
            messageManager.fetchUnreadList(10, this, 1);

        } else {
            commentLoaded = true;
        }

        if(praiseEnabled){
            pendingLoads ++;
            praiseLoaded = false;
            messageManager.fetchUnreadList(11, this, 2);
            // 未读赞返回后再按此类型拉取历史
            praiseLoadType = praiseRequestId;
        } else {
            praiseLoaded = true;
        }

        if(topicEnabled && messageManager.fetchHistoryPage(topicRequestId, this, 4, 0, pageSize)){
            pendingLoads ++;
            topicLoaded = false;
            messageManager.fetchUnreadList(12, this, 4);
        } else {
            topicLoaded = true;
        }

        if(pendingLoads > 0 && !isRefresh) {
            setNetState(0);
        }

    }

    protected void loadMoreMessages() {
        pendingMoreLoads = 0;
        UnreadMessageManager messageManager = MovieDataManager.getInstance().getMessageManager();
        if(commentEnabled && commentHasMore && commentList.size() < pageSize){
            messageManager.fetchHistoryPage(6, this, 1, commentCursor, pageSize);
            pendingMoreLoads ++;
            moreCommentLoaded = false;
        } else {
            moreCommentLoaded = true;
            newCommentMinId = commentCursor;
            newCommentHasMore = commentHasMore;
        }
        if(praiseEnabled && praiseHasMore && praiseList.size() < pageSize){
            messageManager.fetchHistoryPage(7, this, 2, praiseCursor, pageSize);
            pendingMoreLoads ++;
            morePraiseLoaded = false;
        } else {
            morePraiseLoaded = true;
            newPraiseMinId = praiseCursor;
            newPraiseHasMore = praiseHasMore;
        }
        if(topicEnabled && topicHasMore && topicList.size() < pageSize) {
            messageManager.fetchHistoryPage(8, this, 4, topicCursor, pageSize);
            pendingMoreLoads ++;
            moreTopicLoaded = false;
        } else {
            moreTopicLoaded = true;
            newTopicMinId = topicCursor;
            newTopicHasMore = topicHasMore;
        }
        if(pendingMoreLoads == 0) {
            rebuildDisplayList();
            listView.finishLoadMoreWithMoreFlag(true, commentHasMore || praiseHasMore || topicHasMore
                    || commentList.size() > 0 || praiseList.size() > 0 || topicList.size() > 0);
        }
    }

    @Override
    public void onSuccess(Response response) {
        int type = response.getType();
        // 历史消息：首次拉取与刷新
        if(0 == type
                || 1 == type
                || 2 == type
                || 3 == type
                || 4 == type
                || 5 == type){
            if(0 == type
                    || 1 == type) {
                newComments.clear();
                MessageInfoGroup messageInfoGroup = (MessageInfoGroup) response.getData();
                if (messageInfoGroup.getMessageList() != null && messageInfoGroup.getMessageList().size() > 0) {
                    int len = messageInfoGroup.getMessageList().size();
                    for (int i = 0; i < len; i++) {
                        MessageInfo info = messageInfoGroup.getMessageList().get(i);
                        if(info.getMsgType() == 1 && isCommentType((MessageCommentInfo)info)) {
                            MessageCommentInfo messageCommentInfo = (MessageCommentInfo) messageInfoGroup.getMessageList().get(i);
                            newComments.add(messageCommentInfo);
                        }
                    }
                }
                newCommentMinId = messageInfoGroup.getMinMessageId();
                newCommentHasMore = messageInfoGroup.hasMore();
                commentLoaded = true;
            } else if(2 == type
                    || 3 == type) {
                newPraises.clear();
                MessageInfoGroup messageInfoGroup = (MessageInfoGroup) response.getData();
                if (messageInfoGroup.getMessageList() != null && messageInfoGroup.getMessageList().size() > 0) {
                    int len = messageInfoGroup.getMessageList().size();
                    for (int i = 0; i < len; i++) {
                        MessageInfo info = messageInfoGroup.getMessageList().get(i);
                        if(info.getMsgType() == 2 && isPraiseType((MessagePraiseInfo) info)) {
                            MessagePraiseInfo messagePraiseInfo = (MessagePraiseInfo) messageInfoGroup.getMessageList().get(i);
                            newPraises.add(messagePraiseInfo);
                        }
                    }
                }
                newPraiseMinId = messageInfoGroup.getMinMessageId();
                newPraiseHasMore = messageInfoGroup.hasMore();
                praiseLoaded = true;
            } else if(4 == type
                    || 5 == type) {
                newTopics.clear();
                MessageInfoGroup messageInfoGroup = (MessageInfoGroup) response.getData();
                if (messageInfoGroup.getMessageList() != null && messageInfoGroup.getMessageList().size() > 0) {
                    int len = messageInfoGroup.getMessageList().size();
                    for (int i = 0; i < len; i++) {
                        MessageInfo info = messageInfoGroup.getMessageList().get(i);
                        if(info.getMsgType() == 4 && isTopicType((MessageTopicInfo) info)) {
                            MessageTopicInfo messageTopicInfo = (MessageTopicInfo) messageInfoGroup.getMessageList().get(i);
                            newTopics.add(messageTopicInfo);
                        }
                    }
                }
                newTopicMinId = messageInfoGroup.getMinMessageId();
                newTopicHasMore = messageInfoGroup.hasMore();
                topicLoaded = true;
            }

            pendingLoads --;
            if(pendingLoads <= 0) {
                if (commentLoaded && praiseLoaded && topicLoaded) {
                    commentList.clear();
                    if (newComments.size() > 0) {
                        commentList.addAll(newComments);
                        MovieDataManager.getInstance().getMessageManager().recordUnreadMessage(1, newComments.get(0));
                    }
                    commentCursor = newCommentMinId;
                    commentHasMore = newCommentHasMore;
                    newComments.clear();
                    newCommentMinId = 0;
                    newCommentHasMore = false;

                    praiseList.clear();
                    if (newPraises.size() > 0) {
                        praiseList.addAll(newPraises);
                        MovieDataManager.getInstance().getMessageManager().recordUnreadMessage(2, newPraises.get(0));
                    }
                    praiseCursor = newPraiseMinId;
                    praiseHasMore = newPraiseHasMore;
                    newPraises.clear();
                    newPraiseMinId = 0;
                    newPraiseHasMore = false;

                    topicList.clear();
                    if (newTopics.size() > 0) {
                        topicList.addAll(newTopics);
                        MovieDataManager.getInstance().getMessageManager().recordUnreadMessage(4, newTopics.get(0));
                    }
                    topicCursor = newTopicMinId;
                    topicHasMore = newTopicHasMore;
                    newTopics.clear();
                    newTopicMinId = 0;
                    newTopicHasMore = false;

                    if (type == 0 || type == 2
                            || type == 4) {
                        setNetState(3);
                    } else {
                        listView.finishRefreshWithMoreFlag(true, (commentHasMore || praiseHasMore || topicHasMore) ? true : false);
                    }

                    if (commentList.size() <= 0 && praiseList.size() <= 0 && topicList.size() <= 0) {
                        noMessagesView.setVisibility(View.VISIBLE);
                    } else {
                        noMessagesView.setVisibility(View.GONE);
                    }

                    displayList.clear();
                    rebuildDisplayList();

                    initialLoadDone = true;

                    if (commentEnabled) {
                        MovieDataManager.getInstance().getMessageManager().clearUnreadCount(1);
                    }
                    if (praiseEnabled) {
                        MovieDataManager.getInstance().getMessageManager().clearUnreadCount(2);
                    }
                    if (topicEnabled) {
                        MovieDataManager.getInstance().getMessageManager().clearUnreadCount(4);
                    }

                } else {

                    if (type == 0 || type == 2
                            || type == 4) {
                        setNetState(1);
                    } else {
                        listView.finishRefresh(false);
                    }
                }
            }
        } else if(6 == type
                || 7 == type
                || 8 == type){

            if(6 == type) {
                newComments.clear();
                MessageInfoGroup messageInfoGroup = (MessageInfoGroup) response.getData();
                if (messageInfoGroup.getMessageList() != null && messageInfoGroup.getMessageList().size() > 0) {
                    int len = messageInfoGroup.getMessageList().size();
                    for (int i = 0; i < len; i++) {
                        MessageInfo info = messageInfoGroup.getMessageList().get(i);
                        if(info.getMsgType() == 1 && isCommentType((MessageCommentInfo)info)) {
                            newComments.add(info);
                        }
                    }
                }
                newCommentMinId = messageInfoGroup.getMinMessageId();
                newCommentHasMore = messageInfoGroup.hasMore();
                moreCommentLoaded = true;
            } else if(7 == type) {
                newPraises.clear();
                MessageInfoGroup messageInfoGroup = (MessageInfoGroup) response.getData();
                if (messageInfoGroup.getMessageList() != null && messageInfoGroup.getMessageList().size() > 0) {
                    int len = messageInfoGroup.getMessageList().size();
                    for (int i = 0; i < len; i++) {
                        MessageInfo info = messageInfoGroup.getMessageList().get(i);
                        if(info.getMsgType() == 2 && isPraiseType((MessagePraiseInfo) info)) {
                            newPraises.add(info);
                        }
                    }
                }
                newPraiseMinId = messageInfoGroup.getMinMessageId();
                newPraiseHasMore = messageInfoGroup.hasMore();
                morePraiseLoaded = true;
            } else if(8 == type) {
                newTopics.clear();
                MessageInfoGroup messageInfoGroup = (MessageInfoGroup) response.getData();
                if (messageInfoGroup.getMessageList() != null && messageInfoGroup.getMessageList().size() > 0) {
                    int len = messageInfoGroup.getMessageList().size();
                    for (int i = 0; i < len; i++) {
                        MessageInfo info = messageInfoGroup.getMessageList().get(i);
                        if(info.getMsgType() == 4 && isTopicType((MessageTopicInfo) info)) {
                            newTopics.add(info);
                        }
                    }
                }
                newTopicMinId = messageInfoGroup.getMinMessageId();
                newTopicHasMore = messageInfoGroup.hasMore();
                moreTopicLoaded = true;
            }

            pendingMoreLoads --;
            if(pendingMoreLoads <= 0) {
                if(moreCommentLoaded && morePraiseLoaded && moreTopicLoaded) {
                    if(newComments.size() > 0) {
                        commentList.addAll(newComments);
                    }
                    commentCursor = newCommentMinId;
                    commentHasMore = newCommentHasMore;
                    newComments.clear();
                    newCommentMinId = 0;
                    newCommentHasMore = false;
                    if(newPraises.size() > 0){
                        praiseList.addAll(newPraises);
                    }
                    praiseCursor = newPraiseMinId;
                    praiseHasMore = newPraiseHasMore;
                    newPraises.clear();
                    newPraiseMinId = 0;
                    newPraiseHasMore = false;
                    if(newTopics.size() > 0){
                        topicList.addAll(newTopics);
                    }
                    topicCursor = newTopicMinId;
                    topicHasMore = newTopicHasMore;
                    newTopics.clear();
                    newTopicMinId = 0;
                    newTopicHasMore = false;

                    rebuildDisplayList();
                    listView.finishLoadMoreWithMoreFlag(true, commentHasMore || praiseHasMore || topicHasMore
                            || commentList.size() > 0 || praiseList.size() > 0 || topicList.size() > 0);
                } else {
                    listView.finishLoadMore(false);
                }
            }

        } else if(10 == type) {
            if(!PushDispatcher.peekInstance().isAvailable()) {
                Intent clearStateIntent = new Intent("cn.jpush.android.intent.ClearNotifys");
                clearStateIntent.putExtra("type",1);
                getActivity().sendBroadcast(clearStateIntent);
            } else {
                PushDispatcher.peekInstance().onEvent(1);
            }
            MessageInfoGroup messageInfoGroup = (MessageInfoGroup) response.getData();
            if(messageInfoGroup.getMessageList() != null && messageInfoGroup.getMessageList().size() > 0){
                int len = messageInfoGroup.getMessageList().size();
                for(int i = 0; i < len; i ++){
                    MessageInfo message = messageInfoGroup.getMessageList().get(i);
                    if(1 == message.getMsgType() && isCommentType((MessageCommentInfo) message)){
                        pendingComments.add((MessageCommentInfo) message);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } else if(11 == type){
            if(!PushDispatcher.peekInstance().isAvailable()){
                Intent clearStateIntent = new Intent("cn.jpush.android.intent.ClearNotifys");
                clearStateIntent.putExtra("type",2);
                getActivity().sendBroadcast(clearStateIntent);
            }else{
                PushDispatcher.peekInstance().onEvent(2);
            }

            MessageInfoGroup messageInfoGroup = (MessageInfoGroup) response.getData();
            if(messageInfoGroup.getMessageList() != null && messageInfoGroup.getMessageList().size() > 0){
                int len = messageInfoGroup.getMessageList().size();
                for(int i = 0; i < len; i ++){
                    MessageInfo message = messageInfoGroup.getMessageList().get(i);
                    if(2 == message.getMsgType() && isPraiseType((MessagePraiseInfo) message)){
                        pendingPraises.add((MessagePraiseInfo) message);
                    }
                }
            }

            MovieDataManager.getInstance().getMessageManager().fetchHistoryPage(praiseLoadType, this, 2, 0, pageSize);

            adapter.notifyDataSetChanged();
        } else if(12 == type){
            if(!PushDispatcher.peekInstance().isAvailable()) {
                Intent clearStateIntent = new Intent("cn.jpush.android.intent.ClearNotifys");
                clearStateIntent.putExtra("type",4);
                getActivity().sendBroadcast(clearStateIntent);
            } else {
                PushDispatcher.peekInstance().onEvent(4);
            }
            MessageInfoGroup messageInfoGroup = (MessageInfoGroup) response.getData();
            if(messageInfoGroup.getMessageList() != null && messageInfoGroup.getMessageList().size() > 0){
                int len = messageInfoGroup.getMessageList().size();
                for(int i = 0; i < len; i ++){
                    MessageInfo message = messageInfoGroup.getMessageList().get(i);
                    if(4 == message.getMsgType() && isTopicType((MessageTopicInfo) message)){
                        pendingTopics.add((MessageTopicInfo) message);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private boolean isCommentType(MessageCommentInfo m){
        return 4 == m.getEventType()
                || 5 == m.getEventType()
                || 6 == m.getEventType()
                || 7 == m.getEventType()
                || 8 == m.getEventType()
                || 10 == m.getEventType()
                || 11 == m.getEventType()
                || 12 == m.getEventType()
                || 13 == m.getEventType();
    }

    private boolean isPraiseType(MessagePraiseInfo m){
        return 1 == m.getEventType()
                || 2 == m.getEventType()
                || 3 == m.getEventType()
                || 4 == m.getEventType()
                || 5 == m.getEventType()
                || 6 == m.getEventType()
                || 9 == m.getEventType();
    }

    private boolean isTopicType(MessageTopicInfo m) {
        return 1 == m.getEventType();
    }

    private boolean containsPendingComment(MessageCommentInfo m){
        int len = pendingComments.size();
        for(int i = 0; i < len; i ++){
            if(pendingComments.get(i).getMsgId() == m.getMsgId()){
                return true;
            }
        }
        return false;
    }

    private void removePendingComment(MessageCommentInfo m){
        int len = pendingComments.size();
        for(int i = 0; i < len; i ++){
            if(pendingComments.get(i).getMsgId() == m.getMsgId()){
                pendingComments.remove(i);
                break;
            }
        }
    }

    private boolean containsPendingPraise(MessagePraiseInfo m){
        int len = pendingPraises.size();
        for(int i = 0; i < len; i ++){
            if(pendingPraises.get(i).getMsgId() == m.getMsgId()){
                return true;
            }
        }
        return false;
    }

    private void removePendingPraise(MessagePraiseInfo m){
        int len = pendingPraises.size();
        for(int i = 0; i < len; i ++){
            if(pendingPraises.get(i).getMsgId() == m.getMsgId()){
                pendingPraises.remove(i);
                break;
            }
        }
    }

    private boolean containsPendingTopic(MessageTopicInfo m){
        int len = pendingTopics.size();
        for(int i = 0; i < len; i ++){
            if(pendingTopics.get(i).getMsgId() == m.getMsgId()){
                return true;
            }
        }
        return false;
    }

    private void removePendingTopic(MessageTopicInfo m){
        int len = pendingTopics.size();
        for(int i = 0; i < len; i ++){
            if(pendingTopics.get(i).getMsgId() == m.getMsgId()){
                pendingTopics.remove(i);
                break;
            }
        }
    }

    private int praiseLoadType = -1;

    @Override
    public void onFailure(Response response) {
        int type = response.getType();
        // 历史消息：首次拉取与刷新
        if (0 == type
                || 1 == type
                || 2 == type
                || 3 == type
                || 4 == type
                || 5 == type) {

            pendingLoads --;
            if (pendingLoads <= 0) {
                if (type == 0 || type == 2
                        || type == 4) {
                    setNetState(1);
                } else {
                    listView.finishRefresh(false);
                }
                newComments.clear();
                newCommentMinId = 0;
                newCommentHasMore = false;
                newPraises.clear();
                newPraiseMinId = 0;
                newPraiseHasMore = false;
                newTopics.clear();
                newTopicMinId = 0;
                newTopicHasMore = false;
            }

        } else if (6 == type
                || 7 == type
                || 8 == type) {

            pendingMoreLoads --;
            if (pendingMoreLoads <= 0) {
                listView.finishLoadMore(false);

                newComments.clear();
                newCommentMinId = 0;
                newCommentHasMore = false;
                newPraises.clear();
                newPraiseMinId = 0;
                newPraiseHasMore = false;
                newTopics.clear();
                newTopicMinId = 0;
                newTopicHasMore = false;
            }

        } else if (11 == type) {
            MovieDataManager.getInstance().getMessageManager().fetchHistoryPage(praiseLoadType, this, 2, 0, pageSize);
        }

    }

    private boolean isDisplayed(MessageInfo message) {
        for(int i = 0; i < displayList.size(); i ++) {
            if(displayList.get(i).getMsgId() == message.getMsgId()) {
                return true;
            }
        }
        return false;
    }

    private void rebuildDisplayList(){
        ArrayList<MessageInfo> combinedList = new ArrayList<>();
        int pendingLen = pendingPraises.size();
        int allLen = praiseList.size();

        // 如果待读消息没有出现在praiseList中，则合并来显示。
        for(int pendingIdx = 0; pendingIdx < pendingLen; pendingIdx ++) {
            boolean needMerge = true;
            for(int allIdx = 0; allIdx < allLen; allIdx ++){
                if(praiseList.get(allIdx).getMsgId() == pendingPraises.get(pendingIdx).getMsgId()) {
                    needMerge = false;
                    break;
                }
            }
            if(needMerge && !isDisplayed(pendingPraises.get(pendingIdx))) {
                combinedList.add(pendingPraises.get(pendingIdx));
            }
        }

        if(combinedList.size() > 0) {
            praiseList.addAll(0, combinedList);

        }


        if(praiseEnabled) {
            MessagePraiseInfo messagePraise = (MessagePraiseInfo) MovieDataManager.getInstance().getMessageManager().getUnreadMessage(2);
            if(messagePraise != null) {
                boolean needAddUnreadPraise = true;
                for(int i = 0; i < praiseList.size(); i ++){
                    if(praiseList.get(i).getMsgId() == messagePraise.getMsgId()){
                        needAddUnreadPraise = false;
                        break;
                    }
                }
                if(needAddUnreadPraise && !isDisplayed(messagePraise)){
                    praiseList.add(messagePraise);
                    noMessagesView.setVisibility(View.GONE);
                }
            }
        }

        // 按时间从三个列表中依次取出最新的一条，最多取 pageSize 次
        int displayLen = 0;
        do {
            MessageCommentInfo lastCommentMessage = commentList.size() > 0 ? (MessageCommentInfo) commentList.get(0) : null;
            MessagePraiseInfo lastPraiseMessage = praiseList.size() > 0 ? (MessagePraiseInfo) praiseList.get(0) : null;
            MessageTopicInfo lastTopicMessage = topicList.size() > 0 ? (MessageTopicInfo) topicList.get(0) : null;
            if(lastCommentMessage == null && lastPraiseMessage == null && lastTopicMessage == null){
                break;
            }
            int result = compareCommentWithPraise(lastCommentMessage, lastPraiseMessage);
            if(-1 == result) {
                topicList.remove(lastTopicMessage);
                displayList.add(lastTopicMessage);
            } else if(result == 0) {
                if(compareCommentWithTopic(lastCommentMessage, lastTopicMessage) == 0) {
                    commentList.remove(lastCommentMessage);
                    displayList.add(lastCommentMessage);
                } else {
                    topicList.remove(lastTopicMessage);
                    displayList.add(lastTopicMessage);
                }
            } else if(comparePraiseWithTopic(lastPraiseMessage, lastTopicMessage) == 0) {
                praiseList.remove(lastPraiseMessage);
                displayList.add(lastPraiseMessage);
            } else {
                topicList.remove(lastTopicMessage);
                displayList.add(lastTopicMessage);
            }
            displayLen++;
        } while(displayLen < pageSize);

        adapter.notifyDataSetChanged();
    }

    // 返回 -1：两者都为空；0：评论优先；1：赞优先
    private int compareCommentWithPraise(MessageCommentInfo comment, MessagePraiseInfo praise){
        if(null == comment && praise == null){
            return -1;
        }else if(null != comment){
            if(null == praise){
                return 0;
            }else if(comment.getCommentTime() >= praise.getPraiseTime()){
                return 0;
            }
        }
        return 1;
    }

    // 话题更新时返回 1，否则返回 0
    private int comparePraiseWithTopic(MessagePraiseInfo p, MessageTopicInfo t){
        if(t != null) {
            if(p.getPraiseTime() < t.getTopicTime()){
                return 1;
            }
        }
        return 0;
    }

    // 话题更新时返回 1，否则返回 0
    private int compareCommentWithTopic(MessageCommentInfo c, MessageTopicInfo t){
        if(t != null) {
            if(c.getCommentTime() < t.getTopicTime()){
                return 1;
            }
        }
        return 0;
    }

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
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            Object item = getItem(position);
            if (item instanceof MessageCommentInfo) {
                return 0;
            } else if (item instanceof MessagePraiseInfo) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if (type == 0) {
                return getCommentView(position, convertView, parent);
            } else if (1 == type) {
                return getPraiseView(position, convertView, parent);
            } else {
                return getTopicView(position, convertView, parent);
            }
        }

        public View getCommentView(int position, View convertView, ViewGroup parent) {

            if(convertView == null){
                convertView = View.inflate(getActivity(), R.layout.item_message_comment, null);
                ViewHolder holder = new ViewHolder();
                convertView.setTag(holder);

                holder.avatarLayout = (RelativeLayout) convertView.findViewById(R.id.user_avatar_layout);
                holder.avatar = (ImageView) convertView.findViewById(R.id.user_avatar);
                holder.level = (ImageView)convertView.findViewById(R.id.level);
                holder.nickname = (TextView) convertView.findViewById(R.id.user_nickname);
                holder.actionText = (TextView) convertView.findViewById(R.id.user_nickname2);
                holder.commentDate = (TextView) convertView.findViewById(R.id.comment_date);
                holder.commentContent = (TextView) convertView.findViewById(R.id.comment_content);
                holder.parentContent = (TextView) convertView.findViewById(R.id.parent_comment_content);

                holder.normalTextColor = holder.commentContent.getCurrentTextColor();
                holder.mutedTextColor = getActivity().getResources().getColor(R.color.color_black_40);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            final MessageCommentInfo commentMessage = (MessageCommentInfo) getItem(position);

            final UserInfo userInfo = commentMessage.getUserInfo();

            if(userInfo != null){
                ImageLoadHelper.loadCircleImageWithPlaceholder(getActivity(),
                        holder.avatar, R.drawable.avatar, commentMessage.getUserInfo().getPortraitUrl() + "-wh100", R.drawable.avatar_mask);

                UserBadgeUtils.setUserBadge(commentMessage.getUserInfo(),holder.level);

                holder.nickname.setText(commentMessage.getUserInfo().getNickName());
            }else{
                holder.avatar.setImageResource(R.drawable.avatar);

                holder.nickname.setText("");
            }

            holder.avatarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (userInfo != null) {
                        AppNavigator.openUserDetail(getActivity(), userInfo.getUserId());
                    }
                }
            });

            holder.commentDate.setText(commentMessage.getCommentShortTime());
            holder.commentContent.setText(commentMessage.getComment());

            CommentInfo parentCommentInfo = null;
            OpusInfo parentOpusInfo = null;
            MovieRecommendDailyThinInformationInfo movieRecommendDailyThinInformationInfo = null;
            MovieSetCollectionInfo movieSetCollectionInfo = null;

            if(5 == commentMessage.getEventType()) {
                parentCommentInfo = commentMessage.getMovieComment();
            } else if(4 == commentMessage.getEventType()) {
                parentCommentInfo = commentMessage.getArticleComment();
            } else if(6 == commentMessage.getEventType()) {
                parentCommentInfo = commentMessage.getYdArticleComment();
            } else if(7 == commentMessage.getEventType()) {
                parentOpusInfo = commentMessage.getOpusInfo();
            } else if(8 == commentMessage.getEventType()) {
                if(commentMessage.getOpusCommentReply() != null) {
                    parentCommentInfo = commentMessage.getOpusCommentReply();
                } else if(commentMessage.getOpusComment() != null){
                    parentCommentInfo = commentMessage.getOpusComment();
                }
            } else if(10 == commentMessage.getEventType()) {
                movieRecommendDailyThinInformationInfo = commentMessage.getLightInfo();
            } else if(11 == commentMessage.getEventType()){   //评论热讯
                parentCommentInfo = commentMessage.getLightInfoComment();
            } else if(12 == commentMessage.getEventType()) {
                movieSetCollectionInfo = commentMessage.getMovieSheetInfo();
            } else if(13 == commentMessage.getEventType()) {
                if(commentMessage.getMovieSheetComment() != null){
                    parentCommentInfo = commentMessage.getMovieSheetComment();
                } else if(commentMessage.getMovieSheetCommentReply() != null){
                    parentCommentInfo = commentMessage.getMovieSheetCommentReply();
                }
            }

            if(parentCommentInfo != null && !TextUtils.isEmpty(parentCommentInfo.getComments())) {
                holder.parentContent.setVisibility(View.VISIBLE);
                if(-1 == parentCommentInfo.getValidState()) {
                    holder.parentContent.setTextColor(holder.mutedTextColor);
                    holder.parentContent.setText("评论已被删除");

                } else {
                    holder.parentContent.setTextColor(holder.normalTextColor);
                    holder.parentContent.setText(parentCommentInfo.getComments());
                }

                holder.actionText.setText("回复了你的评论");

            } else if(parentOpusInfo != null && !TextUtils.isEmpty(parentOpusInfo.getContent())){
                holder.parentContent.setVisibility(View.VISIBLE);
                if(-1 == parentOpusInfo.getValidState()) {
                    holder.parentContent.setTextColor(holder.mutedTextColor);
                    holder.parentContent.setText("帖子已被删除");
                } else {
                    holder.parentContent.setTextColor(holder.normalTextColor);
                    holder.parentContent.setText(parentOpusInfo.getContent());
                }

                holder.actionText.setText("回复了你的帖子");

            } else if(movieRecommendDailyThinInformationInfo != null && !TextUtils.isEmpty(movieRecommendDailyThinInformationInfo.getTitle())) {

                holder.parentContent.setVisibility(View.VISIBLE);
                holder.parentContent.setTextColor(holder.normalTextColor);
                holder.parentContent.setText(movieRecommendDailyThinInformationInfo.getTitle());
                holder.actionText.setText("回复了你的热讯");
            } else if(movieSetCollectionInfo != null && movieSetCollectionInfo.getMovieSet() != null && !TextUtils.isEmpty(movieSetCollectionInfo.getMovieSet().getName())) {

                holder.parentContent.setVisibility(View.VISIBLE);
                holder.parentContent.setTextColor(holder.normalTextColor);
                holder.parentContent.setText(movieSetCollectionInfo.getMovieSet().getName());

                holder.actionText.setText("评论了你的影单");
            } else {
                holder.parentContent.setVisibility(View.GONE);
            }

            if(containsPendingComment(commentMessage)) {
                Drawable dot = getResources().getDrawable(R.drawable.shape_red_oval_8dp);
                int size = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
                dot.setBounds(0,0,size,size);

                holder.actionText.setCompoundDrawables(null, null, dot, null);

            } else {
                holder.actionText.setCompoundDrawables(null, null, null, null);
            }

            return convertView;
        }

        public View getPraiseView(int position, View convertView, ViewGroup parent) {

            if(convertView == null){
                convertView = View.inflate(getActivity(), R.layout.item_message_praise, null);
                ViewHolder holder = new ViewHolder();
                convertView.setTag(holder);

                holder.avatarLayout = (RelativeLayout) convertView.findViewById(R.id.user_avatar_layout);
                holder.avatar = (ImageView) convertView.findViewById(R.id.user_avatar);
                holder.level = (ImageView)convertView.findViewById(R.id.level);
                holder.nickname = (TextView) convertView.findViewById(R.id.user_nickname);
                holder.actionText = (TextView) convertView.findViewById(R.id.user_nickname2);
                holder.commentDate = (TextView) convertView.findViewById(R.id.comment_date);
                holder.parentContent = (TextView) convertView.findViewById(R.id.parent_comment_content);

                holder.normalTextColor = holder.parentContent.getCurrentTextColor();
                holder.mutedTextColor = getActivity().getResources().getColor(R.color.color_black_40);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            final MessagePraiseInfo praiseMessage = (MessagePraiseInfo) getItem(position);

            final UserInfo userInfo = praiseMessage.getUserInfo();

            if(userInfo != null){
                ImageLoadHelper.loadCircleImageWithPlaceholder(getActivity(),
                        holder.avatar, R.drawable.avatar, praiseMessage.getUserInfo().getPortraitUrl() + "-wh100", R.drawable.avatar_mask);

                UserBadgeUtils.setUserBadge(praiseMessage.getUserInfo(),holder.level);

                holder.nickname.setText(praiseMessage.getUserInfo().getNickName());
            }else{
                holder.avatar.setImageResource(R.drawable.avatar);

                holder.nickname.setText("");
            }

            holder.avatarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (userInfo != null) {
                        AppNavigator.openUserDetail(getActivity(), userInfo.getUserId());
                    }
                }
            });

            holder.commentDate.setText(praiseMessage.getPraiseShortTime());

            CommentInfo parentCommentInfo = null;
            String parentContent = null;
            boolean parentDeleted = false;
            if(2 == praiseMessage.getEventType()) {
                holder.actionText.setText("赞了你的评论");
                parentCommentInfo = praiseMessage.getMovieComment();
                if(parentCommentInfo != null) {
                    if(-1 == parentCommentInfo.getValidState()) {
                        parentDeleted = true;
                        parentContent = "评论已被删除";
                    } else {
                        parentContent = parentCommentInfo.getComments();
                    }
                }

            } else if(1 == praiseMessage.getEventType()) {
                holder.actionText.setText("赞了你的评论");
                parentCommentInfo = praiseMessage.getArticleComment();
                if(parentCommentInfo != null) {
                    if(-1 == parentCommentInfo.getValidState()) {
                        parentDeleted = true;
                        parentContent = "评论已被删除";
                    } else {
                        parentContent = parentCommentInfo.getComments();
                    }
                }

            } else if(3 == praiseMessage.getEventType()) {
                holder.actionText.setText("赞了你的评论");
                parentCommentInfo = praiseMessage.getYdArticleComment();
                if(parentCommentInfo != null) {
                    if(-1 == parentCommentInfo.getValidState()) {
                        parentDeleted = true;
                        parentContent = "评论已被删除";
                    } else {
                        parentContent = parentCommentInfo.getComments();
                    }
                }

            } else if(5 == praiseMessage.getEventType()) {
                holder.actionText.setText("赞了你的评论");
                parentCommentInfo = praiseMessage.getMovieCommentReply();
                if(parentCommentInfo != null) {
                    if(-1 == parentCommentInfo.getValidState()) {
                        parentDeleted = true;
                        parentContent = "评论已被删除";
                    } else {
                        parentContent = parentCommentInfo.getComments();
                    }
                }

            } else if(4 == praiseMessage.getEventType()) {
                holder.actionText.setText("赞了你的评论");
                parentCommentInfo = praiseMessage.getArticleCommentReply();
                if(parentCommentInfo != null) {
                    if(-1 == parentCommentInfo.getValidState()) {
                        parentDeleted = true;
                        parentContent = "评论已被删除";
                    } else {
                        parentContent = parentCommentInfo.getComments();
                    }
                }

            } else if(6 == praiseMessage.getEventType()) {
                holder.actionText.setText("赞了你的评论");
                parentCommentInfo = praiseMessage.getYdArticleCommentReply();
                if(parentCommentInfo != null) {
                    if(-1 == parentCommentInfo.getValidState()) {
                        parentDeleted = true;
                        parentContent = "评论已被删除";
                    } else {
                        parentContent = parentCommentInfo.getComments();
                    }
                }

            } else if(9 == praiseMessage.getEventType()) {
                holder.actionText.setText("赞了你的帖子");
                if (praiseMessage.getOpusInfo() != null) {
                    if (-1 == praiseMessage.getOpusInfo().getValidState()) {
                        parentDeleted = true;
                        parentContent = "帖子已被删除";
                    } else {
                        parentContent = praiseMessage.getOpusInfo().getContent();
                    }
                }
            }

            if(parentContent != null && !TextUtils.isEmpty(parentContent)) {
                holder.parentContent.setVisibility(View.VISIBLE);
                if(parentDeleted) {
                    holder.parentContent.setTextColor(holder.mutedTextColor);
                } else {
                    holder.parentContent.setTextColor(holder.normalTextColor);
                }
                holder.parentContent.setText(parentContent);
            } else {
                holder.parentContent.setVisibility(View.GONE);
            }

            if(containsPendingPraise(praiseMessage)) {
                Drawable dot = getResources().getDrawable(R.drawable.shape_red_oval_8dp);
                int size = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
                dot.setBounds(0,0,size,size);

                holder.actionText.setCompoundDrawables(null, null, dot, null);

            } else {
                holder.actionText.setCompoundDrawables(null, null, null, null);
            }


            return convertView;
        }

        public View getTopicView(int position, View convertView, ViewGroup parent) {

            if(convertView == null){
                convertView = View.inflate(getActivity(), R.layout.item_message_topic_replay, null);
                ViewHolder holder = new ViewHolder();
                convertView.setTag(holder);

                holder.avatarLayout = (RelativeLayout) convertView.findViewById(R.id.user_avatar_layout);
                holder.avatar = (ImageView) convertView.findViewById(R.id.user_avatar);
                holder.level = (ImageView)convertView.findViewById(R.id.level);
                holder.nickname = (TextView) convertView.findViewById(R.id.user_nickname);
                holder.actionText = (TextView) convertView.findViewById(R.id.user_nickname2);
                holder.commentDate = (TextView) convertView.findViewById(R.id.comment_date);
                holder.commentContent = (TextView) convertView.findViewById(R.id.comment_content);
                holder.topicTitle = (TextView) convertView.findViewById(R.id.topic_title);
                holder.topicCreator = (TextView) convertView.findViewById(R.id.topic_creator);

                holder.normalTextColor = holder.topicTitle.getCurrentTextColor();
                holder.mutedTextColor = getActivity().getResources().getColor(R.color.color_black_40);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            final MessageTopicInfo topicMessage = (MessageTopicInfo) getItem(position);

            final UserInfo userInfo = topicMessage.getOpusInfo().getUserInfo();

            if(userInfo != null){
                ImageLoadHelper.loadCircleImageWithPlaceholder(getActivity(),
                        holder.avatar, R.drawable.avatar, topicMessage.getOpusInfo().getUserInfo().getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
                holder.nickname.setText(topicMessage.getOpusInfo().getUserInfo().getNickName());
                UserBadgeUtils.setUserBadge(topicMessage.getOpusInfo().getUserInfo(), holder.level);
            }else{
                holder.avatar.setImageResource(R.drawable.avatar);

                holder.nickname.setText("");
            }

            holder.avatarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (userInfo != null) {
                        AppNavigator.openUserDetail(getActivity(), userInfo.getUserId());
                    }
                }
            });

            holder.commentDate.setText(topicMessage.getTopicShortTime());
            holder.commentContent.setText(topicMessage.getOpusInfo().getContent());

            TopicInfo topicInfo = topicMessage.getTopicInfo();
            if(topicInfo != null) {
                if(1 == topicInfo.getValidState()) {
                    holder.topicTitle.setTextColor(holder.normalTextColor);
                    holder.topicTitle.setText("话题：" + topicInfo.getTitle());
                    holder.topicCreator.setText("发起人： " + topicInfo.getUserInfo().getNickName());
                } else {
                    holder.topicTitle.setTextColor(holder.mutedTextColor);
                    holder.topicTitle.setText(topicInfo.getErrorMsg());
                    holder.topicCreator.setText("");
                }

            } else {
                holder.topicTitle.setText("");
                holder.topicCreator.setText("");
            }

            if(containsPendingTopic(topicMessage)) {
                Drawable dot = getResources().getDrawable(R.drawable.shape_red_oval_8dp);
                int size = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
                dot.setBounds(0,0,size,size);

                holder.actionText.setCompoundDrawables(null, null, dot, null);

            } else {
                holder.actionText.setCompoundDrawables(null, null, null, null);
            }


            return convertView;
        }

    }

    class ViewHolder{
        public ImageView avatar;
        public ImageView level;
        public TextView nickname;
        public TextView actionText; // 赞/回复...了你的...
        public TextView commentContent;
        public TextView commentDate;
        public RelativeLayout avatarLayout;
        public TextView parentContent;
        public int normalTextColor;
        public int mutedTextColor;
        public TextView topicTitle;
        public TextView topicCreator;
    }
}
