/*
 * Wraps calls to the "common" service: verification codes, the app dictionary, version checks,
 * filter words, feedback, host checks and external link data. Each method pairs a reply request
 * type with a MovieApiRequest and fills either SignedParams for a POST or QueryParams for a GET.
 * The reply types are code/message, typed object, single string field or keyed list. It then fires
 * the call, and results reach only the given listener together with seq. The two host methods use
 * the getWithParams overload that takes an explicit host string as its first argument.
 */
package com.ixvalix.movie.data.api;

import android.text.TextUtils;

import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.http.NetRequest;
import com.ixvalix.common.utils.http.QueryParams;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.http.SignedParams;
import com.ixvalix.common.utils.net.request.CodeMsgRequest;
import com.ixvalix.common.utils.net.request.KeyedRequest;
import com.ixvalix.common.utils.net.request.ObjectRequest;
import com.ixvalix.common.utils.net.request.StringFieldRequest;
import com.ixvalix.movie.data.bean.AppConfigGroup;
import com.ixvalix.movie.data.bean.AppVersionInfo;
import com.ixvalix.movie.data.bean.ExternalLinkInfo;
import com.ixvalix.movie.data.bean.SensitiveWordsInfo;
import com.ixvalix.movie.data.http.MovieApiRequest;

/**
 * 电影公共API
 */
public class CommonApi {
    /**
     * 验证码发送
     */
    public static void sendValidateCode(int seq, ResponseListener listener,
                                        String mobile) {
        // The reply is read only as a code/message result. The mobile number goes out as given in
        // params built without a session key, so no userId is needed.
        CodeMsgRequest request = new CodeMsgRequest(seq);
        request.setPriority(NetRequest.sysType);
        NetRequest apiRequest = new MovieApiRequest(request);
        SignedParams params = new SignedParams();
        params.put("mobile", mobile);
        apiRequest.postWithParams("common", "get_validate_code", params,
                listener);
    }

    /**
     * 获取字典表
     */
    public static void listAppDictionary(int seq, ResponseListener listener) {
        ObjectRequest request = new ObjectRequest(seq, AppConfigGroup.class);
        request.setPriority(NetRequest.sysType);
        NetRequest apiRequest = new MovieApiRequest(request);
        // The query is left empty, so the dictionary GET carries no parameters of its own.
        QueryParams params = new QueryParams();
        apiRequest.getWithParams("common", "list_app_dictionary", params,
                listener);
    }

    /**
     * 升级检查
     */
    public static void checkVersion(int seq, ResponseListener listener,
                                    int versionCode) {
        ObjectRequest request = new ObjectRequest(seq, AppVersionInfo.class);
        request.setPriority(NetRequest.sysType);
        NetRequest apiRequest = new MovieApiRequest(request);
        QueryParams params = new QueryParams();
        // channelCode is read at call time from the static DeviceInfo.channel, so whatever that
        // field holds at this moment is what gets sent.
        params.addParam("versionCode", versionCode);
        params.addParam("channelCode", DeviceInfo.channel);
        apiRequest.getWithParams("common", "check_version", params, listener);
    }

    /**
     * md5Code验证敏感词
     */
    public static void listFilterWords(int seq, ResponseListener listener,
                                       String sessionKey, int userId,
                                       String md5Code) {
        // 获取敏感词
        ObjectRequest request = new ObjectRequest(seq, SensitiveWordsInfo.class);
        request.setPriority(NetRequest.sysType);
        NetRequest apiRequest = new MovieApiRequest(request);
        // The GET query always carries userId 0 and the caller's md5Code, whatever userId and
        // sessionKey are passed in.
        QueryParams params = new QueryParams();
        params.addParam("userId", 0);
        params.addParam("md5Code", md5Code);
        apiRequest.getWithParams("common", "list_filter_words", params,
                listener);
    }

    /**
     * 反馈意见提交
     */
    public static void sendFeedback(int seq, ResponseListener listener,
                                    String sessionKey, int userId,
                                    String contact, String category,
                                    String content) {
        // There is no setPriority call here or in getExternalUrlData, unlike the other methods in
        // this class, so the request keeps the priority it was created with.
        CodeMsgRequest request = new CodeMsgRequest(seq);
        NetRequest apiRequest = new MovieApiRequest(request);
        // Feedback is always signed with the session key and carries userId. TextUtils.isEmpty
        // drops contact and category when they are null or "". content is put even when it is
        // empty.
        SignedParams params = new SignedParams(true, sessionKey);
        params.put("userId", userId);
        if (!TextUtils.isEmpty(contact))
            params.put("contact", contact);
        if (!TextUtils.isEmpty(category))
            params.put("category", category);
        params.put("content", content);
        apiRequest.postWithParams("common", "feedback", params, listener);
    }

    // 向指定host请求校验服务器地址
    public static void getValidateHost(int seq, ResponseListener listener, String host) {
        // The reply request is built on the field name "host". The caller's host string goes to
        // the host-taking getWithParams overload, so this GET is sent to that host with an empty
        // query.
        StringFieldRequest request = new StringFieldRequest(seq, "host");
        request.setPriority(NetRequest.sysType);
        NetRequest apiRequest = new MovieApiRequest(request);
        QueryParams params = new QueryParams();
        apiRequest.getWithParams(host, "common", "get_validate_host", params, listener);
    }

    public static void listValidateThirdHosts(int seq, ResponseListener listener, String host) {
        // Same shape as getValidateHost, but the reply is a KeyedRequest on the key "hosts" and
        // the action is list_validate_third_hosts. It is also sent to the given host.
        KeyedRequest request = new KeyedRequest(seq, "hosts");
        request.setPriority(NetRequest.sysType);
        NetRequest apiRequest = new MovieApiRequest(request);
        QueryParams params = new QueryParams();
        apiRequest.getWithParams(host, "common", "list_validate_third_hosts", params, listener);
    }

    public static void getExternalUrlData(int seq, ResponseListener listener,
                                          String sessionKey, int userId,
                                          String externalUrl) {
        ObjectRequest request = new ObjectRequest(seq, ExternalLinkInfo.class);

        NetRequest apiRequest = new MovieApiRequest(request);
        // Always signed with the session key and carries userId and externalUrl, with no userId 0
        // branch. The reply is parsed as ExternalLinkInfo.
        SignedParams params = new SignedParams(true, sessionKey);
        params.put("userId", userId);
        params.put("externalUrl", externalUrl);
        apiRequest.postWithParams("common", "get_external_url_data", params, listener);
    }

}
