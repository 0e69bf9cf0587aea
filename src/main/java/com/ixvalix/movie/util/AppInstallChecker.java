/*
 * Static helpers that deal with other apps and saved images. Four checks each scan the
 * installed-package list for one fixed package name. Two methods open an app-store details page by
 * package name. downloadImage saves an image under the external DCIM folder and asks the media
 * scanner to index it. The helpers share no state, and each call queries the package manager or
 * file system afresh.
 */
package com.ixvalix.movie.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvalix.common.utils.NameUtil;
import com.ixvalix.common.utils.download.DownloadListener2;
import com.ixvalix.common.utils.download.FileDownloader;
import com.ixvalix.movie.AppStorage;

import java.io.File;
import java.util.List;

public class AppInstallChecker {
    /**
     * Walks the whole installed-package list and returns true on the first exact match; a null
     * list or no match gives false. On newer Android versions the list holds only packages visible
     * to this app, so a hidden package reads as not installed.
     */
    public static boolean isBiliInstalled(Context context) {
        List<PackageInfo> packageInfoList =  context.getPackageManager().getInstalledPackages(0);
        if(packageInfoList!=null){
            for(int i = 0 ; i < packageInfoList.size();i++){
                String packName = packageInfoList.get(i).packageName;
                if(packName.equals("tv.danmaku.bili")){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as above with a different fixed package name.
     */
    public static boolean isYoukuInstalled(Context context) {
        List<PackageInfo> packageInfoList =  context.getPackageManager().getInstalledPackages(0);
        if(packageInfoList!=null){
            for(int i = 0 ; i < packageInfoList.size();i++){
                String packName = packageInfoList.get(i).packageName;
                if(packName.equals("com.youku.phone")){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan again with its own package name.
     */
    public static boolean isIqiyiInstalled(Context context) {
        List<PackageInfo> packageInfoList =  context.getPackageManager().getInstalledPackages(0);
        if(packageInfoList!=null){
            for(int i = 0 ; i < packageInfoList.size();i++){
                String packName = packageInfoList.get(i).packageName;
                if(packName.equals("com.qiyi.video")){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan again with its own package name.
     */
    public static boolean isQqLiveInstalled(Context context) {
        List<PackageInfo> packageInfoList =  context.getPackageManager().getInstalledPackages(0);
        if(packageInfoList!=null){
            for(int i = 0 ; i < packageInfoList.size();i++){
                String packName = packageInfoList.get(i).packageName;
                if(packName.equals("com.tencent.qqlive")){
                    return true;
                }
            }
        }
        return false;
    }

    // 应用自身的链接跳转到应用市场
    public static void openOwnMarket(Context context){
        // Opens the store page for this app's own package name.
        openMarket(context,context.getPackageName());
    }

    // 打开市场对应下载
    public static void openMarket(Context context, String packageName) {
        // The package name is appended unencoded. If no activity handles market URIs,
        // startActivity throws ActivityNotFoundException.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets a non-activity context start the store activity.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(goToMarket);
    }


    // 下载图片资源
    public static boolean downloadImage(final Context context,String imageUrl,DownloadListener2 listener){
        // Returns true only when a download was started; an empty URL or an already saved file
        // returns false, and the listener is never called.
        if(!TextUtils.isEmpty(imageUrl)){
            int index = imageUrl.lastIndexOf("/");
            String imagePath = NameUtil.encrypt(imageUrl) + imageUrl.substring(index + 1, imageUrl.length());
            if(!TextUtils.isEmpty(imagePath)){
                String DIR = AppStorage.StoragePaths.externalRoot + "/DCIM/ixvalix" + File.separator;
                final String destPath = DIR +imagePath;
                File file = new File(destPath);
                // An existing file counts as already downloaded, so the same URL is not fetched
                // twice.
                if(!file.exists()){
                    // On success the media scanner is told about destPath so gallery apps can list
                    // the image, and each result is then forwarded to the caller's listener when
                    // one was given.
                    FileDownloader.download(0, new DownloadListener2() {
                        @Override
                        public void onDownloaded(int type, String fileUrl, String filePath) {
                            // 更新媒体目录
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + destPath)));
                            if(listener != null){
                                listener.onDownloaded(type,fileUrl,filePath);
                            }
                        }

                        @Override
                        public void onProgress(int type, String fileUrl, String filePath, float progress) {
                            if(listener != null){
                                listener.onProgress(type,fileUrl,filePath,progress);
                            }
                        }

                        @Override
                        public void onFailed(int type, String fileUrl, String filePath) {
                            File file = new File(filePath);
                            // A failed download's file is removed so a later call does not treat a
                            // partial file as finished.
                            file.delete();
                            if(listener != null){
                                listener.onFailed(type,fileUrl,filePath);
                            }
                        }
                    },imageUrl,destPath);
                    return true;
                }
            }
        }
        return false;
    }
}
