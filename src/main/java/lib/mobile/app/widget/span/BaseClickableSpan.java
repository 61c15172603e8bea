package lib.mobile.app.widget.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Clickable text drawn as plain text (no underline); subclasses set the colour.
 */
public abstract class BaseClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
