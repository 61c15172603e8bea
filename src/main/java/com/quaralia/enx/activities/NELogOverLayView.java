/*
 * A floating log panel meant to live in its own WindowManager window: a header row with one toggle
 * button sits above a scroll view of log text capped at 240dp. A tap on the button shows or hides
 * the log and resizes the window, while a drag moves the window by rewriting windowParams and
 * calling updateViewLayout. The button's touch listener separates taps from drags with an 8 pixel
 * threshold and forwards drag events to this view's onTouchEvent. Both paths share downRawX,
 * downRawY, lastX and lastY, and windowParams is read lazily once the view has window layout
 * params.
 */
package com.quaralia.enx.activities;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 可以放置打印日志
 */
public class NELogOverLayView extends LinearLayout {
    public interface OnCloseListener {
        void onClose();
    }

    public OnCloseListener onCloseListener;

    /**
     * Window position captured at the start of a drag; moves are applied relative to it.
     */
    public int lastX, lastY;

    public WindowManager windowManager;
    public WindowManager.LayoutParams windowParams;

    public boolean isDragging = false;
    /**
     * Raw screen coordinates of the touch that started the current gesture.
     */
    public float downRawX, downRawY;

    public TextView logTextView;
    public LinearLayout header;
    public Button toggleBtn;
    public ScrollView scrollView;

    public NELogOverLayView(Context context) {
        super(context);
        // A view that has just been constructed has no layout params yet, so windowParams starts
        // null and the touch handlers fill it on the first press.
        initDrag();

        // 整体深色半透明背景
        this.setBackgroundColor(0xCC222222);

        header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.END);
        toggleBtn = new Button(context);
        toggleBtn.setText("隐藏");

