/*
 * Builds one row in code: a 24dp icon and a single label, padded 16dp on every side. Callers set
 * the label with setText and the image through getIvIcon.
 */
package com.quaralia.app.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.DensityUtils;

/**
 * One row of the other ways to log in or verify: an icon and its name.
 */
public class OtherLoginWayItemView extends LinearLayout {

    private final ImageView ivIcon;
    private final TextView tvText;

    public OtherLoginWayItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dp2px(16.0f);
        setPadding(padding, padding, padding, padding);
        ivIcon = new ImageView(context);
        // The icon here is 24dp, smaller than the 40dp icon in the bind-way row.
        int size = DensityUtils.dp2px(24.0f);
        addView(ivIcon, new LayoutParams(size, size));
        tvText = new TextView(context);
        tvText.setTextColor(Color.parseColor("#333333"));
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The label uses wrap-content with no weight, so it takes only its text's width and does
        // not fill the rest of the row.
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = padding;
        addView(tvText, textParams);
    }

    public void setText(CharSequence text) {
        tvText.setText(text);
    }

    public ImageView getIvIcon() {
        return ivIcon;
    }
}
