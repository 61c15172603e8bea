package com.quaralia.ui.widget.epth5;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The buttons at the right end of an applet page's navigation bar: the "more" button opens the
 * page's menu.
 */
public class EPTH5NavRightView extends LinearLayout {

    public final ImageView moreIv;

    public EPTH5NavRightView(Context context) {
        this(context, null);
    }

    public EPTH5NavRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        moreIv = new ImageView(context);
        addView(moreIv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ImageView getMoreIv() {
        return moreIv;
    }
}
