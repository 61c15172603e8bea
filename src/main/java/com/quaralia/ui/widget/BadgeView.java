package com.quaralia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A small count shown on top of an icon, such as the number of unread items of a tab.
 */
public class BadgeView extends AppCompatTextView {

    public BadgeView(Context context) {
        super(context);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The count of a muted list: grey.
     */
    public void setMutedStyle() {
        setBackground(pill(Color.parseColor("#FFBBBBBB")));
    }

    /**
     * The count as it normally shows: red.
     */
    public void setNormalStyle() {
        setBackground(pill(Color.parseColor("#FFE03F3F")));
    }

    private GradientDrawable pill(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(getResources().getDisplayMetrics().density * 9);
        return drawable;
    }
}
