/*
 * Builds one tip row in code: a left icon, a tip text that stretches, and a right icon. The right
 * icon stays hidden until setRightIconRes shows it. Callers set the text and the images through
 * the setters, and can drop the left icon with hideIcon.
 */
package com.quaralia.app.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.DensityUtils;

/**
 * One row of the tips on what else to do: an icon, the tip and, when set, a tappable icon on the right.
 */
public class OtherLoginWayTipItemView extends LinearLayout {

    private final ImageView ivIcon;
    private final TextView tvTip;
    private final ImageView ivRight;

    public OtherLoginWayTipItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dp2px(12.0f);
        // Only top and bottom padding is set, so the row lines up with the edges of its parent
        // horizontally.
        setPadding(0, padding, 0, padding);
        int size = DensityUtils.dp2px(24.0f);
        ivIcon = new ImageView(context);
        addView(ivIcon, new LayoutParams(size, size));
        tvTip = new TextView(context);
        tvTip.setTextColor(Color.parseColor("#333333"));
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The tip takes the width between the two icons through weight 1. This keeps the right
        // icon pinned to the end of the row.
        LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textParams.leftMargin = padding;
        addView(tvTip, textParams);
        ivRight = new ImageView(context);
        // The right icon starts as GONE, so it takes no space until an image is set.
        ivRight.setVisibility(GONE);
        addView(ivRight, new LayoutParams(size, size));
    }

    public void setTipText(CharSequence text) {
        tvTip.setText(text);
    }

    public void setIconRes(int resId) {
        ivIcon.setImageResource(resId);
    }

    /**
     * GONE rather than INVISIBLE, so the tip text moves left into the freed space.
     */
    public void hideIcon() {
        ivIcon.setVisibility(GONE);
    }

    public void setRightIconRes(int resId) {
        ivRight.setImageResource(resId);
        ivRight.setVisibility(VISIBLE);
    }

    /**
     * The listener is attached even while the icon is hidden. It can only be tapped after
     * setRightIconRes has made it visible.
     */
    public void setRightIconClick(View.OnClickListener listener) {
        ivRight.setOnClickListener(listener);
    }
}
