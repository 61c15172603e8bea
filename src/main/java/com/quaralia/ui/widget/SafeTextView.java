package com.quaralia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that shows a value with its middle hidden and keeps the whole value.
 */
public class SafeTextView extends AppCompatTextView {

    private String realText;

    public SafeTextView(Context context) {
        super(context);
    }

    public SafeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRealText(String realText) {
        this.realText = realText;
    }

    public String getRealText() {
        return realText;
    }
}
