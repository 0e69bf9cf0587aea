/*
 * Queries the MediaStore image table on the thread that calls run and hands the result to a
 * LoadListener. With taskType 1, run only reports progress for queryType. With taskType 2, run
 * performs the query that queryType selects and delivers the list through onImagesLoaded. Query 3
 * lists every JPEG, PNG and GIF newest first, query 4 builds one AlbumPhoto per parent folder, and
 * query 5 lists the images of the folder passed to setFolder. Any other taskType does nothing. An
 * unknown queryType delivers the list an earlier run left, or null on the first run. The list is
 * handed over as is, without a copy.
 */
package com.ixvalix.movie.ui2.ablum;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageQueryTask implements Runnable {
    private Context context;
    /**
     * Must be set before a queryType 5 run, because that branch reads it without a null check.
     */
    private AlbumPhoto folder;
    private List<AlbumPhoto> images;
    private LoadListener listener;
    private int queryType;
    private int taskType;

    public ImageQueryTask(Context context, int taskType, int queryType, LoadListener listener) {
        this.context = context;
        this.taskType = taskType;
        this.queryType = queryType;
        this.listener = listener;
    }

    public void setFolder(AlbumPhoto folder) {
        this.folder = folder;
    }

    public void run() {
        // Without a listener nothing is queried, since no one would receive the result.
        if (this.listener != null) {
            Cursor cursor;
            if (this.taskType == 1) {
                // Only the queryType is passed on; no query is made.
                this.listener.onProgress(this.queryType);
            } else if (this.taskType != 2) {
            } else {
                int count;
                int i;
                if (this.queryType == 3) {
                    // All images, newest first
                    this.images = new ArrayList();
                    Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    // Only the _data path column is projected, and the three selection arguments
                    // fill the placeholders in order.
                    cursor = this.context.getContentResolver().query(uri, new String[]{"_data"}, "mime_type=? or mime_type=? or mime_type=?", new String[]{"image/jpeg", "image/png", "image/gif"}, "date_modified desc");
                    // A null or empty cursor leaves the new list empty, so the listener receives
                    // an empty list rather than null.
                    if (cursor != null && cursor.getCount() > 0) {
                        count = cursor.getCount();
                        i = 0;
                        while (i < count) {
                            // Rows are visited by index from 0 to count-1; column 0 is _data
                            // because it is the only column projected.
                            cursor.moveToPosition(i);
                            String path = cursor.getString(0);
                            AlbumPhoto photo = new AlbumPhoto();
                            photo.setPath(path);
                            photo.setFile(new File(path));
                            this.images.add(photo);
                            i++;
                        }
                        cursor.close();
                    }
                } else if (this.queryType == 4) {
                    // Folders containing images, queried in pages of 500 and grouped by parent directory
                    this.images = new ArrayList();
                    Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver cr = this.context.getContentResolver();
                    // Projecting COUNT(*) returns one row that holds the number of matching rows,
                    // read below as an int.
                    cursor = cr.query(uri, new String[]{"COUNT(*) "}, "mime_type=? or mime_type=?", new String[]{"image/jpeg", "image/png"}, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        int totalCount = cursor.getInt(0);
                        cursor.close();
                        if (totalCount != 0) {
                            int offset = 0;
                            String path;
                            File f;
                            AlbumPhoto album;
                            HashMap<String, AlbumPhoto> map = new HashMap();
                            // The count query matches only JPEG and PNG but the page query also
                            // matches GIF, so the two totals can differ. If a page is null or
                            // empty, the scan stops.
                            while (offset < totalCount) {
                                // The limit is appended to the sort-order string. The third page,
                                // at offset 1000, ends with " limit 1000,500" and skips the first
                                // 1000 rows.
                                String limit = " limit " + offset + ",500";
                                cursor = cr.query(uri, new String[]{"_data"}, "mime_type=? or mime_type=? or mime_type=?", new String[]{"image/jpeg", "image/png", "image/gif"}, "date_modified desc" + limit);
                                if (cursor != null) {
                                    count = cursor.getCount();
                                    // The offset grows by the number of rows actually returned, so
                                    // a short last page still moves the scan forward.
                                    offset += count;
                                    if (count != 0) {
                                        i = 0;
                                        while (i < count) {
                                            cursor.moveToPosition(i);
                                            path = cursor.getString(cursor.getColumnIndex("_data"));
                                            AlbumPhoto photo = new AlbumPhoto();
                                            photo.setPath(path);
                                            photo.setFile(new File(path));
                                            // The absolute path of the image's parent directory is
                                            // the grouping key in the map.
                                            String parentPath = new File(path).getParentFile().getAbsolutePath();
                                            if (map.containsKey(parentPath)) {
                                                album = map.get(parentPath);
                                                // A folder seen before only gains a count. Rows
                                                // arrive newest first, so the cover stays the newest
                                                // image in that folder.
                                                album.setPhotoCount(album.getPhotoCount() + 1);
                                            } else {
                                                f = new File(parentPath);
                                                // A parent directory missing on disk gets no entry
                                                // and its images are not counted; each later image
                                                // in it checks again.
                                                if (f.exists()) {
                                                    album = new AlbumPhoto();
                                                    // Type 2 marks a folder entry, unlike type 1, which
                                                    // query 5 treats as the all-images entry.
                                                    album.setType(2);
                                                    album.setFile(f);
                                                    album.setAlbumName(f.getName());
                                                    album.setPhotoCount(1);
                                                    album.setCoverPath(path);
                                                    album.setCoverFile(new File(path));
                                                    map.put(parentPath, album);
                                                }
                                            }
                                            i++;
                                        }
                                        cursor.close();
                                    } else {
                                        cursor.close();
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                            // HashMap iteration order is unspecified, so folders reach the
                            // listener in no set order, not sorted by date.
                            for (String key : map.keySet()) {
                                this.images.add(map.get(key));
                            }
                        }
                    }
                } else if (this.queryType == 5) {
                    // Images of the selected folder; type 1 means all images
                    this.images = new ArrayList();
                    Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver resolver = this.context.getContentResolver();
                    if (1 == this.folder.getType()) {
                        cursor = resolver.query(uri, new String[]{"_data"}, "mime_type=? or mime_type=? or mime_type=?", new String[]{"image/jpeg", "image/png", "image/gif"}, "date_modified desc");
                    } else {
                        // The pattern is the folder path followed by %, so it also matches
                        // subfolders and folders whose names start the same way: /DCIM/Cam matches
                        // /DCIM/Camera/x.jpg. An underscore in the path also acts as a wildcard.
                        cursor = resolver.query(uri, new String[]{"_data"}, "(mime_type=? or mime_type=? or mime_type=?) AND _data LIKE ?", new String[]{"image/jpeg", "image/png", "image/gif", this.folder.getFile().getAbsolutePath() + "%"}, "date_modified desc");
                    }
                    if (cursor != null && cursor.getCount() > 0) {
                        count = cursor.getCount();
                        for (i = 0; i < count; i++) {
                            cursor.moveToPosition(i);
                            String path = cursor.getString(0);
                            AlbumPhoto photo = new AlbumPhoto();
                            photo.setPath(path);
                            photo.setFile(new File(path));
                            File f = new File(path);
                            // A photo is kept when the folder is the all-images entry or when the
                            // photo's parent equals the folder path exactly, so folder /DCIM/Cam
                            // drops /DCIM/Camera/x.jpg.
                            if (!(1 == this.folder.getType() || f.getParentFile().getAbsolutePath().equals(this.folder.getFile().getAbsolutePath()))) {
                                photo = null;
                            }
                            if (photo != null) {
                                this.images.add(photo);
                            }
                        }
                        cursor.close();
                    }
                }
                // The listener is called on whatever thread ran this task; unlike
                // ImageCompressTask, nothing here posts to the main thread.
                this.listener.onImagesLoaded(this.queryType, this.images);
            }
        }
    }
}
