/*
 * A form fragment for a movie set's name, intro and cover image that keeps only the widgets and
 * hands every input to its presenter, which fills the fields through bindView and chooses where
 * the finished set goes. Creating passes the set on to UserMovieSetActivity, while updating or
 * deleting finishes the host activity with a result. Cover images come back from PicChooseActivity
 * and are stored in the presenter before they are drawn. Leaving with any entered data is routed
 * through the presenter's exit dialog.
 */
package com.ixvalix.movie.ui2.movie.movieset;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.PermissionHelper;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieSetInfo;
import com.ixvalix.movie.util.WidthLimitFilter;

import java.util.ArrayList;

/**
 * Form for creating (type 1) or editing (type 2) a movie set; the presenter must be set before the
 * view is created because bindView is called during creation.
 */
public class CreateMovieSetFragment extends NetStateFragment implements View.OnClickListener
        , CreateMovieSetContract.CreateMovieSetView {

    /**
     * Set only through setPresenter; most methods use it without a null check, so it must be
     * attached before the view is created, a submit runs or a page leave is checked.
     */
    private CreateMovieSetContract.CreateMovieSetPresenter presenter;

    /**
     * Cleared by the first onPageEnter that finds a presenter, so the presenter's onStart runs at
     * most once per fragment instance.
     */
    private boolean initialized = true;

    /**
     * Read in createContentView and also used by getPageName and showCoverImage, so it is 0 until
     * the view has been built.
     */
    private int movieSetType;

    private EditText nameEdit;
    /**
     * The width filter is the only filter on the name field and replaces any filters from the
     * layout.
     */
    private InputFilter nameFilter;
    private EditText introEdit;
    private RelativeLayout addImageLayout;
    private ImageView coverImage;
    private TextView deleteButton;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_create_movie_set, null);
        // getArguments must not return null here; a Bundle without a "type" key gives 0, which
        // matches neither branch below.
        Bundle arg = getArguments();
        // Type comes from arguments and decides which of the add image area, cover and delete
        // button are shown; other values leave the layout defaults.
        movieSetType = arg.getInt("type");
        nameEdit = (EditText) view.findViewById(R.id.name);
        nameFilter = new WidthLimitFilter();
        nameEdit.setFilters(new InputFilter[]{nameFilter});
        introEdit = (EditText) view.findViewById(R.id.title);
        addImageLayout = (RelativeLayout) view.findViewById(R.id.add_image_layout);
        coverImage = (ImageView) view.findViewById(R.id.change_image);
        deleteButton = (TextView) view.findViewById(R.id.delete);
        // All three targets share onClick, which picks the action by view id.
        addImageLayout.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        if (movieSetType == 1) {
            addImageLayout.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        } else if (movieSetType == 2) {
            addImageLayout.setVisibility(View.GONE);
            coverImage.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        }
        // Runs last so the presenter's cover check can override the type based visibilities just
        // set, e.g. in create mode with an image URL already stored the cover shows instead of the
        // add image area.
        presenter.bindView();
        return view;
    }

    @Override
    protected String getPageName() {
        // Gives "CreateMovieSetFragment1" for create and "CreateMovieSetFragment2" for edit.
        return "CreateMovieSetFragment" + movieSetType;
    }

    @Override
    public void onPageEnter() {
        // Starts the presenter only on the first page entry.
        if (null != this.presenter && initialized) {
            this.presenter.onStart();
            initialized = false;
        }
    }

    @Override
    public void onPageLeave() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter after the parent has torn down the view; a null presenter would
        // throw here.
        this.presenter.onRelease();
    }

    /**
     * Call before the view is created so bindView in createContentView shows the data, or call
     * reloadData afterwards.
     */
    public void setMovieSetData(int type, MovieSetInfo movieSet, ArrayList<MovieInfo> movieList) {
        presenter.setMovieSetData(type, movieSet, movieList);
    }

    /**
     * Pushes the presenter's data into the widgets again; before createContentView the null checks
     * in the setters make this do nothing.
     */
    public void reloadData() {
        presenter.bindView();
    }

    /**
     * Only an empty name is refused; a name of spaces passes TextUtils.isEmpty. Name and intro are
     * copied into the set before the presenter opens the editor.
     */
    public void submitCreate() {
        if (!TextUtils.isEmpty(nameEdit.getText().toString())) {
            presenter.setName(nameEdit.getText().toString());
            presenter.setIntro(introEdit.getText().toString());
            presenter.submitCreate();
        } else {
            Toast.makeText(getContext(), "影单名称不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same checks as submitCreate, but the presenter finishes this activity with the set instead
     * of opening the editor.
     */
    public void submitUpdate() {
        if (!TextUtils.isEmpty(nameEdit.getText().toString())) {
            presenter.setName(nameEdit.getText().toString());
            presenter.setIntro(introEdit.getText().toString());
            presenter.submitUpdate();
        } else {
            Toast.makeText(getContext(), "影单名称不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void openMovieSetEditor(int type, MovieSetInfo movieSet, ArrayList<MovieInfo> movieList) {
        Intent intent = new Intent(getContext(), UserMovieSetActivity.class);
        // Opens the editor with screen type 4; the id passed in is sent under "id", and the result
        // comes back to the activity with request code 30.
        intent.putExtra("type", 4);
        intent.putExtra("id", type);
        intent.putExtra("movieset", movieSet);
        intent.putExtra("movieinfo", movieList);
        getActivity().startActivityForResult(intent, 30);
    }

    @Override
    public void finishWithResult(int type, MovieSetInfo movieSet, ArrayList<MovieInfo> movieList) {
        Intent intent = new Intent();
        intent.putExtra("id", type);
        intent.putExtra("movieset", movieSet);
        intent.putExtra("movieinfo", movieList);
        // Result code 21 carries the edited set back; delete uses 20.
        getActivity().setResult(21, intent);
        getActivity().finish();
    }

    @Override
    public void setPresenter(CreateMovieSetContract.CreateMovieSetPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * These net state callbacks are empty, so this form shows no loading, error, empty or paging
     * state.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void setState(boolean success, boolean hasMore) {

    }

    @Override
    public void setFlags(boolean success, boolean hasMore) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete:
                // Only shows the dialog; the delete request is sent after the user confirms, and
                // onDeleteSuccess then closes the activity.
                presenter.confirmDelete(getActivity());
                break;
            case R.id.add_image_layout:
                // The picker opens only when no storage permission had to be asked for; after
                // granting, the user has to tap again.
                if (!PermissionHelper.requestMissingPermissions(getActivity(), PermissionHelper.storagePermissions)) {
                    Intent intent = new Intent(getActivity(), PicChooseActivity.class);
                    // Started from the fragment, so the result reaches this fragment's
                    // onActivityResult under request code 5.
                    startActivityForResult(intent, 5);
                }
                break;
            case R.id.change_image:
                if (!PermissionHelper.requestMissingPermissions(getActivity(), PermissionHelper.storagePermissions)) {
                    startActivityForResult(new Intent(getActivity(), PicChooseActivity.class), 5);
                    // Only the change image path logs this event, and only when the picker was
                    // actually started.
                    EventLogger.logEvent(getContext(), "cratefilmlist-addpic");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes or missing data leave the stored image and the
        // views unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 5 && data != null) {
            String imgUrl = data.getStringExtra("imgUrl");
            if (imgUrl != null) {
                // The path is saved even if it cannot be decoded, so the exit check sees an image
                // was chosen.
                presenter.setImgUrl(imgUrl); // 更新bean的imageUrl字段
                // decodeFile returns null for a file it cannot read, and then the cover and add
                // image areas keep their current visibility.
                Bitmap bitmap = BitmapFactory.decodeFile(imgUrl);
                if (bitmap != null) {
                    coverImage.setImageBitmap(bitmap);
                    coverImage.setVisibility(View.VISIBLE);
                    addImageLayout.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void setAddImageVisibility(int visibility) {
        // The null checks on widgets in these setters let the presenter call them before
        // createContentView without failing.
        if (this.addImageLayout != null) {
            this.addImageLayout.setVisibility(visibility);
        }
    }

    @Override
    public void setCoverVisibility(int visibility) {
        if (this.coverImage != null) {
            this.coverImage.setVisibility(visibility);
        }
    }

    @Override
    public void setNameText(String nameText) {
        if (this.nameEdit != null) {
            this.nameEdit.setText(nameText);
        }
    }

    @Override
    public void setIntroText(String introText) {
        if (this.introEdit != null) {
            this.introEdit.setText(introText);
        }
    }

    @Override
    public void showCoverImage(String imgUrl) {
        if (this.coverImage != null) {
            // In create mode the placeholder cover set by submit counts as no image, so the add
            // image area shows again.
            if (movieSetType == 1 && imgUrl != null && imgUrl.equals("http://image.example/other/20170811/00/default.jpg")) {
                coverImage.setVisibility(View.GONE);
                addImageLayout.setVisibility(View.VISIBLE);
            } else {
                // http and https URLs load from the network with a placeholder; anything else is
                // read as a local file path.
                if (null != imgUrl && (imgUrl.startsWith("http://") || imgUrl.startsWith("https://"))) {
                    ImageLoadHelper.loadImageWithPlaceholder(getContext(), coverImage,
                            R.drawable.default_cover_1_1, imgUrl);
                } else if (null != imgUrl) {
                    Bitmap bitmap = BitmapFactory.decodeFile(imgUrl);
                    // A path that cannot be decoded gives a null bitmap, which clears the cover
                    // image.
                    coverImage.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    public void onDeleteSuccess() {
        this.showToast("删除成功");
        // Result code 20 is set without intent data, so the caller gets no set back.
        getActivity().setResult(20);
        getActivity().finish();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean isPageInterceptEnabled() {
        boolean ret = false;
        // Any typed name, intro or chosen image asks before leaving and blocks the exit until the
        // user confirms.
        if (!TextUtils.isEmpty(nameEdit.getText().toString())
                || !TextUtils.isEmpty(introEdit.getText().toString()) || !TextUtils.isEmpty(presenter.getImgUrl())) {
            // The dialog's confirm button finishes the activity; returning true stops the current
            // leave.
            presenter.confirmExit(getActivity());
            ret = true;
        } else {
            // With all fields empty the parent class decides whether leaving is blocked.
            ret = super.isPageInterceptEnabled();
        }
        return ret;
    }
}
