/*
 * Touch listener that lets a scrollable EditText keep its drag gestures from the parent until the
 * finger lifts; it never consumes the event.
 */
package com.ixvalix.movie.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class EditTextScrollTouchListener implements View.OnTouchListener {

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(isScrollable((EditText)v)) {
			v.getParent().requestDisallowInterceptTouchEvent(true);
			if(event.getAction()==MotionEvent.ACTION_UP){
				v.getParent().requestDisallowInterceptTouchEvent(false);
			}
		}
		return false;
	}
	
	private boolean isScrollable(EditText editText) {
		int scroll = editText.getScrollY();
		// How far the text layout overflows the padded view; for example, a layout of 500, a view
		// of 300 and paddings of 20 and 20 give 240.
		int height = editText.getLayout().getHeight()-(editText.getHeight()-editText.getCompoundPaddingTop()-editText.getCompoundPaddingBottom());
		if( height == 0 ){
			return false;
		}else{
			if( scroll > 0 ) {
				return true;
			}else if( scroll < height-1 ) {
				return true;
			}else{
				return false;
			}
		}
	}

}
