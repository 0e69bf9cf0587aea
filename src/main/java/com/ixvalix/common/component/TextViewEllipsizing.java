/*
 * A TextView that cuts its own text to the max line count and appends "...", ignoring the platform
 * ellipsize setting. Text changes and setMaxLines mark it dirty. The next onDraw measures the
 * stored full text with a StaticLayout at the inner width, sets the shortened text and notifies
 * the listeners in its list when the truncated state flips.
 */
package com.ixvalix.common.component;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TextViewEllipsizing extends TextView {

  public interface OnEllipsizeListener {
    void onEllipsizeChanged(boolean ellipsized);
  }

  private final List<OnEllipsizeListener> listeners = new ArrayList<>();

  private String fullText;
  /**
   * -1 means no limit, and ellipsizeText then skips truncation. Only setMaxLines replaces it.
   */
  private int maxLinesValue = -1;
  /** Left without an initializer so a call made from the base constructor is still seen. */
  private boolean maxLinesSet;
  private boolean needsUpdate;
  private boolean ellipsized;
  private boolean ignoreTextChange;

  private float lineSpacingMultiplier = 1.0f;
  private float lineSpacingExtra = 0.0f;

  public TextViewEllipsizing(Context context) {
    super(context);
    // Reads back the limit if the base constructor called setMaxLines.
    if (maxLinesSet) maxLinesValue = super.getMaxLines();
  }

  public TextViewEllipsizing(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (maxLinesSet) maxLinesValue = super.getMaxLines();
  }

  public TextViewEllipsizing(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    if (maxLinesSet) maxLinesValue = super.getMaxLines();
  }

  @Override
  public void setMaxLines(int maxLines) {
    super.setMaxLines(maxLines);

    maxLinesValue = maxLines;
    maxLinesSet = true;
    needsUpdate = true;
  }

  @Override
  public int getMaxLines() {
    // Returns the cached limit, which is -1 until setMaxLines runs.
    return maxLinesValue;
  }

  @Override
  public void setLineSpacing(float add, float mult) {
    // Stored so that buildLayout measures with the same spacing the view draws with.
    lineSpacingExtra = add;
    lineSpacingMultiplier = mult;

    super.setLineSpacing(add, mult);
  }

  @Override
  public void setEllipsize(TextUtils.TruncateAt where) {
    // Ellipsize settings are not respected
  }

  @Override
  protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    super.onTextChanged(text, start, lengthBefore, lengthAfter);
    if (!ignoreTextChange) {
      // ignoreTextChange is true only while ellipsizeText sets the shortened text, so that text
      // never replaces fullText.
      fullText = text.toString();
      needsUpdate = true;
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (needsUpdate) {
      super.setEllipsize(null);
      ellipsizeText();
    }

    super.onDraw(canvas);
  }

  private void ellipsizeText() {
    final int maxLines = getMaxLines();

    String text = fullText;
    boolean ellipsized = false;
    if (maxLines != -1) {
      Layout layout = buildLayout(text);
      if (layout.getLineCount() > maxLines) {
        // Cuts at the end of the last allowed line, then drops trailing words until the text plus
        // "..." fits. For example, maxLines 2 on a 3-line layout cuts at getLineEnd(1). If no
        // space remains, the loop stops and "..." is added anyway.
        text = fullText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
        while (buildLayout(text + "...").getLineCount() > maxLines) {
          int lastSpace = text.lastIndexOf(' ');
          if (lastSpace == -1) {
            break;
          }
          text = text.substring(0, lastSpace);
        }
        text = text + "...";
        ellipsized = true;
      }
    }

    // setText runs only when the result differs, so a repeated draw does not set the same text
    // again.
    if (!text.equals(getText())) {
      ignoreTextChange = true;
      try {
        setText(text);
      } finally {
        ignoreTextChange = false;
      }
    }
    needsUpdate = false;

    if (ellipsized != this.ellipsized) {
      this.ellipsized = ellipsized;
      for (OnEllipsizeListener listener : listeners) {
        listener.onEllipsizeChanged(ellipsized);
      }
    }
  }

  private Layout buildLayout(String text) {
    // The width is the view width minus horizontal padding, so it depends on the view having been
    // laid out. includepad is false.
    return new StaticLayout(text, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(),
        Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);
  }
}
