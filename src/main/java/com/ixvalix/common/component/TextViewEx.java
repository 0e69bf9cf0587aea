/*
 * Draws text one character at a time at positions it computes, instead of using the base text
 * layout. getPositions walks the text and wraps when a character would pass the view width or
 * follows a "\r\n". It stretches each width-wrapped line to fill the width, stops with an ellipsis
 * after the line limit and sets the view height. It runs from setText and setMaxLines, and once on
 * first layout; onDraw draws the cached positions.
 */
package com.ixvalix.common.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixvalix.common.AppResources;

import java.util.regex.Pattern;

/**
 * 自定义文本框
 * @ClassName: TextViewEx 
 */
public class TextViewEx extends TextViewTypeface2 {

  /**
   * Descent minus top, rounded up, plus 2 pixels. For example, top -20.4 and descent 5.2 give
   * ceil(25.6)+2 = 28.
   */
  private int lineHeight;
  private float[][] charPositions;
  private int visibleCount;

  private String text;

  /**
   * The horizontal gap after each character. paddingXMin replaces it after ASCII letters, digits
   * and underscores (see buildLayout).
   */
  private int paddingX;
  private int paddingXMin;
  private int paddingY;

  private int maxLinesLimit;
  private boolean truncated = false;

  /**
   * Lets onLayout compute positions once for text that was set before the view had a width.
   */
  private boolean firstLayout = true;

  public TextViewEx(Context context) {
    super(context);
    initAttributes(context, null);
  }

  public TextViewEx(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  public TextViewEx(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAttributes(context, attrs);
  }

  /**
   * 初始化属性
   * @Title: initAttributes 
   */
  @Override
  public void initAttributes(Context context, AttributeSet attrs) {
    TextPaint paint = getPaint();
    paint.setTextSize(getTextSize());
    paint.setColor(getTextColors().getDefaultColor());

    Paint.FontMetrics fm = paint.getFontMetrics();
    lineHeight = (int) (Math.ceil(fm.descent - fm.top) + 2);

    // Without attributes, all three paddings keep their 0 defaults.
    if (attrs == null) {
      return;
    }
    if (null != attrs) {
      TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.TextViewEx);
      paddingX = a.getDimensionPixelSize(AppResources.Styleable.TextViewEx_paddingx, 0);
      paddingXMin = a.getDimensionPixelSize(AppResources.Styleable.TextViewEx_paddingxmin, 0);
      paddingY = a.getDimensionPixelSize(AppResources.Styleable.TextViewEx_paddingy, 0);
      a.recycle();
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (firstLayout) {
      firstLayout = false;
      if (!TextUtils.isEmpty(text)) {
        getPositions();
      }
    }

  }

  @Override
  public void setText(CharSequence text, BufferType type) {
    super.setText(text, type);
    this.text = text == null ? "" : text.toString();

    if (getWidth() > 0 && !TextUtils.isEmpty(this.text)) {
      getPositions();
    }
  }

  @Override
  public void setMaxLines(int maxlines) {
    super.setMaxLines(maxlines);
    this.maxLinesLimit = maxlines;
    if (!TextUtils.isEmpty(text)) {
      getPositions();
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (TextUtils.isEmpty(text)) {
      super.onDraw(canvas);
    } else {
      for (int i = 0; i < visibleCount; i++) {
        // Each character is drawn at its stored left x and baseline y.
        canvas.drawText(String.valueOf(text.charAt(i)), charPositions[i][0], charPositions[i][1],
            getPaint());
      }
      if (truncated) {
        // The ellipsis sits at the stored position of the last character that fit on the last
        // allowed line, replacing that character.
        canvas.drawText("...", charPositions[visibleCount][0],
            charPositions[visibleCount][1], getPaint());
      }
    }
  }

  /**
   * Computes the draw position of each char and sets the view height.
   */
  public void getPositions() {
    visibleCount = text.length();
    charPositions = new float[visibleCount][2];

    float x = 0;
    // right edge of the last placed char
    float lineEnd = 0;

    // max display width is view's width
    int width = getWidth();
    
    TextPaint paint = getPaint();

    // compute each chars position based on paint and maxLines
    int line = 1;
    boolean newline = false;
    Rect rect = new Rect();
    int expend = 0;
    for (int i = 0; i < visibleCount; i++) {
      // the char after "\r\n" starts a new line
      boolean breakLine = false;
      if (newline) {
        newline = false;
        breakLine = true;
      }

      char ch = text.charAt(i);
      // A '\n' directly after '\r' makes the next character start a new line. The check needs i of
      // at least 2. Both characters are still placed and drawn.
      if( ch =='\n' && i - 1 > 0 && text.charAt(i-1) == '\r' ) {
        newline = true;
      }

      String str = String.valueOf(ch);
      paint.getTextBounds(str, 0, 1, rect);
      
      // char bounds maybe reference lower bound
      float w = Math.max((float) rect.width(), paint.measureText(str));

      float end = x + w;
      float left;
      // a new line begin from start position
      if (end > width || breakLine) {
        line++;
        left = 0;
        if (!breakLine) {
          // simple justify, expend the line
          float delta = (width - lineEnd) / (i - expend - 1);
          for (int j = expend + 1; j < i; j++) {
            charPositions[j][0] += (j - expend) * delta;
          }
        }
        expend = i;
      } else {
        // Equal to x, so the character goes where the previous step left the pen.
        left = end - w;
      }
      lineEnd = left + w;

      charPositions[i][0] = left;
      charPositions[i][1] = line * lineHeight + (line - 1) * paddingY;
      if (buildLayout(str)) {
        x = left + (paddingXMin + w);
      }
      else {
        x = left + (paddingX + w);
      }
      truncated = false;
      // The limit is 10000 when maxLinesLimit is 0 or less. On overflow the counters step back to
      // the last allowed line, and the ellipsis flag is set.
      if (line > (maxLinesLimit > 0 ? maxLinesLimit : 10000)) {
        line--;
        i--;
        visibleCount = i;
        truncated = true;
        break;
      }
    }
    // For example, 2 lines with lineHeight 28 and paddingY 6 give a height of 68.
    this.setHeight((lineHeight + paddingY) * line);
  }

  public boolean buildLayout(String text) {

    // True only for a non-empty run of ASCII letters, digits or underscores. getPositions passes
    // single characters.
    return Pattern.compile("^[A-Za-z0-9_]+$").matcher(text).matches();
  }
}
