// Stand-in for the marqueeview scrolling-text view (library not served by Maven Central): flips through one line per item every few seconds; taps report the item's position.
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

import ui.marquee.MarqueeProvider;

public class MarqueeView extends ViewFlipper {

    private static final int INTERVAL_MS = 3000;

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL_MS);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Shows the items (texts, or items that supply their text) and starts flipping when there is
     * more than one.
     */
    public void startWithList(List<?> items) {
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            CharSequence text = item instanceof MarqueeProvider ? ((MarqueeProvider) item).marqueeMessage()
                    : item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
            TextView textView = new TextView(getContext());
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setText(text);
            final int position = i;
            textView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, textView);
                }
            });
            addView(textView);
        }
        if (items.size() > 1) {
            startFlipping();
        }
    }
}
