/*
 * Each static method sends one call in the "light_info" group of the movie API and hands the
 * response to the given listener. Every method follows the same steps. It wraps a request object
 * for the expected response type in a MovieApiRequest. It fills in the parameters. It then sends
 * them with the action name. No state is shared between methods, so the calls can be made in any
 * order. The method and listener arguments are passed through unchanged.
 */
package com.ixvalix.movie.data.api;

import com.ixvalix.common.utils.http.NetRequest;
import com.ixvalix.common.utils.http.QueryParams;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.http.SignedParams;
import com.ixvalix.common.utils.net.request.CodeMsgRequest;
import com.ixvalix.common.utils.net.request.ObjectRequest;
import com.ixvalix.movie.data.bean.CommentInfoGroup;
import com.ixvalix.movie.data.bean.JudgeCommentInfo;
import com.ixvalix.movie.data.bean.LightCommentDetailInfo;
import com.ixvalix.movie.data.bean.LightDetailInfo;
import com.ixvalix.movie.data.bean.MovieRecommendHotInformationInfoGroup;
import com.ixvalix.movie.data.http.MovieApiRequest;

public class LightApi {

	/** 获取灯球列表 */
	public static void listLightInfo(int method, ResponseListener listener, String key, int userId, int startIndex, int count) {
		// The response is typed as a MovieRecommendHotInformationInfoGroup, the same type used by
		// listResourceLightInfo.
		ObjectRequest objectRequest = new ObjectRequest(method, MovieRecommendHotInformationInfoGroup.class);
		NetRequest request = new MovieApiRequest(objectRequest);

		// This is the only method that builds plain QueryParams instead of SignedParams. The key
		// and userId arguments are not read here, and the userId query value is always the literal
		// 0.
		QueryParams params = new QueryParams();
		params.addParam("userId", 0);
		params.addParam("startIndex", startIndex);
		params.addParam("count", count);
		// This is the only GET in the class. Every other method posts its parameters with
		// postWithParams.
		request.getWithParams("light_info", "list_light_info", params, listener);
	}

	/** 获取相关灯球列表 */
	public static void listResourceLightInfo(int method, ResponseListener listener, String key, int userId, long postId, int type, int startIndex, int count) {
		ObjectRequest objectRequest = new ObjectRequest(method, MovieRecommendHotInformationInfoGroup.class);
		NetRequest request = new MovieApiRequest(objectRequest);

		SignedParams params;
		// A userId of 0 gives parameters built without the key and with no userId entry. Any other
		// value gives SignedParams(true, key) with userId added. The same branch is repeated in
		// each method below.
		if (userId == 0) {
			params = new SignedParams();
		} else {
			params = new SignedParams(true, key);
			params.put("userId", userId);
		}

		params.put("startIndex", startIndex);
		params.put("count", count);
		// The caller's postId and type are sent under the names resId and resType.
		params.put("resId", postId);
		params.put("resType", type);
		request.postWithParams("light_info", "list_resource_light_info", params, listener);
	}

	/** 点赞灯球 */
	public static void judgeLightInfo(int method, ResponseListener listener, String key, int userId, int postyId, boolean isPraise) {
		ObjectRequest objectRequest = new ObjectRequest(method, JudgeCommentInfo.class);
		NetRequest request = new MovieApiRequest(objectRequest);

		SignedParams params;
		if (userId == 0) {
			params = new SignedParams();
		} else {
			params = new SignedParams(true, key);
			params.put("userId", userId);
		}
		// This maps the boolean to the wire value. For example, isPraise=true sends 1 and
		// isPraise=false sends 2. The starting value of 1 is overwritten on both branches.
		int isPraiseVal = 1; //点赞
		if (isPraise)
			isPraiseVal = 1;//点赞
		else
			isPraiseVal = 2;//取消点赞
		// The postyId argument is sent under the name lightId.
		params.put("lightId", postyId);
		params.put("isPraise", isPraiseVal);
		request.postWithParams("light_info", "judge_light_info", params, listener);
	}

	/** 获取灯球详情 */
	public static void getLightInfoDetail(int method, ResponseListener listener, String key, int userId, int lightId) {
		// The response is typed as LightDetailInfo for the single light identified by lightId.
		ObjectRequest objectRequest = new ObjectRequest(method, LightDetailInfo.class);
		NetRequest request = new MovieApiRequest(objectRequest);

		SignedParams params;
		if (userId == 0) {
			params = new SignedParams();
		} else {
			params = new SignedParams(true, key);
			params.put("userId", userId);
		}
		params.put("lightId", lightId);
		request.postWithParams("light_info", "get_light_info_detail", params, listener);
	}

