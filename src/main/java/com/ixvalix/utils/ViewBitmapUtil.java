package com.ixvalix.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws a view into a bitmap. A view that was never laid out (inflated on its own) is measured
 * at its own size first.
 */
public class ViewBitmapUtil {

	public static Bitmap viewToBitmap(View view) {
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			view.measure(spec, spec);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
