/*
 * A text view whose only addition to AppCompatTextView is an optional dimming to 0.6 alpha while
 * it is pressed.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可带图标的文本（图标通过 compound drawable 设置）
 */
public class DrawableText extends AppCompatTextView {

    public DrawableText(Context context) {
        super(context);
    }

    public DrawableText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Off by default, so alpha is left alone until setClickAnimation(true) is called.
     */
    private boolean clickAnimation;

    /**
     * With the animation on, the text dims while it is pressed.
     */
    public void setClickAnimation(boolean clickAnimation) {
        this.clickAnimation = clickAnimation;
    }

    @Override
    protected void drawableStateChanged() {
        // Runs on every change of drawable state, including press and release, so alpha follows
        // the finger both ways.
        super.drawableStateChanged();
        if (clickAnimation) {
            setAlpha(isPressed() ? 0.6f : 1f);
        }
    }
}
