/*
 * Sends requests about light posts and their comments through LightApi for the current account.
 * Each method registers the caller's listener under a key with putCallback and sends the request
 * with the session and user id from manager.accountInfo. On either outcome it takes the listener
 * back out and forwards the response. The judging, deleting, commenting and replying methods also
 * report the change to the manager. Some of them pass a server-supplied user operation to
 * UserOperateHelper, and some show a toast on failure. Keys are fixed strings, except for judging
 * and deleting comments, which append the comment id. getConfig reads a string setting through the
 * sensitive-word manager.
 */
package com.ixvalix.movie.data.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.api.LightApi;
import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.JudgeCommentInfo;
import com.ixvalix.movie.data.bean.UserOperateInfo;
import com.ixvalix.movie.ui2.UserOperateHelper;

public class LightCommentApi extends RequestTracker {

    public LightCommentApi(MovieDataManager manager) {
        super(manager);
    }

    /**
     * Registers under the key list_light_info and passes startIndex and count in the order
     * received.
     */
    public boolean listLightInfo(int askFrom, final ResponseListener listener, int startIndex, int count) {
        if (!putCallback("list_light_info", listener)) {
            return false;
        }
        LightApi.listLightInfo(askFrom, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener originListener = removeCallback("list_light_info");
                if (originListener != null) {
                    originListener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener originListener = removeCallback("list_light_info");
                if (originListener != null) {
                    originListener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), startIndex, count);
        return true;
    }

    /**
     * The parameters arrive as startIndex, resourceId, type, count but are passed on as resourceId,
     * type, startIndex, count.
     */
    public boolean listResourceLightInfo(int askFrom, final ResponseListener listener, int startIndex, long resourceId, int type, int count) {
        // The key does not include resourceId or type.
        if (!putCallback("list_resource_light_info", listener)) {
            return false;
        }
        LightApi.listResourceLightInfo(askFrom, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener originListener = removeCallback("list_resource_light_info");
                if (originListener != null) {
                    originListener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener originListener = removeCallback("list_resource_light_info");
                if (originListener != null) {
                    originListener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), resourceId, type, startIndex, count);
        return true;
    }

    /**
     * Judges a light post. ok is sent to the server as is and, on success, passed to the manager
     * together with id.
     */
    public boolean judgeLightInfo(final Context context, int askFrom, final ResponseListener listener, final int id, final boolean ok) {
        if (!putCallback("judge_light_info", listener)) {
            return false;
        }
        LightApi.judgeLightInfo(askFrom, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // The manager is told about the new flag before the key is removed, whether or not
                // a listener was still registered.
                manager.notifyFlagChanged(id, ok);
                ResponseListener originListener = removeCallback("judge_light_info");
                if (originListener != null) {
                    originListener.onSuccess(response);
                }
                // The data is cast to JudgeCommentInfo, so any other type on success throws
                // ClassCastException. The user operation is handled after the caller's onSuccess,
                // and only when code equals 1 and an operation is present. This also runs when no
                // listener was registered.
                JudgeCommentInfo judgeCommentInfo = (JudgeCommentInfo) response.getData();
                if (judgeCommentInfo.getCode() == 1 && judgeCommentInfo.getUserOperate() != null) {
                    UserOperateInfo userOperateInfo = judgeCommentInfo.getUserOperate();
                    UserOperateHelper.handleOperate(context, userOperateInfo);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener originListener = removeCallback("judge_light_info");
                if (originListener != null) {
                    originListener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), id, ok);
        return true;
    }

    /**
     * Fetches one light post by id under a fixed key.
     */
    public boolean getLightInfoDetail(int askFrom, final ResponseListener listener, int id) {
        if (!putCallback("get_light_info_detail", listener)) {
            return false;
        }
        LightApi.getLightInfoDetail(askFrom, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener originListener = removeCallback("get_light_info_detail");
                if (originListener != null) {
                    originListener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener originListener = removeCallback("get_light_info_detail");
                if (originListener != null) {
                    originListener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), id);
        return true;
    }

    /**
     * orderBy is passed through as the last argument. The key does not include id, so comment
     * lists of different posts share it.
     */
    public boolean listLightInfoComment(int askFrom, final ResponseListener listener, int id, int startIndex, int count, int orderBy) {
        if (!putCallback("list_light_info_comment", listener)) {
            return false;
        }
        LightApi.listLightInfoComment(askFrom, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener originListener = removeCallback("list_light_info_comment");
                if (originListener != null) {
                    originListener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener originListener = removeCallback("list_light_info_comment");
                if (originListener != null) {
                    originListener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), id, startIndex, count, orderBy);
        return true;
    }

    /**
     * The key appends commentId, giving each comment its own key; for example, commentId 42 gives
     * judge_comment42.
     */
    public boolean judgeComment(final Context context, int askFrom, final ResponseListener listener, final int id, final long commentId, final boolean ok) {
        if (!putCallback("judge_comment" + commentId, listener)) {
            return false;
        }
        LightApi.judgeComment(askFrom, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // The three-argument notifyFlagChanged receives the post id, the comment id and ok
                // before the listener runs.
                manager.notifyFlagChanged(id, commentId, ok);
                ResponseListener originListener = removeCallback("judge_comment" + commentId);
                if (originListener != null) {
                    originListener.onSuccess(response);
                }
                // Same rule as in judgeLightInfo: code 1 with a user operation triggers
                // UserOperateHelper after onSuccess.
                JudgeCommentInfo judgeCommentInfo = (JudgeCommentInfo) response.getData();
                if (judgeCommentInfo.getCode() == 1 && judgeCommentInfo.getUserOperate() != null) {
                    UserOperateInfo userOperateInfo = judgeCommentInfo.getUserOperate();
                    UserOperateHelper.handleOperate(context, userOperateInfo);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener originListener = removeCallback("judge_comment" + commentId);
                if (originListener != null) {
                    originListener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), id, commentId, ok);
        return true;

    }

    /**
     * commentId goes to the server and into the key. id is used only for the manager notification
     * on success.
     */
    public boolean deleteComment(int askFrom, final ResponseListener listener, final long commentId, final int id) {
        if (!putCallback("delete_comment" + commentId, listener)) {
            return false;
        }
        LightApi.deleteComment(askFrom, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // The manager is notified before the key is removed, even when no listener is
                // registered.
                manager.notifyCommentChanged(id, commentId);
                ResponseListener originListener = removeCallback("delete_comment" + commentId);
                if (originListener != null) {
                    originListener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener originListener = removeCallback("delete_comment" + commentId);
                if (originListener != null) {
                    // The toast shows the server message, or a fixed fallback when the message is
                    // null or empty (TextUtils.isEmpty covers both). No toast appears when no
                    // listener was registered.
                    String message =  response.getMessage();
                    if (TextUtils.isEmpty(message)) {
                        message = "删除评论失败";
                    }
                    showToastText(message);
                    originListener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), commentId);
        return true;
    }

    /**
     * Posts content as a comment on post id. On success the caller receives a CommentInfo built
     * locally, not the server's JudgeCommentInfo.
     */
    public boolean commentLightInfo(final Context context, int askFrom, final ResponseListener listener, final int id, final String content) {
        if (!putCallback("comment_light_info", listener)) {
            return false;
        }
        LightApi.commentLightInfo(askFrom, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener originListener = removeCallback("comment_light_info");
                // openPushIfEnabled runs on every success before the listener check, so it runs
                // even when the key held no listener.
                AppNavigator.openPushIfEnabled(context, 2);
                if (originListener != null) {
                    JudgeCommentInfo judgeCommentInfo = (JudgeCommentInfo) response.getData();
                    // The operation prompt after the listener call is shown only for code 1 with a
                    // non-null user operation.
                    UserOperateInfo userOperateInfo = judgeCommentInfo.getUserOperate();
                    long commentId = judgeCommentInfo.getId();
                    // Only the new id is taken from the server. The text is the content that was
                    // sent, and the author is the current user from manager.accountInfo.
                    CommentInfo commentInfo = new CommentInfo(commentId, content, manager.accountInfo.getUserInfo());
                    // After this replacement the listener no longer sees the JudgeCommentInfo, so
                    // its code and user operation are read beforehand.
                    response.setData(commentInfo);
                    // The manager learns of the new comment before the caller's onSuccess.
                    manager.notifyCommentAdded(id, commentInfo);
                    originListener.onSuccess(response);
                    if (judgeCommentInfo.getCode() == 1 && userOperateInfo != null) {
                        UserOperateHelper.handleOperate(context, userOperateInfo);
                    }
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener originListener = removeCallback("comment_light_info");
                if (originListener != null) {
                    String message = response.getMessage();
                    if (TextUtils.isEmpty(message)) {
                        // Same toast rule as deleteComment, with the fallback text for a failed
                        // send.
                        message = "发送评论失败";
                    }
                    showToastText(message);
                    originListener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), id, content);
        return true;

    }

    /**
     * Replies to commentId under the fixed key reply_comment, which does not include commentId.
     */
    public boolean replyComment(final Context context, int askFrom, final ResponseListener listener, final long commentId, final String content) {
        if (!putCallback("reply_comment", listener)) {
            return false;
        }
        LightApi.replyComment(askFrom, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // As in commentLightInfo, the key is removed and openPushIfEnabled runs before the
                // listener check.
                ResponseListener originListener = removeCallback("reply_comment");
                AppNavigator.openPushIfEnabled(context, 2);
                if (originListener != null) {
                    JudgeCommentInfo judgeCommentInfo = (JudgeCommentInfo) response.getData();
                    // Everything below, including the caller's onSuccess, runs only when code is
                    // 1. For other codes the key has already been removed and the listener gets no
                    // call.
                    if (judgeCommentInfo.getCode() == 1) {
                        UserOperateInfo userOperateInfo = judgeCommentInfo.getUserOperate();
                        // The reply's id comes from the server; the content sent and the current
                        // user fill the rest.
                        long replyId = judgeCommentInfo.getId();
                        CommentInfo commentInfo = new CommentInfo(replyId, content, manager.accountInfo.getUserInfo());
                        response.setData(commentInfo);
                        // the reply is attached to the comment it answers
                        manager.notifyCommentAdded(0, commentId, commentInfo);
                        // The manager is notified before the caller. The user operation is handled
                        // after the caller whenever it is non-null, since code 1 is already
                        // checked.
                        originListener.onSuccess(response);
                        if (userOperateInfo != null) {
                            UserOperateHelper.handleOperate(context, userOperateInfo);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener originListener = removeCallback("reply_comment");
                if (originListener != null) {
                    String message = response.getMessage();
                    if (TextUtils.isEmpty(message)) {
                        message = "发送评论失败";
                    }
                    showToastText(message);
                    originListener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), commentId, content);
        return true;
    }

    /**
     * count limits the items sent with the comment detail; the key does not include commentId.
     */
    public boolean getLightInfoCommentDetailInfo(int askFrom, final ResponseListener listener, long commentId, int count) {
        if (!putCallback("get_light_info_comment_detail_info", listener)) {
            return false;
        }
        LightApi.getLightInfoCommentDetailInfo(askFrom, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener originListener = removeCallback("get_light_info_comment_detail_info");
                if (originListener != null) {
                    originListener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener originListener = removeCallback("get_light_info_comment_detail_info");
                if (originListener != null) {
                    originListener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), commentId, count);
        return true;
    }

    /*
     * The names the screens call the methods above by; arguments keep their places.
     */

    public String getConfig(String key) {
        // Reads a string setting by key from the sensitive-word manager and returns it as given.
        return manager.getSensitiveWordManager().getStringConfig(key);
    }
}
