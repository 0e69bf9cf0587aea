/*
 * Callbacks for one download, identified by its id, url and target path.
 */
package com.ixvalix.common.utils.download;

public interface DownloadListener2 {
    void onDownloaded(int id, String url, String path);

    void onProgress(int id, String url, String path, float progress);

    void onFailed(int id, String url, String path);
}
