/*
 * Builds one row entirely in code, with no layout file. The row is a 40dp icon followed by a
 * vertical column holding a title line and a smaller explanation line. Callers fill in the two
 * texts through the setters and set the icon's image on the view returned by getIvIcon.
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
 * One row of the ways left to bind to the account (phone, face): an icon, the way's name and a
 * line explaining it.
 */
public class OtherBindWayItemView extends LinearLayout {

    private final ImageView ivIcon;
    private final TextView tvText;
    private final TextView tvTextExplain;

    public OtherBindWayItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The same 16dp value pads all four sides and also sets the gap between the icon and the
        // text column.
        int padding = DensityUtils.dp2px(16.0f);
        setPadding(padding, padding, padding, padding);
        ivIcon = new ImageView(context);
        int size = DensityUtils.dp2px(40.0f);
        addView(ivIcon, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        tvText = new TextView(context);
        tvText.setTextColor(Color.parseColor("#333333"));
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        texts.addView(tvText);
        tvTextExplain = new TextView(context);
        tvTextExplain.setTextColor(Color.parseColor("#666666"));
        tvTextExplain.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        texts.addView(tvTextExplain);
        // A width of 0 with weight 1 gives the text column all the width the icon leaves. Long
        // text therefore wraps inside the row instead of pushing past it.
        LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textParams.leftMargin = padding;
        addView(texts, textParams);
    }

    public void setText(CharSequence text) {
        tvText.setText(text);
    }

    public void setTextExplain(CharSequence text) {
        tvTextExplain.setText(text);
    }

    /**
     * No image setter exists, so the caller draws the icon on this ImageView directly.
     */
    public ImageView getIvIcon() {
        return ivIcon;
    }
}
