/*
 * An image view that can clip its picture to an oval through setRound. setOval is the same switch
 * under another name.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 导航栏图标，可裁剪为圆形
 */
public class NbImageView extends AppCompatImageView {

    public NbImageView(Context context) {
        super(context);
    }

    public NbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NbImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRound(boolean round) {
        if (round) {
            // The oval is computed from the current width and height each time it is asked for, so
            // it follows size changes.
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                }
            });
            // The outline cuts the drawn picture only when clipping to it is on.
            setClipToOutline(true);
        } else {
            // Turning rounding off restores the background-based outline and stops the clipping.
            setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            setClipToOutline(false);
        }
    }

    /**
     * Shows the picture in an oval, as {@link #setRound(boolean)} does.
     */
    public void setOval(boolean oval) {
        setRound(oval);
    }
}
