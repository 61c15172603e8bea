/*
 * A horizontal slider that snaps to pages, laid out as a Yoga flex row. On each layout it finds
 * the rightmost child edge to get the content width, then works out the scroll limit, the page
 * count and the scroll step per page from the parent's measured width. Touch handling takes over
 * horizontal drags and scrolls directly, allowing a small overscroll margin. On release the
 * OverScroller animates to a page boundary, and computeScroll advances it frame by frame. Page
 * changes and touch or tap events are sent, by attribute name, to the engine of the page view, so
 * attachStyle must have set the node and page view first.
 */
package com.quaralia.enx.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.eclipsesource.v8.V8Function;
import com.quaralia.enx.core.NESDKEngine;
import com.quaralia.enx.i.INEComponent;
import com.quaralia.enx.model.NEVirtualNode;
import com.quaralia.enx.util.NECommonAttach;
import com.facebook.yoga.YogaDisplay;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.android.YogaLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class NESlider extends YogaLayout implements INEComponent
{
    /**
     * The constructor installs a default listener that runs the node's onChange expression;
     * setOnPageChageListener replaces it.
     */
    public OnPageChageListener onPageChageListener;

    /**
     * Tolerance in pixels that calculateMaxScroll allows when the content width is not an exact
     * multiple of the parent width.
     */
    public int errorCoefficient = 20;

    /**
     * Zero-based page index; the resting scroll position for a page is currentPage * scrollWidth.
     */
    public int currentPage = 0;
    public int contentWidth = 0;
    /**
     * Distance scrolled per page: the parent width by default, or adjusted in calculateMaxScroll.
     */
    public int scrollWidth = 0;
    // 总共多少页
    public int totalPage;

    // 最大滚动距离(如果有需要补白）
    public int maxScrollX;

    /**
     * Animates the snap to a page; computeScroll applies its current X on each frame.
     */
    public final OverScroller scroller;
    /**
     * Position of ACTION_DOWN; interception compares each move against it, so it measures total
     * displacement, not the step since the last event.
     */
    public float interceptLastX = 0f;

    public float interceptLastY = 0f;

    // 上一次触摸的 X 坐标
    public float lastX = 0f;
    // 手指触发触点距离
    public int touchSlop;
    // 过度滚动距离
    public int overScrollDistance;
    /**
     * Obtained lazily for each gesture and recycled on up or cancel.
     */
    public VelocityTracker velocityTracker;
    // 是否处于手指下拖动状态
    public boolean isDragging;
    public NEVirtualNode currentNode;

    /**
     * Set only in attachStyle; its page view's engine receives page-change and touch events.
     */
    public WeakReference<NEContentPageView> nePageViewWeakReference;

    public int oldScrollX = 0;
    public int newScrollX = 0;
    public NEUsingComponent usingComponent;
    /**
     * X of the first ACTION_MOVE in a gesture, with 0 meaning not yet recorded; reset on up and
     * cancel.
     */
    public int firstMove = 0;

    /**
     * Time in milliseconds of ACTION_DOWN; a press shorter than 30 ms counts as a tap on release.
     */
    public long durationTouch = 0;

    @Override
    public void setCurrentVNode(NEVirtualNode currentNode)
    {
        this.currentNode = currentNode;
    }

    @Override
    public NEVirtualNode getCurrentVNode()
    {
        return currentNode;
    }

    public NESlider(Context context)
    {
        this(context, null);
    }

    public NESlider(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Auto width and height with a flex row, so Yoga places the children side by side and content
     * can run wider than the parent.
     */
    public NESlider(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        overScrollDistance = ViewConfiguration.get(context).getScaledOverscrollDistance();

        this.getYogaNode().setWidthAuto();
        this.getYogaNode().setHeightAuto();

        this.getYogaNode().setDisplay(YogaDisplay.FLEX);
        this.getYogaNode().setFlexDirection(YogaFlexDirection.ROW);

        setOnPageChageListener(new OnPageChageListener()
        {
            @Override
            public void onPageChange(int currentPage)
            {
                // The handler is looked up under "onChange" first, then under "onchange"; an empty
                // result means no handler and nothing is sent.
                HashMap<String, Object> attribute = currentNode.attribute;
                String onChange = "";
                if (attribute.containsKey("onChange")) {
                    onChange = (String) attribute.get("onChange");
                } else if (attribute.containsKey("onChange".toLowerCase())) {
                    onChange = (String) attribute.get("onChange".toLowerCase());
                }
                if (!TextUtils.isEmpty(onChange)) {
                    NEContentPageView neContentPageView = nePageViewWeakReference.get();
                    neContentPageView.nesdkEngine.onPageChage(onChange, currentPage, attribute, usingComponent);
                }
            }
        });
    }

    public void setOnPageChageListener(OnPageChageListener onPageChageListener)
    {
        this.onPageChageListener = onPageChageListener;
    }

    /**
     * Example with a 1000 px parent and errorCoefficient 20: content 2500 gives 2 pages, step
     * 1000, max 1500. Content 2990 leaves 990 (> 980), so 3 pages with step round(2990/3) = 997.
     * Content 3010 leaves 10 (< 20), so 3 pages with step 1003. When either width is 0, only
     * maxScrollX is reset; totalPage and scrollWidth keep their old values.
     */
    private void calculateMaxScroll()
    {
        // 特殊情况处理 例如 内容无宽度
        int layoutWidth = ((View) getParent()).getMeasuredWidth();
        if (layoutWidth == 0 || contentWidth == 0) {
            maxScrollX = 0;
        } else {
            maxScrollX = Math.max(contentWidth - layoutWidth, 0);
            scrollWidth = layoutWidth;

            int mod = contentWidth % layoutWidth;
            totalPage = contentWidth / layoutWidth;

            // 误差补零逻辑 如果 有多页并没有充满布局，需要移动， 如果刚好充满就不需要处理的
            if (mod > layoutWidth - errorCoefficient) {
                totalPage = totalPage + 1;

                scrollWidth = (int) Math.round((double) contentWidth / totalPage);
            } else if (mod < errorCoefficient) {
                scrollWidth = (int) Math.round((double) contentWidth / totalPage);
            }
        }
    }

    private void initVelocityTrackerIfNotExists()
    {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker()
    {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Runs as part of drawing while the scroller is active. Positions are clamped to 0 to
     * maxScrollX, and the animation stops at an edge. Example: released at -40 on page 0,
     * startScroll runs from -40 toward 0, the first computed X is still negative, so the view
     * jumps to 0 and the animation ends.
     */
    @Override
    public void computeScroll()
    {
        if (scroller.computeScrollOffset()) {
            int dx = scroller.getCurrX();
            if (dx < 0) {

                dx = 0;
                // 到达边界时停止滚动
                scroller.forceFinished(true);
            } else if (dx > maxScrollX) {
                dx = maxScrollX;
                // 到达边界时停止滚动
                scroller.forceFinished(true);
            }
            scrollTo(dx, 0);
            // 刷新
            postInvalidateOnAnimation();
        }
    }

    public boolean isTouching = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // A DOWN while an animation is running stops it and takes the whole gesture, so the user
        // can catch the slider in mid-snap.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                interceptLastX = ev.getX();
                interceptLastY = ev.getY();
                isDragging = false;
                if (!scroller.isFinished()) {
                    // 抵消惯性滚动
                    scroller.abortAnimation();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = ev.getX();
                final float y = ev.getY();
                final float diffX = x - interceptLastX;
                final float diffY = y - interceptLastY;

                if (!isDragging) {
                    // Horizontal means more than twice the touch slop and more than 1.5 times the
                    // vertical distance. Example with slop 8: dx 30, dy 15 passes (30 > 16, 30 >
                    // 22.5); dx 30, dy 25 does not.
                    boolean xMoved = Math.abs(diffX) > (touchSlop * 2) && Math.abs(diffX) > (Math.abs(diffY) * 1.5);
                    if (xMoved) {
                        // 如果是水平移动，那么就要拦截这个事件，并且表示事件在处理中
                        isDragging = true;
                        // Keeps ancestors, such as a vertical scroller, from taking the rest of
                        // this gesture.
                        getParent().requestDisallowInterceptTouchEvent(true);

                        // Starting lastX at the interception point keeps onTouchEvent's first
                        // delta from jumping.
                        lastX = x;
                        return true;
                    } else if (Math.abs(diffY) > touchSlop) {
                        // 如果是垂直移动，那么这个事件也放过
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 直接放行，我们不处理任何事情
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 滑动滚动逻辑
     * 总结滑动逻辑
     * 1 记录滑动最开始位置
     * 2 移动中记录滑动过程,并移动view
     * 3 滑动结束根据之前记录的 位置以及最终位置 判断是否需要自动滑动下一状态
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        initVelocityTrackerIfNotExists();
        velocityTracker.addMovement(event);
        // Needs the current node to be set; its attributes decide which external events fire.
        HashMap<String, Object> attribute = this.getCurrentVNode().attribute;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    // 抵消惯性滚动
                    scroller.abortAnimation();
                }
                lastX = event.getX();
                isTouching = true;

                // 对外事件
                durationTouch = System.currentTimeMillis();
                // Screen coordinates at DOWN, compared at UP to tell a tap from a drag.
                moveX = event.getRawX();
                moveY = event.getRawY();
                // touch-start
                if (NECommonAttach.containsKey(attribute, "onTouchStart")) {
                    triggerClick(attribute, "onTouchStart", event.getRawX(), event.getRawY());
                } else if (NECommonAttach.containsKey(attribute, "onTap")) {
                    return true;
                }
                // DOWN is always consumed so that later events in the gesture reach this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (firstMove == 0) {
                    firstMove = (int) event.getX();
                }
                final float x = event.getX();
                // A finger moving left gives a positive dx, which raises the scroll X and moves
                // content left.
                float dx = lastX - x;
                lastX = x;
                // Before a drag starts, movement within the slop is reported as onTouchMove and
                // the parent may still intercept.
                if (!isDragging && Math.abs(event.getRawX() - moveX) <= touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(false);

                    // 对外事件
                    if (NECommonAttach.containsKey(attribute, "onTouchMove")) {
                        triggerClick(attribute, "onTouchMove", event.getRawX(), event.getRawY());
                        return true;
                    }
                } else {
                    isDragging = true;

                    oldScrollX = getScrollX();
                    newScrollX = oldScrollX + (int) dx;
                    // Limits dragging to overScrollDistance beyond each edge. Example: max 1500
                    // and margin 20, so a target of 1530 becomes 1520.
                    newScrollX =
                            Math.max(-overScrollDistance, Math.min(newScrollX, maxScrollX + overScrollDistance));
                    scrollTo(newScrollX, 0);
                    // 禁止父布局拦截事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isTouching = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                if (isDragging) {
                    int oldScrollX = getScrollX();
                    // Only the direction of the whole drag since the first move matters, with a 10
                    // px threshold. Example: first move at 600 and up at 450 gives offset 150, so
                    // forward one page. From page 1 with step 1000 and scroll 1200, the animation
                    // runs 800 px to 2000 over 500 ms.
                    if (Math.abs(event.getX() - firstMove) > 10.f) {
                        float offset = firstMove - event.getX();
                        int page = offset > 0 ? 1 : -1;
                        int mNext = currentPage + page;

                        // 边界判断
                        if (mNext < totalPage && mNext >= 0) {
                            currentPage = mNext;
                            if (onPageChageListener != null) {
                                onPageChageListener.onPageChange(currentPage);
                            }
                            scroller.startScroll(oldScrollX, 0, currentPage * scrollWidth - oldScrollX, 0, 500);
                            postInvalidateOnAnimation();
                        } else {
                            scroller.startScroll(oldScrollX, 0, currentPage * scrollWidth - oldScrollX, 0, 500);
                            postInvalidateOnAnimation();
                        }
                    } else {
                        // A drag under 10 px animates back only when the view is not already at
                        // its page boundary.
                        if (oldScrollX != currentPage * scrollWidth) {
                            scroller.startScroll(oldScrollX, 0, currentPage * scrollWidth - oldScrollX, 0, 500);
                            postInvalidateOnAnimation();
                        }
                    }
                    isDragging = false;
                }
                firstMove = 0;
                // The tracker is released after every up or cancel, so each gesture obtains a new
                // one.
                recycleVelocityTracker();

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (NECommonAttach.containsKey(attribute, "onTouchEnd")) {
                        triggerClick(attribute, "onTouchEnd", event.getRawX(), event.getRawY());
                    }

                    float moveXTemp = event.getRawX();
                    float moveYTemp = event.getRawY();
                    long durationTouchTemp = System.currentTimeMillis();

                    float scaledTouchSlop =
                            ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    // A tap is either a release within the slop on both axes or a press shorter
                    // than 30 ms, however far it moved.
                    if ((Math.abs(moveXTemp - moveX) < scaledTouchSlop
                            && Math.abs(moveYTemp - moveY) < scaledTouchSlop)
                            || (durationTouchTemp - durationTouch < 30L)) {

                        // tap
                        if (NECommonAttach.containsKey(attribute, "onTap")) {
                            triggerClick(attribute, "onTap", event.getRawX(), event.getRawY());
                        }

                        if (NECommonAttach.containsKey(attribute, "onTap")
                                || NECommonAttach.containsKey(attribute, "onTouchEnd")) {
                            return true;
                        }
                    }
                } else {
                    // A cancel still reports onTouchEnd but never counts as a tap.
                    if (NECommonAttach.containsKey(attribute, "onTouchEnd")) {
                        triggerClick(attribute, "onTouchEnd", event.getRawX(), event.getRawY());
                    }
                }
                return true;
            default:
                break;
        }
        // Reached for other actions and for moves that were not handled, so default view handling
        // applies.
        return super.onTouchEvent(event);
    }

    /**
     * Moves to a page under program control. Out-of-range pages and the current page are ignored.
     * The listener fires only when no touch is in progress. Example: page 2 with step 1000
     * animates to 2000.
     */
    public void scrollPage(int page)
    {
        if (page >= totalPage || page < 0 || currentPage == page) {
            return;
        }
        int oldScrollX = getScrollX();
        currentPage = page;

        if(!isTouching) {
            if (onPageChageListener != null) {
                onPageChageListener.onPageChange(currentPage);
            }
        }

        scroller.startScroll(oldScrollX, 0, currentPage * scrollWidth - oldScrollX, 0, 500);
        postInvalidateOnAnimation();
    }

    public float moveX = 0f;

    public float moveY = 0f;

    /**
     * Looks up the handler under the camelCase name, then the lowercase one, and passes the event
     * name, attributes and screen coordinates to the page view's engine.
     */
    private void triggerClick(HashMap<String, Object> attribute, String event, float x, float y)
    {
        String eventDetail = "";
        if (attribute.containsKey(event)) {
            eventDetail = (String) attribute.get(event);
        } else if (attribute.containsKey(event.toLowerCase())) {
            eventDetail = (String) attribute.get(event.toLowerCase());
        }
        if (!TextUtils.isEmpty(eventDetail)) {
            NEContentPageView neContentPageView = nePageViewWeakReference.get();
            neContentPageView.nesdkEngine.onClick(eventDetail, event , attribute,x,y,usingComponent);
        }
    }

    /**
     * Content width and scroll limits are recomputed on every layout pass, before the parent
     * positions the child views.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        updateContentWidth();
        calculateMaxScroll();

        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Takes the child with the largest Yoga X, and among equal X values the widest. Its right edge
     * (X + width + right padding + right margin) is the content width. Children to the left of the
     * current best are skipped even if they are wider. Example: children at 0 and 500 with width
     * 480 and right margin 20 give 1000.
     */
    private void updateContentWidth()
    {
        // 循环计算 获取最大宽度
        float x = 0f;
        float maxX = 0f;

        float width = 0f;
        for (int i = 0; i < this.getChildCount(); ++i) {
            View view = this.getChildAt(i);

            YogaNode yogaNode = this.getYogaNodeForView(view);
            float currentX = yogaNode.getLayoutX();

            if (x <= currentX) {
                if (x < currentX) {
                    x = currentX;
                    width = yogaNode.getLayoutWidth()
                            + yogaNode.getLayoutPadding(YogaEdge.RIGHT)
                            + yogaNode.getLayoutMargin(YogaEdge.RIGHT);
                    maxX = x + width;
                } else {
                    // 相等
                    float childWidth = yogaNode.getLayoutWidth()
                            + yogaNode.getLayoutPadding(YogaEdge.RIGHT)
                            + yogaNode.getLayoutMargin(YogaEdge.RIGHT);

                    if (width < childWidth) {
                        x = currentX;
                        width = childWidth;

                        maxX = x + width;
                    }
                }
            }
        }
        contentWidth = (int) maxX;
    }

    @Override
    public void onBindEvent(YogaLayout layout, NEUsingComponent usingComponent, View nodeView, HashMap<String, Object> expr, V8Function v8Function)
    {
        // no need
    }

    /**
     * Stores the node, component and page view that touch and page-change handling later rely on.
     */
    @Override
    public void attachStyle(NEContentPageView view, NEUsingComponent usingComponent, NEVirtualNode currentNode, YogaLayout layout, View nodeView, HashMap<String, Object> expr)
    {
        this.currentNode = currentNode;
        this.usingComponent = usingComponent;
        nePageViewWeakReference = new WeakReference<>(view);
    }

    @Override
    public void attachAttribute(NEContentPageView view, NEUsingComponent usingComponent, YogaLayout layout, View nodeView, HashMap<String, Object> expr, NESDKEngine nesdkEngine)
    {
        // no need
    }

    /**
     * The "index" attribute is evaluated to find the target page, by the using component together
     * with the "is-slot" value when there is one, or else by the page engine. The result is cast
     * to Integer and passed to scrollPage.
     */
    @Override
    public void onNotifcationEvent(NEContentPageView pageView, NEUsingComponent usingComponent, YogaLayout layout, View nodeView, HashMap<String, Object> expr, NESDKEngine nesdkEngine)
    {
        if (usingComponent != null) {
            String currentEventDetail = "";
            if (currentNode.attribute.containsKey("is-slot")) {
                currentEventDetail = (String) currentNode.attribute.get("is-slot");
            }
            scrollPage((Integer) usingComponent.prepareValueForKey(currentNode.attribute, (String) currentNode.attribute.get("index"), currentEventDetail));
        } else {
            scrollPage((Integer) pageView.nesdkEngine.prepareValueForKey(currentNode.attribute, (String) currentNode.attribute.get("index")));
        }
    }

    /**
     * Callback for the new page index, called after a drag settles on a new page or when
     * scrollPage runs outside a touch.
     */
    public interface OnPageChageListener
    {
        void onPageChange(int currentPage);
    }

    public OnPageChageListener getOnPageChageListener()
    {
        return onPageChageListener;
    }
}
