/*
 * Adds nothing to EditText. The three constructors pass straight through, so the field can be made
 * in code or inflated from XML, with or without a default style.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field of the framework's forms and search bars.
 */
public class NbEditText extends EditText {

    public NbEditText(Context context) {
        super(context);
    }

    public NbEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NbEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
