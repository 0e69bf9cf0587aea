/*
 * Wraps the user endpoints of DataApi for the signed-in account, reading the session ID and user
 * ID from the shared manager's accountInfo for every request. Each request method registers the
 * caller's listener under a string key with putCallback and returns false without sending anything
 * when that fails. When the server answers, the key is removed with removeCallback and the result
 * is forwarded. saveUserInfo is a chain of steps: it keeps its arguments in instance fields,
 * uploads the portrait and cover one after another, and then submits the profile. Sign-in state
 * and the account record are written back to the manager, so other readers see the changes.
 */
package com.ixvalix.movie.data.manager;

import android.text.TextUtils;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.CodeMsgResponse;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.baseservice.upload.UploadCallback;
import com.ixvalix.movie.baseservice.upload.UploadManager;
import com.ixvalix.movie.data.api.DataApi;
import com.ixvalix.movie.data.bean.AccountInfo;
import com.ixvalix.movie.data.bean.UploadTokenInfo;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.bean.UserInfoEx;
import com.ixvalix.movie.data.bean.UserSignInfo;
import com.ixvalix.movie.data.bean.UserSignOperateInfo;
import com.ixvalix.movie.data.prefs.PreferencesProvider;

import org.json.JSONObject;

/**
 * Extends RequestTracker, whose putCallback and removeCallback pair each in-flight request key
 * with the listener that should get its result, and whose manager field gives access to the
 * account, sign-in state and data store.
 */
public class UserApi extends RequestTracker {

    /**
     * Keeps the given MovieDataManager in the tracker, so every method here reads and writes that
     * manager's account info and sign-in fields.
     */
    public UserApi(MovieDataManager manager) {
        super(manager);
    }

    public int currentUserId() {
        // Reads straight from the manager's accountInfo on each call, so a login or logout that
        // changes accountInfo shows up right away.
        return this.manager.accountInfo.getUserId();
    }

    public UserInfo currentUserInfo() {
        return this.manager.accountInfo.getUserInfo();
    }

    public boolean isLoggedOut() {
        // A user ID of 0 counts as logged out. Any other value, including a negative one, counts
        // as logged in.
        return this.manager.accountInfo.getUserId() == 0;
    }

    /**
     * 检查用户昵称是否存在.
     *
     * @param responseListener 是否有效姓名回调
     * @param nickname         昵称
     */
    public boolean checkNicknameExists(final int requestTag, final ResponseListener responseListener, String nickname) {
        // The key is a fixed string, so every nickname check shares one callback slot whatever
        // nickname is being checked.
        final String requestKey = "check_nickname_exsit";
        // Registering happens before the network call, so the slot is taken for the whole round
        // trip and is freed only in onSuccess or onFailure.
        if (!putCallback(requestKey, responseListener)) {
            return false;
        }
        // The response is passed through unchanged. This wrapper adds only key bookkeeping, and it
        // skips the listener when removeCallback gives back null.
        DataApi.UserApi.checkNickname(requestTag, new ResponseListener() {
                    @Override
                    public void onSuccess(Response responseData) {
                        ResponseListener callback = removeCallback(requestKey);
                        if (null != callback) {
                            callback.onSuccess(responseData);
                        }
                    }

                    @Override
                    public void onFailure(Response responseData) {
                        ResponseListener callback = removeCallback(requestKey);
                        if (null != callback) {
                            callback.onFailure(responseData);
                        }
                    }
                }, this.manager.accountInfo.getSessionId(), this.manager.accountInfo.getUserId(),
                nickname);
        return true;
    }

