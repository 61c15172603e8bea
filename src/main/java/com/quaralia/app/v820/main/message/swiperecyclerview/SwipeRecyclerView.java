package com.quaralia.app.v820.main.message.swiperecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list whose rows ({@link BaseSwipeAdapter}) slide left to show their menu buttons.
 */
public class SwipeRecyclerView extends RecyclerView {

    public SwipeRecyclerView(Context context) {
        super(context);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Slides every open row back over its menu.
     */
    public void closeMenu() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof BaseSwipeAdapter.SwipeItemLayout) {
                ((BaseSwipeAdapter.SwipeItemLayout) getChildAt(i)).smoothScrollTo(0, 0);
            }
        }
    }
}
