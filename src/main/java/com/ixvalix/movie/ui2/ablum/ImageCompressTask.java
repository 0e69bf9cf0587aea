/*
 * Runs over a list of album photos, usually off the main thread. For each non-GIF photo that has
 * no display name and whose file exists, it makes a downscaled JPEG copy in the thumbs directory
 * and stores the copy's path as the photo's display name. Each photo goes through
 * BitmapUtils.decodeBitmap and then saveBitmap. A failure on one photo is logged and the loop
 * moves on to the next. After the loop, the callback is posted to the main thread.
 */
package com.ixvalix.movie.ui2.ablum;

import android.content.Context;
import android.text.TextUtils;

import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.movie.AppStorage.StoragePaths;

import java.io.File;
import java.util.List;
import java.util.Random;

public class ImageCompressTask implements Runnable {
    private CompressCallback callback;
    private Context context;
    private List<AlbumPhoto> images;

    public interface CompressCallback {
        void onComplete();
    }

    public ImageCompressTask(Context context, List<AlbumPhoto> images, CompressCallback callback) {
        this.images = images;
        this.context = context;
        this.callback = callback;
    }

    public void run() {
        try {
            CompressOptions options;
            int i = 0;
            while (this.images != null && i < this.images.size()) {
                // The millisecond time is joined with an unpadded random number from 0 to 99; time
                // 1234 and draw 7 give "12347".
                String name = Long.toString(System.currentTimeMillis()) + new Random().nextInt(100);
                try {
                AlbumPhoto photo = this.images.get(i);
                if (!photo.getPath().endsWith(".gif")) {
                    // A photo with a non-empty display name is skipped. This task sets that name
                    // after a save, so a second run skips photos already compressed.
                    if (TextUtils.isEmpty(photo.getDisplayName())) {
                        File file = photo.getFile();
                        if (file.exists()) {
                            // Files above 100 KB are recompressed at lower quality
                            if (file.length() / 1024.0f > 100.0) {
                                options = new CompressOptions(photo.getPath(), 85);
                            } else {
                                options = new CompressOptions(photo.getPath(), 100);
                            }
                            String fileName = BitmapUtils.saveBitmap(BitmapUtils.decodeBitmap(this.context, options), StoragePaths.thumbsDir, name, options);
                            if (!TextUtils.isEmpty(fileName)) {
                                photo.setDisplayName(StoragePaths.thumbsDir + fileName);
                            }
                        }
                    }
                }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                i++;
            }
            // This is posted even when the list is null or every photo failed, so the caller gets
            // onComplete after each run that reaches here.
            ThreadUtil.postToMain(new Runnable() {
                public void run() {
                    if (ImageCompressTask.this.callback != null) {
                        ImageCompressTask.this.callback.onComplete();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