    /**
     * 获取自己真实的用户信息.
     *
     * @param responseListener 响应回调，回调参数为UserInfoEx
     */
    public boolean getSelfRealUserInfo(final int requestTag, final ResponseListener responseListener) {
        // Also called internally from submitUserInfo with tag 0 and a null listener to reload a
        // profile that has just been created.
        final String requestKey = "get_self_real_user_info";
        if (!putCallback(requestKey, responseListener)) {
            return false;
        }
        DataApi.UserApi.getSelfRealUserInfo(requestTag, new ResponseListener() {
                    @Override
                    public void onSuccess(Response responseData) {
                        // The cast assumes the success data is a UserInfoEx. The stored user info
                        // is replaced and saved before the caller is told, so a listener reading
                        // currentUserInfo sees the new value.
                        UserInfoEx ext = (UserInfoEx) responseData.getData();
                        manager.accountInfo.setUserInfo(ext.getUserInfo());
                        manager.getDataStoreManager().saveAccount();
                        ResponseListener callback = removeCallback(requestKey);
                        if (null != callback) {
                            callback.onSuccess(responseData);
                        }
                    }

                    @Override
                    public void onFailure(Response responseData) {
                        ResponseListener callback = removeCallback(requestKey);
                        if (null != callback) {
                            callback.onFailure(responseData);
                        }
                    }
                }, this.manager.accountInfo.getSessionId(), this.manager.accountInfo.getUserId());
        return true;
    }

    /**
     * 获取用户详细信息.
     *
     * @param responseListener 响应回调
     * @param userId           对方的用户ID
     */
    public boolean getUserDetailInfo(final int requestTag, final ResponseListener responseListener, final int userId) {
        // Appending the user ID keeps the keys of different users apart. For user 42 the key is
        // "get_user_detail_info42", so requests for two users can be pending at once.
        final String requestKey = "get_user_detail_info" + userId;
        if (!putCallback(requestKey, responseListener)) {
            return false;
        }
        DataApi.UserApi.getUserDetailInfo(requestTag, new ResponseListener() {
            @Override
            public void onSuccess(Response responseData) {
                ResponseListener callback = removeCallback(requestKey);
                if (null != callback) {
                    callback.onSuccess(responseData);
                }
            }

            @Override
            public void onFailure(Response responseData) {
                ResponseListener callback = removeCallback(requestKey);
                if (null != callback) {
                    callback.onFailure(responseData);
                }
            }
        }, this.manager.accountInfo.getSessionId(), this.manager.accountInfo.getUserId(), userId);
        return true;
    }

    /**
     * These fields hold the arguments of the latest accepted saveUserInfo call. The token, upload
     * and submit callbacks read them later, when the call that set them has already returned.
     */
    private String nickname;
    private int gender;
    private String portraitPath;
    private String coverPath;
    private String birthday;
    private String birthdayAlt;
    private String city;
    private String personalitySignature;
    /**
     * A copy of the caller's tag for the steps of the save chain. Each token request and the final
     * submit use it, and the CodeMsgResponse failures built after a failed upload carry it.
     */
    private int requestTag;

    /**
     * 完善或修改用户信息.
     *
     * @param responseListener 响应回调
     * @param nickname         用户昵称
     * @param gender           用户性别
     * @param portraitPath     头像地址
     * @param coverPath        封面地址
     * @param birthday         用户生日
     * @param birthdayAlt      另一种生日
     * @param city             用户地区
     * @param personalitySignature    用户简介
     */
    public boolean saveUserInfo(int requestTag, ResponseListener responseListener, String nickname, int gender,
                                String portraitPath, String coverPath, String birthday, String birthdayAlt,
                                String city, String personalitySignature) {
        // Every step of the save chain removes this same fixed key, so whichever step ends the
        // chain, by failing or by submitting, delivers the single result to the caller.
        final String requestKey = "save_user_info";
        if (!putCallback(requestKey, responseListener)) {
            return false;
        }
        // The fields are assigned only after putCallback succeeds, so a refused call leaves the
        // values of an earlier save in place.
        this.requestTag = requestTag;
        this.nickname = nickname;
        this.gender = gender;
        this.portraitPath = portraitPath;
        this.coverPath = coverPath;
        this.birthday = birthday;
        this.birthdayAlt = birthdayAlt;
        this.city = city;
        this.personalitySignature = personalitySignature;
        if (this.portraitPath != null && this.portraitPath.startsWith("http://")) {
            // 头像已是网络地址，无需上传
            continueSave();
        } else if (this.portraitPath != null) {
            // 获取头像上传地址
            requestPortraitToken();
        } else if (this.coverPath != null) {
            // 获取封面上传地址
            requestCoverToken();
        } else {
            // 直接提交用户信息
            submitUserInfo();
        }
        return true;
    }

