// Stand-in for Dimezis BlurView (served only from JitPack; RenderScript-based): a FrameLayout that draws the
// root view's content behind it, scaled down and blurred with RenderScriptBlur, then the overlay colour.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {
    private static final float SCALE = 8f;
    private ViewGroup root;
    private RenderScriptBlur algorithm;
    private Drawable frameClearDrawable;
    private float blurRadius = 16f;
    private int overlayColor;
    private boolean capturing;

    public BlurView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    /**
     * Unlike BlurView, which re-blurs on each pre-draw of the root, this stub captures the root
     * again only when it is itself redrawn, so changes behind it show once it is invalidated.
     */
    public BlurView setupWith(ViewGroup root, RenderScriptBlur algorithm) {
        this.root = root;
        this.algorithm = algorithm;
        invalidate();
        return this;
    }

    public BlurView setFrameClearDrawable(Drawable drawable) {
        frameClearDrawable = drawable;
        return this;
    }

    public BlurView setBlurRadius(float radius) {
        blurRadius = radius;
        return this;
    }

    public BlurView setOverlayColor(int color) {
        overlayColor = color;
        invalidate();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        if (capturing) {
            return; // this view is inside the root being captured
        }
        int w = (int) Math.ceil(getWidth() / SCALE), h = (int) Math.ceil(getHeight() / SCALE);
        if (root != null && algorithm != null && w > 0 && h > 0) {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas capture = new Canvas(bitmap);
            int[] rootAt = new int[2], selfAt = new int[2];
            root.getLocationOnScreen(rootAt);
            getLocationOnScreen(selfAt);
            capture.scale(1 / SCALE, 1 / SCALE);
            capture.translate(rootAt[0] - selfAt[0], rootAt[1] - selfAt[1]);
            if (frameClearDrawable != null) {
                frameClearDrawable.draw(capture);
            }
            capturing = true;
            try {
                root.draw(capture);
            } finally {
                capturing = false;
            }
            Bitmap blurred = algorithm.blur(bitmap, blurRadius / SCALE);
            canvas.drawBitmap(blurred, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        canvas.drawColor(overlayColor);
        super.draw(canvas);
    }
}
