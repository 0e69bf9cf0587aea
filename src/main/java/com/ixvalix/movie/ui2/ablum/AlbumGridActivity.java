/*
 * Runs the photo picker screen: a three-column grid of photos with a camera cell, plus a hidden
 * album list that the title toggles. Album and photo queries are posted as ImageQueryTask objects
 * to a worker thread, and their results come back through onImagesLoaded, which stores them and
 * posts a task of the same type to the main thread. onProgress then pushes the stored lists into
 * the two adapters. The activity and the grid adapter share one list of selected paths. Finishing
 * with photos returns them under the "checkPhotos" extra, either the grid selection or a single
 * camera shot.
 */
package com.ixvalix.movie.ui2.ablum;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseNetActivity;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.AppStorage;
import com.ixvalix.movie.PermissionHelper;
import com.ixvalix.movie.util.ListCacheWriter;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlbumGridActivity extends BaseNetActivity implements View.OnClickListener,
        AlbumGridAdapter.AlbumSelectListener, AlbumListAdapter.AlbumClickListener, LoadListener {

    private ImageView backButton;
    private TextView titleView;
    private TextView completeButton;
    private RecyclerView photoGrid;
    private GridLayoutManager gridLayoutManager;
    private AlbumGridAdapter photoAdapter;

    private RecyclerView albumList;
    private LinearLayoutManager listLayoutManager;
    private AlbumListAdapter albumAdapter;

    /**
     * Photos of the album currently shown in the grid; the grid adapter holds this same list
     * object after the first refresh.
     */
    private List<AlbumPhoto> photoItems;
    /**
     * Albums for the list; index 0 is the synthetic all-photos entry built in onImagesLoaded once
     * any photos exist.
     */
    private List<AlbumPhoto> albumItems;
    /**
     * Handed to the grid adapter in onCreate, which mutates it in place, so both sides see the
     * same selection.
     */
    private List<String> selectedPaths;
    /**
     * How many more photos may be picked, because the caller may already hold some.
     */
    private int maxSelectable;

    /**
     * Set just before the camera is launched, so onActivityResult knows which file the camera
     * wrote.
     */
    private String cameraPhotoPath;

    /**
     * Matched as the literal 100 in onActivityResult, so the two must change together.
     */
    private final int requestCode = 100;

    public AlbumGridActivity() {
        photoItems = new ArrayList<>();
        albumItems = new ArrayList<>();
        selectedPaths = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ablum_grid);

        if (DeviceInfo.sdkVersion >= 23) {
            if (PermissionHelper.requestMissingPermissions(this, PermissionHelper.storagePermissions)) {
                finish();
            }
        }

        // Nine minus the count the caller already has; for example "checkPhotosNum" 3 leaves 6
        // selectable, and a missing extra leaves 9.
        maxSelectable = 9 - getIntent().getIntExtra("checkPhotosNum", 0);

        backButton = (ImageView) findViewById(R.id.act_back_black);
        titleView = (TextView) findViewById(R.id.title);
        completeButton = (TextView) findViewById(R.id.complete);
        backButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        completeButton.setOnClickListener(this);

        photoGrid = (RecyclerView) findViewById(R.id.recycler_view_grid);
        gridLayoutManager = new GridLayoutManager(this, 3);
        photoGrid.setLayoutManager(gridLayoutManager);
        photoAdapter = new AlbumGridAdapter(this);
        photoAdapter.setMaxSelectable(maxSelectable);
        // The adapter keeps this reference, not a copy, which is how check clicks reach
        // returnSelectedPhotos.
        photoAdapter.setSelectedPaths(selectedPaths);
        photoAdapter.setListener(this);
        photoGrid.setAdapter(photoAdapter);

        albumList = (RecyclerView) findViewById(R.id.recycler_view_list);
        listLayoutManager = new LinearLayoutManager(this);
        albumAdapter = new AlbumListAdapter(this);
        albumAdapter.setListener(this);
        albumList.setLayoutManager(listLayoutManager);
        albumList.setAdapter(albumAdapter);


        this.setTitleText("全部照片");
        // Starts both queries only after the adapters exist, because onProgress writes into them.
        loadAlbums();
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent intent) {
        super.onActivityResult(reqCode, resultCode, intent);
        // A camera result replaces any grid selection with the single captured photo and closes
        // the screen at once.
        if (reqCode == 100 && resultCode == Activity.RESULT_OK) {
            if (selectedPaths != null) {
                selectedPaths.clear();
                selectedPaths.add(cameraPhotoPath);
                returnSelectedPhotos();
            }
        }
    }

    private void loadAlbums() {
        // Type 3 loads all photos and type 4 loads the albums; they run independently, so either
        // may finish first.
        ThreadUtil.postToWorker(new ImageQueryTask(this, 2, 3, this));
        ThreadUtil.postToWorker(new ImageQueryTask(this, 2, 4, this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_back_black:
                finish();
                break;
            case R.id.title:
                toggleAlbumList();
                break;
            case R.id.complete:
                returnSelectedPhotos();
                break;

        }
    }

    /**
     * Does nothing when no path is selected, so pressing complete with an empty selection leaves
     * the screen open.
     */
    private void returnSelectedPhotos() {
        if (selectedPaths != null && selectedPaths.size() > 0) {
            List<AlbumPhoto> list = new ArrayList<>();
            for (int i = 0; i < selectedPaths.size(); i++) {
                AlbumPhoto info = new AlbumPhoto();
                info.setPath(selectedPaths.get(i));
                info.setFile(new File(selectedPaths.get(i)));
                list.add(info);
            }
            Intent intent = new Intent();
            // Each entry carries only path and file; the cast is needed because putExtra takes a
            // Serializable and the declared type is List.
            intent.putExtra("checkPhotos", (Serializable) list);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onProgress(int status) {
        // Status 3 refreshes both adapters, 5 only the grid after an album switch, and 4 only the
        // album list.
        if ((status == 3 || status == 5) && photoAdapter != null && photoItems != null) {
            photoAdapter.setAlbums(photoItems);
        }
        if ((status == 3 || status == 4) && albumAdapter != null && albumItems != null) {
            albumAdapter.setAlbums(albumItems);
        }
    }

    @Override
    public void onImagesLoaded(int type, List<AlbumPhoto> items) {
        if (type == 3) {
            // The result list is appended, not swapped in, so photoItems keeps its identity for
            // the grid adapter.
            photoItems.addAll(items);
            if (items != null && items.size() > 0) {
                // Synthetic "all photos" album shown first in the album list
                AlbumPhoto info = new AlbumPhoto();
                info.setType(1);
                info.setFile(Environment.getExternalStorageDirectory());
                info.setPath(Environment.getExternalStorageDirectory().toString());
                info.setCoverFile(items.get(0).getFile());
                info.setCoverPath(items.get(0).getPath());
                info.setPhotoCount(items.size());
                info.setAlbumName("全部照片");
                // Inserting at 0 keeps this entry first even when the type-4 album results were
                // appended before it.
                albumItems.add(0, info);
            }
            // The results are stored before the main-thread task is posted, so the adapters read
            // filled lists.
            ThreadUtil.postToMain(new ImageQueryTask(this, 1, 3, this));
        } else if (type == 4) {
            albumItems.addAll(items);
            ThreadUtil.postToMain(new ImageQueryTask(this, 1, 4, this));
        } else if (type == 5) {
            // Type 5 is an album switch, so the previous album's photos are dropped before the new
            // ones are added.
            photoItems.clear();
            photoItems.addAll(items);
            ThreadUtil.postToMain(new ImageQueryTask(this, 1, 5, this));
        }
    }

    @Override
    public void onAlbumClicked(AlbumPhoto item) {
        setTitleText(item.getAlbumName());
        toggleAlbumList();

        // Loads only the chosen album; its results arrive as type 5 and replace the grid contents.
        ImageQueryTask task = new ImageQueryTask(this, 2, 5, this);
        task.setFolder(item);
        ThreadUtil.postToWorker(task);
    }

    private void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * Hiding the list shows a down arrow and showing it shows an up arrow, so the arrow follows
     * the list's state on every click.
     */
    private void toggleAlbumList() {
        Drawable arrow;
        if (albumList.getVisibility() == View.VISIBLE) {
            albumList.setVisibility(View.GONE);
            arrow = getResources().getDrawable(R.drawable.ic_arrow_down_12_n);
        } else {
            arrow = getResources().getDrawable(R.drawable.ic_arrow_up_12_n);
            albumList.setVisibility(View.VISIBLE);
        }
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
    }

    @Override
    public void onCameraClick() {
        // The camera is opened only when the permission helper returns false; otherwise nothing
        // happens here.
        if (!PermissionHelper.requestMissingPermissions(this, PermissionHelper.cameraPermissions)) {
            File file = new File(AppStorage.StoragePaths.thumbsDir);
            if (!file.exists()) {
                file.mkdirs();
            }

            Date date = new Date(System.currentTimeMillis());
            // The name is the literal IMG prefix followed by the date and the time to the second,
            // and ".jpg" is appended below.
            SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
            String filename = format.format(date) + ".jpg";
            File outFile = new File(file, filename);
            Uri photoPath = Uri.fromFile(outFile);
            cameraPhotoPath = outFile.toString();

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoPath);
            // The camera writes to the file given in EXTRA_OUTPUT, so the returned intent is not
            // read in onActivityResult.
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onPhotoClicked(int position) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < photoItems.size(); i++) {
            list.add(photoItems.get(i).getPath());
        }
        ListCacheWriter<String> writer = new ListCacheWriter<>();
        // The full path list goes through a cache file rather than the intent, and the gallery
        // opens only if writing it succeeded.
        if (writer.writeList("listAlbumInfos.out", list)) {
            AppNavigator.openImageGalleryByFile(this, "listAlbumInfos.out", position);
        }
    }

    @Override
    public void onSelectionChanged(List<String> list) {
        // The adapter passes its own list, which is the one set in onCreate, so this keeps the
        // same shared object.
        selectedPaths = list;
    }
}