    /**
     * Runs when the portrait needs no upload. It moves on to the cover step if a cover path was
     * given, and otherwise submits the profile.
     */
    private void continueSave() {
        if (this.coverPath != null) {
            // 获取封面上传地址
            requestCoverToken();
        } else {
            // 直接提交用户信息
            submitUserInfo();
        }
    }

    /**
     * Asks for upload tokens with the numeric arguments 1, 1, where the cover request passes 5, 1.
     * Only the first token in the returned list is used.
     */
    private void requestPortraitToken() {
        // 获取头像上传地址
        DataApi.UploadTokenApi.batchGetUploadToken(requestTag, new ResponseListener() {
            @Override
            public void onSuccess(Response responseData) {
                UploadTokenInfo uploadTokenInfo = (UploadTokenInfo) responseData.getData();
                // The list is used only when it is non-null and not empty. Otherwise the chain
                // stops with a toast, and the caller gets the same response through onFailure.
                if (null != uploadTokenInfo && uploadTokenInfo.getUploadTokenList() != null &&
                        uploadTokenInfo.getUploadTokenList().size() > 0) {
                    // Stores the host and token in fields, because uploadPortrait reads the token
                    // from this object and not from a parameter.
                    UserApi.this.portraitHost = uploadTokenInfo.getFileHost();
                    UserApi.this.portraitToken = uploadTokenInfo.getUploadTokenList().get(0);
                    uploadPortrait();
                } else {
                    showToast(R.string.error_uploadfile);
                    ResponseListener callback = removeCallback("save_user_info");
                    if (null != callback) {
                        callback.onFailure(responseData);
                    }
                }
            }

            @Override
            public void onFailure(Response responseData) {
                // A non-empty server message is shown as it is. An empty or null message falls
                // back to the generic upload error string.
                String errMsg = responseData.getMessage();
                if (!TextUtils.isEmpty(errMsg)) {
                    showToastText(errMsg);
                } else {
                    showToast(R.string.error_uploadfile);
                }
                ResponseListener callback = removeCallback("save_user_info");
                if (null != callback) {
                    callback.onFailure(responseData);
                }
            }
        }, this.manager.accountInfo.getSessionId(), this.manager.accountInfo.getUserId(),
                1, 1);
    }

    private String portraitHost;
    private String portraitToken;

    /**
     * Hands the local portrait file and the stored token to the UploadManager singleton. The
     * queued and progress events are ignored, and only success or failure moves the chain on.
     */
    private void uploadPortrait() {
        // 向指定地址上传头像文件
        UploadManager.getInstance().upload(new UploadCallback() {
            @Override
            public void onQueued(String taskId, String localPath) {

            }

            @Override
            public void onProgress(String taskId, String localPath, float percent) {

            }

            @Override
            public void onSuccess(String taskId, String localPath, String url, JSONObject jsonObject) {
                UserApi.this.portraitPath = localPath;
                if (UserApi.this.coverPath != null) {
                    // 获取封面上传地址
                    requestCoverToken();
                } else {
                    // 直接提交用户信息
                    submitUserInfo();
                }
            }

            @Override
            public void onFailure(String taskId, String localPath) {
                // An upload failure carries no server response, so a CodeMsgResponse made from the
                // saved requestTag is passed to the caller's onFailure.
                showToast(R.string.error_uploadfile);
                ResponseListener callback = removeCallback("save_user_info");
                if (null != callback) {
                    callback.onFailure(new CodeMsgResponse(requestTag));
                }
            }
        }, this.portraitPath, null, this.portraitToken);
    }

    /**
     * The cover token and host are filled by requestCoverToken before uploadCover runs. coverToken
     * is the token passed to the upload.
     */
    private String coverHost;
    private String coverToken;

