package com.quaralia.ui.widget.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A card of the home page. Subclasses put what they show into {@link #contentLayout}.
 */
public class CardView extends FrameLayout {

    public int type;

    public FrameLayout contentLayout;

    public CardView(Context context) {
        this(context, (AttributeSet) null);
    }

    public CardView(Context context, int type) {
        this(context, (AttributeSet) null);
        this.type = type;
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        onInits(context);
    }

    public void initAttrs(Context context, AttributeSet attrs) {
    }

    public void onInits(Context context) {
        contentLayout = new FrameLayout(context);
        addView(contentLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public ViewGroup getContentContainer() {
        return contentLayout;
    }
}
