/*
 * Downloads a URL to a file path on the calling thread. After each chunk written it reports
 * progress to the optional listener, then makes exactly one final success or failure call. Any
 * exception is printed and ends as a failure. The input stream, the connection and the output
 * stream are closed before the final callback.
 */
package com.ixvalix.common.utils.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
    public static void download(int id, DownloadListener2 listener, String url, String path) {
        OutputStream out = null;
        InputStream in = null;
        HttpURLConnection connection = null;
        boolean succeeded = false;
        try {
            connection = (HttpURLConnection)new URL(url).openConnection();
            // getContentLength is -1 when the length is unknown, which makes every reported
            // progress value negative; a length of 0 yields infinity.
            final int length = connection.getContentLength();
            in = connection.getInputStream();
            File file = new File(path);
            // An existing file is deleted and created again. Otherwise the parent directories are
            // made, and a path with no parent throws NullPointerException, caught below as a
            // failure.
            if (file.exists())
                file.delete();
            else
                file.getParentFile().mkdirs();
            file.createNewFile();
            out = new FileOutputStream(file);
            int count;
            byte[] buffer = new byte[4096];
            int total = 0;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                total += count;
                if (listener != null)
                    listener.onProgress(id, url, path, total * 1.0f / length);
            }
            out.flush();
            succeeded = true;
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (connection != null)
                connection.disconnect();
            try {
                // out is still null if the failure came before it was opened; the resulting
                // exception is caught here, and the callbacks below still run.
                out.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // succeeded is set only after the full copy and flush, so any exception before that leads
        // to onFailed.
        if (succeeded) {
            if (listener != null)
                listener.onDownloaded(id, url, path);
        } else {
            if (listener != null)
                listener.onFailed(id, url, path);
        }
    }
}
