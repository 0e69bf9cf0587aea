/*
 * Adds a bottom comment input panel to action-bar network activities. initNetViews finds
 * input_container and its input_layout, starts the panel hidden, and registers this activity as
 * the listener for submit and cancel. showInput and hideInput toggle the panel and the keyboard
 * together. While the panel is up, the back key or a touch on the container calls onCancel instead
 * of leaving the screen.
 */
package com.ixvalix.movie.ui.movies;

import android.view.MotionEvent;
import android.view.View;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseActionBarNetActivity;

public abstract class CommentBaseActivity extends BaseActionBarNetActivity
              implements InputCommentView.CommentListener {

   protected View inputContainer;
   protected InputCommentView inputLayout;
   private int commentLength = 0;

   @Override
   protected void initNetViews() {
      super.initNetViews();

      inputContainer = findViewById(R.id.input_container);
      inputContainer.setVisibility(View.GONE);
      inputLayout = (InputCommentView)inputContainer.findViewById(R.id.input_layout);
      inputLayout.bindKeyboardPanel(this);
      inputLayout.setOnCommentListener(this);

      // Returning true consumes every touch that reaches the container.
      inputContainer.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View v, MotionEvent event) {
            onCancel();
            return true;
         }
      });
   }

   /**
    * Needs initNetViews to have run; each call resets the hint to empty, which showInputWithHint
    * then overrides.
    */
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
      // Text survives only when the limit is unchanged; commentLength starts at 0, so the first
      // nonzero limit always clears it.
      if(length != commentLength) {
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
      // The null check covers activities that never bound the input views.
      if (inputLayout != null) {
         inputLayout.releaseSubPanel();
      }
   }
}
