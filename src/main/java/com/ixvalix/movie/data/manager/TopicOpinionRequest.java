/*
 * Wraps the topic, opinion and comment calls of TopicApi so that each operation registers its
 * listener with putCallback under a string key, and returns false without sending anything when
 * putCallback refuses that key. Every request carries the session and user id read from
 * manager.accountInfo at call time. Each success or failure handler removes the key and forwards
 * the Response to whatever listener removeCallback returns. Calls that change data also update
 * local state through the manager's notify methods, and several show toasts. Creating a topic is
 * the only multi-step flow: addTopic stores its arguments in fields, optionally fetches upload
 * tokens and uploads every media file, and only then calls submitTopic, which reads those fields.
 */
package com.ixvalix.movie.data.manager;

import android.content.Context;
import android.text.TextUtils;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.CodeMsgResponse;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.baseservice.upload.UploadCallback;
import com.ixvalix.movie.baseservice.upload.UploadManager;
import com.ixvalix.movie.data.api.TopicApi;
import com.ixvalix.movie.data.api.UploadTokenApi;
import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.CreateTopicInfo;
import com.ixvalix.movie.data.bean.JudgeCommentInfo;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.OpusData;
import com.ixvalix.movie.data.bean.OpusInfo;
import com.ixvalix.movie.data.bean.OpusPersonalizedData;
import com.ixvalix.movie.data.bean.OpusStateInfo;
import com.ixvalix.movie.data.bean.TopicData;
import com.ixvalix.movie.data.bean.TopicInfo;
import com.ixvalix.movie.data.bean.TopicMediaInfo;
import com.ixvalix.movie.data.bean.TopicStateData;
import com.ixvalix.movie.data.bean.UploadTokenInfo;
import com.ixvalix.movie.data.bean.UserOperateInfo;
import com.ixvalix.movie.ui2.UserOperateHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Relies on putCallback, removeCallback, showToast, showToastText and manager, none of which is
 * declared in this class; each public method returns true once the request has been handed to
 * TopicApi, not when it succeeds.
 */
public class TopicOpinionRequest extends RequestTracker {
    /**
     * These seven fields hold the arguments of the latest addTopic call that got past putCallback;
     * they stay set after the request ends and are read later by the token callback,
     * uploadMediaFile and submitTopic rather than passed along as parameters.
     */
    private int requestId;
    private int categoryId;
    private String title;
    private String intro;
    private int showType;
    /**
     * This is the caller's own list object, not a copy; uploadMediaFile writes host, token, uri
     * and the upload flag into its elements and scans this field to decide when all uploads are
     * done.
     */
    private ArrayList<TopicMediaInfo> mediaList;
    /**
     * submitTopic turns this into a list of movie ids for the request and also attaches the whole
     * list to the locally built TopicInfo.
     */
    private ArrayList<MovieInfo> movieList;

    public TopicOpinionRequest(MovieDataManager movieDataManager) {
        super(movieDataManager);
    }

