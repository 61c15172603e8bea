/*
 * Turns a web card into a two-height toggle. One click listener is installed on both the right
 * button and the right icon. Each click notifies the listener of the new state, resizes the card,
 * tells the hosted fragment the new state and fixes its web view height below the header, then
 * flips expanded. The public setters for those two listeners are overridden with empty bodies, so
 * the toggle stays in place.
 */
package com.quaralia.ejs.view.cardview;

import android.content.Context;
import android.view.View;

/**
 * 控制展开收起的功能
 */
public class ExpandableWebCardView extends WebCardView {
    public boolean expanded = false;
    public ExpandListener listener;

    public ExpandableWebCardView(Context context, int defaultHeight, int maxCardHeight) {
        this(context
                , 1
                , defaultHeight
                , maxCardHeight);
    }

    public void setListener(ExpandListener listener) {
        this.listener = listener;
    }

    public ExpandableWebCardView(Context context, int type, int defaultHeight, int maxCardHeight) {
        super(context, type);
        setupExpandToggle(defaultHeight, maxCardHeight);
    }

    public void setupExpandToggle(int defaultHeight, int maxCardHeight) {
        onClickRightIvListener = onClickRightBtnListener = v -> {
            if (listener != null) {
                listener.onExpandChanged(!expanded);
            }

            // Height is picked from the state before the flip: collapsed (false) gives
            // maxCardHeight, expanded gives defaultHeight.
            int cardHeight = expanded ? defaultHeight : maxCardHeight;

            setCardContentHeight(cardHeight);
            // Passes 1 when expanding and 0 when collapsing.
            ejsFragment.onNbRight(ExpandableWebCardView.this, expanded ? 0 : 1);
            int realWebViewHeight = cardHeight - getHeaderHeight();
            ejsFragment.setFixedHeight(realWebViewHeight);
            // 切换状态
            expanded = !expanded;
        };
    }

    @Override
    @Deprecated
    public void setOnClickRightBtnListener(View.OnClickListener onClickRightBtnListener) {

    }

    @Override
    @Deprecated
    public void setOnClickRightIvListener(View.OnClickListener onClickRightIvListener) {

    }

    public interface ExpandListener {
        void onExpandChanged(Boolean expanded);
    }
}
