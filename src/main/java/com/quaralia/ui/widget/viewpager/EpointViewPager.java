/*
 * Wraps ViewPager with a public canSlide flag that is read on every touch event; setting it to
 * false, directly or through setCanSlide, makes both touch callbacks return false without calling
 * ViewPager.
 */
package com.quaralia.ui.widget.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off (setCanSlide(false)); pages then change only
 * through setCurrentItem.
 */
public class EpointViewPager extends ViewPager {
    public boolean canSlide = true;

    public EpointViewPager(Context context) {
        super(context);
    }

    public EpointViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because && short-circuits, a false canSlide skips ViewPager's drag tracking entirely,
        // and the touches are left to the child views.
        return canSlide && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canSlide && super.onTouchEvent(ev);
    }
}
