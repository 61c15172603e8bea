package com.quaralia.ui.widget.epth5;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The buttons at the right end of an applet page's navigation bar.
 */
public class EPTH5NavRightView extends LinearLayout {

    public EPTH5NavRightView(Context context) {
        super(context);
    }

    public EPTH5NavRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
