/*
 * Swipe page built on NEView whose Yoga node, after the view's own style handling, is forced to
 * the full width of its parent.
 */
package com.quaralia.enx.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quaralia.enx.model.NEVirtualNode;
import com.facebook.yoga.android.YogaLayout;

import java.util.HashMap;

public class NEEMSwipeItem extends NEView {
    public NEEMSwipeItem(Context context) {
        super(context);
    }

    public NEEMSwipeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NEEMSwipeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void attachStyle(NEContentPageView pageView, NEUsingComponent usingComponent, NEVirtualNode virtualNode, YogaLayout rootPageView, View currentView, HashMap<String, Object> styleMap) {
        super.attachStyle(pageView, usingComponent, virtualNode, rootPageView, currentView, styleMap);
        // Percent width resolves against the parent, so inside a 360 px wide swipe row with no
        // padding each item is 360 px wide; set after super so it wins over any style-map width.
        getYogaNode().setWidthPercent(100f);
    }

    private void initNodes() {
    }

    @Override
    public void setCurrentVNode(NEVirtualNode virtualNode) {
        super.setCurrentVNode(virtualNode);
        initNodes();
    }
}
