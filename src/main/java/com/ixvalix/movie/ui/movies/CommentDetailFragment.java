/*
 * Loads one comment-style item for the resource picked by setTarget and shows it as the only row
 * of a list. setTarget has to run before the page is entered, because loadComments hands resType
 * and resId to the message manager. onPageEnter loads only while loaded is still false, and
 * onRetry always reloads. onSuccess turns each of five dynamic kinds into a CommentInfo that
 * carries a CommentExtraInfo type and resource id, and onExtraClick reads that type back to choose
 * which screen to open.
 */
package com.ixvalix.movie.ui.movies;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.bean.CommentDynamic;
import com.ixvalix.movie.data.bean.CommentDynamicEx;
import com.ixvalix.movie.data.bean.CommentExtraInfo;
import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.OpusData;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.adapter.CommentAdapter;

import java.util.ArrayList;

public class CommentDetailFragment extends NetStateFragment implements ResponseListener,
        CommentAdapter.CommentActionListener {

    /**
     * resType and resId stay 0 until setTarget runs, and loadComments passes them on unchanged.
     */
    private int resType;
    private long resId;
    private RefreshListView commentList;
    private CommentInfo comment;
    private CommentAdapter adapter;
    /**
     * Only a handled success sets this, so a failed first load is tried again the next time the
     * page is entered.
     */
    private boolean loaded = false;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated root is cast straight to RefreshListView, so the layout's root element must
        // be that view. With a null parent, no layout params come from the container.
        commentList = (RefreshListView) inflater.inflate(R.layout.layout_list_nodiv_noselector, null);

        commentList.setBackgroundColor(getResources().getColor(R.color.color_white_activity_bg2));

        adapter = new CommentAdapter(getActivity());
        adapter.setActionListener(this);
        // Praise counts are hidden, and onPraiseClick does nothing on this page.
        adapter.setShowPraiseCount(false);
        commentList.setAdapter(adapter);


        return commentList;
    }


    @Override
    public void onRetry() {
        super.onRetry();
        // Reloads whether or not a previous load succeeded.
        loadComments();
    }

    @Override
    public void onPageEnter() {
        if (!loaded) {
            loadComments();
        }
    }

    @Override
    public void onPageLeave() {

    }

    @Override
    protected String getPageName() {
        return "CommentDelFragment";
    }

    public void setTarget(int target, long id) {
        this.resType = target;
        this.resId = id;
    }

    private void loadComments() {
        // The net state switches to 0 only when the manager accepts the request. A false return
        // leaves the current state on screen.
        if (MovieDataManager.getInstance().getMessageManager().loadComments(0, this, resType, resId)) {
            setNetState(0);
        }
    }

    @Override
    public void onSuccess(Response response) {
        // Responses of any type other than 0 are ignored, and loaded stays false.
        if (response.getType() == 0) {
            // Reset first, so a dynamic type outside 1 to 5 leaves the list empty instead of
            // showing the previous comment.
            comment = null;
            CommentDynamicEx commentDynamicInfo = (CommentDynamicEx) response.getData();
            CommentDynamic commentData = commentDynamicInfo.getCommentData();
            // Dynamic type 1 maps to extra type 6, 3 to 7, 2 to 4, 4 to 8 and 5 to 9. onExtraClick
            // switches on these extra values, so the two mappings must change together.
            if (1 == commentData.getType()) {
                //文章评论
                comment = commentData.getArticleCommentDynamic().getComment();
                // Replaces the sub-comments from the response with an empty list.
                comment.setSubComments(new ArrayList<CommentInfo>());
                CommentExtraInfo extra = new CommentExtraInfo();
                extra.setType(6);// 影评
                extra.setResId(commentData.getArticleCommentDynamic().getArticleData().getArticleInfo().getId());
                extra.setResTitle(commentData.getArticleCommentDynamic().getArticleData().getArticleInfo().getTitle());
                comment.setExtra(extra);
            } else if (3 == commentData.getType()) {
                //影评评论
                comment = commentData.getYdArticleCommentDynamic().getComment();
                comment.setSubComments(new ArrayList<CommentInfo>());
                CommentExtraInfo extra = new CommentExtraInfo();
                extra.setType(7);// 影评
                extra.setResId(commentData.getYdArticleCommentDynamic().getArticleData().getArticleInfo().getId());
                extra.setResTitle(commentData.getYdArticleCommentDynamic().getArticleData().getArticleInfo().getTitle());
                comment.setExtra(extra);
            } else if (2 == commentData.getType()) {
                //影片评论
                comment = commentData.getMovieCommentDynamic().getComment();
                comment.setSubComments(new ArrayList<CommentInfo>());
                CommentExtraInfo extra = new CommentExtraInfo();
                extra.setType(4);// 影片
                extra.setResId(commentData.getMovieCommentDynamic().getMovieData().getMovieIntroInfo().getId());
                extra.setResTitle(commentData.getMovieCommentDynamic().getMovieData().getMovieIntroInfo().getTitle());
                comment.setExtra(extra);
            } else if (4 == commentData.getType()) {
                //主题日记
                OpusData opus = commentData.getTopicOpusDynamic().getOpusData();
                // This kind carries no comment object, so one is built with id 0 from the opus
                // content, author and publish time. No sub-comment list is set on it.
                comment = new CommentInfo(0L, opus.getOpusInfo().getContent(), opus.getOpusInfo().getUserInfo());
                comment.setCommentTime(opus.getOpusInfo().getPubDateTime());
                CommentExtraInfo extra = new CommentExtraInfo();
                extra.setType(8);// 主题
                extra.setResId(opus.getOpusInfo().getTopicData().getTopicInfo().getId());
                extra.setResTitle(opus.getOpusInfo().getTopicData().getTopicInfo().getTitle());
                comment.setExtra(extra);
            } else if (5 == commentData.getType()) {
                //主题日记评论
                comment = commentData.getTopicOpusCommentDynamic().getComment();
                comment.setSubComments(new ArrayList<CommentInfo>());
                CommentExtraInfo extra = new CommentExtraInfo();
                extra.setType(9);// 日记
                // The opus id is narrowed to int here and widened back to long when onExtraClick
                // opens the opus.
                extra.setResId((int) commentData.getTopicOpusCommentDynamic().getOpusData().getOpusInfo().getId());
                extra.setResTitle(commentData.getTopicOpusCommentDynamic().getOpusData().getOpusInfo().getContent());
                comment.setExtra(extra);
            }

            // This local list shadows the commentList view field and holds zero or one entry.
            ArrayList<CommentInfo> commentList = new ArrayList<>();
            if (comment != null) {
                commentList.add(comment);
            }
            adapter.setComments(commentList);
            setNetState(3);
            loaded = true;
        }
    }

    @Override
    public void onFailure(Response response) {
        if (response.getType() == 0) {
            // A failure with code 18 shows state 2, and any other code shows state 1. Failures of
            // other response types are ignored.
            if (18 == response.getCode()) {
                setNetState(2);
            } else {
                setNetState(1);
            }
        }
    }

    @Override
    public void onUserClick(CommentInfo comment) {
        // Opens the user detail screen using the clicked comment's author id.
        UserInfo userInfo = comment.getUserInfo();
        AppNavigator.openUserDetailQuick(getActivity(), userInfo.getUserId());
    }

    /**
     * The author, praise, reply, content and friends callbacks are empty on this page.
     */
    @Override
    public void onAuthorClick(CommentInfo comment) {

    }

    @Override
    public void onPraiseClick(CommentInfo comment) {

    }

    @Override
    public void onReplyUserClick(CommentInfo comment) {

    }

    @Override
    public void onReplyAuthorClick(CommentInfo comment) {

    }

    @Override
    public void onContentClick(CommentInfo comment) {

    }

    @Override
    public void onExtraClick(CommentInfo comment) {
        // A null comment, a missing extra or an extra type outside 4, 6, 7, 8 and 9 opens nothing.
        if ((comment != null) && (comment.getExtra() != null)) {
            int type = comment.getExtra().getType();
            if (4 == type) {
                AppNavigator.openMovieDetail(getActivity(), comment.getExtra().getResId());
            } else if (6 == type) {
                AppNavigator.openMovieCritic(getActivity(), comment.getExtra().getResId(), null);
            } else if (7 == type) {
                AppNavigator.openMovieReview(getActivity(), comment.getExtra().getResId(), null);
            } else if (8 == type) {
                AppNavigator.openTopicDetail(getActivity(), comment.getExtra().getResId());
            } else if (9 == type) {
                AppNavigator.openOpusDetail(getActivity(), (long) comment.getExtra().getResId());
            }
        }
    }

    @Override
    public void onFriendsClick() {
    }

}
