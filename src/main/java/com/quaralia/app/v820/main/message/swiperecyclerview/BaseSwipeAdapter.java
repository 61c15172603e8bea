/*
 * Builds message rows that open a button menu by sliding. Subclasses create their holders (each
 * wraps its content in a SwipeItemLayout through SwipeViewHolder), supply the buttons for each
 * position and bind the content. onBindViewHolder clears and refills the menu, wires each button
 * to menuClickListener, closes the row, then hands off to onBindSwipeViewHolder. The row is a
 * horizontal scroll view whose content is stretched to the list's width, so the menu stays
 * off-screen until the row is slid, and a release snaps the row open or shut.
 */
package com.quaralia.app.v820.main.message.swiperecyclerview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.adapter.BaseMainMessageAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.main.message.swipe.MenuClickListener;
import platform.mobile.ui.widget.recycler.ItemClickListener;
import platform.mobile.ui.widget.recycler.OnItemLongClickListener;

/**
 * Message rows that slide left to show the buttons of {@link #getMenuViews(int)}; a tap on a button goes to the
 * {@link MenuClickListener} with the button (its tag tells the action), the row's position and the button's index.
 */
public abstract class BaseSwipeAdapter<VH extends BaseSwipeAdapter.SwipeViewHolder> extends BaseMainMessageAdapter {

    /**
     * A new list holding the rows given to the constructor or to setData, so adding to or removing
     * from the caller's list does not change it; the maps inside are the caller's own.
     */
    public List<Map<String, Object>> sourceList = new ArrayList<>();
    /**
     * Taken from the RecyclerView when the adapter is attached, and again from the parent each
     * time a holder is created.
     */
    public Context context;
    public boolean showDotOnly;
    /**
     * Read at bind time. While it is false no buttons are added, the menu stays empty and the row
     * has nothing to slide to. A change reaches only rows bound after it.
     */
    public boolean swipeEnabled;
    /**
     * Kept here as well as handed to the base adapter by setItemClickListener.
     */
    public ItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;
    /**
     * Receives the button view, the row's adapter position at click time and the button's index in
     * the list from getMenuViews.
     */
    public MenuClickListener menuClickListener;

    public BaseSwipeAdapter(List<Map<String, Object>> data) {
        super(data);
        // Field initializers run after super returns, so without this call sourceList would be
        // left as the empty list from its initializer.
        setData(data);
    }

    public abstract VH onCreateSwipeViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindSwipeViewHolder(VH holder, int position, LinearLayout menuLayout);

    /**
     * Called on every bind while swipeEnabled is true. The views are added to the row's menu left
     * to right in list order, so each must be without a parent, because addView rejects a child
     * that already has one.
     */
    public abstract List<View> getMenuViews(int position);

    public void setData(List<Map<String, Object>> data) {
        sourceList = new ArrayList<>(data);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void setOnMenuClickListener(MenuClickListener listener) {
        this.menuClickListener = listener;
    }

    @Override
    public void setItemClickListener(ItemClickListener listener) {
        super.setItemClickListener(listener);
        onItemClickListener = listener;
    }

    @Override
    public void setItemLongClickListener(OnItemLongClickListener listener) {
        super.setItemLongClickListener(listener);
        onItemLongClickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return onCreateSwipeViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from onCreateSwipeViewHolder, which returns a
        // VH.
        VH swipeHolder = (VH) holder;
        LinearLayout menu = swipeHolder.menuLayout;
        // Holders are recycled, so the previous row's buttons are removed before this row's are
        // added; without this, buttons would pile up over binds.
        menu.removeAllViews();
        if (swipeEnabled) {
            List<View> buttons = getMenuViews(position);
            for (int i = 0; i < buttons.size(); i++) {
                View button = buttons.get(i);
                // A per-iteration copy of i for the lambda, which fixes each button's index: the
                // second button reports 1.
                int menuPosition = i;
                button.setOnClickListener(v -> {
                    if (menuClickListener != null) {
                        // The position is read at click time, not at bind time, so it follows
                        // later inserts and removals; for a row already removed it is
                        // RecyclerView.NO_POSITION.
                        menuClickListener.onClickMenu(v, holder.getAdapterPosition(), menuPosition);
                    }
                });
                // Each button takes its own width and fills the row's height.
                menu.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        // A recycled row may have been left open; this closes it without animation.
        swipeHolder.itemView.scrollTo(0, 0);
        onBindSwipeViewHolder(swipeHolder, position, menu);
    }

    /**
     * A row: its content, as wide as the list, with the menu to the right of it, shown by sliding the row left.
     */
    public static class SwipeItemLayout extends HorizontalScrollView {
        public final View content;
        public final LinearLayout menu;

        /**
         * Content and menu sit side by side in one horizontal LinearLayout. That layout takes its
         * own width, so it can be wider than this view: content width plus menu width. The scroll
         * range is therefore exactly the menu's width.
         */
        public SwipeItemLayout(View content) {
            super(content.getContext());
            this.content = content;
            setHorizontalScrollBarEnabled(false);
            setOverScrollMode(OVER_SCROLL_NEVER);
            LinearLayout row = new LinearLayout(content.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            menu = new LinearLayout(content.getContext());
            menu.setOrientation(LinearLayout.HORIZONTAL);
            row.addView(menu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Fills the list's width, so the width in onMeasure's spec is the list's width.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // the content takes the whole width of the row; the menu comes in from beyond its right edge
            content.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
            // The width is set before measuring, so this pass already lays the content out at the
            // new width.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            boolean handled = super.onTouchEvent(ev);
            // On release with a menu 200 px wide, a row let go at scrollX 120 is past half and
            // snaps open to 200, and one let go at 80 snaps shut to 0.
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                // a row slid more than half way over its menu opens fully, else it closes
                smoothScrollTo(getScrollX() > menu.getWidth() / 2 ? menu.getWidth() : 0, 0);
            }
            return handled;
        }
    }

    public static class SwipeViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout menuLayout;

        public SwipeViewHolder(View content) {
            // Subclasses pass only their content. The wrapping here makes itemView the scroll
            // view, not the content, and menuLayout is that scroll view's menu.
            super(new SwipeItemLayout(content));
            menuLayout = ((SwipeItemLayout) itemView).menu;
        }
    }
}
