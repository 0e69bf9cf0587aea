/*
 * Requests runtime permissions and, when a result comes back with any refusal, shows a dialog that
 * can send the user to this app's system settings page. Callers pass one of the permission groups
 * to requestMissingPermissions, which sends a request with code 0. They then forward the
 * activity's permission result to onPermissionsResult, which reacts only to code 0.
 */
package com.ixvalix.movie;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.ixvalix.common.dialog.ConfirmDialog;
import com.ixvalix.common.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    /**
     * Predefined permission groups for callers; this combined group is the storage permissions
     * followed by the location permissions.
     */
    public static String[] permissionsStorageAndLocation = {
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static String[] storagePermissions = {
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    public static String[] locationPermissions = {
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static String[] audioPermissions = {
        Manifest.permission.RECORD_AUDIO
    };

    public static String[] cameraPermissions = {
        Manifest.permission.CAMERA
    };

    /**
     * Returns true only when a request was actually sent, and the outcome arrives later in the
     * activity's permission callback. Below API level M permissions are granted at install time,
     * so it returns false without checking.
     */
    public static boolean requestMissingPermissions(Activity activity, String... permissions) {
        if (DeviceInfo.sdkVersion >= android.os.Build.VERSION_CODES.M) {
            // 默认没有请求任何权限
            boolean isRequestAnyPermission = false;
            // 过滤出需要请求的权限
            List<String> missingPermissions = filterDeniedPermissions(activity, permissions);
            if (missingPermissions != null && missingPermissions.size() > 0) {
                // 请求权限
                ActivityCompat.requestPermissions(activity, missingPermissions.toArray(new String[missingPermissions.size()]), 0);
                isRequestAnyPermission = true;
            }
            return isRequestAnyPermission;
        }
        return false;
    }

    /**
     * Collects permissions that are not granted, plus granted ones for which
     * shouldShowRequestPermissionRationale returns true; for example, a granted storage permission
     * with rationale true is requested again.
     */
    private static List<String> filterDeniedPermissions(Activity activity, String[] permissions) {
        List<String> missingPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            } else {
                // 检查是否要继续请求
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    missingPermissions.add(permission);
                }
            }
        }
        return missingPermissions;
    }

    /**
     * An empty array counts as all granted, so an empty result never triggers the dialog.
     */
    private static boolean allGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 对于第一次请求失败，采取引导用户去设置中打开权限的做法
     * @param activity 当前的Activity
     */
    public static void onPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Any single refused permission in a code-0 result shows the settings dialog, and other
        // request codes are ignored.
        if (requestCode == 0) {
            if (!allGranted(grantResults)) {
                showPermissionDialog(activity);
            }
        }
    }

    private static void showPermissionDialog(final Activity activity) {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("当前应用缺少必要权限。请点击\"设置\"-\"权限\"-打开所需权限。");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openAppSettings(activity);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI makes the details screen open for this app rather than showing a
        // general settings list.
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        activity.startActivity(intent);
    }
}
