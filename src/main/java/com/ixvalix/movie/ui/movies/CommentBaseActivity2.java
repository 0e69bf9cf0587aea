/*
 * Comment input panel support for activities built on BaseNetActivity. Subclasses call
 * initInputViews after setting a layout that holds input_container and input_layout, which hides
 * the panel and makes the activity the input's comment listener. Permission results go to the
 * superclass and then to PermissionHelper. While the panel is visible, the back key and container
 * touches cancel the input instead of leaving.
 */
package com.ixvalix.movie.ui.movies;

import android.view.MotionEvent;
import android.view.View;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseNetActivity;
import com.ixvalix.movie.PermissionHelper;

public abstract class CommentBaseActivity2 extends BaseNetActivity
        implements InputCommentView.CommentListener {

    protected InputCommentView inputLayout;
    private View inputContainer;
    private int commentLength = 0;

    protected void initInputViews() {

        inputContainer = findViewById(R.id.input_container);
        inputContainer.setVisibility(View.GONE);
        inputLayout = (InputCommentView) inputContainer.findViewById(R.id.input_layout);
        inputLayout.bindKeyboardPanel(this);
        inputLayout.setOnCommentListener(this);

        // Consumes every touch that reaches the container and treats it as a cancel.
        inputContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onCancel();
                return true;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public void showInput() {
        inputContainer.setVisibility(View.VISIBLE);
        inputLayout.showKeyboard();
        inputLayout.setCommentHintText("");
    }

    public void clearInputText() {
        inputLayout.setCommentText("");
    }

    public void showInputWithHint(String text) {
        showInput();
        inputLayout.setCommentHintText(text);
    }

    public void setInputLength(int length) {
        inputLayout.setCommentLength(length);
        // Example: limit 500 after 500 keeps the typed text, while 500 after 0, as on the first
        // call, clears it.
        if (length != commentLength) {
            inputLayout.setCommentText("");
        }
        commentLength = length;
    }

    public void hideInput() {
        inputLayout.hideKeyboard();
        inputContainer.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (inputContainer.getVisibility() == View.VISIBLE) {
            onCancel();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // inputLayout is null when initInputViews never ran, so the release is skipped.
        if (inputLayout != null) {
            inputLayout.releaseSubPanel();
        }
    }
}
