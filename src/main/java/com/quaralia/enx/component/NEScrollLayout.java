/*
 * Turns scroll and touch events on a Yoga-based scroll container into calls into a JavaScript
 * engine. attachAttribute installs a scroll callback, and each vertical offset reported by
 * onScrollChanged is then posted to the engine, which writes it to window.scrollTop and
 * window.scrollY and calls callScrollEvent. attachStyle stores the virtual node, the using
 * component and a weak page reference. onTouchEvent reads handler names from that node's attribute
 * map, and triggerClick forwards them to the page's engine. attachStyle must therefore run before
 * the first touch event.
 */
package com.quaralia.enx.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.eclipsesource.v8.V8Function;
import com.eclipsesource.v8.V8Object;
import com.quaralia.enx.core.NESDKEngine;
import com.quaralia.enx.i.INEComponent;
import com.quaralia.enx.model.NEVirtualNode;
import com.quaralia.enx.util.NECommonAttach;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaValue;
import com.facebook.yoga.android.YogaLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class NEScrollLayout extends NEScrollView implements INEComponent {

    public Handler mainhandler = new Handler(Looper.getMainLooper());


    public int overScrollDistance;
    public int touchSlop;
    public int maxScrollY;

    public boolean isDragging;

    public boolean isEnableDragging = true;

    public float lastY;

    public VelocityTracker velocityTracker;

    public YogaLayout contentView;

    public NEVirtualNode currentNode;

    public NEUsingComponent usingComponent;

    public int contentHeight = 0;

    public WeakReference<NEContentPageView> nePageViewWeakReference;

    public YogaValue previousHeight;

    public YogaValue cssHeight = null;


    public NEScrollLayout(Context context) {
        super(context, null);
    }

    public NEScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public NEScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    // 按子节点所在行（相同layoutY）取最高者，计算内容底部
    private void updateContentHeight() {
        // Rows are keyed by layoutY, and a row's height includes bottom padding and margin. For
        // example, children at y=0 h=40 and y=0 h=60 give 60, and a child at y=70 h=20 then gives
        // 90.
        float contentBottom = 0;
        float rowHeight = 0;
        float rowY = 0;

        for (int i = 0; i < getYogaLayout().getChildCount(); i++) {
            View child = getYogaLayout().getChildAt(i);
            YogaNode node = getYogaLayout().getYogaNodeForView(child);
            float childY = node.getLayoutY();
            // A child whose layoutY is below the current row is skipped, so the result is the
            // bottom of the last row reached in child order.
            if (rowY <= childY) {
                if (rowY < childY) {
                    rowHeight = node.getLayoutHeight() + node.getLayoutPadding(YogaEdge.BOTTOM)
                            + node.getLayoutMargin(YogaEdge.BOTTOM);
                    contentBottom = childY + rowHeight;
                    rowY = childY;
                } else {
                    float nodeHeight = node.getLayoutHeight() + node.getLayoutPadding(YogaEdge.BOTTOM)
                            + node.getLayoutMargin(YogaEdge.BOTTOM);
                    if (rowHeight < nodeHeight) {
                        contentBottom = childY + nodeHeight;
                        rowY = childY;
                        rowHeight = nodeHeight;
                    }
                }
            }
        }

        // The fractional part is dropped, so 90.7 becomes 90.
        contentHeight = (int) contentBottom;
        post(() -> {});
    }

    private void calculateMaxScroll() {}

    /**
     * Receives only the vertical scroll offset, widened to double.
     */
    public interface NEScrollLayoutOnScroll {
        void onScrolled(double paramsFV);
    }


    /**
     * Stays null until attachAttribute installs it, so scrolling before then reports nothing.
     */
    public NEScrollLayoutOnScroll neScrollLayoutOnScroll = null;

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (neScrollLayoutOnScroll != null) {
            // Only the new top offset is forwarded, and the horizontal offset is ignored.
            neScrollLayoutOnScroll.onScrolled(t);
        }

    }

    /**
     * ACTION_DOWN writes these and ACTION_UP reads them to decide whether the gesture was a tap.
     */
    public long durationTouch = 0;
    public float moveX = 0;
    public float moveY = 0;

    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        // super runs first so the scroll view still scrolls, and the cases below may override its
        // return value.
        result = super.onTouchEvent(event);


        // Raw screen coordinates keep the tap-distance check independent of this view's own scroll
        // offset.
        float eventX = event.getRawX();
        float eventY = event.getRawY();

        // currentNode must already be set by attachStyle or setCurrentVNode.
        HashMap<String, Object> newAttribute = getCurrentVNode().attribute;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:

                if (NECommonAttach.containsKey(newAttribute, "onTouchMove")) {
                    triggerClick(newAttribute, "onTouchMove", eventX, eventY);
                    result = true;
                } else {
                    // A move with no onTouchMove handler returns false whatever super returned.
                    result = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (NECommonAttach.containsKey(newAttribute, "onTouchEnd")) {
                    triggerClick(newAttribute, "onTouchEnd", eventX, eventY);
                }

                long eventDurationTouch = System.currentTimeMillis();
                ViewConfiguration configuration = ViewConfiguration.get(getContext());
                float floatTouchSlop = (float) configuration.getScaledTouchSlop();
                // A tap needs both axes within touch slop or a press shorter than 30 ms. For
                // example, with a slop of 24, down at (100,200) and up at (110,215) is a tap, and
                // any 20 ms press is a tap however far it moved.
                if ((Math.abs(eventX - moveX) < floatTouchSlop && Math.abs(eventY - moveY) < floatTouchSlop) ||
                        (eventDurationTouch - durationTouch) < 30) {
                    if (NECommonAttach.containsKey(newAttribute, "onTap")) {
                        triggerClick(newAttribute, "onTap", eventX, eventY);
                    }

                    // The result is forced to true only on a tap with an onTap or onTouchEnd
                    // handler.
                    if (NECommonAttach.containsKey(newAttribute, "onTap") ||
                            NECommonAttach.containsKey(newAttribute, "onTouchEnd")) {
                        result = true;
                    }
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                if (NECommonAttach.containsKey(newAttribute, "onTouchEnd")) {
                    triggerClick(newAttribute, "onTouchEnd", eventX, eventY);
                    result = true;

                }

                break;

            case MotionEvent.ACTION_DOWN:
                durationTouch = System.currentTimeMillis();
                moveX = eventX;
                moveY = eventY;

                if (NECommonAttach.containsKey(newAttribute, "onTouchStart")) {
                    triggerClick(newAttribute, "onTouchStart", eventX, eventY);
                    // Returning true on ACTION_DOWN claims the gesture, so the later move and up
                    // events keep arriving here.
                    result = true;

                } else if (NECommonAttach.containsKey(newAttribute, "onTap")) {
                    result = true;
                }

                break;

        }
        return result;


    }

    public void setCurrentVNode(NEVirtualNode aNode) {
        currentNode = aNode;
    }

    public NEVirtualNode getCurrentVNode() {
        return this.currentNode;
    }


    @Override
    public void onBindEvent(YogaLayout aYogaLayout, NEUsingComponent aUsingComponent, View aComponentView, HashMap<String, Object> aAttribute, V8Function onCompleted) {
    }


    @Override
    public void attachAttribute(NEContentPageView aNEPageView, NEUsingComponent aUsingComponent, YogaLayout rootYogaLayout, View aFSBaseCompnent, HashMap<String, Object> aAttribute, NESDKEngine aNESDKEngine) {

        // Each call replaces any earlier callback. The engine is captured from this call's
        // arguments.
        neScrollLayoutOnScroll = new NEScrollLayoutOnScroll() {
            @Override
            public void onScrolled(double paramsFV) {
                // The JavaScript work is queued on the engine through post instead of running
                // inside the scroll callback.
                aNESDKEngine.post(new Runnable() {
                    @Override
                    public void run() {
                        V8Object windowObj = aNESDKEngine.getJsRuntime().getObject("window");
                        try {
                            windowObj.add("scrollTop", paramsFV);
                            windowObj.add("scrollY", paramsFV);
                            windowObj.executeJSFunction("callScrollEvent");
                        } finally {
                            // The window handle is released in finally, so it is freed even if
                            // setting a value or calling callScrollEvent throws.
                            windowObj.release();
                        }
                    }
                });


            }
        };


    }

    @Override
    public void attachStyle(NEContentPageView aPageView, NEUsingComponent aUsingComponent, NEVirtualNode aVNode, YogaLayout rootYogaLayout, View aComponentView, HashMap<String, Object> aStyle) {
        currentNode = aVNode;

        usingComponent = aUsingComponent;

        // A weak reference keeps the page from being held by this view. triggerClick dereferences
        // it when a handler fires.
        nePageViewWeakReference = new WeakReference<>(aPageView);

    }

    private void triggerClick(HashMap<String, Object> mapValues, String aClickParams, float aTouchX, float aTouchY) {

        String onTapCommand = "";

        // The exact key is tried first, then its lowercase form, so "onTouchEnd" also matches
        // "ontouchend". The value must be a String.
        if (mapValues.containsKey(aClickParams)) {
            onTapCommand = (String) mapValues.get(aClickParams);
        } else if (mapValues.containsKey(aClickParams.toLowerCase())) {
            onTapCommand = (String) mapValues.get(aClickParams.toLowerCase());
        }

        // A missing or empty handler name fires nothing.
        if (!TextUtils.isEmpty(onTapCommand)) {

            // Passes the handler name, event name, full attribute map, raw coordinates and using
            // component to the engine's onClick.
            nePageViewWeakReference.get().nesdkEngine.onClick(onTapCommand, aClickParams, mapValues, aTouchX, aTouchY, usingComponent);
        }
    }

    @Override
    public void onNotifcationEvent(NEContentPageView aNEPageView, NEUsingComponent aUsingComponent, YogaLayout rootYogaLayout, View aComponentView, HashMap<String, Object> aAttribute, NESDKEngine aNESDKEngine) {
    }
}