    /**
     * Reached either straight from saveUserInfo when there is no portrait, or after the portrait
     * step, and only when coverPath is non-null.
     */
    private void requestCoverToken() {
        // 获取封面上传地址
        DataApi.UploadTokenApi.batchGetUploadToken(requestTag, new ResponseListener() {
            @Override
            public void onSuccess(Response responseData) {
                UploadTokenInfo uploadTokenInfo = (UploadTokenInfo) responseData.getData();
                if (null != uploadTokenInfo && uploadTokenInfo.getUploadTokenList() != null &&
                        uploadTokenInfo.getUploadTokenList().size() > 0) {
                    UserApi.this.coverHost = uploadTokenInfo.getFileHost();
                    UserApi.this.coverToken = uploadTokenInfo.getUploadTokenList().get(0);
                    uploadCover();
                } else {
                    showToast(R.string.error_uploadfile);
                    ResponseListener callback = removeCallback("save_user_info");
                    if (null != callback) {
                        callback.onFailure(responseData);
                    }
                }
            }

            @Override
            public void onFailure(Response responseData) {
                String errMsg = responseData.getMessage();
                if (!TextUtils.isEmpty(errMsg)) {
                    showToastText(errMsg);
                } else {
                    showToast(R.string.error_uploadfile);
                }
                ResponseListener callback = removeCallback("save_user_info");
                if (null != callback) {
                    callback.onFailure(responseData);
                }
            }
        }, this.manager.accountInfo.getSessionId(), this.manager.accountInfo.getUserId(),
                5, 1);
    }

    /**
     * Uploads the cover with the stored token. On success it moves to submitUserInfo, which is the
     * last step of the chain.
     */
    private void uploadCover() {
        // 向指定地址上传输封面文件
        UploadManager.getInstance().upload(new UploadCallback() {
            @Override
            public void onQueued(String taskId, String localPath) {

            }

            @Override
            public void onProgress(String taskId, String localPath, float percent) {

            }

            @Override
            public void onSuccess(String taskId, String localPath, String url, JSONObject jsonObject) {
                // Replaces coverPath with the reported local path. The submit request does not
                // send coverPath, so this value stays on this object only.
                UserApi.this.coverPath = localPath;
                // 提交用户信息
                submitUserInfo();
            }

            @Override
            public void onFailure(String taskId, String localPath) {
                showToast(R.string.error_uploadfile);
                ResponseListener callback = removeCallback("save_user_info");
                if (null != callback) {
                    callback.onFailure(new CodeMsgResponse(requestTag));
                }
            }
        }, this.coverPath, null, this.coverToken);
    }

    /**
     * The last step of the save chain, or the only step when there are no images. It sends
     * nickname, gender, portrait path, both birthday values, city and personality signature.
     */
    private void submitUserInfo() {
        DataApi.UserApi.saveUserInfo(this.requestTag, new ResponseListener() {
            @Override
            public void onSuccess(Response responseData) {
                // With no stored profile a new UserInfo is made for the current user ID, and init
                // marks it so it can be stored and reloaded further down.
                UserInfo userInfo = currentUserInfo();
                boolean init = false;
                if (null == userInfo) {
                    init = true;
                    userInfo = new UserInfo();
                    userInfo.setUserId(UserApi.this.manager.accountInfo.getUserId());
                }
                // Nickname and gender are always written, even when null or 0. The remaining
                // fields below are written only when non-empty, so empty inputs leave the stored
                // values as they were.
                userInfo.setNickName(UserApi.this.nickname);
                userInfo.setGender(UserApi.this.gender);
                if (!TextUtils.isEmpty(UserApi.this.portraitPath)) {
                    if (UserApi.this.portraitPath.startsWith("http://")) {
                        userInfo.setPortraitUrl(UserApi.this.portraitPath);
                    } else {
                        userInfo.setPortraitUrl(UserApi.this.portraitHost + UserApi.this.portraitPath);
                    }
                }
                if (!TextUtils.isEmpty(UserApi.this.birthday)) {
                    userInfo.setBirthday(UserApi.this.birthday);
                }
                // Both birthday values go to the same setter. When both are non-empty, birthdayAlt
                // is written last and is the one kept.
                if (!TextUtils.isEmpty(UserApi.this.birthdayAlt)) {
                    userInfo.setBirthday(UserApi.this.birthdayAlt);
                }
                if (!TextUtils.isEmpty(UserApi.this.city)) {
                    userInfo.setCity(UserApi.this.city);
                }
                if (!TextUtils.isEmpty(UserApi.this.personalitySignature)) {
                    userInfo.setPersonalitySignature(UserApi.this.personalitySignature);
                }
                // Marks registration progress as 2 on every successful save, whether the profile
                // was created or edited.
                UserApi.this.manager.accountInfo.setRegProgress(2);
                // Only a newly created profile is handed to setUserInfo. The follow-up
                // getSelfRealUserInfo then replaces it with the server copy and saves it when it
                // returns.
                if (init) {
                    UserApi.this.manager.accountInfo.setUserInfo(userInfo);
                    getSelfRealUserInfo(0, null);
                }
                // Saves the account before removing the key and notifying the caller.
                UserApi.this.manager.getDataStoreManager().saveAccount();
                ResponseListener callback = removeCallback("save_user_info");
                if (null != callback) {
                    callback.onSuccess(responseData);
                }
            }

            @Override
            public void onFailure(Response responseData) {
                // Shows the server message if there is one, and otherwise the save-error string,
                // then passes the failure to the caller.
                String errMsg = responseData.getMessage();
                if (!TextUtils.isEmpty(errMsg)) {
                    showToastText(errMsg);
                } else {
                    showToast(R.string.user_save_error);
                }
                ResponseListener callback = removeCallback("save_user_info");
                if (null != callback) {
                    callback.onFailure(responseData);
                }
            }
        }, this.manager.accountInfo.getSessionId(), this.manager.accountInfo.getUserId(), this.nickname,
                this.gender, this.portraitPath, this.birthday, this.birthdayAlt,
                this.city, this.personalitySignature);

    }

