/*
 * Swipe container built on NESlider that, after the slider's own style handling, forces its Yoga
 * node to flex display with row direction so its children line up side by side.
 */
package com.quaralia.enx.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quaralia.enx.model.NEVirtualNode;
import com.facebook.yoga.YogaDisplay;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.android.YogaLayout;

import java.util.HashMap;

public class NEEMSwipe extends NESlider {
    public NEEMSwipe(Context context) {
        super(context);
    }

    public NEEMSwipe(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NEEMSwipe(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void attachStyle(NEContentPageView pageView, NEUsingComponent usingComponent, NEVirtualNode virtualNode, YogaLayout rootPageView, View currentView, HashMap<String, Object> styleMap) {
        // Set after the super call so the node ends up flex and row whatever the style map or the
        // slider applied.
        super.attachStyle(pageView, usingComponent, virtualNode, rootPageView, currentView, styleMap);
        getYogaNode().setDisplay(YogaDisplay.FLEX);
        getYogaNode().setFlexDirection(YogaFlexDirection.ROW);
    }


    private void initNodes() {
    }

    @Override
    public void setCurrentVNode(NEVirtualNode virtualNode) {
        super.setCurrentVNode(virtualNode);
        initNodes();
    }
}
