/*
 * Measures with a StaticLayout how a string wraps at a given width using a TextView's paint, to
 * find where to cut it after a maximum number of lines and how tall the kept text is.
 */
package com.ixvalix.movie.util;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

/**
 * 文字布局工具类
 */
public class TextLayoutUtils {

    /**
     * 计算截取偏移位置
     * @param contentViewWidth 内容框宽度
     * @param coutLine 执行截取的最大行数
     * @return 返回截取值和当前内容高度
     */
    public static int[] computeTruncateOffset(TextView textView, String text, int contentViewWidth, int coutLine){
        // Both entries stay -1 when text is null; otherwise index 1 holds a height in pixels and
        // index 0 is -1 when no cut is needed.
        int[] offset = new int[]{-1,-1};

        if (text != null){
            TextPaint paint = textView.getPaint();
            StaticLayout staticLayout = new StaticLayout(text, paint, contentViewWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            if (staticLayout.getLineCount() > coutLine){
                // The cut sits one character before the first line past the limit: with coutLine 3
                // and the fourth line starting at index 60, offset[0] is 59 and the height of the
                // first 59 characters is measured.
                offset[0] = staticLayout.getLineStart(coutLine) - 1;
                staticLayout = new StaticLayout(text.substring(0, offset[0]), paint, contentViewWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                offset[1] = staticLayout.getHeight();
            }else{
                offset[0] = -1;
                offset[1] = staticLayout.getHeight();
            }
        }

        return offset;
    }

}
