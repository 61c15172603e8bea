/*
 * Text component built on NEText that adds a public SpannableString field and a nested span which
 * draws its characters and then a horizontal line across their width, placed by the paint's font
 * metrics.
 */
package com.quaralia.enx.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

import com.quaralia.enx.i.INEComponent;

public class NEAText extends NEText implements INEComponent {

    public SpannableString spannableString;

    public NEAText(Context context) {
        super(context);
    }

    public NEAText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NEAText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NEAText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public static class OverlineSpan extends ReplacementSpan {
        /**
         * Reports the plain measured width of the text, so the span takes the same space as the
         * unspanned characters.
         */
        @Override
        public int getSize(Paint pPaint, CharSequence pText, int pStart, int pEnd, Paint.FontMetricsInt pFm) {
            //返回span宽度即所占内容宽
            return (int) pPaint.measureText(pText, pStart, pEnd);
        }

        /**
         * FontMetricsInt.top is negative, so the line sits below the line top by half the font's
         * top extent: with pTop 0 and top -40 it is drawn at y 20.
         */
        @Override
        public void draw(Canvas pCanvas, CharSequence pText, int pStart, int pEnd, float pX, int pTop, int pY, int pBottom, Paint pPaint) {
            //普通绘制
            pCanvas.drawText(pText, pStart, pEnd, pX, pY, pPaint);
            // 计算线的位置
            float lineY = pTop - pPaint.getFontMetricsInt().top / 2;
            //绘制划线
            pCanvas.drawLine(pX, lineY, pX + pPaint.measureText(pText, pStart, pEnd), lineY, pPaint);
        }
    }
}
