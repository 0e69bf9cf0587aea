/*
 * Lets the user take or pick an image, crops it, and returns the saved file's path. onCreate shows
 * a bottom dialog. The camera choice writes a photo to a temp file under imageDir (request 2), and
 * the gallery choice returns a content Uri (request 1); both lead to cropImage (request 3). The
 * crop writes to cropUri. saveCroppedImage then reloads that bitmap, saves it to AppStorage's cut
 * path, and sets RESULT_OK with the path under "imgUrl". Cancelling the dialog ends the activity
 * after a 500 ms delay.
 */
package com.ixvalix.movie.ui2.movie.movieset;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.movie.AppStorage;
import com.ixvalix.movie.PermissionHelper;
import com.ixvalix.movie.util.FileUtils;

import java.io.File;

public class PicChooseActivity extends Activity implements View.OnClickListener {

    /**
     * Set by cropImage and read when request 3 returns; null means no crop was started.
     */
    private Uri cropUri;
    /**
     * Evaluated once at class load; the camera's temp file lives here, while the crop output goes
     * under AppStorage's image directory instead.
     */
    private static final String imageDir = Environment
            .getExternalStorageDirectory() + "/Android/data/com.ixvalix.movie/";
    private Dialog dialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File dir = new File(imageDir);
        // Created up front so the camera app has a directory to write temp_faceImage.jpg into.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        showChooseDialog();
    }

    private void showChooseDialog(){
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.photo_choose_dialog, null);
        view.findViewById(R.id.openCamera).setOnClickListener(this);
        view.findViewById(R.id.openPhones).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.choose_name)).setText("选择图片");
        dialog = new Dialog(this, R.style.custom_dialog);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 让对话框宽度铺满屏幕并显示在底部
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        // Only a cancel, from an outside touch or the back key, reaches finishDelayed; the
        // dismiss() in on_click does not fire this listener, so the activity stays open for the
        // chosen picker.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finishDelayed();
            }
        });
        dialog.show();
    }
    @Override
    public void onClick(View v) {
        on_click(v);
    }

    public void on_click(final View v) {
        dialog.dismiss();
        final int id = v.getId();
        switch(id) {

            case R.id.openCamera:
                // A true return ends the activity without opening the camera.
                if (PermissionHelper.requestMissingPermissions(this, PermissionHelper.cameraPermissions)) {
                    finish();
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // With EXTRA_OUTPUT set, the photo goes to this file, so case 2 below rebuilds
                    // the same path instead of reading the result intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(imageDir + "temp_faceImage.jpg")));
                    startActivityForResult(intent, 2);
                }
                break;

            case R.id.openPhones:
                // The gallery returns the chosen image's Uri in the result intent, which case 1
                // reads.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent, 1);
                break;
        }

    }

    private void finishDelayed() {
        ThreadUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                PicChooseActivity.this.finish();
            }
        },500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancel or failure at any of the three steps (1 gallery, 2 camera, 3 crop) ends the
        // activity.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        Uri uri = data.getData();
                        cropImage(uri);
                    }
                    break;
                case 2:

                    cropImage(Uri.fromFile(new File(imageDir + "temp_faceImage.jpg")));
                    break;
                case 3:
                    if (cropUri != null) {
                        saveCroppedImage(cropUri);
                    }
                    break;
            }
        } else {
            finish();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go back to PermissionHelper, which issued the request from on_click.
        PermissionHelper.onPermissionsResult(this, requestCode, permissions, grantResults);
    }



    public void cropImage(Uri uri) {
        // Asks the crop activity for a 343:162 frame and a 686x324 output, which is exactly twice
        // each aspect value.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 输出图片大小
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 343);
        intent.putExtra("aspectY", 162);
        intent.putExtra("outputX", 686);
        intent.putExtra("outputY", 324);
        // Kept in a field because case 3 reads the crop result back from this file, not from the
        // returned intent.
        cropUri = Uri.fromFile(new File(AppStorage.StoragePaths.imageDir + "temp_faceImage2.jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        // return-data false asks for the image in the output file only, keeping the bitmap out of
        // the result intent.
        intent.putExtra("return-data", false);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, 3);
    }

    private void saveCroppedImage(Uri uri) {
        // The crop file is reloaded and re-saved to cutTempImagePath, so on success the caller
        // receives that fixed path under imgUrl.
        Bitmap bitmap = FileUtils.loadBitmap(uri, this);
        // If the cropped bitmap cannot be loaded the activity finishes without setting a result.
        if (bitmap != null) {
            FileUtils.saveBitmap(bitmap, AppStorage.StoragePaths.cutTempImagePath);
            Intent intent = new Intent();
            intent.putExtra("imgUrl", AppStorage.StoragePaths.cutTempImagePath);
            this.setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            finish();
        }
    }
}
