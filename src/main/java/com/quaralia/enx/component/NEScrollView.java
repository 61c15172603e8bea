/*
 * Makes a NestedScrollView whose only direct child is a YogaLayout, created by addRootView from
 * every constructor. Each addView overload routes other views into that layout. When the layout's
 * height is auto, its measure pass sets its height from the bottom of its children's rows. When
 * this view is laid out, it sets flex grow 1 on its own node in the parent Yoga layout.
 */
package com.quaralia.enx.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

import com.quaralia.enx.core.NEManager;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaUnit;
import com.facebook.yoga.YogaValue;
import com.facebook.yoga.android.YogaLayout;

import java.lang.ref.WeakReference;

public class NEScrollView extends NestedScrollView {

    /**
     * The sole direct child of the scroll view. Every other view added ends up inside it.
     */
    public YogaLayout yogaLayout;
    /**
     * Holds the content layout's height once it has been seen as AUTO. It is never cleared, so
     * later measures keep computing the row height.
     */
    public YogaValue previousHeightYogaValue = null;
    public NEScrollView(Context context) {
        super(context);
        addRootView(context);

    }

    private void addRootView(Context context) {
        WeakReference<NEScrollView> weakReference = new WeakReference<>(this);
        yogaLayout = new YogaLayout(context){
            // Recomputed on every measure pass and then used as the desired height.
            public int contentHeight = 0;

            @Override
            public void onLayout(boolean changed, int l, int t, int r, int b) {
                super.onLayout(changed, l, t, r, b);
            }

            @Override
            public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


                int measureWidthSpec = MeasureSpec.getSize(widthMeasureSpec);

                // 如果YogaLayout的分配宽度为0，但其父视图已有效，则尝试获取父视图的宽度并重新测量
                if (measureWidthSpec == 0 && getParent() instanceof View) {
                    // getParent() is the enclosing scroll view, so this reads the width of
                    // whatever holds the scroll view.
                    ViewParent grandParent = getParent().getParent();
                    if (grandParent instanceof View) {
                        int parentWidth = ((View) grandParent).getWidth();
                        // A width of zero, as from a parent not yet laid out, leaves the original
                        // spec in place.
                        if (parentWidth > 0) {
                            // 重新计算宽度度量规范
                            widthMeasureSpec = MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY);
                        }
                    }
                }
                // super runs the Yoga layout first, so the layoutY and layout heights read by
                // updateContentHeight are current.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                updateContentHeight();
                // For example, an EXACTLY 500 spec yields 500, AT_MOST 500 with content of 800
                // yields 500, and UNSPECIFIED yields 800.
                int finalHeight = ViewGroup.resolveSize(contentHeight, heightMeasureSpec);
                // 确保最终尺寸在合理范围内
                setMeasuredDimension(
                        ViewGroup.resolveSize(getMeasuredWidth(), widthMeasureSpec),
                        finalHeight
                );


            }

            private void updateContentHeight() {
                //更新原始值
                contentHeight = 0;

                if (yogaLayout.getYogaNode().getHeight().unit == YogaUnit.AUTO) {
                    previousHeightYogaValue = yogaLayout.getYogaNode().getHeight();
                }
                // With a point or percent height and no earlier AUTO value, the loop is skipped
                // and contentHeight ends at the fallback of 1.
                if (previousHeightYogaValue != null && previousHeightYogaValue.unit == YogaUnit.AUTO) {

                    float y = 0;
                    float row_height = 0;

                    for (int i = 0; i < yogaLayout.getChildCount(); i++) {
                        View child = yogaLayout.getChildAt(i);
                        YogaNode node = yogaLayout.getYogaNodeForView(child);
                        // Views without a Yoga node take no part in the height.
                        if (node == null)
                            continue;
                        YogaValue height = node.getHeight();
                        YogaValue margin_top = node.getMargin(YogaEdge.TOP);
                        YogaValue margin_bottom = node.getMargin(YogaEdge.BOTTOM);

                        // An explicit point height overrides the laid-out height. Only a point
                        // bottom margin is added, and percent or auto margins are ignored. The top
                        // margin is already part of layoutY.
                        float node_height = node.getLayoutHeight();
                        if (height.unit == YogaUnit.POINT) {
                            node_height = height.value;
                        }
                        if (margin_bottom.unit == YogaUnit.POINT) {
                            node_height += margin_bottom.value;
                        }

                        float child_y = node.getLayoutY();
                        float bottom;

                        // Children sharing a layoutY form a row, and the row's tallest height is
                        // kept in row_height. For example, y=0 h=40 gives a bottom of 40, and
                        // y=50 h=30 then gives 80.
                        if (y < child_y) {//高度没叠加
                            y = child_y;
                            row_height = node_height;
                            bottom = y + node_height;
                        } else {
                            // A child whose layoutY is at or above the current row is treated as
                            // part of that row.
                            if (row_height < node_height) {
                                row_height = node_height;
                            }
                            bottom = y + row_height;
                        }
                        // This is overwritten on every child, so the last child's row decides the
                        // result. Ceil rounds 80.2 up to 81.
                        contentHeight = (int) Math.ceil(bottom);
                    }
                }

                // 当子视图缺失时的回退策略
                if (contentHeight <= 0) {
                    // The height is never below 1 pixel, for example when there are no children.
                    contentHeight = 1;
                }

            }
        };

        // 使用MATCH_PARENT宽度确保子视图有可用空间
        FrameLayout.LayoutParams yogaParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        yogaLayout.setLayoutParams(yogaParams);

        // 内容不拉伸填充视口
        this.setFillViewport(false);



        // 添加YogaLayout到滚动视图
        this.addView(yogaLayout);

    }

    public YogaLayout getYogaLayout() {
        return yogaLayout;
    }

    /**
     * Every addView overload redirects views other than yogaLayout into yogaLayout.
     */
    @Override
    public void addView(View child) {
        // The identity check lets addRootView attach yogaLayout directly. NestedScrollView accepts
        // only one direct child and throws if given another.
        if (child == yogaLayout) {
            super.addView(child);
        } else {
            yogaLayout.addView(child);
        }

    }

    @Override
    public void addView(View child, int index) {
        if (child == yogaLayout) {
            super.addView(child, index);
        } else {
            yogaLayout.addView(child, index);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (child == yogaLayout) {
            super.addView(child, params);
        } else {
            yogaLayout.addView(child, params);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child == yogaLayout) {
            super.addView(child, index, params);
        } else {
            yogaLayout.addView(child, index, params);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This assumes the parent is a View that NEManager can resolve to a YogaLayout.
        View topView = (View) this.getParent();
        YogaLayout yogaLayoutParent = NEManager.singleToken().convertToYogayLayout(topView);
        YogaNode yogaNode = yogaLayoutParent.getYogaNodeForView(this);
        // flexGrow 1 lets the scroll view take the free space along the parent's main axis. It is
        // applied only when the parent has a node for this view.
        if (yogaNode != null) {
            yogaNode.setFlexGrow(1);
        }




    }

    /**
     * Inflation adds children after the constructor, so the yogaLayout created here already exists
     * to receive them.
     */
    public NEScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addRootView(context);

    }

    public NEScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addRootView(context);

    }
}
