/*
 * Provides the same comment input panel for BaseActionBarFragmentActivity subclasses such as
 * CommentActivity, which call initInputViews after each setContentView. The panel starts hidden,
 * showInput and hideInput switch it together with the keyboard, and submit and cancel reach the
 * subclass through InputCommentView.CommentListener.
 */
package com.ixvalix.movie.ui.movies;

import android.view.MotionEvent;
import android.view.View;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseActionBarFragmentActivity;

public abstract class CommentBaseActivity3 extends BaseActionBarFragmentActivity
              implements InputCommentView.CommentListener {

   protected InputCommentView inputLayout;
   private View inputContainer;
   private int commentLength = 0;

   /**
    * Must run after setContentView; every other method here except onDestroy dereferences the
    * fields it sets.
    */
   protected void initInputViews() {

      inputContainer = findViewById(R.id.input_container);
      inputContainer.setVisibility(View.GONE);
      inputLayout = (InputCommentView)inputContainer.findViewById(R.id.input_layout);
      inputLayout.bindKeyboardPanel(this);
      inputLayout.setOnCommentListener(this);

      inputContainer.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View v, MotionEvent event) {
            onCancel();
            return true;
         }
      });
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

   /**
    * The limit is always applied, but the text is cleared only on a change of limit. Example:
    * CommentActivity passes 500 each time, so opening again while the limit is still 500 keeps the
    * draft.
    */
   public void setInputLength(int length) {
      inputLayout.setCommentLength(length);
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
