/*
 * Static wrappers for the account endpoints. Every method builds a response parser (ObjectRequest
 * for a bean class, StringFieldRequest for one named field, or CodeMsgRequest), wraps it in a
 * MovieApiRequest, fills a SignedParams and posts to module "account" under an action name. Calls
 * that run before login (register, both logins and the two password-reset steps) build
 * SignedParams with no arguments. Every other call passes true and the session ID to SignedParams
 * and also sends userId. The reset flow depends on call order: getResetPasswdValidateToken asks
 * for the token that resetPasswd later sends.
 */
package com.ixvalix.movie.data.api;

import android.text.TextUtils;

import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.NameUtil;
import com.ixvalix.common.utils.http.NetRequest;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.http.SignedParams;
import com.ixvalix.common.utils.net.request.CodeMsgRequest;
import com.ixvalix.common.utils.net.request.ObjectRequest;
import com.ixvalix.common.utils.net.request.StringFieldRequest;
import com.ixvalix.movie.data.bean.AccountInfo;
import com.ixvalix.movie.data.bean.AccountInfo2;
import com.ixvalix.movie.data.bean.AccountInfo3;
import com.ixvalix.movie.data.bean.JudgeCommentInfo;
import com.ixvalix.movie.data.bean.OpenIdInfoGroup;
import com.ixvalix.movie.data.http.MovieApiRequest;

/**
 * The class has no fields, so its methods share no state; the only shared input is the static
 * DeviceInfo, which reportPushToken reads.
 */
public class AccountApi {

    /**
     * 根据手机号注册
     */
    public static void registerByMobile(int requestId, ResponseListener listener,
                                        String mobile, String passwd, String validateCode) {
        // Registration parses its reply into AccountInfo2, while both login calls use AccountInfo.
        ObjectRequest request = new ObjectRequest(requestId, AccountInfo2.class);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams params = new SignedParams();
        // The password is never sent as given: NameUtil.encrypt runs on it, a fixed suffix string
        // is appended, and NameUtil.encrypt runs again on the result. registerByMobile,
        // loginByMobile, bindMobile and resetPasswd repeat this exact sequence, so change all four
        // together or the same password would be sent differently by different calls.
        params.put("mobile", mobile);
        // 此处密码需要加密，并加上配置的后缀
        params.put("passwd", NameUtil.encrypt(NameUtil.encrypt(passwd)
                + "PASSWORD_SALT_PLACEHOLDER"));
        params.put("validateCode", validateCode);
        netRequest.postWithParams("account", "register_by_mobile", params, listener);
    }

    /**
     * 根据手机号登录
     */
    public static void loginByMobile(int requestId, ResponseListener listener,
                                     String mobile, String passwd) {
        ObjectRequest request = new ObjectRequest(requestId, AccountInfo.class);
        // Priority is set to NetRequest.sysType on the login, session check, IM ID, logout,
        // password-reset and push-token calls. Registration, binding, the merge checks and listing
        // keep whatever priority the request has by default.
        request.setPriority(NetRequest.sysType);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams params = new SignedParams();
        params.put("mobile", mobile);
        // 此处密码需要加密, 并加上配置的后缀
        params.put("passwd", NameUtil.encrypt(NameUtil.encrypt(passwd)
                + "PASSWORD_SALT_PLACEHOLDER"));
        netRequest.postWithParams("account", "login_by_mobile", params, listener);
    }

    /**
     * 根据OpenId登录
     */
    public static void loginByOpenId(int requestId, ResponseListener listener,
                                     int accountType, String account, String wxUnionid, String accessToken,
                                     String nickname, String originalPortraitUrl, int gender, String personalitySignature, String authenticationInfo) {
        ObjectRequest request = new ObjectRequest(requestId, AccountInfo.class);
        request.setPriority(NetRequest.sysType);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams params = new SignedParams();
        params.put("accountType", accountType);
        params.put("account", account);
        params.put("wxUnionid", wxUnionid);
        params.put("accessToken", accessToken);
        params.put("nickname", nickname);
        // The optional profile fields originalPortraitUrl, personalitySignature and
        // authenticationInfo are added only when TextUtils.isEmpty is false, that is when they are
        // neither null nor zero-length. accountType, account, wxUnionid, accessToken and nickname
        // are put unconditionally.
        if (!TextUtils.isEmpty(originalPortraitUrl)) {
            params.put("originalPortraitUrl", originalPortraitUrl);
        }
        // gender is a primitive int, so it is always sent, including 0.
        params.put("gender", gender);
        if (!TextUtils.isEmpty(personalitySignature)) {
            params.put("personalitySignature", personalitySignature);
        }
        if (!TextUtils.isEmpty(authenticationInfo)) {
            params.put("authenticationInfo", authenticationInfo);
        }
        netRequest.postWithParams("account", "login_by_openid", params, listener);
    }

