package com.ixvalix.movie.data.api;

import com.ixvalix.common.utils.http.NetRequest;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.http.SignedParams;
import com.ixvalix.common.utils.net.request.ObjectRequest;
import com.ixvalix.movie.data.bean.CommentDynamicEx;
import com.ixvalix.movie.data.bean.MessageInfoGroup;
import com.ixvalix.movie.data.bean.MessageUnreadInfo;
import com.ixvalix.movie.data.bean.PushMessageInfoGroup;
import com.ixvalix.movie.data.http.MovieApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息接口
 */
public class MessageApi {
	/**
	 * 获取未读业务消息数和推送消息数
	 * 
	 * @param listener
	 * @param key sessionKey
	 * @param userId 用户id
	 * @param uncomfirmIdList 各业务消息上次最大的消息id
	 * @param uncomfirmIdCountList 与 uncomfirmIdList 一一对应的消息类型
	 * @param pushMessagePassId 上次最大的推送消息id
	 */
	public static void getUnreadBusinessPushMessageNum(int method, ResponseListener listener, String key,int userId,long[] uncomfirmIdList, int[] uncomfirmIdCountList, long pushMessagePassId) {
		// Asks for unread counts of every business message type plus push messages in a single
		// request.
		ObjectRequest objectRequest = new ObjectRequest(method,MessageUnreadInfo.class);
		// Every call in this class is sent with sysType priority.
		objectRequest.setPriority(NetRequest.sysType);
		NetRequest request = new MovieApiRequest(objectRequest);

		// Every message call signs with the session key and always sends userId. There is no
		// anonymous branch, so userId 0 is still signed and sent.
		SignedParams params = new SignedParams(true,key);
		params.put("userId",userId);
		
		JSONArray lastMaxBusinessMsgIdList = new JSONArray();
		// uncomfirmIdCountList is indexed in step with uncomfirmIdList, so it must be at least as
		// long. A shorter array throws ArrayIndexOutOfBoundsException. An empty uncomfirmIdList
		// sends an empty JSON array.
		for(int i =0;i<uncomfirmIdList.length;i++){
			JSONObject obj = new JSONObject();
			try {
				obj.put("msgId", uncomfirmIdList[i]);
				obj.put("msgType", uncomfirmIdCountList[i]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			lastMaxBusinessMsgIdList.put(obj );
		}
		// The nested list goes out as one JSONArray param, each entry pairing a msgId with its
		// msgType. For example, ids {10, 42} and types {1, 3} become
		// [{"msgId":10,"msgType":1},{"msgId":42,"msgType":3}].
		params.put("lastMaxBusinessMessageList",lastMaxBusinessMsgIdList);
		params.put("lastMaxPushMessageId",pushMessagePassId);
		
		request.postWithParams("message", "get_unread_business_push_message_num", params, listener);
	}

	/**
	 * 获取未读消息
	 * @param listener
	 * @param key sessionKey
	 * @param userId 用户id
	 * @param type 消息类型
	 * @param lastMaxPassId 上次最大的passId
	 */
	public static void listUnreadMessage(int method, ResponseListener listener, String key, int userId, int type, long lastMaxPassId){
		ObjectRequest objectRequest = new ObjectRequest(method,MessageInfoGroup.class);
		objectRequest.setPriority(NetRequest.sysType);
		NetRequest request = new MovieApiRequest(objectRequest);

		SignedParams params = new SignedParams(true,key);
		params.put("userId", userId);
		params.put("type", type);
		// Pass the largest message id already held for this type. The server returns the messages
		// newer than it.
		params.put("lastMaxMessageId", lastMaxPassId);

		request.postWithParams("message", "list_unread_message", params, listener);
	}
	
	/**
	 * 获取未读通用消息
	 * @param listener
	 * @param key sessionKey
	 * @param userId 用户id
	 * @param type 未使用
	 * @param lastMaxPassId 上次最大的passId
	 */
	public static void listUnreadPushMessage(int method, ResponseListener listener, String key, int userId, int type, long lastMaxPassId){
		ObjectRequest objectRequest = new ObjectRequest(method,PushMessageInfoGroup.class);
		objectRequest.setPriority(NetRequest.sysType);
		NetRequest request = new MovieApiRequest(objectRequest);

		SignedParams params = new SignedParams(true,key);
		params.put("userId", userId);
		// The type argument is ignored. Push messages are requested only by the last max id.
		params.put("lastMaxMessageId", lastMaxPassId);

		request.postWithParams("message", "list_unread_push_message", params, listener);
	}

	/**
	 * 翻页获取历史消息
	 * @param listener
	 * @param key sessionKey
	 * @param userId 用户id
	 * @param type 消息类型
	 * @param lastMinPassId 上次最小的passId
	 * @param count 数量
	 */
	public static void listPageHistoryMessage(int method, ResponseListener listener, String key, int userId, int type, long lastMinPassId, int count) {
		ObjectRequest objectRequest = new ObjectRequest(method,MessageInfoGroup.class);
		objectRequest.setPriority(NetRequest.sysType);
		NetRequest request = new MovieApiRequest(objectRequest);

		SignedParams params = new SignedParams(true,key);
		params.put("userId", userId);
		params.put("type", type);
		// Paging goes backward from the smallest id already held, lastMinPassId, in steps of
		// count.
		params.put("lastMinMessageId", lastMinPassId);
		params.put("count", count);

		request.postWithParams("message", "list_page_history_message", params, listener);
	}
	/**
	 * 翻页获取历史通用消息
	 * @param listener
	 * @param key sessionKey
	 * @param userId 用户id
	 * @param type 未使用
	 * @param lastMinPassId 上次最小的passId
	 * @param count 数量
	 */
	public static void listPageHistoryPushMessage(int method, ResponseListener listener, String key, int userId, int type, long lastMinPassId, int count) {
		ObjectRequest objectRequest = new ObjectRequest(method,PushMessageInfoGroup.class);
		objectRequest.setPriority(NetRequest.sysType);
		NetRequest request = new MovieApiRequest(objectRequest);

		SignedParams params = new SignedParams(true,key);
		params.put("userId", userId);
		// The type argument is ignored here as well.
		params.put("lastMinMessageId", lastMinPassId);
		params.put("count", count);
		request.postWithParams("message", "list_page_history_push_message", params, listener);
	}

	/**
	 * 获取删除的评论详情请求
	 * @param listener
	 * @param key sessionKey
	 * @param userId 用户id
	 * @param type 消息类型
	 * @param commentId messageInfo里面取
	 */
	public static void getDeletedCommentDetail(int method, ResponseListener listener, String key, int userId, int type, long commentId) {
		ObjectRequest objectRequest = new ObjectRequest(method,CommentDynamicEx.class);
		objectRequest.setPriority(NetRequest.sysType);
		NetRequest request = new MovieApiRequest(objectRequest);
		
		SignedParams params = new SignedParams(true, key);
		params.put("userId", userId);
		params.put("type", type);
		// The commentId is taken from the message info, and type is sent with it.
		params.put("commentId", commentId);
		
		request.postWithParams("message", "get_deleted_comment_detail", params, listener);
	}
	
}