    /**
     * 获取用户动态列表
     */
    public boolean listUserDynamic(final int requestTag, final ResponseListener responseListener, int userId, int startIndex,
                                   int pageSize) {
        // The key leaves out userId and startIndex, so listings for different users or pages share
        // one callback slot.
        final String requestKey = "list_user_dynamic";
        if (!putCallback(requestKey, responseListener)) {
            return false;
        }
        DataApi.UserApi.listUserDynamic(requestTag, new ResponseListener() {
            @Override
            public void onSuccess(Response responseData) {
                ResponseListener callback = removeCallback(requestKey);
                if (null != callback) {
                    callback.onSuccess(responseData);
                }
            }

            @Override
            public void onFailure(Response responseData) {
                ResponseListener callback = removeCallback(requestKey);
                if (null != callback) {
                    callback.onFailure(responseData);
                }
            }
        }, this.manager.accountInfo.getSessionId(), this.manager.accountInfo.getUserId(), userId, startIndex, pageSize);
        return true;
    }

    /**
     * 获取用户评论动态列表.
     */
    public boolean listUserCommentDynamic(final int requestTag, final ResponseListener responseListener, int userId,
                                          int startIndex, int pageSize) {
        // Works the same way as listUserDynamic, with its own fixed key, so comment dynamics and
        // plain dynamics can be pending together.
        final String requestKey = "list_user_comment_dynamic";
        if (!putCallback(requestKey, responseListener)) {
            return false;
        }
        DataApi.UserApi.listUserCommentDynamic(requestTag, new ResponseListener() {
            @Override
            public void onSuccess(Response responseData) {
                ResponseListener callback = removeCallback(requestKey);
                if (null != callback) {
                    callback.onSuccess(responseData);
                }
            }

            @Override
            public void onFailure(Response responseData) {
                ResponseListener callback = removeCallback(requestKey);
                if (null != callback) {
                    callback.onFailure(responseData);
                }
            }
        }, this.manager.accountInfo.getSessionId(), this.manager.accountInfo.getUserId(), userId, startIndex, pageSize);
        return true;
    }

