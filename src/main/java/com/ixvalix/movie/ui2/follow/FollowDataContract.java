package com.ixvalix.movie.ui2.follow;

import android.content.Context;

import com.ixvalix.movie.PageCallback;
import com.ixvalix.movie.ViewStateCallback;
import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.FollowDynamicData;
import com.ixvalix.movie.data.bean.GroupInfoGroup;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieRecommendThinInformationInfo;
import com.ixvalix.movie.data.bean.MovieSetCollectionInfo;
import com.ixvalix.movie.data.bean.MovieSetInfo;
import com.ixvalix.movie.data.bean.OpusData;

import java.util.List;

/**
 * Contract between the follow feed (FollowFragment) and its presenter (FollowDynamicPresenter).
 */
public class FollowDataContract {

    interface FollowDataView extends ViewStateCallback<FollowDataPresenter> {

        /**
         * The first page, with the cards the presenter inserted into it.
         */
        void setData(List<FollowDynamicData> data, int total, boolean isNext, int showReasonType, int commentLimit);

        /**
         * The whole list after a further page was added to it.
         */
        void appendData(List<FollowDynamicData> data, int total, boolean isNext);

        /**
         * The whole list after a praise, mark, collect or follow changed one of its items.
         */
        void updateData(List<FollowDynamicData> data);

        void onUserLoaded(long lastTime);

        void setGroupInfo(GroupInfoGroup group);
    }

    interface FollowDataPresenter extends PageCallback {

        void loadData(boolean sync);

        void loadMore();

        void praiseArticle(int type, int id, boolean state, Context context);

        void praiseYdArticle(int type, int id, boolean state, Context context);

        void handleThinInfoClick(MovieRecommendThinInformationInfo thinInfo, Context context);

        void handleMovieClick(MovieInfo movieInfo, Context context);

        void collectMovieSet(MovieSetInfo movieSetInfo, boolean collect, Context context);

        void praiseMovieSet(MovieSetCollectionInfo movieSetInfo, boolean collect, Context context);

        void followUser(int userId, Context context, int flag);

        void openComment(CommentInfo commentInfo, Context context);

        void replyComment(CommentInfo commentInfo, Context context);

        void likeComment(CommentInfo commentInfo, Context context);

        void praiseOpus(OpusData opusData, long opusId, boolean state, Context context);

        void previewCommentImage(CommentInfo commentInfo, Context context);

        void shareComment(CommentInfo commentInfo, Context context);

        void praiseArticleFromList(int backend, int id, boolean state, Context context);

        void praiseTopic(int backend, int id, boolean state, Context context);

        int getCount();

        FollowDynamicData getDynamicData(int position);
    }
}
