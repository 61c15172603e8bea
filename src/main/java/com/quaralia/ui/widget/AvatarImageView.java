/*
 * Fades each non-null picture in from fully transparent over 300 ms. With the animation switched
 * off, or for a null drawable, the picture shows at once.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Round avatar that fades a newly set picture in, unless the animation is switched off.
 */
public class AvatarImageView extends NbImageView {

    private boolean enableAnim = true;

    public AvatarImageView(Context context) {
        super(context);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableAnim(boolean enableAnim) {
        this.enableAnim = enableAnim;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (enableAnim && drawable != null) {
            // Alpha is set to zero first, so every new picture starts its fade from transparent.
            setAlpha(0f);
            animate().alpha(1f).setDuration(300).start();
        }
    }
}
