/*
 * Builds each application in the grid as a vertical item with its icon loaded by Glide above its
 * name, sized in dp.
 */
package com.quaralia.app.widget.card.gridcard;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaralia.app.bean.ApplicationBean;

import app.device.DensityUtils;

/**
 * The application card of the home tab: each application as its icon above its name.
 */
public class GridCardView extends AbsGridCardView {

    public GridCardView(Context context) {
        super(context);
    }

    @Override
    public View createItemView(ViewGroup parent, ApplicationBean application) {
        Context context = parent.getContext();
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        // 8 dp of padding above and below each item.
        int padding = DensityUtils.dp2px(context, 8);
        item.setPadding(0, padding, 0, padding);
        ImageView icon = new ImageView(context);
        int size = DensityUtils.dp2px(context, 40);
        // The icon is a fixed 40 dp square whatever the picture's size.
        item.addView(icon, new LinearLayout.LayoutParams(size, size));
        Glide.with(icon).load(application.getImgurl()).into(icon);
        TextView name = new TextView(context);
        name.setText(application.getName());
        name.setTextSize(12);
        // The name is kept to one line so items in a row stay the same height.
        name.setSingleLine(true);
        name.setGravity(Gravity.CENTER);
        item.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }
}