    /**
     * 获取我的专题组合信息列表.
     */
    public boolean listMyTopicCombineInfo(final int requestTag, final ResponseListener responseListener, int count) {
        // count is passed to the server unchanged. Results come back through the caller's listener
        // only and are not cached here.
        final String requestKey = "list_my_topic_combine_info";
        if (!putCallback(requestKey, responseListener)) {
            return false;
        }
        DataApi.UserApi.listMyTopicCombineInfo(requestTag, new ResponseListener() {
            @Override
            public void onSuccess(Response responseData) {
                ResponseListener callback = removeCallback(requestKey);
                if (null != callback) {
                    callback.onSuccess(responseData);
                }
            }

            @Override
            public void onFailure(Response responseData) {
                ResponseListener callback = removeCallback(requestKey);
                if (null != callback) {
                    callback.onFailure(responseData);
                }
            }
        }, this.manager.accountInfo.getSessionId(), this.manager.accountInfo.getUserId(), count);
        return true;
    }

    /**
     * 获取我的专题信息列表.
     */
    public boolean listMyTopicInfo(final int requestTag, final ResponseListener responseListener, int startIndex, int pageSize) {
        // Paged by startIndex and pageSize, with the values passed to the server unchanged. The
        // fixed key covers all pages.
        final String requestKey = "list_my_topic_info";
        if (!putCallback(requestKey, responseListener)) {
            return false;
        }
        DataApi.UserApi.listMyTopicInfo(requestTag, new ResponseListener() {
            @Override
            public void onSuccess(Response responseData) {
                ResponseListener callback = removeCallback(requestKey);
                if (null != callback) {
                    callback.onSuccess(responseData);
                }
            }

            @Override
            public void onFailure(Response responseData) {
                ResponseListener callback = removeCallback(requestKey);
                if (null != callback) {
                    callback.onFailure(responseData);
                }
            }
        }, this.manager.accountInfo.getSessionId(), this.manager.accountInfo.getUserId(), startIndex, pageSize);
        return true;
    }

    /**
     * 获取我的话题观点列表.
     */
    public boolean listMyTopicOpinionInfo(final int requestTag, final ResponseListener responseListener, int startIndex, int pageSize) {
        // Also paged, with its own fixed key, so it does not share a slot with the topic listing
        // above.
        final String requestKey = "list_my_topic_opinion_info";
        if (!putCallback(requestKey, responseListener)) {
            return false;
        }
        DataApi.UserApi.listMyTopicOpinionInfo(requestTag, new ResponseListener() {
            @Override
            public void onSuccess(Response responseData) {
                ResponseListener callback = removeCallback(requestKey);
                if (null != callback) {
                    callback.onSuccess(responseData);
                }
            }

            @Override
            public void onFailure(Response responseData) {
                ResponseListener callback = removeCallback(requestKey);
                if (null != callback) {
                    callback.onFailure(responseData);
                }
            }
        }, this.manager.accountInfo.getSessionId(), this.manager.accountInfo.getUserId(), startIndex, pageSize);
        return true;
    }

    /**
     * 获取签到信息.
     *
     * @return 签到信息
     */
    public UserSignInfo getSignInInfo() {
        // Returns the value stored by the last successful signIn, or whatever the manager held
        // before any sign-in.
        return this.manager.userSignInfo;
    }

    /**
     * 获取签到状态.
     *
     * @return 1：请求成功，2：请求失败
     */
    public int getSignInStatus() {
        // Changed by signIn in this class: 1 after a success and 2 after a failure. Other values
        // come only from the manager's own state.
        return this.manager.signInStatus;
    }

