package com.ixvalix.movie.ui.common;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Text view for comment text with clickable names in it. By default it takes a touch only when it
 * lands on a ClickableSpan (the span is clicked on release), and leaves every other touch to the
 * row around it. setSystemDispatchTouchEvent(true) gives it the plain TextView touch handling.
 */
public class CommentTextView extends TextView {

    private boolean systemDispatchTouchEvent = false;

    public CommentTextView(Context context) {
        super(context);
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSystemDispatchTouchEvent(boolean systemDispatchTouchEvent) {
        this.systemDispatchTouchEvent = systemDispatchTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (systemDispatchTouchEvent) {
            return super.onTouchEvent(event);
        }
        // A touch that misses every span returns false, so the row around the text gets it and
        // handles its own click.
        ClickableSpan span = findSpan(event);
        if (span == null) {
            return false;
        }
        // Returning true on ACTION_DOWN is what brings the later ACTION_UP here. The span is
        // clicked only on release.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            span.onClick(this);
        }
        return true;
    }

    private ClickableSpan findSpan(MotionEvent event) {
        Layout layout = getLayout();
        if (!(getText() instanceof Spanned) || layout == null) {
            return null;
        }
        // The touch point is moved into layout coordinates by subtracting the total padding and
        // adding the scroll.
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableSpan[] spans = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
        // When spans overlap at this offset, only the first one returned is clicked.
        return spans.length > 0 ? spans[0] : null;
    }
}