	/** 获取灯球评论列表 */
	public static void listLightInfoComment(int method, ResponseListener listener, String key, int userId, int lightId, int startIndex, int count, int orderBy) {
		ObjectRequest objectRequest = new ObjectRequest(method, CommentInfoGroup.class);
		NetRequest request = new MovieApiRequest(objectRequest);

		SignedParams params;
		if (userId == 0) {
			params = new SignedParams();
		} else {
			params = new SignedParams(true, key);
			params.put("userId", userId);
		}

		params.put("lightId", lightId);
		params.put("startIndex", startIndex);
		params.put("count", count);
		// The orderBy value is forwarded as given, with no checks. Its meaning depends on the
		// server.
		params.put("orderBy", orderBy);
		request.postWithParams("light_info", "list_light_info_comment", params, listener);
	}

	/** 点赞评论*/
	public static void judgeComment(int method, ResponseListener listener, String key, int userId, int postyId, long commentId, boolean isPraise) {
		ObjectRequest objectRequest = new ObjectRequest(method, JudgeCommentInfo.class);
		NetRequest request = new MovieApiRequest(objectRequest);

		SignedParams params;
		if (userId == 0) {
			params = new SignedParams();
		} else {
			params = new SignedParams(true, key);
			params.put("userId", userId);
		}
		// This uses the same boolean mapping as judgeLightInfo: true becomes 1 and false becomes
		// 2.
		int isPraiseVal = 1; //点赞
		if (isPraise)
			isPraiseVal = 1;//点赞
		else
			isPraiseVal = 2;//取消点赞
		// Here the postyId argument is sent as authorId, not lightId, so the server receives the
		// author together with the comment id.
		params.put("authorId", postyId);
		params.put("commentId", commentId);
		params.put("isPraise", isPraiseVal);
		request.postWithParams("light_info", "judge_comment", params, listener);
	}

	/** 删除评论 */
	public static void deleteComment(int method, ResponseListener listener, String key, int userId, long commentId) {
		// Unlike the other methods, CodeMsgRequest is built from the method alone and is not given
		// a bean class.
		CodeMsgRequest codeMsgRequest = new CodeMsgRequest(method);
		NetRequest request = new MovieApiRequest(codeMsgRequest);

		SignedParams params;
		if (userId == 0) {
			params = new SignedParams();
		} else {
			params = new SignedParams(true, key);
			params.put("userId", userId);
		}

		params.put("commentId", commentId);
		request.postWithParams("light_info", "delete_comment", params, listener);
	}

	/** 评论灯球*/
	public static void commentLightInfo(int method, ResponseListener listener, String key, int userId, int postId, String comment) {
		// The response is typed as JudgeCommentInfo, the same type used by the two praise calls.
		ObjectRequest objectRequest = new ObjectRequest(method, JudgeCommentInfo.class);
		NetRequest request = new MovieApiRequest(objectRequest);

		SignedParams params;
		if (userId == 0) {
			params = new SignedParams();
		} else {
			params = new SignedParams(true, key);
			params.put("userId", userId);
		}
		// The postId argument is sent under the name lightId. The comment text is passed as given.
		params.put("lightId", postId);
		params.put("comment", comment);
		request.postWithParams("light_info", "comment_light_info", params, listener);
	}

	/** 回复评论 */
	public static void replyComment(int method, ResponseListener listener, String key, int userId, long parentCommentId, final String comment) {
		ObjectRequest objectRequest = new ObjectRequest(method, JudgeCommentInfo.class);
		NetRequest request = new MovieApiRequest(objectRequest);

		SignedParams params;
		if (userId == 0) {
			params = new SignedParams();
		} else {
			params = new SignedParams(true, key);
			params.put("userId", userId);
		}

		// A reply is identified only by parentCommentId. No lightId is sent, so the comment is
		// tied to a light only through its parent.
		params.put("parentCommentId", parentCommentId);
		params.put("comment", comment);
		request.postWithParams("light_info", "reply_comment", params, listener);
	}

	// 获取评论详情
	public static void getLightInfoCommentDetailInfo(int method, ResponseListener listener, String key, int userId, long commentId, final int count) {
		// The response is typed as LightCommentDetailInfo. The count argument is sent alongside
		// commentId.
		ObjectRequest objectRequest = new ObjectRequest(method, LightCommentDetailInfo.class);
		NetRequest request = new MovieApiRequest(objectRequest);

		SignedParams params;
		if (userId == 0) {
			params = new SignedParams();
		} else {
			params = new SignedParams(true, key);
		    params.put("userId", userId);
		}

		params.put("commentId", commentId);
		params.put("count", count);
		request.postWithParams("light_info", "get_light_info_comment_detail_info", params, listener);
	}
}
