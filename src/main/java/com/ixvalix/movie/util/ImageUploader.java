/*
 * Uploads one local image in two network steps: uploadImage asks the data API for upload tokens
 * using the tracker's session and user id, and on a usable reply hands the first token to
 * uploadToHost, which passes the file and token to the upload manager. Every failure, whether no
 * token came back, the token request failed or the upload failed, shows a short toast, takes the
 * listener registered in the tracker under the caller's key and reports the failure to it, then
 * reports it to the optional UploadCallback. A successful upload is reported only to
 * UploadCallback.
 */
package com.ixvalix.movie.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.CodeMsgResponse;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.baseservice.upload.UploadManager;
import com.ixvalix.movie.data.api.DataApi;
import com.ixvalix.movie.data.bean.UploadTokenInfo;
import com.ixvalix.movie.data.manager.RequestTracker;

import org.json.JSONObject;

/**
 * 图片上传工具类
 */
public class ImageUploader {



    /**
     * 上传图片
     * 过程包括从服务器批量获取文件上传token;使用返回token执行文件上传
     * 依赖其它模块
     */
    public static void uploadImage(final int currentpage, final RequestTracker tracker, final String key, final Context context, int uploadOption, final String filePath, final UploadCallback callback){
        // The request carries the session and user id read from tracker.manager.accountInfo plus
        // uploadOption, so the tracker must already hold account info when this is called.
        DataApi.UploadTokenApi.batchGetUploadToken(currentpage, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                UploadTokenInfo uploadTokenInfo = (UploadTokenInfo)response.getData();
                // Only a reply with a non-empty token list goes on to upload; a null body, a null
                // list or an empty list all take the failure path below, which passes on the
                // original response.
                if (uploadTokenInfo != null && uploadTokenInfo.getUploadTokenList() != null && uploadTokenInfo.getUploadTokenList().size() > 0){
                    uploadTokenInfo.getFileHost();
                    // Only the first token of the batch is used.
                    String token = uploadTokenInfo.getUploadTokenList().get(0);
                    uploadToHost(filePath, token, context, tracker, currentpage, key, callback);
                }else{
                    Toast.makeText(context,R.string.error_uploadfile, Toast.LENGTH_SHORT).show();
                    ResponseListener responseListener = tracker.removeCallback(key);
                    if (responseListener != null){
                        responseListener.onFailure(response);
                    }
                    if (callback != null) {
                        callback.onFailure(response);
                    }
                }
            }

            @Override
            public void onFailure(Response response) {
                // The server's message is shown when present, otherwise the generic upload error
                // string.
                String errorMsg = response.getMessage();
                if (!TextUtils.isEmpty(errorMsg)){
                    Toast.makeText(context,errorMsg, Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context,R.string.error_uploadfile, Toast.LENGTH_SHORT).show();
                }
                ResponseListener responseListener = tracker.removeCallback(key);
                if (responseListener != null){
                    responseListener.onFailure(response);
                }
                if (callback != null) {
                    callback.onFailure(response);
                }
            }
        },tracker.manager.accountInfo.getSessionId(),tracker.manager.accountInfo.getUserId(),uploadOption, 1);
    }


    /**
     * Starts the upload of filePath with the given token; the tracker, page and key are needed
     * only to report a failure the same way uploadImage does.
     */
    private static void uploadToHost(String filePath, String token, final Context context, final RequestTracker tracker, final int currentpage, final String key,final UploadCallback callback){
        UploadManager.getInstance().upload(new com.ixvalix.movie.baseservice.upload.UploadCallback() {
            @Override
            public void onQueued(String filePath, String key) {
            }

            @Override
            public void onProgress(String filePath, String key, float percent) {
            }

            @Override
            public void onSuccess(String filePath, String key, String host, JSONObject jsonObject) {
                // Here key is the upload manager's own callback parameter, which shadows the
                // method argument, so onUploaded receives the key passed by the upload manager
                // rather than the tracker key.
                if (callback != null) {
                    callback.onUploaded(key);
                }
            }

            @Override
            public void onFailure(String filePath, String error) {
                // In this callback key is the method argument, so the tracker listener removed is
                // the one the caller registered; the listener and the callback each get their own
                // CodeMsgResponse built from currentpage.
                Toast.makeText(context,R.string.error_uploadfile, Toast.LENGTH_SHORT).show();
                ResponseListener responseListener = tracker.removeCallback(key);
                if (responseListener != null){
                    responseListener.onFailure(new CodeMsgResponse(currentpage));
                }
                if (callback != null) {
                    callback.onFailure(new CodeMsgResponse(currentpage));
                }
            }
        }, filePath, null, token);
    }

    /**
     * Receives the outcome of uploadImage: onUploaded with the key from the upload manager on
     * success, onFailure with the failing response otherwise; callers may pass null to skip it.
     */
    public interface UploadCallback{
        void onUploaded(String uploadedPath);
        void onFailure(Response response);
    }

}