    /**
     * 校验并异步更新SessionID
     */
    public static void checkAndUpdateSessionId(int requestId, ResponseListener listener,
                                               String sessionId, int userId) {
        // Instead of a bean, this call uses a StringFieldRequest given the key "sessionId". The
        // session ID being checked also signs the params and is repeated as a parameter.
        StringFieldRequest request = new StringFieldRequest(requestId, "sessionId");
        request.setPriority(NetRequest.sysType);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams params = new SignedParams(true, sessionId);
        params.put("userId", userId);
        params.put("sessionId", sessionId);
        netRequest.postWithParams("account", "check_and_update_sessionid", params, listener);
    }

    /**
     * 获取IM平台的用户ID
     */
    public static void getImUserId(int requestId, ResponseListener listener,
                                   String sessionId, int userId) {
        // Same shape as the session check, but the StringFieldRequest is given the key "imUserId".
        StringFieldRequest request = new StringFieldRequest(requestId, "imUserId");
        request.setPriority(NetRequest.sysType);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams params = new SignedParams(true, sessionId);
        params.put("userId", userId);
        params.put("sessionId", sessionId);
        netRequest.postWithParams("account", "get_im_userId", params, listener);
    }

    /**
     * 完善手机号
     */
    public static void bindMobile(int requestId, ResponseListener listener,
                                  String sessionId, int userId, String mobile,
                                  String passwd, String validateCode) {
        // Binding a mobile parses its reply into JudgeCommentInfo rather than into an account
        // bean.
        ObjectRequest request = new ObjectRequest(requestId, JudgeCommentInfo.class);
        // bindMobile, bindPlatformAccount and reportPushToken construct MovieApiRequest with a
        // second argument of 2; all other calls use the one-argument form.
        NetRequest netRequest = new MovieApiRequest(request,
                2);
        SignedParams params = new SignedParams(true, sessionId);
        params.put("userId", userId);
        // The passwd below goes through the same double NameUtil.encrypt with suffix as
        // registration, but here it travels with the session signature.
        params.put("mobile", mobile);
        // 此处密码需要加密, 并加上配置的后缀
        params.put("passwd", NameUtil.encrypt(NameUtil.encrypt(passwd)
                + "PASSWORD_SALT_PLACEHOLDER"));
        params.put("validateCode", validateCode);
        netRequest.postWithParams("account", "binding_mobile", params, listener);
    }

    /**
     * 更换绑定手机号
     */
    public static void updateBindingMobile(int requestId, ResponseListener listener,
                                           String sessionId, int userId, String oldMobile,
                                           String curMobile, String validateCode) {
        // The reply is read by a CodeMsgRequest with no bean class; the caller supplies the old
        // number, the new number and a validation code.
        CodeMsgRequest request = new CodeMsgRequest(requestId);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams params = new SignedParams(true, sessionId);
        params.put("userId", userId);
        params.put("oldMobile", oldMobile);
        params.put("curMobile", curMobile);
        params.put("validateCode", validateCode);
        netRequest.postWithParams("account", "update_binding_mobile", params, listener);
    }

    /**
     * 获取合并三方登录需要的信息
     */
    public static void preCheckMergeAccountInfo(int requestId, ResponseListener listener,
                                                String sessionId, int userId, String accountType,
                                                String openId, String wxUnionid) {
        // accountType is a String here but an int in bindPlatformAccount and
        // unbindPlatformAccount, and this call sends "openId" where the login and bind calls send
        // "account".
        ObjectRequest request = new ObjectRequest(requestId, AccountInfo3.class);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams params = new SignedParams(true, sessionId);
        params.put("userId", userId);
        params.put("accountType", accountType);
        params.put("openId", openId);
        params.put("wxUnionid", wxUnionid);
        netRequest.postWithParams("account", "pre_check_merge_account_info",
                params, listener);
    }

    /**
     * 获取合并手机登录需要的信息
     */
    public static void preCheckBindMobile(int requestId, ResponseListener listener,
                                          String sessionId, int userId, String mobile) {
        // Parses into AccountInfo3 like preCheckMergeAccountInfo, but sends only userId and mobile
        // besides the session.
        ObjectRequest request = new ObjectRequest(requestId, AccountInfo3.class);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams params = new SignedParams(true, sessionId);
        params.put("userId", userId);
        params.put("mobile", mobile);
        netRequest.postWithParams("account", "pre_check_bind_mobile",
                params, listener);
    }

