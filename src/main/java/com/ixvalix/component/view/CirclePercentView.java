/*
 * Colours, widths and the radius come from styled attributes, with size defaults scaled by screen
 * density. Setters change the percent, text and colours and redraw. onDraw paints four layers
 * around the view's centre: the filled circle, a full ring in the bottom colour, the percent arc
 * over it, and the centred text.
 */
package com.ixvalix.component.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixvalix.component.ResourceIds;

/**
 * A ring filled clockwise from the top to the given percent, over a full ring of the bottom
 * colour and a filled circle, with a text in the middle.
 */
public class CirclePercentView extends View {

	private int circleBg;
	private int arcColor;
	private int arcColorBottom;
	private float arcWidth;
	private int percentTextColor;
	private float percentTextSize;
	/**
	 * 0 means onDraw derives the radius from the view size.
	 */
	private float radius;

	private int percent;
	private String text = "";

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcRect = new RectF();

	public CirclePercentView(Context context) {
		this(context, null);
	}

	public CirclePercentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CirclePercentView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.CirclePercentView);
		circleBg = a.getColor(ResourceIds.Styleable.CirclePercentView_circleBg, Color.TRANSPARENT);
		arcColor = a.getColor(ResourceIds.Styleable.CirclePercentView_arcColor, Color.rgb(0xFF, 0xB3, 0x00));
		arcColorBottom = a.getColor(ResourceIds.Styleable.CirclePercentView_arcColorBottom, Color.LTGRAY);
		// Defaults are 3 dp and 12 dp: at density 2 that is 6 and 24 px.
		arcWidth = a.getDimension(ResourceIds.Styleable.CirclePercentView_arcWidth, 3 * density);
		percentTextColor = a.getColor(ResourceIds.Styleable.CirclePercentView_percentTextColor, Color.DKGRAY);
		percentTextSize = a.getDimension(ResourceIds.Styleable.CirclePercentView_percentTextSize, 12 * density);
		radius = a.getDimension(ResourceIds.Styleable.CirclePercentView_radius, 0);
		a.recycle();
	}

	public void setTextColor(int color) {
		percentTextColor = color;
		invalidate();
	}

	public void setColors(int arcColor, int arcColorBottom) {
		this.arcColor = arcColor;
		this.arcColorBottom = arcColorBottom;
		invalidate();
	}

	public void setPercentAndText(int percent, String text) {
		// Held to 0..100, so 150 draws a full ring and -5 draws none.
		this.percent = Math.max(0, Math.min(100, percent));
		this.text = text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The default keeps the whole stroke inside the view: 200 by 100 with a 6 px arc gives 50
		// - 3 = 47.
		float r = radius > 0 ? radius : Math.min(cx, cy) - arcWidth / 2;

		// One paint serves every layer, so the style and colour are set again before each draw.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(circleBg);
		canvas.drawCircle(cx, cy, r, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(arcWidth);
		paint.setColor(arcColorBottom);
		canvas.drawCircle(cx, cy, r, paint);
		paint.setColor(arcColor);
		arcRect.set(cx - r, cy - r, cx + r, cy + r);
		// -90 degrees is twelve o'clock and the sweep runs clockwise: 25 percent sweeps 90 degrees
		// to three o'clock.
		canvas.drawArc(arcRect, -90, 360f * percent / 100, false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(percentTextColor);
		paint.setTextSize(percentTextSize);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Ascent is negative, so moving the baseline by half of ascent plus descent centres the
		// glyphs vertically on cy.
		canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, paint);
	}
}
