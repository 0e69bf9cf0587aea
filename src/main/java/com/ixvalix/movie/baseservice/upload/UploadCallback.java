package com.ixvalix.movie.baseservice.upload;

import org.json.JSONObject;

/**
 * 上传回调接口
 */
public interface UploadCallback {
    //已提交上传
    void onQueued(String filePath, String key);
    //进度
    void onProgress(String filePath, String key, float progress);
    //上传成功
    void onSuccess(String fileHash, String fileKey, String filePath, JSONObject response);
    //上传失败
    void onFailure(String filePath, String key);
}
