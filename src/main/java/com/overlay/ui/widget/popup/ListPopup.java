/*
 * Shows a ListAdapter's rows in a focusable PopupWindow with a fixed width and at most a given
 * height, below an anchor or above it. create must run first: show and dismiss do nothing while
 * the window is null. dimBehind also needs the window already showing.
 */
package com.overlay.ui.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 列表弹窗：布局默认为 wpl_popup_layout，子类可另给，其中 id 为 popup_list 的 ListView 显示列表
 */
public class ListPopup {

    /** 显示在锚点下方 */
    public static final int DIRECTION_BOTTOM = 1;

    protected final Context context;
    protected final int style;
    protected final ListAdapter adapter;
    private PopupWindow popupWindow;
    private int animStyle;
    private int preferredDirection = DIRECTION_BOTTOM;

    public ListPopup(Context context, int style, ListAdapter adapter) {
        this.context = context;
        this.style = style;
        this.adapter = adapter;
    }

    public int getLayoutId() {
        return com.quaralia.app.R.layout.wpl_popup_layout;
    }

    /**
     * @param width     弹窗宽度（px）
     * @param maxHeight 弹窗最大高度（px）
     */
    public ListPopup create(int width, int maxHeight, AdapterView.OnItemClickListener listener) {
        View content = LayoutInflater.from(context).inflate(getLayoutId(), null);
        ListView listView = content.findViewById(com.quaralia.app.R.id.popup_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        // Measuring at the exact width and at most maxHeight gives the list's natural height, so a
        // short list gets a shorter window. For example, 300 px of content with a maxHeight of 500
        // gives a 300 px window.
        content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
        popupWindow = new PopupWindow(content, width, Math.min(content.getMeasuredHeight(), maxHeight), true);
        // Setting a background drawable together with outside touches lets a touch outside the
        // window dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        return this;
    }

    public void setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
    }

    public void setPreferredDirection(int direction) {
        this.preferredDirection = direction;
    }

    /**
     * 显示在锚点下方（首选方向为上方且上方空间足够时显示在上方），右侧与锚点对齐
     */
    public void show(View anchor) {
        if (popupWindow == null) {
            return;
        }
        // Lines the popup's right edge up with the anchor's right edge. For example, a 200 px
        // anchor and a 300 px popup give an xOff of -100.
        int xOff = anchor.getWidth() - popupWindow.getWidth();
        if (preferredDirection != DIRECTION_BOTTOM) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // Goes above only when the anchor's top on screen is lower than the popup's height;
            // otherwise it falls through to showing below.
            if (location[1] > popupWindow.getHeight()) {
                // The offset is counted from the anchor's bottom, so moving up by the anchor's
                // height plus the popup's height puts the popup's bottom at the anchor's top.
                popupWindow.showAsDropDown(anchor, xOff, -anchor.getHeight() - popupWindow.getHeight());
                return;
            }
        }
        popupWindow.showAsDropDown(anchor, xOff, 0);
    }

    /**
     * 显示后使弹窗背后的页面变暗（dim 为 0 到 1）
     */
    public void dimBehind(float dim) {
        if (popupWindow == null || !popupWindow.isShowing()) {
            return;
        }
        // The content's root view is the popup's own window view, so the dim flag goes on the
        // popup window and darkens what lies beneath it.
        View decorView = popupWindow.getContentView().getRootView();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) decorView.getLayoutParams();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = dim;
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(decorView, params);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