        // 按钮触控事件重定向到 onTouchEvent 执行drag处理
        // 区分点击和拖动，简单实现：跟踪按下和移动距离，移动较小时不消费以触发点击，否则交给本 View drag
        toggleBtn.setTextSize(12);
        toggleBtn.setOnTouchListener(new OnTouchListener() {
            // 简单 drag 支持检测
            float t_downX = 0, t_downY = 0;
            boolean t_isDragging = false;
            final int t_DRAG_THRESHOLD = 8;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        t_isDragging = false;
                        t_downX = event.getRawX();
                        t_downY = event.getRawY();

                        // 记录用于窗口拖动的原始坐标
                        NELogOverLayView.this.downRawX = event.getRawX();
                        NELogOverLayView.this.downRawY = event.getRawY();

                        // 获取窗口参数（如果未初始化则尝试获取）
                        if (windowParams == null && NELogOverLayView.this.getLayoutParams() instanceof WindowManager.LayoutParams) {
                            windowParams = (WindowManager.LayoutParams) NELogOverLayView.this.getLayoutParams();
                        }
                        lastX = windowParams != null ? windowParams.x : 0;
                        lastY = windowParams != null ? windowParams.y : 0;
                        // Returning false lets the button handle the press itself, keeping its
                        // click working if no drag follows.
                        return false; // 先不拦截，由 Move 判断
                    case MotionEvent.ACTION_MOVE:
                        float curX = event.getRawX();
                        float curY = event.getRawY();
                        float dx = curX - t_downX;
                        float dy = curY - t_downY;
                        // Dragging starts once either axis moves more than 8 pixels from the
                        // press, e.g. a 3 pixel jitter still counts as a tap.
                        if (!t_isDragging && (Math.abs(dx) > t_DRAG_THRESHOLD || Math.abs(dy) > t_DRAG_THRESHOLD)) {
                            t_isDragging = true;
                        }
                        if (t_isDragging) {
                            // 把触摸事件交给 NELogOverLayView 的 onTouchEvent 处理真正拖动
                            NELogOverLayView.this.onTouchEvent(event);
                            return true;
                        }
                        return false;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (t_isDragging) {
                            // 结束拖动：交给 NELogOverLayView
                            NELogOverLayView.this.onTouchEvent(event);
                            // Consuming the release after a drag keeps the button from also firing
                            // its click.
                            return true;
                        }
                        // 否则不消费，使 click 事件继续被 OnClickListener 处理
                        return false;
                }
                return false;
            }
        });

        toggleBtn.setOnClickListener(v -> {
            toggleLogPanel();
        });
        header.addView(toggleBtn);

        scrollView = new ScrollView(context) {
            @Override
            public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // 高度自适应内容，最大240dp
                int heightSpec=MeasureSpec.makeMeasureSpec(dp2px(getContext(), 240), MeasureSpec.AT_MOST);
                super.onMeasure(widthMeasureSpec,heightSpec);
            }
        };
        // The log starts hidden, so the first tap takes the show branch of toggleLogPanel.
        scrollView.setVisibility(GONE);
        logTextView = new TextView(context);
        logTextView.setTextColor(0xffe0e0e0);
        logTextView.setTextSize(12);
        logTextView.setPadding(16, 16, 16, 16);
        logTextView.setMovementMethod(new ScrollingMovementMethod());
        scrollView.addView(logTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        this.setOrientation(VERTICAL);
        this.addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp2px(Context context,float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 240dp at density 2.0 gives 480.
        return (int) (dp * scale + 0.5f);
    }

    private void initDrag() {
        // 用 WindowManager params 实现拖动
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowParams = (WindowManager.LayoutParams) getLayoutParams();
    }

    private void toggleLogPanel() {
        // These must be the window params the view was added with, since updateViewLayout is
        // called with them.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (scrollView.getVisibility() == VISIBLE) {
            scrollView.setVisibility(GONE);
            toggleBtn.setText("显示");
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            // Collapsed, the window is 200 pixels wide; expanded, it takes the full width.
            lp.width = 200;
            windowManager.updateViewLayout(NELogOverLayView.this, lp);
        } else {
            scrollView.setVisibility(VISIBLE);
            toggleBtn.setText("隐藏");
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            lp.width = LayoutParams.MATCH_PARENT;
            windowManager.updateViewLayout(NELogOverLayView.this, lp);
            // 滚动到末尾
            scrollView.post(() -> scrollView.fullScroll(ScrollView.FOCUS_DOWN));
        }
    }

    /**
     * 追加日志
     */
    public void appendLog(String origin, String log) {
        // 确保 UI 线程执行
        post(new Runnable() {
            @Override
            public void run() {
                // Each entry is one line, e.g. origin "net" and log "ok" append "(net)> ok".
                logTextView.append("(" + origin + ")> " + log + "\n");
                // 自动滚动到底部
                scrollView.post(() -> scrollView.fullScroll(ScrollView.FOCUS_DOWN));
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // 同步获取窗口参数（防止未初始化）
                if (windowParams == null && getLayoutParams() instanceof WindowManager.LayoutParams) {
                    windowParams = (WindowManager.LayoutParams) getLayoutParams();
                }
                lastX = windowParams != null ? windowParams.x : 0;
                lastY = windowParams != null ? windowParams.y : 0;
                isDragging = false;
                // 消费 DOWN 事件以接收后续的 MOVE 事件
                return true;

            case MotionEvent.ACTION_MOVE:
                float moveX = event.getRawX();
                float moveY = event.getRawY();
                int dx = (int) (moveX - downRawX);
                int dy = (int) (moveY - downRawY);
                if (windowParams != null) {
                    // 避免频繁调用 updateViewLayout，只有当移动较大时才真正移动
                    if (!isDragging && (Math.abs(dx) > 5 || Math.abs(dy) > 5)) {
                        isDragging = true;
                    }
                    if (isDragging) {
                        // x subtracts the horizontal movement while y adds the vertical one, e.g.
                        // lastX 100 and a 20 pixel drag right give x 80.
                        windowParams.x = lastX-dx;
                        windowParams.y = lastY+dy;
                        windowManager.updateViewLayout(NELogOverLayView.this, windowParams);
                    }
                }
                // With windowParams still null, isDragging never turns true and no move is
                // applied.
                return isDragging;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel end the drag and fall through to the default handling.
                isDragging = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.onCloseListener = listener;
    }
}
