package com.quaralia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame's FrameLayout: page containers (content, status pages) are made of it.
 */
public class FrmFrameLayout extends FrameLayout {

    public FrmFrameLayout(Context context) {
        super(context);
    }

    public FrmFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrmFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
