/*
 * Wraps one shared storage-SDK upload client behind a lazily created singleton and turns its
 * completion and progress handlers into UploadCallback calls. upload hands the work to a thread
 * pool. There the request is queued and onQueued fires on that pool thread, while success, failure
 * and progress are posted to the main thread. Without a callback the file is still uploaded, with
 * a no-op completion handler and no options.
 */
package com.ixvalix.movie.baseservice.upload;

import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import com.ixvalix.common.utils.ThreadUtil;

import org.json.JSONObject;

/**
 * 上传控制
 */
public class UploadManager {
    private static UploadManager instance;

    /**
     * Synchronized on the class, so concurrent first calls create only one instance; getInstance
     * holds the same lock when it calls here.
     */
    public synchronized static void init() {
        if (instance == null) {
            instance = new UploadManager();
        }
    }

    /**
     * 获取实例
     */
    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            init();
        }
        return instance;
    }

    /**
     * Created once in the constructor and reused for every upload.
     */
    private com.qiniu.android.storage.UploadManager uploader;

    private UploadManager() {
        setup();
    }

    /**
     * 初始化
     */
    private void setup() {
        uploader = new com.qiniu.android.storage.UploadManager();
    }

    /**
     * 上传文件
     */
    public void upload(final UploadCallback callback, final String filePath, final String key, final String token) {
        ThreadUtil.executeInPool(new Runnable() {
            public void run() {
                UploadOptions uploadOptions = null;
                UpCompletionHandler completionHandler = null;
                if (callback != null) {
                    completionHandler = new UpCompletionHandler() {
                        @Override
                        public void complete(final String key, final com.qiniu.android.http.ResponseInfo info, final JSONObject response) {
                            if (info.isOK()) {
                                try {
                                    // Success needs both "hash" and "key" in the response;
                                    // getString throws when either is missing, and that is turned
                                    // into onFailure.
                                    final String hash = response.getString("hash");
                                    final String fileKey = response.getString("key");
                                    ThreadUtil.postToMain(new Runnable() {
                                        public void run() {
                                            // The arguments are passed as (hash, fileKey, filePath,
                                            // response).
                                            callback.onSuccess(hash, fileKey, filePath, response);
                                        }
                                    });
                                    // Returning here keeps a successful upload from reaching the
                                    // failure path.
                                    return;
                                } catch (Exception e) {
                                    ThreadUtil.postToMain(new Runnable() {
                                        public void run() {
                                            callback.onFailure(filePath, key);
                                        }
                                    });
                                }
                            } else {
                                ThreadUtil.postToMain(new Runnable() {
                                    public void run() {
                                        callback.onFailure(filePath, key);
                                    }
                                });
                            }
                        }
                    };

                    // Only the progress handler is supplied; the other option arguments are null
                    // or false. percent arrives as a double and is narrowed to float for the
                    // callback.
                    uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
                        @Override
                        public void progress(final String key, final double percent) {
                            ThreadUtil.postToMain(new Runnable() {
                                public void run() {
                                    float progress = (float)percent;
                                    callback.onProgress(filePath, key, progress);
                                }
                            });
                        }
                    }, null);
                }

                // The handler is still null here only when callback is null, so put always
                // receives a handler.
                if (completionHandler == null) {
                    completionHandler = new UpCompletionHandler() {
                        @Override
                        public void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject response) {

                        }
                    };
                }
                uploader.put(filePath, key, token, completionHandler, uploadOptions);
                // Unlike the other callbacks, onQueued is not posted to the main thread; it runs
                // on the pool thread right after put returns.
                if (callback != null) {
                    callback.onQueued(filePath, key);
                }
            }
        });
    }
}
