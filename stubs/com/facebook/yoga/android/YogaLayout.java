// Stand-in for Facebook Yoga's YogaLayout (native libyoga.so cannot load on the host JVM): a ViewGroup whose
// children are placed by the YogaNode stand-in. Nested YogaLayouts share one node tree, laid out from its root.
package com.facebook.yoga.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.yoga.YogaNode;

import java.util.HashMap;
import java.util.Map;

public class YogaLayout extends ViewGroup {
    private final YogaNode mYogaNode = new YogaNode();
    private final Map<View, YogaNode> mYogaNodes = new HashMap<>();

    public YogaLayout(Context context) {
        super(context);
    }

    public YogaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YogaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YogaNode getYogaNode() {
        return mYogaNode;
    }

    public YogaNode getYogaNodeForView(View view) {
        return mYogaNodes.get(view);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        YogaNode childNode;
        if (child instanceof YogaLayout) {
            childNode = ((YogaLayout) child).getYogaNode();
        } else {
            childNode = new YogaNode();
            childNode.setMeasureFunction((w, h) -> {
                child.measure(spec(w), spec(h));
                return new float[]{child.getMeasuredWidth(), child.getMeasuredHeight()};
            });
        }
        if (params != null && params.width >= 0) childNode.setWidth(params.width);
        if (params != null && params.height >= 0) childNode.setHeight(params.height);
        mYogaNodes.put(child, childNode);
        mYogaNode.addChildAt(childNode, mYogaNode.getChildCount());
    }

    /**
     * Every defined size becomes AT_MOST, because this stub's measure function carries no measure
     * mode; Yoga's YogaLayout passes EXACTLY when Yoga measures in exact mode.
     */
    private static int spec(float size) {
        return Float.isNaN(size) ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(Math.round(size), 0), MeasureSpec.AT_MOST);
    }

    @Override
    public void removeViewAt(int index) {
        dropNode(getChildAt(index));
        super.removeViewAt(index);
    }

    @Override
    public void removeView(View view) {
        dropNode(view);
        super.removeView(view);
    }

    @Override
    public void removeViewInLayout(View view) {
        dropNode(view);
        super.removeViewInLayout(view);
    }

    @Override
    public void removeViews(int start, int count) {
        for (int i = start; i < start + count; i++) dropNode(getChildAt(i));
        super.removeViews(start, count);
    }

    @Override
    public void removeAllViews() {
        for (int i = 0; i < getChildCount(); i++) dropNode(getChildAt(i));
        super.removeAllViews();
    }

    private void dropNode(View view) {
        YogaNode node = mYogaNodes.remove(view);
        if (node == null) return;
        int i = mYogaNode.indexOf(node);
        if (i >= 0) mYogaNode.removeChildAt(i);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mYogaNode.getParent() == null) {
            // the root of a node tree: lay the whole tree out in the space given
            mYogaNode.calculateLayout(available(widthMeasureSpec), available(heightMeasureSpec));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            YogaNode node = mYogaNodes.get(child);
            if (node == null) continue;
            child.measure(MeasureSpec.makeMeasureSpec(Math.round(node.getLayoutWidth()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.round(node.getLayoutHeight()), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(Math.round(mYogaNode.getLayoutWidth()), Math.round(mYogaNode.getLayoutHeight()));
    }

    /**
     * EXACTLY and AT_MOST both become the owner size, so an auto-sized root fills an AT_MOST
     * space; Yoga's YogaLayout sets the root's width for EXACTLY and its max width for AT_MOST
     * instead.
     */
    private static float available(int spec) {
        return MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED ? Float.NaN : MeasureSpec.getSize(spec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            YogaNode node = mYogaNodes.get(child);
            if (node == null) continue;
            int x = Math.round(node.getLayoutX()), y = Math.round(node.getLayoutY());
            child.layout(x, y, x + Math.round(node.getLayoutWidth()), y + Math.round(node.getLayoutHeight()));
        }
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
