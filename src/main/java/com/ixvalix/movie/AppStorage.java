/*
 * Central table of file-system paths, all rooted at the external storage directory and mostly
 * nested under its "dsmovie" folder. The strings are built once when StoragePaths is loaded;
 * nothing here creates the directories.
 */
package com.ixvalix.movie;

import android.os.Environment;

/**
 * 存储路径相关
 */
public class AppStorage {

    public static final class StoragePaths {
        public static final String externalRoot = Environment.getExternalStorageDirectory().getPath();

        /**
         * Recomputes the external root rather than reusing externalRoot; both give the same
         * prefix.
         */
        public static final String baseDir = Environment.getExternalStorageDirectory().getPath() + "/dsmovie";
        public static final String cacheDir = baseDir + "/cache";
        /**
         * The html cache holds four subfolders below: object, css, js and img.
         */
        public static final String htmlDir = cacheDir + "/html";
        public static final String objectDir = htmlDir + "/object";
        public static final String cssDir = htmlDir + "/css";
        public static final String jsDir = htmlDir + "/js";
        public static final String imgDir = htmlDir + "/img";
        public static final String imageDir = baseDir + "/image";
        public static final String videoDir = baseDir + "/video";
        public static final String shareImagePath = baseDir + "/share/share_img.png";
        public static final String loggerDir = baseDir + "/logger";
        public static final String andfixDir = baseDir + "/andfix";
        public static final String cutTempImagePath = baseDir + "/images_cut/temp.jpg";
        /**
         * These directory constants end with a slash, so callers append a bare file name; the
         * directories above end without one and need a "/" first.
         */
        public static final String splashDir = baseDir + "/splash/";
        public static final String skinDir = baseDir + "/skin/";
        public static final String channelDir = baseDir + "/channel/";
        public static final String thumbsDir = baseDir + "/Thumbs/";
        public static final String objectPathDir = baseDir + "/ObjectPath/";

    }
}
