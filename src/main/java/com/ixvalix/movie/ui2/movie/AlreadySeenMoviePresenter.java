/*
 * Loads a user's already-seen movies page by page through the data manager's movie manager and
 * hands the results to a CollectionAlreadySeeView. Each request carries a type code, and onSuccess
 * and onFailure branch on the type returned in the Response: 1 is a first load, 2 a refresh and 3
 * a load-more. The constructor binds the presenter to the view and registers it as a comment and
 * count listener. onRelease must be called to undo that registration and drop pending callbacks.
 * Between requests the presenter keeps the shown list, the next start index, the has-more flag and
 * the total, and comment and count events update these in place.
 */
package com.ixvalix.movie.ui2.movie;

import android.content.Context;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.UserAlreadySeeMovieInfo;
import com.ixvalix.movie.data.bean.UserAlreadySeeMovieInfoGroup;
import com.ixvalix.movie.data.manager.MovieDataManager;

import java.util.ArrayList;
import java.util.List;

public class AlreadySeenMoviePresenter implements ResponseListener, MovieDataManager.CommentListener, MovieDataManager.CountListener,
    CollectionAlreadySeeContract.CollectionAlreadySeePresenter {

    private final CollectionAlreadySeeContract.CollectionAlreadySeeView view;
    private List<UserAlreadySeeMovieInfo> movies = new ArrayList<>();
    /**
     * Start index for the next load-more. Each list response sets it to the returned start index
     * plus pageSize.
     */
    private int nextIndex = 0;
    private boolean hasMore = false;
    private int total = 0;
    /**
     * Sent with every list request and used to advance nextIndex.
     */
    private int pageSize = 10;
    /**
     * Only used by markMovieState, which passes it to markMovie.
     */
    private Context context;

    public AlreadySeenMoviePresenter(CollectionAlreadySeeContract.CollectionAlreadySeeView view, Context context) {
        this.view = view;
        this.context = context;
        // Because the view now holds this presenter, a caller may drop its reference, as
        // MovieCollectionTabsFragment does.
        this.view.setPresenter(this);
        // Both listener registrations stay active until onRelease removes them.
        MovieDataManager.getInstance().addCommentListener(this);
        MovieDataManager.getInstance().addCountListener(this);
    }

    @Override
    public void onStart() {
        this.view.showLoading();
    }

    @Override
    public void onRelease() {
        // Cancels this presenter's pending request callbacks first, then unregisters the listeners
        // added in the constructor.
        MovieDataManager.getInstance().getMovieManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().removeCommentListener(this);
        MovieDataManager.getInstance().removeCountListener(this);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void loadList(boolean isRefresh, int userId, int page) {
        // request types: 1 first load, 2 refresh, 3 load more
        int type = 1;
        if (isRefresh) {
            type = 2;
        }
        // Results arrive later through onSuccess or onFailure. When the request is issued on a
        // non-refresh load, the view leaves its loading state right away. A refresh keeps its
        // indicator until setState or showFirstPage ends it.
        if (MovieDataManager.getInstance().getMovieManager().listUserAlreadySeeMovies(type, this, userId, page, pageSize)) {
            if (!isRefresh) {
                this.view.hideLoading();
            }
        }
    }

    @Override
    public void loadMore(int userId) {
        // Load-more always uses type 3 and starts at nextIndex, so a first page must have been
        // loaded before this is called.
        if (MovieDataManager.getInstance().getMovieManager().listUserAlreadySeeMovies(3, this, userId, this.nextIndex, this.pageSize)) {

        }
    }

    @Override
    public void deleteMovie(int movieId) {
        // Type 4 has no branch in onSuccess or onFailure, so its response only reaches the
        // trailing total check.
        if (MovieDataManager.getInstance().getMovieManager().deleteAlreadySeeMark(4, this, movieId)) {

        }
    }

    @Override
    public void markMovieState(int movieId, int state) {
        // Type 1112 likewise matches no branch in either response handler.
        if (MovieDataManager.getInstance().getMovieManager().markMovie(context, 1112, this, movieId, state)) {

        }
    }

    @Override
    public void onSuccess(Response response) {
        int type = response.getType();
        if (1 == type || 2 == type) {
            this.movies.clear();
            // Only the start index, has-more flag and total come from the response group. The
            // movies themselves are copied from the manager's cached list.
            UserAlreadySeeMovieInfoGroup data = (UserAlreadySeeMovieInfoGroup) response.getData();
            ArrayList<UserAlreadySeeMovieInfo> movieInfos = MovieDataManager.getInstance().getMovieManager().getAlreadySeeMovies();
            if (movieInfos != null)
                this.movies.addAll(movieInfos);
            // For example, a response with start index 20 and pageSize 10 sets nextIndex to 30.
            this.nextIndex = data.getStartIndex() + this.pageSize;
            this.hasMore = data.hasMore();
            this.total = data.getTotal();
            this.view.showError();
            this.view.showFirstPage(this.movies, this.hasMore, this.total);
        } else if (3 == type) {
            // Load-more also clears the list and refills it from the manager's cache, so
            // appendPage receives the whole cached list rather than only the new page.
            this.movies.clear();
            UserAlreadySeeMovieInfoGroup data = (UserAlreadySeeMovieInfoGroup) response.getData();
            ArrayList<UserAlreadySeeMovieInfo> morieInfos = MovieDataManager.getInstance().getMovieManager().getAlreadySeeMovies();
            if (morieInfos != null)
                this.movies.addAll(morieInfos);
            this.nextIndex = data.getStartIndex() + this.pageSize;
            this.hasMore = data.hasMore();
            this.total = data.getTotal();
            this.view.appendPage(movies, this.hasMore, this.total);
        }
        // This runs for every response type, including 4 and 1112.
        if (this.total == 0) {
            view.showContent();
        }
    }

    @Override
    public void onFailure(Response response) {
        // On failure a first load shows the empty state. Refresh and load-more only finish their
        // indicators and keep the previous hasMore.
        int type = response.getType();
        if (type == 1) {
            this.view.showEmpty();
        } else if (type == 2) {
            this.view.setState(false, this.hasMore);
        } else if (type == 3) {
            this.view.setFlags(false, this.hasMore);
        }
    }

    @Override
    public void onCommentAdded(int movieId, long commentId, CommentInfo comment) {

    }

    @Override
    public void onCommentChanged(int movieId, long commentId, CommentInfo comment) {

    }

    @Override
    public void onCommentRemoved(int movieId, long commentId, CommentInfo comment) {

    }

    /**
     * Only the first movie whose intro id matches is updated. When both the stored and incoming
     * comments exist, text and points are copied in place. Otherwise the stored comment is
     * replaced with the incoming one, which may be null. The list is redrawn even when no movie
     * matched.
     */
    @Override
    public void onCommentChanged(int movieId, CommentInfo comment) {
        for (int i = 0; i < movies.size(); i++) {
            UserAlreadySeeMovieInfo userAlreadySeeMovieInfo = movies.get(i);
            if (movieId == userAlreadySeeMovieInfo.getMovieData().getMovieIntroInfo().getId()) {
                CommentInfo judgeComment =  userAlreadySeeMovieInfo.getJudgeComment();
                if (judgeComment != null && comment != null) {
                    judgeComment.setComments(comment.getComments());
                    if (judgeComment.getJudgeResult() != null && comment.getJudgeResult() != null) {
                        judgeComment.getJudgeResult().setPoints(comment.getJudgeResult().getPoints());
                    }
                } else {
                    userAlreadySeeMovieInfo.setJudgeComment(comment);
                }
                break;
            }
        }
        this.view.showFirstPage(movies, this.hasMore, this.total);
    }

    @Override
    public void onCommentAdded(int movieId, int sourceId, CommentInfo comment) {

    }

    @Override
    public void onCommentAdded(int movieId, CommentInfo comment) {

    }

    @Override
    public void onCommentRemoved(int movieId, CommentInfo comment) {

    }

    @Override
    public void onCommentAdded(long commentId, CommentInfo comment) {

    }

    @Override
    public void onCommentAdded(long commentId, long replyId, CommentInfo comment) {

    }

    @Override
    public void onCommentRemoved(int movieId, long commentId) {

    }

    @Override
    public void onCommentAdded(int movieId, int sourceId, long commentId) {

    }

    @Override
    public void onCommentAdded(int movieId, long commentId) {

    }

    @Override
    public void onCommentChanged(int movieId, long commentId) {

    }

    @Override
    public void onCommentAdded(int movieId, int sourceId, long commentId, CommentInfo comment) {

    }

    @Override
    public void onCommentAdded(long commentId, long praiseCount) {

    }

    @Override
    public void onCountRemoved(int movieId, int markCount) {

    }

    /**
     * The value 2 triggers a full reload only when movieId is not already listed. The value -2
     * removes the movie locally. Any other value is ignored.
     */
    @Override
    public void onCountChanged(int movieId, int commentCount) {
        boolean isExist = false;
        if (commentCount == 2) {
            for (int i = 0; i < movies.size(); i++) {
                UserAlreadySeeMovieInfo userAlreadySeeMovieInfo = movies.get(i);
                if (movieId == userAlreadySeeMovieInfo.getMovieData().getMovieIntroInfo().getId()) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                this.view.reload();
            }
        } else if (commentCount == -2){
            removeMovie(movieId);
        }
    }

    /**
     * Removes the first matching movie and lowers the total by one, for example from 5 to 4. The
     * view is updated only when a movie was actually removed.
     */
    public void removeMovie(int movieId) {
        boolean delete = false;
        for (int i = 0; i < this.movies.size(); i++) {
            UserAlreadySeeMovieInfo userAlreadySeeMovieInfo = this.movies.get(i);
            if (movieId == userAlreadySeeMovieInfo.getMovieData().getMovieIntroInfo().getId()) {
                this.movies.remove(i);
                delete = true;
                this.total--;
                break;
            }
        }
        if (delete) {
            this.view.showMovies(this.movies, this.total);
        }
    }
}