    /**
     * Plain pass-through under the fixed key list_topic_info, with offset and limit passed to
     * TopicApi unchanged.
     */
    public boolean listTopics(int requestId, ResponseListener responseListener, int offset, int limit) {
        if (!putCallback("list_topic_info", responseListener)) {
            return false;
        }
        TopicApi.listTopics(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // A null result from removeCallback means no listener is waiting, and the response
                // is then dropped without any toast.
                ResponseListener responseListener = removeCallback("list_topic_info");
                if (responseListener != null) {
                    responseListener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener responseListener = removeCallback("list_topic_info");
                if (responseListener != null) {
                    responseListener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), offset, limit);
        return true;
    }

    /**
     * Same pass-through pattern under get_topic_detail_info; topicId and count are forwarded to
     * TopicApi as given.
     */
    public boolean getTopicDetail(final int requestId, ResponseListener responseListener, int topicId, int count) {
        if (!putCallback("get_topic_detail_info", responseListener)) {
            return false;
        }
        TopicApi.getTopicDetail(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener responseListener = removeCallback("get_topic_detail_info");
                if (responseListener != null) {
                    responseListener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener responseListener = removeCallback("get_topic_detail_info");
                if (responseListener != null) {
                    responseListener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), topicId, count);
        return true;
    }

    /**
     * Returns true once the work has started; the listener stored under add_topic later receives
     * either the addTopic Response on success or a failure from the token, upload or submit step.
     */
    public boolean addTopic(int requestId, ResponseListener responseListener, String title, int categoryId, String intro, int showType,
                            ArrayList<TopicMediaInfo> mediaList, ArrayList<MovieInfo> movieList) {
        if (!putCallback("add_topic", responseListener)) {
            return false;
        }
        this.requestId = requestId;
        this.categoryId = categoryId;
        this.title = title;
        this.intro = intro;
        this.showType = showType;
        this.mediaList = mediaList;
        this.movieList = movieList;
        // An empty mediaList is treated the same as null, so a topic with no media skips the token
        // request and goes straight to submitTopic.
        boolean toUpload = mediaList != null && mediaList.size() > 0;
        if (toUpload) {
            uploadMediaList(mediaList);
        }
        // The two ifs exclude each other; when there is media, submitTopic runs later from the
        // last upload's onSuccess instead of here.
        if (!toUpload) {
            submitTopic();
        }
        return true;
    }

    /**
     * Requests tokens with 99 and the media count as the last two arguments, then starts one
     * upload per returned token.
     */
    private void uploadMediaList(final ArrayList<TopicMediaInfo> mediaList) {
        UploadTokenApi.batchGetUploadToken(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                UploadTokenInfo uploadTokenInfo = (UploadTokenInfo) response.getData();
                // With no usable tokens the add_topic flow ends here: a toast is shown, and the
                // pending listener gets the token response as a failure; nothing is uploaded and
                // submitTopic is never called.
                if (uploadTokenInfo == null || uploadTokenInfo.getUploadTokenList() == null || uploadTokenInfo.getUploadTokenList().size() <= 0) {
                    showToast(R.string.error_uploadfile);
                    ResponseListener callback = removeCallback("add_topic");
                    if (callback != null) {
                        callback.onFailure(response);
                        return;
                    }
                    return;
                }
                // Token i is paired with media i, so the loop is bounded by the token list; for
                // example, two media and two tokens start two uploads, each with its own token and
                // the shared file host.
                for (int i = 0; i < uploadTokenInfo.getUploadTokenList().size(); i++) {
                    TopicMediaInfo mediaInfo = mediaList.get(i);
                    mediaInfo.mHost = uploadTokenInfo.getFileHost();
                    mediaInfo.mToken = uploadTokenInfo.getUploadTokenList().get(i);
                    uploadMediaFile(mediaInfo);
                }
            }

            @Override
            public void onFailure(Response response) {
                // A server message is shown when present, otherwise the generic upload-error
                // string.
                String errMsg = response.getMessage();
                if (!TextUtils.isEmpty(errMsg)) {
                    showToastText(errMsg);
                } else {
                    showToast(R.string.error_uploadfile);
                }
                ResponseListener callback = removeCallback("add_topic");
                if (callback != null) {
                    callback.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), 99, mediaList.size());
    }

    /**
     * Starts one upload for one media entry, passing its current media URL and token; queued and
     * progress events are ignored.
     */
    private void uploadMediaFile(final TopicMediaInfo mediaInfo) {
        UploadManager.getInstance().upload(new UploadCallback() {
            @Override
            public void onQueued(String taskID, String filePath) {
            }

            @Override
            public void onProgress(String taskID, String filePath, float progress) {
            }

            @Override
            public void onSuccess(String taskID, String uri, String localFilePath, JSONObject response) {
                // The media URL later sent with the topic is the token response's host joined to
                // the returned uri by plain string concatenation, so any separator must already be
                // part of one of them.
                int i = 0;
                mediaInfo.mUri = uri;
                mediaInfo.mUploadOver = true;
                mediaInfo.setMediaUrl(mediaInfo.mHost + mediaInfo.mUri);
                // the topic is submitted only once every media file has been uploaded
                boolean upLoadOver = true;
                // For example, with three media where the first two are done, the third's false
                // flag stops the loop and nothing is sent; when the third upload succeeds, the
                // scan finds all three true and submitTopic runs. A null field counts as all done.
                if (mediaList != null) {
                    int mediaCount = mediaList.size();
                    while (i < mediaCount) {
                        if (!mediaList.get(i).mUploadOver) {
                            upLoadOver = false;
                            break;
                        }
                        i++;
                    }
                }
                if (upLoadOver) {
                    submitTopic();
                }
            }

            @Override
            public void onFailure(String taskID, String filePath) {
                // A failed upload ends the flow for the whole topic, and this entry's flag is not
                // set here, so later successes of the other uploads fail the scan and do not reach
                // submitTopic.
                showToast(R.string.error_uploadfile);
                ResponseListener callback = removeCallback("add_topic");
                if (callback != null) {
                    // The upload layer gives no Response here, so the listener gets a
                    // CodeMsgResponse built from requestId.
                    callback.onFailure(new CodeMsgResponse(requestId));
                }
            }
        }, mediaInfo.getMediaUrl(), null, mediaInfo.mToken);
    }

    /**
     * Reads the stored fields rather than parameters; a null movieList is sent as a null id list,
     * while an empty one is sent as an empty list.
     */
    private void submitTopic() {
        ArrayList<Integer> movieIdList = null;
        if (movieList != null) {
            movieIdList = new ArrayList<>();
            int movieCount = movieList.size();
            for (int i = 0; i < movieCount; i++) {
                // Each movie must have intro info, because its id is read through
                // getMovieIntroInfo().getId().
                movieIdList.add(Integer.valueOf(movieList.get(i).getMovieIntroInfo().getId()));
            }
        }
        TopicApi.addTopic(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // The server returns only the new id, so the rest of the local TopicInfo is filled
                // from the stored fields, the current user and the local clock formatted as
                // yyyy-MM-dd HH:mm:ss in the device's default time zone.
                int topicId = ((CreateTopicInfo) response.getData()).getId();
                TopicInfo topicInfo = new TopicInfo();
                topicInfo.setId(topicId);
                topicInfo.setTitle(title);
                topicInfo.setIntro(intro);
                long now = System.currentTimeMillis();
                topicInfo.setPubDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
                topicInfo.setUserInfo(manager.getAccountManager().currentUserInfo());
                topicInfo.setShowType(showType);
                topicInfo.setMediaInfoList(mediaList);
                topicInfo.setMovieDataList(movieList);
                TopicData topicData = new TopicData();
                topicData.setTopicInfo(topicInfo);
                // Fresh TopicStateData and an empty opus user list are attached before the topic
                // goes to notifyTopicData.
                topicData.setStatData(new TopicStateData());
                topicData.setOpusUserList(new ArrayList<>());
                // The manager gets the new topic before the pending listener is called.
                manager.notifyTopicData(topicData);
                ResponseListener callback = removeCallback("add_topic");
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                // Unlike the upload failure path, an empty message shows no toast here.
                String errMsg = response.getMessage();
                if (!TextUtils.isEmpty(errMsg)) {
                    showToastText(errMsg);
                }
                ResponseListener callback = removeCallback("add_topic");
                if (callback != null) {
                    callback.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), categoryId, title, intro, showType, mediaList, movieIdList);
    }

    /**
     * This variant of addTopic uploads nothing and sets no fields: the media list is sent as given
     * and movies are given as ids. It shares the add_topic key with addTopic.
     */
    public boolean addTopicWithLists(int requestId, ResponseListener responseListener, int categoryId, String title, String intro, int showType,
                                     List<TopicMediaInfo> mediaList, List<Integer> movieIdList) {
        if (!putCallback("add_topic", responseListener)) {
            return false;
        }
        TopicApi.addTopic(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // the locally shown topic is built from the arguments of this call
                int topicId = ((CreateTopicInfo) response.getData()).getId();
                TopicInfo topicInfo = new TopicInfo();
                topicInfo.setId(topicId);
                topicInfo.setTitle(title);
                topicInfo.setIntro(intro);
                long now = System.currentTimeMillis();
                topicInfo.setPubDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
                topicInfo.setUserInfo(manager.getAccountManager().currentUserInfo());
                topicInfo.setShowType(showType);
                // A null mediaList stays null; otherwise the topic gets its own ArrayList copy, so
                // later changes to the caller's list do not reach it.
                topicInfo.setMediaInfoList(mediaList == null ? null : new ArrayList<TopicMediaInfo>(mediaList));
                // Only movie ids are given here, so no movie data is attached to the local topic.
                topicInfo.setMovieDataList(null);
                TopicData topicData = new TopicData();
                topicData.setTopicInfo(topicInfo);
                topicData.setStatData(new TopicStateData());
                topicData.setOpusUserList(new ArrayList<>());
                manager.notifyTopicData(topicData);
                ResponseListener callback = removeCallback("add_topic");
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                String errMsg = response.getMessage();
                if (!TextUtils.isEmpty(errMsg)) {
                    showToastText(errMsg);
                }
                ResponseListener callback = removeCallback("add_topic");
                if (callback != null) {
                    callback.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), categoryId, title, intro, showType, mediaList, movieIdList);
        return true;
    }

    /**
     * On success a fixed toast text is shown, and topicId goes to manager.notifyTopicId before the
     * listener is told.
     */
    public boolean deleteTopic(int requestId, ResponseListener responseListener, final int topicId) {
        if (!putCallback("delete_topic", responseListener)) {
            return false;
        }
        TopicApi.deleteTopic(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                showToastText("\u5220\u9664\u8bdd\u9898\u6210\u529f\uff01");
                manager.notifyTopicId(topicId);
                ResponseListener responseListener = removeCallback("delete_topic");
                if (responseListener != null) {
                    responseListener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                // A failure shows a toast only when the server message is non-empty; the listener
                // is told either way.
                String errMsg = response.getMessage();
                if (!TextUtils.isEmpty(errMsg)) {
                    showToastText(errMsg);
                }
                ResponseListener responseListener = removeCallback("delete_topic");
                if (responseListener != null) {
                    responseListener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), topicId);
        return true;
    }

    /**
     * Registers under the single key reply, builds the movie id list up front the same way
     * submitTopic does, and on success inserts the new opinion locally.
     */
    public boolean replyTopic(final Context context, int requestId, ResponseListener responseListener, final int topicId,
                              final String text, final int showType, final ArrayList<TopicMediaInfo> mediaList, final ArrayList<MovieInfo> movieList) {
        if (!putCallback("reply", responseListener)) {
            return false;
        }
        // A null movieList is sent as null; each movie in a non-null list must have intro info,
        // because getMovieIntroInfo().getId() is called on it.
        ArrayList<Integer> movieIdList = null;
        if (movieList != null) {
            movieIdList = new ArrayList<>();
            int movieCount = movieList.size();
            for (int i = 0; i < movieCount; i++) {
                movieIdList.add(Integer.valueOf(movieList.get(i).getMovieIntroInfo().getId()));
            }
        }
        // requestId is passed to TopicApi as its first argument, while topicId goes in the body and
        // also marks which topic gets the new opus locally.
        TopicApi.replyTopic(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // Called first on success, with the context and 2, before the response data is
                // read.
                AppNavigator.openPushIfEnabled(context, 2);
                JudgeCommentInfo commentInfo = (JudgeCommentInfo) response.getData();
                // The user operate handler runs only when the response code is 1 and an operate
                // object came back; the local opus is built either way.
                if (commentInfo.getCode() == 1 && commentInfo.getUserOperate() != null) {
                    UserOperateHelper.handleOperate(context, commentInfo.getUserOperate());
                }
                // The id from the response becomes the opus id; content, media and movies come
                // from this call's arguments, and the time is the local clock in yyyy-MM-dd
                // HH:mm:ss.
                long opinionId = commentInfo.getId();
                OpusInfo opusInfo = new OpusInfo();
                opusInfo.setId(opinionId);
                opusInfo.setContent(text);
                long now = System.currentTimeMillis();
                opusInfo.setPubDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
                opusInfo.setUserInfo(manager.getAccountManager().currentUserInfo());
                opusInfo.setShowType(showType);
                opusInfo.setMediaInfoList(mediaList);
                opusInfo.setMovieDataList(movieList);
                OpusStateInfo opusStateInfo = new OpusStateInfo();
                OpusPersonalizedData opusPersonalizedData = new OpusPersonalizedData();
                OpusData opusData = new OpusData();
                opusData.setOpusInfo(opusInfo);
                opusData.setStatData(opusStateInfo);
                opusData.setPersonalizedData(opusPersonalizedData);
                // The new opinion is inserted locally under topicId, with empty stats and empty
                // personalized data.
                manager.notifyOpusData(topicId, opusData);
                ResponseListener responseListener = removeCallback("reply");
                if (responseListener != null) {
                    responseListener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                String errMsg = response.getMessage();
                if (!TextUtils.isEmpty(errMsg)) {
                    showToastText(errMsg);
                }
                ResponseListener responseListener = removeCallback("reply");
                if (responseListener != null) {
                    responseListener.onFailure(response);
                }

            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), topicId, text, showType, mediaList, movieIdList);
        return true;
    }

    /**
     * Mirrors deleteTopic for a long opinion id: a fixed success toast, then
     * manager.notifyTopicLong(opinionId), then the listener.
     */
    public boolean deleteOpinion(int requestId, ResponseListener responseListener, final long opinionId) {
        if (!putCallback("delete_opinion", responseListener)) {
            return false;
        }
        TopicApi.deleteOpinion(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                showToastText("\u5220\u9664\u5e16\u5b50\u6210\u529f\uff01");
                manager.notifyTopicLong(opinionId);
                ResponseListener responseListener = removeCallback("delete_opinion");
                if (responseListener != null) {
                    responseListener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                String errMsg = response.getMessage();
                if (!TextUtils.isEmpty(errMsg)) {
                    showToastText(errMsg);
                }
                ResponseListener responseListener = removeCallback("delete_opinion");
                if (responseListener != null) {
                    responseListener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), opinionId);
        return true;
    }

    /**
     * Pass-through under list_topic_opinion_info; topicId, startIndex and count go to TopicApi
     * unchanged.
     */
    public boolean listTopicOpinions(int requestId, ResponseListener responseListener, int topicId, int startIndex, int count) {
        if (!putCallback("list_topic_opinion_info", responseListener)) {
            return false;
        }
        TopicApi.listTopicOpinions(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener responseListener = removeCallback("list_topic_opinion_info");
                if (responseListener != null) {
                    responseListener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener responseListener = removeCallback("list_topic_opinion_info");
                if (responseListener != null) {
                    responseListener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), topicId, startIndex, count);
        return true;
    }

    public boolean judgeOpinion(final Context context, int requestId, ResponseListener responseListener, final int authorId, final long opinionId,
                                final boolean like) {
        // The key includes opinionId, so judging two different opinions uses two keys, for example
        // judge_opinion12 and judge_opinion13, while a second judge of opinion 12 meets the first
        // key.
        if (!putCallback("judge_opinion" + opinionId, responseListener)) {
            return false;
        }
        TopicApi.judgeOpinion(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // The manager is told of the like or unlike before the key is removed, so local
                // state changes even when no listener is waiting.
                manager.notifyFlagRemoved(opinionId, like);
                ResponseListener callback = removeCallback("judge_opinion" + opinionId);
                if (callback != null) {
                    callback.onSuccess(response);
                    // Unlike in judgeTopic, the user operate handler here runs only when a
                    // listener was still registered, and only after that listener's onSuccess.
                    JudgeCommentInfo commentInfo = (JudgeCommentInfo) response.getData();
                    if (commentInfo.getCode() == 1 && commentInfo.getUserOperate() != null) {
                        UserOperateHelper.handleOperate(context, commentInfo.getUserOperate());
                    }
                }
            }

            @Override
            public void onFailure(Response response) {
                // A failure shows no toast; only the listener is told.
                ResponseListener callback = removeCallback("judge_opinion" + opinionId);
                if (callback != null) {
                    callback.onFailure(response);
                }
            }

        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), authorId, opinionId, like);


        return true;
    }

    /**
     * Pass-through under get_topic_opinion_detail_info; opinionId and count go to TopicApi
     * unchanged.
     */
    public boolean getTopicOpinionDetail(int requestId, ResponseListener responseListener, long opinionId, int count) {
        if (!putCallback("get_topic_opinion_detail_info", responseListener)) {
            return false;
        }
        TopicApi.getOpinionDetail(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener responseListener = removeCallback("get_topic_opinion_detail_info");
                if (responseListener != null) {
                    responseListener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener responseListener = removeCallback("get_topic_opinion_detail_info");
                if (responseListener != null) {
                    responseListener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), opinionId, count);
        return true;
    }

    /**
     * Pass-through under list_all_opinion_comment, with opinionId, offset and limit forwarded as
     * given.
     */
    public boolean listAllOpinionComments(int requestId, ResponseListener responseListener, long opinionId, int offset, int limit) {
        if (!putCallback("list_all_opinion_comment", responseListener)) {
            return false;
        }
        TopicApi.listAllOpinionComments(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener responseListener = removeCallback("list_all_opinion_comment");
                if (responseListener != null) {
                    responseListener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener responseListener = removeCallback("list_all_opinion_comment");
                if (responseListener != null) {
                    responseListener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), opinionId, offset, limit);
        return true;
    }

    /**
     * Uses the single key comment_opinion, whichever opinion the comment targets.
     */
    public boolean commentOpinion(final Context context, int requestId, ResponseListener responseListener, final long opinionId, final String content) {
        if (!putCallback("comment_opinion", responseListener)) {
            return false;
        }
        TopicApi.commentOpinion(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // The key is removed and push opening is attempted before the check for a
                // listener, so both happen even if nobody is waiting.
                ResponseListener callback = removeCallback("comment_opinion");
                AppNavigator.openPushIfEnabled(context, 2);
                if (callback != null) {
                    JudgeCommentInfo commentInfo = (JudgeCommentInfo) response.getData();
                    // The comment is added locally and reported only when the code is 1.
                    if (commentInfo.getCode() == 1) {
                        UserOperateInfo userOperateInfo = commentInfo.getUserOperate();
                        long commentId = commentInfo.getId();
                        CommentInfo commentInfo1 = new CommentInfo(commentId, content, manager.accountInfo.getUserInfo());
                        // The response data is replaced by the locally built CommentInfo, so the
                        // listener receives that object instead of the JudgeCommentInfo; the
                        // manager gets the same object first.
                        response.setData(commentInfo1);
                        manager.notifyCommentAdded(opinionId, commentInfo1);
                        callback.onSuccess(response);
                        // Runs after the listener, with whatever operate object the response
                        // carried.
                        UserOperateHelper.handleOperate(context, userOperateInfo);
                    }
                }
            }

            @Override
            public void onFailure(Response response) {
                // A failure shows the server message, or a fixed fallback text when that is empty,
                // but only when a listener was still registered.
                ResponseListener callback = removeCallback("comment_opinion");
                if (callback != null) {
                    String errMsg = response.getMessage();
                    if (TextUtils.isEmpty(errMsg)) {
                        errMsg = "\u53d1\u9001\u8bc4\u8bba\u5931\u8d25";
                    }
                    showToastText(errMsg);
                    callback.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), opinionId, content);
        return true;
    }

    /**
     * Works like commentOpinion but for a reply under parentId: there is no push opening, and the
     * local comment is added through notifyCommentAdded with 0 as the first argument and parentId
     * as the second.
     */
    public boolean replyComment(final Context context, int requestId, ResponseListener responseListener, final long parentId, final String content) {
        if (!putCallback("reply_comment", responseListener)) {
            return false;
        }
        TopicApi.replyComment(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener callback = removeCallback("reply_comment");
                if (callback != null) {
                    JudgeCommentInfo commentInfo = (JudgeCommentInfo) response.getData();
                    if (commentInfo.getCode() == 1) {
                        UserOperateInfo userOperateInfo = commentInfo.getUserOperate();
                        long commentId = commentInfo.getId();
                        CommentInfo commentInfo1 = new CommentInfo(commentId, content, manager.accountInfo.getUserInfo());
                        response.setData(commentInfo1);
                        manager.notifyCommentAdded(0, parentId, commentInfo1);
                        callback.onSuccess(response);
                        UserOperateHelper.handleOperate(context, userOperateInfo);
                    }
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener callback = removeCallback("reply_comment");
                if (callback != null) {
                    String errMsg = response.getMessage();
                    if (TextUtils.isEmpty(errMsg)) {
                        errMsg = "\u53d1\u9001\u8bc4\u8bba\u5931\u8d25";
                    }
                    showToastText(errMsg);
                    callback.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), parentId, content);
        return true;
    }

    public boolean deleteComment(int requestId, ResponseListener responseListener, long commentId) {
        // This is an inverted form of the same guard: the request is sent only when putCallback
        // accepts the key with the id appended, for example delete_comment7, and false is returned
        // otherwise.
        if (putCallback("delete_comment" + commentId, responseListener)) {
            TopicApi.deleteComment(requestId, new ResponseListener() {
                @Override
                public void onSuccess(Response response) {
                    // Passes 0 and commentId to notifyCommentChanged before the listener is told.
                    manager.notifyCommentChanged(0, commentId);
                    ResponseListener callback = removeCallback("delete_comment" + commentId);
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(Response response) {
                    ResponseListener callback = removeCallback("delete_comment" + commentId);
                    if (callback != null) {
                        String errMsg = response.getMessage();
                        if (TextUtils.isEmpty(errMsg)) {
                            errMsg = "\u5220\u9664\u8bc4\u8bba\u5931\u8d25";
                        }
                        showToastText(errMsg);
                        callback.onFailure(response);
                    }
                }
            }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), commentId);
            return true;
        }
        return false;
    }

    /**
     * Uses the single key judge_topic for all topics, unlike judgeOpinion's key, which carries the
     * opinion id.
     */
    public boolean judgeTopic(final Context context, int requestId, ResponseListener responseListener, final int authorId, final int topicId,
                              final boolean like) {
        if (!putCallback("judge_topic", responseListener)) {
            return false;
        }
        TopicApi.judgeTopic(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // The manager is told first and the operate handler runs next, whether or not a
                // listener is still registered.
                manager.notifyFlagReset(topicId, like);
                JudgeCommentInfo commentInfo = (JudgeCommentInfo) response.getData();
                if (commentInfo.getCode() == 1 && commentInfo.getUserOperate() != null) {
                    UserOperateHelper.handleOperate(context, commentInfo.getUserOperate());
                }
                ResponseListener callback = removeCallback("judge_topic");
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener callback = removeCallback("judge_topic");
                if (callback != null) {
                    callback.onFailure(response);
                }
            }

        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), authorId, topicId, like);

        return true;
    }

    /*
     * Operation reports go through the grade requests.
     */
    public boolean reportAction(int requestId, ResponseListener responseListener, String operationCode, int itemId, Context context) {
        // Hands the call and its listener straight to the grade API and returns that result; this
        // method registers no key of its own.
        return manager.getUserGradeApi().userOperateNotice(requestId, responseListener, operationCode, itemId, context);
    }
}
