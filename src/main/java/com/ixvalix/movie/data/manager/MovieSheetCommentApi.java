/*
 * Sends movie-sheet and comment operations through DataApi.MovieSheetApi with the session id and
 * user id from the manager's account info. It tracks each caller's listener under a string key
 * through putCallback and removeCallback. Saving a sheet may first upload a local cover through
 * ImageUploader and then continues in sendSaveMovieSheet, which converts the movie lists into
 * request beans. On success, the judge, comment, reply and delete calls also update the manager's
 * shared state, and some run a follow-up UserOperateInfo through UserOperateHelper. Some failure
 * paths show a toast with the server message or a fixed fallback text.
 */
package com.ixvalix.movie.data.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.api.DataApi;
import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.CreateMovieSetInformationBean;
import com.ixvalix.movie.data.bean.JudgeCommentInfo;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.UserOperateInfo;
import com.ixvalix.movie.ui2.UserOperateHelper;
import com.ixvalix.movie.util.ImageUploader;

import java.util.ArrayList;
import java.util.List;

public class MovieSheetCommentApi extends RequestTracker {
    public MovieSheetCommentApi(MovieDataManager dataManager) {
        super(dataManager);
    }

    /**
     * movieSheetId is not part of the key, so deletes of different sheets share one tracking slot.
     */
    public boolean deleteMovieSheet(int reqTag, final ResponseListener l, int movieSheetId) {
        if (!putCallback("delete_movie_sheet", l)) {
            return false;
        }
        DataApi.MovieSheetApi.deleteMovieSheet(reqTag, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener r = MovieSheetCommentApi.this.removeCallback("delete_movie_sheet");
                if (r != null) {
                    r.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener r = MovieSheetCommentApi.this.removeCallback("delete_movie_sheet");
                if (r != null) {
                    r.onFailure(response);
                }
            }
        }, this.manager.accountInfo.getSessionId(), this.manager.accountInfo.getUserId(), movieSheetId);
        return true;
    }

    /**
     * Once the listener is registered, every branch returns true. The save itself finishes
     * asynchronously, possibly after an upload.
     */
    public boolean saveMovieSheet(final int reqTag, final ResponseListener l, final int sheetId, final String name, final String intro, final String imgPath, final ArrayList<MovieInfo> elite, final ArrayList<MovieInfo> incredible, final ArrayList<MovieInfo> will) {
        if (!putCallback("save_movie_sheet", l)) {
            return false;
        }
        // Remote images are sent as null, a missing image gets the default cover, local files are uploaded first.
        if (imgPath != null && (imgPath.startsWith("http://") || imgPath.startsWith("https://"))) {
            sendSaveMovieSheet(reqTag, l, sheetId, name, intro, null, elite, incredible, will);
        } else if (imgPath == null) {
            // Only null gets the fixed default cover. An empty string is not null and does not
            // start with http, so it takes the upload branch.
            sendSaveMovieSheet(reqTag, l, sheetId, name, intro, "http://image.cdn.example/other/20170811/00/default.jpg", elite, incredible, will);
        } else {
            // The uploader gets this tracker and the same key. The listener stays registered under
            // save_movie_sheet for the whole upload, so sendSaveMovieSheet can still find it
            // afterwards.
            ImageUploader.uploadImage(reqTag, this, "save_movie_sheet", this.manager.context, 99, imgPath, new ImageUploader.UploadCallback() {
                @Override
                public void onUploaded(String path) {
                    // The uploaded path replaces imgPath. The result then reaches the caller
                    // through the save_movie_sheet key.
                    MovieSheetCommentApi.this.sendSaveMovieSheet(reqTag, l, sheetId, name, intro, path, elite, incredible, will);
                }

                @Override
                public void onFailure(Response response) {
                    // An upload failure ends the save here: the key is removed, the caller gets
                    // the uploader's response, and no save request is sent.
                    ResponseListener r = MovieSheetCommentApi.this.removeCallback("save_movie_sheet");
                    if (r != null) {
                        r.onFailure(response);
                    }
                }
            });
        }
        return true;
    }

    /**
     * Registers nothing itself. It reports through the save_movie_sheet key, which saveMovieSheet
     * must already have registered.
     */
    private void sendSaveMovieSheet(int reqTag, final ResponseListener l, int sheetId, String name, String intro, String imgPath, ArrayList<MovieInfo> elite, ArrayList<MovieInfo> incredible, ArrayList<MovieInfo> will) {
        DataApi.MovieSheetApi.saveMovieSheet(reqTag, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener r = MovieSheetCommentApi.this.removeCallback("save_movie_sheet");
                if (r != null) {
                    r.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener r = MovieSheetCommentApi.this.removeCallback("save_movie_sheet");
                if (r != null) {
                    r.onFailure(response);
                }
            }
        }, this.manager.accountInfo.getSessionId(), this.manager.accountInfo.getUserId(), sheetId, name, intro, imgPath, toSheetBeans(elite), toSheetBeans(incredible), toSheetBeans(will));
    }

    /**
     * Maps each MovieInfo to a bean that holds its intro id and uses its heat-value intro as the
     * recommend description, keeping the list order. Null or empty input returns null instead of
     * an empty list, so an empty group is sent as null.
     */
    private List<CreateMovieSetInformationBean> toSheetBeans(ArrayList<MovieInfo> movieInfos) {
        if (movieInfos == null || movieInfos.size() <= 0) {
            return null;
        }
        List<CreateMovieSetInformationBean> sheetBeans = new ArrayList<>();
        for (int mi = 0; mi < movieInfos.size(); mi++) {
            CreateMovieSetInformationBean bean = new CreateMovieSetInformationBean();
            // Each element must have a non-null getMovieIntroInfo(); otherwise this line throws a
            // NullPointerException.
            bean.setMovieId(movieInfos.get(mi).getMovieIntroInfo().getId());
            bean.setRecommendDesc(movieInfos.get(mi).getMovieIntroInfo().getHeatValueIntro());
            sheetBeans.add(bean);
        }
        return sheetBeans;
    }

    public boolean judgeMovieSheet(int reqTag, ResponseListener l, final int sheetId, final boolean judge) {
        if (!putCallback("judge_movie_sheet", l)) {
            return false;
        }
        DataApi.MovieSheetApi.judgeMovieSheet(reqTag, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // notifyStateChanged runs before the listener is looked up, so the shared sheet
                // state already reflects judge when the caller sees the response, even if no
                // listener remains. Failure leaves that state unchanged.
                MovieSheetCommentApi.this.manager.notifyStateChanged(sheetId, judge);
                ResponseListener r = MovieSheetCommentApi.this.removeCallback("judge_movie_sheet");
                if (r != null) {
                    r.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener r = MovieSheetCommentApi.this.removeCallback("judge_movie_sheet");
                if (r != null) {
                    r.onFailure(response);
                }
            }
        }, this.manager.accountInfo.getSessionId(), this.manager.accountInfo.getUserId(), sheetId, judge);
        return true;
    }

    public boolean commentMovieSheet(final Context context, int reqTag, final ResponseListener l, final int sheetId, final String comment) {
        if (!putCallback("comment_movie_sheet", l)) {
            return false;
        }
        DataApi.MovieSheetApi.commentMovieSheet(reqTag, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // The key is removed and the push prompt is attempted even without a listener.
                // When r is null, the return below also skips building the CommentInfo and calling
                // notifyCommentAdded.
                ResponseListener r = MovieSheetCommentApi.this.removeCallback("comment_movie_sheet");
                AppNavigator.openPushIfEnabled(context, 2);
                if (r == null) {
                    return;
                }
                // The success payload must be a non-null JudgeCommentInfo; otherwise the cast or
                // getCode throws.
                JudgeCommentInfo judgeComment = (JudgeCommentInfo) response.getData();
                // The follow-up operation is used only when the code is 1 and a user operate is
                // present.
                UserOperateInfo userOperate = judgeComment.getCode() == 1 ? judgeComment.getUserOperate() : null;
                long commentId = judgeComment.getId();
                // The server supplies only the id. The text is the comment that was sent, and the
                // author is the current account's user info.
                CommentInfo info = new CommentInfo(commentId, comment, MovieSheetCommentApi.this.manager.accountInfo.getUserInfo());
                // The payload is replaced, so the listener receives the new CommentInfo instead of
                // the JudgeCommentInfo.
                response.setData(info);
                // The local comment cache is updated before the listener runs.
                MovieSheetCommentApi.this.manager.notifyCommentAdded(sheetId, info);
                r.onSuccess(response);
                // The follow-up operation runs after the listener has handled the response.
                if (userOperate != null) {
                    UserOperateHelper.handleOperate(context, userOperate);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener r = MovieSheetCommentApi.this.removeCallback("comment_movie_sheet");
                if (r != null) {
                    // A null or empty server message is replaced by a fixed fallback text. The
                    // toast appears only while a listener is still registered.
                    String msg = response.getMessage();
                    if (TextUtils.isEmpty(msg)) {
                        msg = "发送评论失败";
                    }
                    MovieSheetCommentApi.this.showToastText(msg);
                    r.onFailure(response);
                }
            }
        }, this.manager.accountInfo.getSessionId(), this.manager.accountInfo.getUserId(), sheetId, comment);
        return true;
    }

    /**
     * The reply is tracked under one fixed key whatever commentId is, while commentId is sent as
     * the parent of the reply.
     */
    public boolean replyComment(final Context context, int reqTag, final ResponseListener l, final long commentId, final String comment) {
        if (!putCallback("reply_comment", l)) {
            return false;
        }
        DataApi.MovieSheetApi.replyComment(reqTag, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener r = MovieSheetCommentApi.this.removeCallback("reply_comment");
                AppNavigator.openPushIfEnabled(context, 2);
                if (r == null) {
                    return;
                }
                JudgeCommentInfo judgeComment = (JudgeCommentInfo) response.getData();
                // As with comments, the follow-up operation is used only when the code is 1 and a
                // user operate is present.
                UserOperateInfo userOperate = judgeComment.getCode() == 1 ? judgeComment.getUserOperate() : null;
                long replyId = judgeComment.getId();
                CommentInfo info = new CommentInfo(replyId, comment, MovieSheetCommentApi.this.manager.accountInfo.getUserInfo());
                response.setData(info);
                // Replies use the three-argument notifyCommentAdded with 0 and the parent
                // commentId, whereas commentMovieSheet passes the sheet id.
                MovieSheetCommentApi.this.manager.notifyCommentAdded(0, commentId, info);
                r.onSuccess(response);
                if (userOperate != null) {
                    UserOperateHelper.handleOperate(context, userOperate);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener r = MovieSheetCommentApi.this.removeCallback("reply_comment");
                if (r != null) {
                    // Same fallback rule as for comments: an empty or null message becomes the
                    // fixed failure text before the toast.
                    String msg = response.getMessage();
                    if (TextUtils.isEmpty(msg)) {
                        msg = "发送评论失败";
                    }
                    MovieSheetCommentApi.this.showToastText(msg);
                    r.onFailure(response);
                }
            }
        }, this.manager.accountInfo.getSessionId(), this.manager.accountInfo.getUserId(), commentId, comment);
        return true;
    }

    /**
     * authorId is only sent with the request. The local flag update below is keyed by commentId
     * alone.
     */
    public boolean judgeComment(final Context context, int reqTag, ResponseListener l, final int authorId, final long commentId, final boolean judge) {
        if (!putCallback("judge_comment", l)) {
            return false;
        }
        DataApi.MovieSheetApi.judgeComment(reqTag, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // notifyFlagChanged runs before the listener lookup, so the flag changes even when
                // no listener is left.
                MovieSheetCommentApi.this.manager.notifyFlagChanged(commentId, judge);
                ResponseListener r = MovieSheetCommentApi.this.removeCallback("judge_comment");
                if (r != null) {
                    r.onSuccess(response);
                }
                // Unlike comment and reply, this check runs whether or not a listener was found.
                // The payload is read after the listener ran, so a listener that calls setData
                // changes what is checked here.
                JudgeCommentInfo judgeComment = (JudgeCommentInfo) response.getData();
                if (judgeComment.getCode() == 1 && judgeComment.getUserOperate() != null) {
                    UserOperateHelper.handleOperate(context, judgeComment.getUserOperate());
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener r = MovieSheetCommentApi.this.removeCallback("judge_comment");
                if (r != null) {
                    r.onFailure(response);
                }
            }
        }, this.manager.accountInfo.getSessionId(), this.manager.accountInfo.getUserId(), authorId, commentId, judge);
        return true;
    }

    /**
     * One fixed key covers all pages. page, size and order are only forwarded, so a second page
     * request shares the slot with the first.
     */
    public boolean listMovieSheetComment(int reqTag, final ResponseListener l, int movieSheetId, int page, int size, int order) {
        if (!putCallback("list_movie_sheet_comment", l)) {
            return false;
        }
        DataApi.MovieSheetApi.listMovieSheetComments(reqTag, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener r = MovieSheetCommentApi.this.removeCallback("list_movie_sheet_comment");
                if (r != null) {
                    r.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener r = MovieSheetCommentApi.this.removeCallback("list_movie_sheet_comment");
                if (r != null) {
                    r.onFailure(response);
                }
            }
        }, this.manager.accountInfo.getSessionId(), this.manager.accountInfo.getUserId(), movieSheetId, page, size, order);
        return true;
    }

    public boolean deleteComment(int reqTag, final ResponseListener l, final long commentId) {
        // commentId is part of the key, so deletes of different comments are tracked separately;
        // comment 42 uses delete_comment42.
        if (!putCallback("delete_comment" + commentId, l)) {
            return false;
        }
        DataApi.MovieSheetApi.deleteComment(reqTag, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // The shared comment state is updated with 0 and commentId before the listener is
                // called, and even if no listener remains.
                MovieSheetCommentApi.this.manager.notifyCommentChanged(0, commentId);
                ResponseListener r = MovieSheetCommentApi.this.removeCallback("delete_comment" + commentId);
                if (r != null) {
                    r.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener r = MovieSheetCommentApi.this.removeCallback("delete_comment" + commentId);
                if (r != null) {
                    // Falls back to a fixed delete-failure text when the server message is null or
                    // empty; the toast shows only if a listener was registered.
                    String msg = response.getMessage();
                    if (TextUtils.isEmpty(msg)) {
                        msg = "删除评论失败";
                    }
                    MovieSheetCommentApi.this.showToastText(msg);
                    r.onFailure(response);
                }
            }
        }, this.manager.accountInfo.getSessionId(), this.manager.accountInfo.getUserId(), commentId);
        return true;
    }

    public boolean getMovieSheetCommentDetailInfo(int reqTag, final ResponseListener l, long movieSheetCommentId, int count) {
        if (!putCallback("get_movie_sheet_comment_detail_info", l)) {
            return false;
        }
        // movieSheetCommentId and count are only forwarded; the fixed key means one slot serves
        // every comment's detail request.
        DataApi.MovieSheetApi.getMovieSheetCommentDetail(reqTag, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener r = MovieSheetCommentApi.this.removeCallback("get_movie_sheet_comment_detail_info");
                if (r != null) {
                    r.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener r = MovieSheetCommentApi.this.removeCallback("get_movie_sheet_comment_detail_info");
                if (r != null) {
                    r.onFailure(response);
                }
            }
        }, this.manager.accountInfo.getSessionId(), this.manager.accountInfo.getUserId(), movieSheetCommentId, count);
        return true;
    }
}
