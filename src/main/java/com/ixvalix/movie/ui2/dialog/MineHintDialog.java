/*
 * Shows a full-screen hint dialog with two alternative panels, one for binding a phone and one for
 * importing, which the show methods switch between. The Builder creates the dialog, keeps the
 * panel views, and passes itself to the Listener when a panel is tapped, so the caller can switch
 * panels or dismiss. The show methods and dismiss only work after create, which sets the views and
 * the dialog they use.
 */
package com.ixvalix.movie.ui2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dbdfdfgf.dgfsdg.R;

public class MineHintDialog extends Dialog {

    public interface Listener {
        /**
         * Both callbacks get the Builder rather than the dialog, which gives them dismiss and the
         * panel switches.
         */
        void onBindPhoneClick(Builder dialog);

        void onImportDoubanClick(Builder dialog);
    }

    public MineHintDialog(Context context) {
        super(context, R.style.bind_phone_dialog);
    }

    public static class Builder implements View.OnClickListener {

        private MineHintDialog mDialog;
        private Context context;
        private Listener listener;
        private View praiseTextLayout;
        private LinearLayout bindPhoneLayout;
        private RelativeLayout importDoubanLayout;

        /**
         * Read only when the import panel is shown, so setShowPraise must come first to have any
         * effect.
         */
        private boolean isShowPraise = false;

        public Builder(Context context) {
            this.context = context;
        }

        public MineHintDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mDialog = new MineHintDialog(context);
            setupFullScreen(mDialog);
            View layout = inflater.inflate(R.layout.dialog_mine_hint, null);
            mDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            bindPhoneLayout = (LinearLayout) layout.findViewById(R.id.bind_phone_layout);
            bindPhoneLayout.setOnClickListener(this);

            importDoubanLayout = (RelativeLayout) layout.findViewById(R.id.import_douban_layout);
            importDoubanLayout.setOnClickListener(this);

            praiseTextLayout= layout.findViewById(R.id.praise_text_layout);

            mDialog.setContentView(layout);
            return mDialog;
        }

        /**
         * Full width and height with no decor padding, so the layout covers the whole window.
         */
        private void setupFullScreen(Dialog mDialog) {
            Window win = mDialog.getWindow();
            if (null != win) {
                win.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = win.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                win.setAttributes(lp);
            }
        }

        public void dismiss() {
            mDialog.dismiss();
        }

        public void showBindPhoneLayout() {
            // Both panels are null before create, so calling this earlier does nothing.
            if (null != bindPhoneLayout && null != importDoubanLayout) {
                bindPhoneLayout.setVisibility(View.VISIBLE);
                // INVISIBLE, unlike GONE, keeps the hidden panel's space, so the layout does not
                // shift when the panels swap.
                importDoubanLayout.setVisibility(View.INVISIBLE);
            }
        }

        public void showImportDoubanLayout() {
            if (null != bindPhoneLayout && null != importDoubanLayout) {
                if(isShowPraise){
                    praiseTextLayout.setVisibility(View.VISIBLE);
                }else{
                    praiseTextLayout.setVisibility(View.GONE);
                }
                bindPhoneLayout.setVisibility(View.INVISIBLE);
                importDoubanLayout.setVisibility(View.VISIBLE);
            }
        }

        public void setShowPraise(boolean isShowPraise) {
            this.isShowPraise = isShowPraise;
        }

        public void setListener(Listener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Taps are ignored when no listener is set.
                case R.id.bind_phone_layout:
                    if (null != listener) {
                        listener.onBindPhoneClick(this);
                    }
                    break;

                case R.id.import_douban_layout:
                    if (null != listener) {
                        listener.onImportDoubanClick(this);
                    }
                    break;
            }
        }
    }
}
