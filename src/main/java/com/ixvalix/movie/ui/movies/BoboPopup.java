/*
 * Shows a single image in a popup window next to an anchor view. It can appear below the anchor
 * after a 100 ms delay, above it, or to its left, and it closes when the image is tapped. The
 * constructor inflates the layout and builds the window once, and each show call only swaps the
 * image and computes a position from measured sizes. Any dismissal reaches the optional
 * DismissCallback through onDismiss.
 */
package com.ixvalix.movie.ui.movies;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.KeyDismissPopupWindow;
import com.ixvalix.common.utils.ThreadUtil;

public class BoboPopup implements View.OnClickListener, PopupWindow.OnDismissListener {

    private View contentView;
    private PopupWindow popupWindow;
    private ImageView imageView;
    private Context context;

    public BoboPopup(Context context) {
        this.context = context;
        initView();
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_bobo_popupwindow, null, false);
        imageView = (ImageView) contentView.findViewById(R.id.image);
        imageView.setOnClickListener(this);
        // The window takes the inflated content once; later show calls reuse it.
        popupWindow = new KeyDismissPopupWindow(context);
        popupWindow.setContentView(contentView);
		// A transparent ColorDrawable gives the window a background, which the platform uses
		// together with setOutsideTouchable to let outside touches dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
        // Routes every dismissal, whether by an image tap or an outside touch, to onDismiss.
        popupWindow.setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        if (popupWindow != null) {
        	popupWindow.dismiss();
        }
    }

    public void showBelow(int resId, View anchor, int xOffset, int yOffset) {

        if (popupWindow == null || imageView == null) return;
        imageView.setImageResource(resId);

        // measure(0, 0) passes an unspecified spec, so the content reports its wrap-content size
        // even before it has been laid out.
        contentView.measure(0, 0);
        int contentHeight = contentView.getMeasuredHeight();
        int contentWidth = contentView.getMeasuredWidth();

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The anchor is measured the same way, so anchorWidth is its wrap-content width rather
        // than its laid-out width.
        anchor.measure(0, 0);
        int anchorWidth = anchor.getMeasuredWidth();
        int anchorHeight = anchor.getMeasuredHeight();
        
        // Example: content 200 wide and anchor 100 gives an offset of -200, so x = -100 + 50 = -50
        // and the popup's center lands on the anchor's center; content 60 wide gives x = 30 + 50 =
        // 80.
        int contentOffsetX = contentWidth > anchorWidth ? -1 * contentWidth : contentWidth;

        final int x = contentOffsetX / 2 + anchorWidth / 2 + xOffset;
        final int y = yOffset;
        // The window is shown 100 ms later on the main thread, using the offsets computed now.
        ThreadUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAsDropDown(anchor, x, y);
            }
        }, 100);
    }

    public void showAbove(int resId, View anchor, int xOffset, int yOffset) {

        if (popupWindow == null || imageView == null) return;
        imageView.setImageResource(resId);

        contentView.measure(0, 0);
        int contentHeight = contentView.getMeasuredHeight();
        int contentWidth = contentView.getMeasuredWidth();

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Uses the laid-out width, so the anchor must already be laid out.
        int anchorWidth = anchor.getWidth();

        int contentOffsetX = contentWidth > anchorWidth ? -1 * contentWidth : contentWidth;

        // These are screen coordinates. Example: an anchor at x 300, 100 wide, with content 160
        // wide gives x = 300 + 50 - 80 = 270, centering the popup on the anchor, and y puts the
        // popup's bottom edge on the anchor's top.
        final int x = location[0] + anchorWidth / 2 + contentOffsetX / 2 + xOffset;
        final int y = location[1] - contentHeight + yOffset;
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public void showCentered(int resId, View anchor, int xOffset, int yOffset) {

        if (popupWindow == null || imageView == null) return;
        imageView.setImageResource(resId);

        contentView.measure(0, 0);
        int contentHeight = contentView.getMeasuredHeight();
        int contentWidth = contentView.getMeasuredWidth();

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();

        // The popup sits to the left of the anchor, with its right edge at the anchor's left, and
        // is centered vertically on the anchor.
        final int x = location[0] - contentWidth + xOffset;
        final int y = location[1] - contentHeight / 2 + anchorHeight / 2 + yOffset;
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }
    
   

	@Override
	public void onDismiss() {
		// The callback is optional; with none set, dismissal has no further effect.
		if(dismissCallback != null){
			dismissCallback.onDismissed();
		}
	}

	public interface DismissCallback{
		void onDismissed();
	}
	
	private DismissCallback dismissCallback;
	
	public void setDismissCallback(DismissCallback callback){
		this.dismissCallback = callback;
	}
}