    /**
     * 签到.
     *
     * @param responseListener 回调参数为UserSignOperateInfo
     */
    public boolean signIn(final int requestTag, final ResponseListener responseListener) {
        // One fixed key, so a sign-in attempt already in flight holds the slot until the server
        // answers.
        final String requestKey = "sign_in";
        if (!putCallback(requestKey, responseListener)) {
            return false;
        }
        DataApi.UserApi.signIn(requestTag, new ResponseListener() {
            @Override
            public void onSuccess(Response responseData) {
                // The callback is removed before the manager state is updated, and the caller is
                // notified last, after notifyRefresh has told other listeners.
                ResponseListener callback = removeCallback(requestKey);
                UserSignOperateInfo signOperateInfo = (UserSignOperateInfo) responseData.getData();
                // The cast assumes the success data is a UserSignOperateInfo. Its sign info
                // replaces the manager's copy that getSignInInfo returns.
                manager.userSignInfo = signOperateInfo.getUserSignInfo();
                manager.signInStatus = 1;
                manager.notifyRefresh();
                // Stores the current time in milliseconds under "upload_sign" in the "common_sp"
                // preferences. commit writes it at once, on the thread that runs this callback.
                PreferencesProvider.getUserPreferences(manager.context,
                        "common_sp")
                        .edit().putLong("upload_sign", System.currentTimeMillis()).commit();
                if (null != callback) {
                    callback.onSuccess(responseData);
                }
            }

            @Override
            public void onFailure(Response responseData) {
                ResponseListener callback = removeCallback(requestKey);
                // A failure changes only the status and triggers a refresh. The earlier sign info
                // stays in place.
                manager.signInStatus = 2;
                manager.notifyRefresh();
                if (null != callback) {
                    callback.onFailure(responseData);
                }
            }
        }, this.manager.accountInfo.getSessionId(), this.manager.accountInfo.getUserId());
        return true;
    }

    /**
     * 获取用户操作影片统计列表.
     */
    public boolean listUserOperMovieStat(final int requestTag, final ResponseListener responseListener,
                                         int startIndex, int pageSize) {
        // Paged by startIndex and pageSize for the current user only, since no other user ID is
        // passed.
        final String requestKey = "list_user_oper_movie_stat";
        if (!putCallback(requestKey, responseListener)) {
            return false;
        }
        DataApi.UserApi.listUserOperMovieStat(requestTag, new ResponseListener() {
            @Override
            public void onSuccess(Response responseData) {
                ResponseListener callback = removeCallback(requestKey);
                if (null != callback) {
                    callback.onSuccess(responseData);
                }
            }

            @Override
            public void onFailure(Response responseData) {
                ResponseListener callback = removeCallback(requestKey);
                if (null != callback) {
                    callback.onFailure(responseData);
                }
            }
        }, this.manager.accountInfo.getSessionId(), this.manager.accountInfo.getUserId(), startIndex, pageSize);
        return true;
    }

    /**
     * Returns the manager's account object that every request here reads for its session and user
     * ID.
     */
    public AccountInfo getAccountInfo() {
        return this.manager.accountInfo;
    }

    /**
     * Writes the current accountInfo to storage through the data store manager, which is the same
     * save the profile and sign-in flows use.
     */
    public void saveAccountInfo() {
        this.manager.getDataStoreManager().saveAccount();
    }

    /*
     * Account bindings the user page starts; the account manager sends them.
     */
    public boolean bindAccount(int requestTag, ResponseListener responseListener, int platformType, String account,
                               String unionId, String accessToken, String nickname, String avatar, int gender,
                               String sign, String author) {
        // Passes every argument to the data store manager unchanged and returns its result, so
        // callback registration for binding happens there and not in this class.
        return this.manager.getDataStoreManager().bindPlatformAccount(requestTag, responseListener, platformType,
                account, unionId, accessToken, nickname, avatar, gender, sign, author);
    }

    /**
     * Forwards to preCheckMergeAccountInfo. The account type is a string here, while bind and
     * unbind take an integer platform type.
     */
    public boolean checkAccount(int requestTag, ResponseListener responseListener, String accountType, String openId,
                                String unionId) {
        return this.manager.getDataStoreManager().preCheckMergeAccountInfo(requestTag, responseListener, accountType,
                openId, unionId);
    }

    /**
     * Forwards to unbindPlatformAccount with the same platform type convention that bindAccount
     * uses.
     */
    public boolean unbindAccount(int requestTag, ResponseListener responseListener, int platformType) {
        return this.manager.getDataStoreManager().unbindPlatformAccount(requestTag, responseListener, platformType);
    }

    /**
     * Forwards to listBindingPlatformInfo and returns its result without adding any key handling
     * in this class.
     */
    public boolean requestOpenIdList(int requestTag, ResponseListener responseListener) {
        return this.manager.getDataStoreManager().listBindingPlatformInfo(requestTag, responseListener);
    }
}