    /**
     * 给用户绑定三方账号
     */
    public static void bindPlatformAccount(int requestId, ResponseListener listener,
                                           String sessionId, int userId, int accountType,
                                           String account, String wxUnionid, String accessToken,
                                           String nickname, String originalPortraitUrl, int gender, String personalitySignature, String authenticationInfo) {
        CodeMsgRequest request = new CodeMsgRequest(requestId);
        NetRequest netRequest = new MovieApiRequest(request,
                2);
        // The parameters mirror loginByOpenId with userId added, and the three optional strings
        // are again skipped when empty or null.
        SignedParams params = new SignedParams(true, sessionId);
        params.put("userId", userId);
        params.put("accountType", accountType);
        params.put("account", account);
        params.put("wxUnionid", wxUnionid);
        params.put("accessToken", accessToken);
        params.put("nickname", nickname);
        if (!TextUtils.isEmpty(originalPortraitUrl)) {
            params.put("originalPortraitUrl", originalPortraitUrl);
        }
        params.put("gender", gender);
        if (!TextUtils.isEmpty(personalitySignature)) {
            params.put("personalitySignature", personalitySignature);
        }
        if (!TextUtils.isEmpty(authenticationInfo)) {
            params.put("authenticationInfo", authenticationInfo);
        }
        netRequest.postWithParams("account", "binding_platform_account",
                params, listener);
    }

    /**
     * 解绑三方账号
     */
    public static void unbindPlatformAccount(int requestId, ResponseListener listener,
                                             String sessionId, int userId, int accountType) {
        // Only userId and accountType are sent; the action name "unbundling_platform_account" is
        // sent exactly as written.
        CodeMsgRequest request = new CodeMsgRequest(requestId);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams params = new SignedParams(true, sessionId);
        params.put("userId", userId);
        params.put("accountType", accountType);
        netRequest.postWithParams("account", "unbundling_platform_account",
                params, listener);
    }

    /**
     * 列出已经绑定的各个平台的账号信息
     */
    public static void listBindingPlatformInfo(int requestId, ResponseListener listener,
                                               String sessionId, int userId) {
        // The list of bound platforms comes back parsed into an OpenIdInfoGroup.
        ObjectRequest request = new ObjectRequest(requestId, OpenIdInfoGroup.class);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams params = new SignedParams(true, sessionId);
        params.put("userId", userId);
        netRequest.postWithParams("account", "list_binding_platform_info",
                params, listener);
    }

    /**
     * 用户主动退出登录
     */
    public static void logout(int requestId, ResponseListener listener,
                              String sessionId, int userId) {
        // Logout uses a CodeMsgRequest and sends only userId besides the session.
        CodeMsgRequest request = new CodeMsgRequest(requestId);
        request.setPriority(NetRequest.sysType);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams params = new SignedParams(true, sessionId);
        params.put("userId", userId);
        netRequest.postWithParams("account", "logout",
                params, listener);
    }

    /**
     * 重置密码
     */
    public static void resetPasswd(int requestId, ResponseListener listener,
                                   String mobile, String passwd, String token) {
        CodeMsgRequest request = new CodeMsgRequest(requestId);
        request.setPriority(NetRequest.sysType);
        NetRequest netRequest = new MovieApiRequest(request);
        // No session is involved; the call relies on the token from getResetPasswdValidateToken,
        // so that call has to succeed first. The new password goes through the same double
        // NameUtil.encrypt with suffix.
        SignedParams params = new SignedParams();
        params.put("mobile", mobile);
        // 此处密码需要加密, 并加上配置的后缀
        params.put("passwd", NameUtil.encrypt(NameUtil.encrypt(passwd)
                + "PASSWORD_SALT_PLACEHOLDER"));
        params.put("token", token);
        netRequest.postWithParams("account", "reset_passwd",
                params, listener);
    }

    /**
     * 校验成功后会返回一个校验码(token)
     */
    public static void getResetPasswdValidateToken(int requestId, ResponseListener listener,
                                                   String mobile, String validateCode) {
        // The StringFieldRequest is given the key "token", the same value that resetPasswd later
        // sends as its token parameter.
        StringFieldRequest request = new StringFieldRequest(requestId, "token");
        request.setPriority(NetRequest.sysType);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams params = new SignedParams();
        params.put("mobile", mobile);
        params.put("validateCode", validateCode);
        netRequest.postWithParams("account", "get_reset_passwd_validate_token",
                params, listener);
    }

    /**
     * Registers a push token for this user and device. sysType is sent as the fixed value 2, and
     * deviceId is read from the static DeviceInfo.deviceId as it stands when the call runs.
     */
    public static void reportPushToken(int requestId, ResponseListener listener,
                                       String sessionId, int userId, int pushChannelType, String pushToken) {
        CodeMsgRequest request = new CodeMsgRequest(requestId);
        request.setPriority(NetRequest.sysType);
        NetRequest netRequest = new MovieApiRequest(request, 2);
        SignedParams params = new SignedParams(true, sessionId);
        params.put("userId", userId);
        params.put("sysType", 2);
        params.put("pushChannelType", pushChannelType);
        params.put("pushToken", pushToken);
        params.put("deviceId", DeviceInfo.deviceId);
        netRequest.postWithParams("account", "report_push_token",
                params, listener);
    }

}
