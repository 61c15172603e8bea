/*
 * Lays out a node's children with Yoga and adds touch handling and an optional blurred backdrop.
 * attachStyle records the node, the component, the system touch slop and a weak reference to the
 * page. When _backdrop_filter names blur, it also installs a blur view. onInterceptTouchEvent
 * forwards touch-start to the page engine on ACTION_DOWN. When a move handler is declared, it
 * claims the gesture from children once movement from the down point passes the slop.
 * onDetachedFromWindow removes the blur view from its parent.
 */
package com.quaralia.enx.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.eclipsesource.v8.V8Function;
import com.quaralia.enx.core.NESDKEngine;
import com.quaralia.enx.i.INEComponent;
import com.quaralia.enx.model.NEVirtualNode;
import com.quaralia.enx.util.NEBackgroundUtil;
import com.quaralia.enx.util.NEBlurEffectUtil;
import com.quaralia.enx.util.NECommonAttach;
import com.facebook.yoga.android.YogaLayout;

import eightbitlab.com.blurview.BlurView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class NEView extends YogaLayout implements INEComponent {
    /**
     * Position of the last ACTION_DOWN; move distance is measured from it, not from the previous
     * move event.
     */
    public float lastX ;
    public float lastY;
    public final String TAG = "NEBlurEffectUtil"+"NEView";
    /**
     * Blur view created by NEBlurEffectUtil; held so it can be taken out of its parent on detach.
     */
    public View blurBackgroundView;
    public NEVirtualNode currentNode;
    /**
     * Scaled system touch slop in pixels, read in attachStyle; movement at or below it is not
     * treated as a drag.
     */
    public int touchSlop;
    public NEUsingComponent usingComponent;
    /**
     * Weak, so this view does not keep the page reachable; triggerClick reaches the page's engine
     * through it.
     */
    public WeakReference<NEContentPageView> weakReference;
    public NEView(Context context) {
        super(context);
    }

    public NEView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NEView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void attachAttribute(
            NEContentPageView fragment, NEUsingComponent component, YogaLayout container,
            View componentView, HashMap<String, Object> attribute, NESDKEngine nesdkEngine) {
    }

    @Override
    public void attachStyle(NEContentPageView fragment, NEUsingComponent component, NEVirtualNode currentNode, YogaLayout container, View componentView, HashMap<String, Object> attribute) {
        this.currentNode = currentNode;
        this.usingComponent = component;
        // 获取系统定义的触摸阈值
        ViewConfiguration viewConfiguration = ViewConfiguration.get(this.getContext());

        this.touchSlop = viewConfiguration.getScaledTouchSlop();

        // 引用fragment
        this.weakReference = new WeakReference<>(fragment);

        // 支持 backdrop-filter 的 blur 模糊背景
        if (attribute.containsKey("_backdrop_filter")){
            String backdrop_filter = (String)attribute.get("_backdrop_filter");
            if (backdrop_filter != null && backdrop_filter.contains("blur")){
                // A transparent background is cleared entirely so the blur view is not covered by
                // a drawn background.
                if (attribute.containsKey("background") && "transparent".equals((String)attribute.get("background"))){
                    this.setBackground(null);
                }
                // Radius is parsed from the filter string, and the corner radii and border styles
                // are passed along so the blur follows the view's rounded shape.
                float blurRadius = NEBlurEffectUtil.parseBlurValue(this.getContext(),backdrop_filter);
                float[] radius = NECommonAttach.getRadius(attribute);
                NEBackgroundUtil.BorderStyle[] borderStyles = NECommonAttach.getBorderStyles(attribute);
                // Translucent white tint drawn over the blurred content.
                int overlayColor = Color.parseColor("#66FFFFFF");
                BlurView blurview =NEBlurEffectUtil.applyBlurBackground(this, blurRadius, overlayColor, radius, borderStyles);
                // A null result leaves blurBackgroundView unset, so detach has nothing to remove.
                if (blurview != null){
                    this.blurBackgroundView = blurview;
                }
            }
        }
    }

    @Override
    public NEVirtualNode getCurrentVNode() {
        return currentNode;
    }

    @Override
    public void setCurrentVNode(NEVirtualNode currentNode) {
        this.currentNode = currentNode;
    }



    @Override
    public void onNotifcationEvent(
            NEContentPageView fragment,
            NEUsingComponent component,
            YogaLayout container,
            View componentView, HashMap<String, Object> attribute,
            NESDKEngine nesdkEngine
    ) {
    }

    @Override
    public void onBindEvent(
            YogaLayout container,
            NEUsingComponent component,
            View componentView,
            HashMap<String, Object> attribute,
            V8Function bindFunction) {

    }



    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 清理模糊背景视图
        if (this.blurBackgroundView != null) {
            // The blur view may sit in another parent, so it is removed from whichever parent it
            // has, and then released.
            ViewGroup parent = (ViewGroup) blurBackgroundView.getParent();
            if (parent != null) {
                parent.removeView(blurBackgroundView);
            }
            blurBackgroundView = null;
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float currentX = 0.0f;
        float currentY = 0.0f;
        boolean isIntercepting = false;
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                this.lastY = ev.getY();
                this.lastX = ev.getX();
                // Both lowercase and camelCase handler names are accepted; the gesture is not
                // intercepted on down, so children still receive it.
                if (currentNode.attribute.containsKey("ontouchstart") || currentNode.attribute.containsKey("onTouchStart")){
                    triggerClick("onTouchStart", this.lastX, this.lastY);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Without a move handler, moves are never intercepted and children keep the whole
                // gesture.
                if(currentNode.attribute.containsKey("ontouchmove") || currentNode.attribute.containsKey("onTouchMove")){

                    currentY = ev.getY();
                    currentX = ev.getX();
                    float diffY = currentY - this.lastY;
                    float diffX = currentX - this.lastX;
                    // Either axis alone may pass the slop; e.g. slop 24 with down at y 100 and a
                    // move to y 130 gives 30, so this view takes over the gesture.
                    if (Math.abs(diffY) > this.touchSlop || Math.abs(diffX) > this.touchSlop){
                        isIntercepting = true;
                    }

                }
                break;
            default:
        }

        if (isIntercepting){
            return true;
        }

        // Below the slop, or for other actions, the default YogaLayout decision applies.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Finds the handler under the exact key, then its lowercase form, e.g. onTouchStart then
     * ontouchstart; the camelCase key is what is passed to the engine either way.
     */
    private void triggerClick(String fetchKey, float currentX, float currentY) {
        HashMap<String, Object> map = currentNode.attribute;
        String value = "";
        if (map.containsKey(fetchKey)) {
            value = (String) map.get(fetchKey);
        } else {
            String lowerKey = fetchKey.toLowerCase();
            if (map.containsKey(lowerKey)) {
                value = (String) map.get(lowerKey);
            } else {
                value = "";
            }
        }

        if (!TextUtils.isEmpty(value)) {
            // An empty or missing handler fires nothing; otherwise the engine's onClick gets the
            // handler value, the down coordinates and the owning component.
            this.weakReference.get().nesdkEngine.onClick(value, fetchKey, map, currentX, currentY,this.usingComponent);
        }
    }
}
