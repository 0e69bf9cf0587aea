/*
 * Static helpers that send the app's topic, opinion and comment actions to the server. Each method
 * follows one pattern: build a request object (an ObjectRequest paired with a bean class, or a
 * CodeMsgRequest for the three delete calls), wrap it in a MovieApiRequest, fill a SignedParams
 * with the caller's arguments, then post it under a module name and an action name. The result
 * comes back through the given ResponseListener rather than as a return value. The class holds no
 * state, so the calls are independent and can be made in any order.
 */
package com.ixvalix.movie.data.api;

import com.ixvalix.common.utils.http.NetRequest;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.http.SignedParams;
import com.ixvalix.common.utils.net.request.CodeMsgRequest;
import com.ixvalix.common.utils.net.request.ObjectRequest;
import com.ixvalix.movie.data.bean.CommentInfoGroup;
import com.ixvalix.movie.data.bean.CreateTopicInfo;
import com.ixvalix.movie.data.bean.JudgeCommentInfo;
import com.ixvalix.movie.data.bean.OpusDataGroup;
import com.ixvalix.movie.data.bean.OpusDetailInfo;
import com.ixvalix.movie.data.bean.TopicDataEx;
import com.ixvalix.movie.data.bean.TopicDataGroup;
import com.ixvalix.movie.data.bean.TopicMediaInfo;
import com.ixvalix.movie.data.http.MovieApiRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicApi {

    /**
     * 拉取影评列表
     */
    public static void listTopics(int requestType, ResponseListener response, String session, int userId, int startIndex, int count) {
        // The listing request is paired with TopicDataGroup.class and given the NetRequest.sysType
        // priority before it is wrapped.
        ObjectRequest listTopicRequest = new ObjectRequest(requestType, TopicDataGroup.class);
        listTopicRequest.setPriority(NetRequest.sysType);
        NetRequest request = new MovieApiRequest(listTopicRequest);
        SignedParams param;
        // A userId of 0 is treated as no signed-in user. The parameters are built with the
        // no-argument constructor and neither userId nor the session is added, so a session passed
        // with userId 0 is ignored. Any other userId is sent, using the constructor that takes the
        // session. Every method in this class repeats this branch.
        if (userId == 0) {
            param = new SignedParams();
        } else {
            param = new SignedParams(true, session);
            param.put("userId", userId);
        }
        // startIndex and count are sent exactly as given; nothing here checks them for negative or
        // zero values.
        param.put("startIndex", startIndex);
        param.put("count", count);
        // This posts to the list_topic_info action of the topic module.
        request.postWithParams("topic", "list_topic_info", param, response);
    }
    
    /**
     * 拉取影评的详细信息
     */
    public static void getTopicDetail(int requestType, ResponseListener response, String session, int userId, int topicId, int count) {
        ObjectRequest getTopicDetailInfoRequest = new ObjectRequest(requestType, TopicDataEx.class);
        getTopicDetailInfoRequest.setPriority(NetRequest.sysType);
        NetRequest request = new MovieApiRequest(getTopicDetailInfoRequest);
        SignedParams param;
        if (userId == 0) {
            param = new SignedParams();
        } else {
            param = new SignedParams(true, session);
            param.put("userId", userId);
        }
        // Unlike listTopics, this call sends no startIndex; only topicId and count are sent.
        param.put("topicId", topicId);
        param.put("count", count);
        request.postWithParams("topic", "get_topic_detail_info", param, response);
    }

    /**
     * 发表影评
     */
    public static void addTopic(int requestType, ResponseListener response, String session, int userId, int groupId, String title, String content, int showType, List<TopicMediaInfo> mediaList, List<Integer> movieIds) {
        // Creating a topic pairs the request with CreateTopicInfo.class.
        ObjectRequest createTopicRequest = new ObjectRequest(requestType, CreateTopicInfo.class);
        createTopicRequest.setPriority(NetRequest.sysType);
        NetRequest request = new MovieApiRequest(createTopicRequest);
        SignedParams param;
        if (userId == 0) {
            param = new SignedParams();
        } else {
            param = new SignedParams(true, session);
            param.put("userId", userId);
        }
        param.put("groupId", groupId);
        param.put("title", title);
        // The content argument is sent under the key intro, whereas replyTopic sends its text
        // under content.
        param.put("intro", content);
        param.put("showType", showType);
        // Media is sent only when the list is non-null and non-empty; otherwise the mediaInfoList
        // key is not added at all.
        if (mediaList != null) {
            int mediaCount = mediaList.size();
            if (mediaCount > 0) {
                JSONArray mediaJsons = new JSONArray();
                for (int i = 0; i < mediaCount; ++i) {
                    TopicMediaInfo mediaInfo = mediaList.get(i);
                    // Each item is built inside its own try block. If one item's fields throw, the
                    // trace is printed, only that item is left out, and the loop goes on.
                    try {
                        JSONObject temp = new JSONObject();
                        temp.put("source", mediaInfo.getSource());
                        temp.put("type", mediaInfo.getType());
                        temp.put("title", mediaInfo.getTitle());
                        temp.put("author", mediaInfo.getAuthor());
                        // An item is kept if it has a mediaUrl, or if its source is 1 even when
                        // its mediaUrl is null. For example, an item with source 2 and a null
                        // mediaUrl reaches continue and never gets into mediaJsons, while an item
                        // with source 1 and a null mediaUrl is kept.
                        if (mediaInfo.getMediaUrl() != null || mediaInfo.getSource() == 1) {	// 无 mediaUrl 且 source 不为 1 的媒体不提交
                            temp.put("mediaUrl", mediaInfo.getMediaUrl());
                        } else {
                            continue;
                        }
                        temp.put("externalUrl", mediaInfo.getExternalUrl());
                        // thumbnailUrl is added only when it is non-null, while externalUrl above
                        // is put unconditionally.
                        if( mediaInfo.getThumbnailUrl() != null ) {
                        	temp.put("thumbnailUrl", mediaInfo.getThumbnailUrl());
                        }
                        mediaJsons.put(temp);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                // If every item was skipped, the array is still sent, but empty.
                param.put("mediaInfoList", mediaJsons);
            }
        }
        // Movie ids are copied in list order into a JSON array under movieIdList. As with media, a
        // null or empty list leaves the key out.
        if (movieIds != null) {
            int movieCount = movieIds.size();
            if (movieCount > 0) {
                JSONArray movieIdsJson = new JSONArray();
                for (int i = 0; i < movieCount; ++i) {
                    movieIdsJson.put(movieIds.get(i));
                }
                param.put("movieIdList", movieIdsJson);
            }
        }
        // Unlike the other calls in this class, topic creation posts to the group module's
        // add_topic action, with groupId set above.
        request.postWithParams("group", "add_topic", param, response);
    }

    /**
     * 删除影评
     */
    public static void deleteTopic(int requestType, ResponseListener response, String session, int userId, int topicId) {
        // Deletion uses a CodeMsgRequest rather than an ObjectRequest with a bean class, and no
        // priority is set on it here.
        MovieApiRequest request = new MovieApiRequest(new CodeMsgRequest(requestType));
        SignedParams param;
        if (userId == 0) {
            param = new SignedParams();
        } else {
            param = new SignedParams(true, session);
            param.put("userId", userId);
        }
        param.put("topicId", topicId);
        request.postWithParams("topic", "delete_topic", param, response);
    }
    
    /**
     * 回复影评
     */
    public static void replyTopic(int requestType, ResponseListener response, String session,  int userId, int topicId, String content, int showType, ArrayList<TopicMediaInfo> mediaList, ArrayList<Integer> movieIds) {
        // A reply sends media and movie id arrays in the same way as addTopic, but with fewer
        // fields per media item. The request is paired with JudgeCommentInfo.class.
        ObjectRequest replyTopicRequest = new ObjectRequest(requestType, JudgeCommentInfo.class);
        replyTopicRequest.setPriority(NetRequest.sysType);
        NetRequest request = new MovieApiRequest(replyTopicRequest);
        SignedParams param;
        if (userId == 0) {
            param = new SignedParams();
        } else {
            param = new SignedParams(true, session);
            param.put("userId", userId);
        }
        param.put("topicId", topicId);
        param.put("content", content);
        param.put("showType", showType);
        if (mediaList != null) {
            int mediaCount = mediaList.size();
            if (mediaCount > 0) {
                JSONArray mediaJsons = new JSONArray();
                for (int i = 0; i < mediaCount; ++i) {
                    TopicMediaInfo mediaInfo = mediaList.get(i);
                    // Here an exception for one item is discarded without any output, and only
                    // that item is left out.
                    try {
                        JSONObject temp = new JSONObject();
                        temp.put("type", mediaInfo.getType());
                        // Only items with a mediaUrl are kept, with no exception for source 1.
                        // Each kept item sends just type, mediaUrl and, when present,
                        // thumbnailUrl.
                        if (mediaInfo.getMediaUrl() != null) {
                            temp.put("mediaUrl", mediaInfo.getMediaUrl());
                        } else {
                            continue;
                        }
                        if (mediaInfo.getThumbnailUrl() != null) {
                            temp.put("thumbnailUrl", mediaInfo.getThumbnailUrl());
                        }
                        mediaJsons.put(temp);
                    } catch(Exception e) {
                    	
                    }
                }
                param.put("mediaInfoList", mediaJsons);
            }
        }
        if (movieIds != null) {
            int movieCount = movieIds.size();
            if (movieCount > 0) {
                JSONArray movieIdsJson = new JSONArray();
                for (int i = 0; i < movieCount; ++i) {
                    movieIdsJson.put(movieIds.get(i));
                }
                param.put("movieIdList", movieIdsJson);
            }
        }
        // This posts to the reply action of the topic module.
        request.postWithParams("topic", "reply", param, response);
    }
    
    /**
     * 删除观点
     */
    public static void deleteOpinion(int requestType, ResponseListener response, final String netSession, final int userId, final long opinionId) {
        MovieApiRequest request = new MovieApiRequest(new CodeMsgRequest(requestType));
        SignedParams param;
        if (userId == 0) {
            param = new SignedParams();
        } else {
            param = new SignedParams(true, netSession);
            param.put("userId", userId);
        }
        // opinionId is a long here and in the other opinion and comment calls, while topicId is an
        // int.
        param.put("opinionId", opinionId);
        request.postWithParams("topic", "delete_opinion", param, response);
    }
    
    /**
     * 拉取影评的所有观点
     */
    public static void listTopicOpinions(int requestType, ResponseListener response, String session, int userId, int topicId, int startIndex, int count) {
        ObjectRequest listTopicOpinionInfoRequest = new ObjectRequest(requestType, OpusDataGroup.class);
        listTopicOpinionInfoRequest.setPriority(NetRequest.sysType);
        NetRequest request = new MovieApiRequest(listTopicOpinionInfoRequest);
        SignedParams param;
        if (userId == 0) {
            param = new SignedParams();
        } else {
            param = new SignedParams(true, session);
            param.put("userId", userId);
        }
        param.put("topicId", topicId);
        param.put("startIndex", startIndex);
        param.put("count", count);
        request.postWithParams("topic", "list_topic_opinion_info", param, response);
    }
    
    /**
     * 赞或贬一个观点作品
     */
    public static void judgeOpinion(int requestType, ResponseListener response, String session, int userId, int authorId, long opinionId, boolean isPraise) {
        ObjectRequest judgeOpinionInfoRequest = new ObjectRequest(requestType, JudgeCommentInfo.class);
        judgeOpinionInfoRequest.setPriority(NetRequest.sysType);
        NetRequest request = new MovieApiRequest(judgeOpinionInfoRequest);
        SignedParams param;
        if (userId == 0) {
            param = new SignedParams();
        } else {
            param = new SignedParams(true, session);
            param.put("userId", userId);
        }
        param.put("authorId", authorId);
        param.put("opinionId", opinionId);
        // isPraise is encoded as 1 for true and 2 for false. For example, isPraise=false sends
        // isPraise=2, together with authorId and opinionId.
        param.put("isPraise", isPraise ? 1 : 2);
        request.postWithParams("topic", "judge_opinion", param, response);
    }
    
    /**
     * 拉取观点的详细信息
     */
    public static void getOpinionDetail(int requestType, ResponseListener response, String session, int userId, long opinionId, int count) {
        ObjectRequest getTopicOpinionDetailInfoRequest = new ObjectRequest(requestType, OpusDetailInfo.class);
        getTopicOpinionDetailInfoRequest.setPriority(NetRequest.sysType);
        NetRequest request = new MovieApiRequest(getTopicOpinionDetailInfoRequest);
        SignedParams param;
        if (userId == 0) {
            param = new SignedParams();
        } else {
            param = new SignedParams(true, session);
            param.put("userId", userId);
        }
        // The detail call sends a count with the single opinionId but no startIndex.
        param.put("opinionId", opinionId);
        param.put("count", count);
        request.postWithParams("topic", "get_topic_opinion_detail_info", param, response);
    }
    
    /**
     * 拉取观点的所有评论数据
     */
    public static void listAllOpinionComments(int requestType, ResponseListener response, String session, int userId, long opinionId, int startIndex, int count) {
        ObjectRequest listAllOpinionComments = new ObjectRequest(requestType, CommentInfoGroup.class);
        listAllOpinionComments.setPriority(NetRequest.sysType);
        NetRequest request = new MovieApiRequest(listAllOpinionComments);
        SignedParams param;
        if (userId == 0) {
            param = new SignedParams();
        } else {
            param = new SignedParams(true, session);
            param.put("userId", userId);
        }
        // Comments are requested by page: opinionId plus startIndex and count, with the result
        // paired with CommentInfoGroup.class.
        param.put("opinionId", opinionId);
        param.put("startIndex", startIndex);
        param.put("count", count);
        request.postWithParams("topic", "list_all_opinion_comment", param, response);
    }

    /**
     * 评论观点
     */
    public static void commentOpinion(int requestType, ResponseListener response, String session, int userId, long opinionId, String comments) {
        ObjectRequest replyCommentRequest = new ObjectRequest(requestType, JudgeCommentInfo.class);
        NetRequest request = new MovieApiRequest(replyCommentRequest);
        SignedParams param;
        if (userId == 0) {
            param = new SignedParams();
        } else {
            param = new SignedParams(true, session);
            param.put("userId", userId);
        }
        param.put("opinionId", opinionId);
        // The text goes under the singular key comment, although the argument is named comments.
        param.put("comment", comments);
        request.postWithParams("topic", "comment_opinion", param, response);
    }
    
    /**
     * 回复评论
     */
    public static void replyComment(int requestType, ResponseListener response, String session, int userId, long commentId, String comments) {
        ObjectRequest replyCommentRequest = new ObjectRequest(requestType, JudgeCommentInfo.class);
        NetRequest request = new MovieApiRequest(replyCommentRequest);
        SignedParams param;
        if (userId == 0) {
            param = new SignedParams();
        } else {
            param = new SignedParams(true, session);
            param.put("userId", userId);
        }
        // The comment being answered is sent as parentCommentId, not commentId; the new text goes
        // under comment.
        param.put("parentCommentId", commentId);
        param.put("comment", comments);
        request.postWithParams("topic", "reply_comment", param, response);
    }
    
    /**
     * 删除评论
     */
    public static void deleteComment(int requestType, ResponseListener response, final String netSession, final int userId, final long commentId) {
        MovieApiRequest request = new MovieApiRequest(new CodeMsgRequest(requestType));
        SignedParams param;
        if (userId == 0) {
            param = new SignedParams();
        } else {
            param = new SignedParams(true, netSession);
            param.put("userId", userId);
        }
        // This uses the same delete shape as deleteTopic and deleteOpinion: a CodeMsgRequest, one
        // id key, and the delete_comment action.
        param.put("commentId", commentId);
        request.postWithParams("topic", "delete_comment", param, response);
    }

    /**
     * 赞或贬一个影评
     */
    public static void judgeTopic(int requestType, ResponseListener response, String session, int userId, int authorId, int topicId, boolean isPraise) {
        ObjectRequest judgeOpinionRequest = new ObjectRequest(requestType, JudgeCommentInfo.class);
        NetRequest request = new MovieApiRequest(judgeOpinionRequest);
        SignedParams param;
        if (userId == 0) {
            param = new SignedParams();
        } else {
            param = new SignedParams(true, session);
            param.put("userId", userId);
        }
        param.put("authorId", authorId);
        param.put("topicId", topicId);
        // This uses the same 1/2 praise encoding as judgeOpinion, but keyed by an int topicId and
        // posted to judge_topic.
        param.put("isPraise", isPraise ? 1 : 2);
        request.postWithParams("topic", "judge_topic", param, response);
    }
}
