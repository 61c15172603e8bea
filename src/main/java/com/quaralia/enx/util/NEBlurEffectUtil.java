/*
 * Puts a blurred backdrop behind a container's children. applyBlurBackground builds a BlurView
 * that blurs the activity's decor view and rounds its corners, inserts it as the container's first
 * child, and sizes it through Yoga node margins inside a YogaLayout or through MATCH_PARENT params
 * otherwise. A tag on the container records a successful add, so a repeat call returns the
 * existing BlurView instead of adding another. If the container has not been measured yet, the
 * work waits for a global layout pass. The other static helpers find the hosting Activity through
 * ContextWrapper layers, clamp numbers, read a GradientDrawable corner radius and turn a CSS
 * blur() string into pixels.
 */
package com.quaralia.enx.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;

import com.quaralia.enx.R;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.android.YogaLayout;

import eightbitlab.com.blurview.BlurView;

import eightbitlab.com.blurview.RenderScriptBlur;

/**
 * View blur effect tool class
 */
public class NEBlurEffectUtil {

    /**
     * Log tag used when building the blur fails.
     */
    public static final String TAG = "NEBlurEffectUtil";

    /**
     * Add blur effect to the specified view
     *
     * @param container Target view container
     * @param blur      Blur radius
     * @param bg        Overlay color
     */
    public static BlurView applyBlurBackground(View container, float blur, Integer bg, final float[] radius, final NEBackgroundUtil.BorderStyle[] borderStyles) {
        // Only a ViewGroup can host the BlurView as a child, so any other view gets null and
        // nothing changes.
        if (!(container instanceof ViewGroup)) {
            return null;
        }

        final ViewGroup viewGroup = (ViewGroup) container;

        // Check if already added
        if (viewGroup.getTag(R.id.blur_background_tag) != null) {
            // The tag is set only after a successful add, so the earlier BlurView is found by its
            // id and returned; the blur, colour, radius and border arguments of this call are
            // ignored.
            return (BlurView) viewGroup.findViewById(R.id.blur_background_view);
        }

        // If view dimensions are not ready, add layout listener to handle later
        if (viewGroup.getWidth() <= 0 || viewGroup.getHeight() <= 0) {
            // A width or height of zero means the container is not laid out yet; the listener
            // retries the whole call once both sizes are positive, and the caller gets null now
            // rather than the view created later.
            viewGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (viewGroup.getWidth() > 0 && viewGroup.getHeight() > 0) {
                        // The listener removes itself before retrying so later layout passes don't
                        // run it again; removeGlobalOnLayoutListener is the older name of the same
                        // call below Jelly Bean.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            viewGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            viewGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        // The BlurView from this retry is not handed to anyone; a later call finds
                        // it through the tag check above.
                        applyBlurBackground(viewGroup, blur, bg, radius, borderStyles);
                    }
                }
            });
            return null;
        }

        try {
            Context context = viewGroup.getContext();
            // The blur source is the window's decor view, so a context with no Activity underneath
            // gives null.
            Activity activity = getActivityFromContext(context);
            if (activity == null) {
                return null;
            }

            // Create BlurView
            final BlurView blurView = new BlurView(context);
            // The id lets a later call find this view with findViewById once the container is
            // tagged.
            blurView.setId(R.id.blur_background_view);

            // Get corner radius
            float cornerRadius = radius.length > 0 ? radius[0] : 20f;

            // Get overlay color - use provided color or default semi-transparent white
            int overlayColor = bg != null ? bg : Color.parseColor("#66FFFFFF");

            // Apply rounded corner clipping to BlurView itself
            if (cornerRadius > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Only radius[0] is used, for all four corners; an empty array falls back to 20,
                // and a radius of zero or less skips the clipping. A null array throws inside the
                // try, so it is logged and null returned.
                final float finalRadius = cornerRadius;
                blurView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // The outline is computed from the view's size each time it is requested,
                        // so it follows later resizes.
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), finalRadius);
                    }
                });
                // Clipping to the outline is what gives the blurred content its rounded shape;
                // setting the outline provider alone does not clip.
                blurView.setClipToOutline(true);
            }

            // The whole decor view is the blur source, so whatever the window draws beneath the
            // container shows through blurred.
            View rootView = activity.getWindow().getDecorView();
            // The window background is passed as the frame clear drawable, so it is drawn under
            // each captured frame and areas without content are not left transparent.
            Drawable windowBackground = rootView.getBackground();

            RenderScriptBlur blurAlgorithm = new RenderScriptBlur(context);

            // The radius is clamped because RenderScript's blur intrinsic accepts at most 25: a
            // blur of 40 becomes 25 and -3 becomes 0.
            blurView.setupWith((ViewGroup) rootView, blurAlgorithm)
                    .setFrameClearDrawable(windowBackground)
                    .setBlurRadius(clamp(blur, 0, 25))  // Limit blur radius to 0..25
                    .setOverlayColor(overlayColor);

            // Insert at index 0 so content displays on top
            viewGroup.addView(blurView, 0);

            // Yoga layout handling
            if (viewGroup instanceof YogaLayout) {
                YogaLayout yogaLayout = (YogaLayout) viewGroup;
                // The node may be missing, in which case only the layout params below size the
                // view.
                YogaNode node = yogaLayout.getYogaNodeForView(blurView);
                if (node != null) {
                    // An absolute node is kept out of the flex flow, so the backdrop overlaps the
                    // other children instead of pushing them aside.
                    node.setPositionType(YogaPositionType.ABSOLUTE);

                    // One border style means one width on every side: a 300x200 container with
                    // width 4 gets a margin of 4 all round and a 292x192 node, so the blur sits
                    // inside the border.
                    if (borderStyles != null && borderStyles.length == 1) {
                        node.setMargin(YogaEdge.ALL, borderStyles[0].width);
                        node.setWidth(yogaLayout.getWidth() - (borderStyles[0].width * 2));
                        node.setHeight(yogaLayout.getHeight() - (borderStyles[0].width * 2));
                    } else if (borderStyles != null && borderStyles.length > 1) {
                        // With several styles, indexes 0 to 3 stand for left, top, right and
                        // bottom; each width becomes that edge's margin and is taken off the width
                        // or height, so 300x200 with widths 2, 4, 6, 8 gives 292x188.
                        float resultWidth = yogaLayout.getWidth();
                        float resultHeight = yogaLayout.getHeight();

                        for (int i = 0; i < borderStyles.length; i++) {
                            YogaEdge edge = YogaEdge.ALL;

                            if (i == 0) // left
                            {
                                edge = YogaEdge.LEFT;
                                resultWidth -= borderStyles[i].width;
                            } else if (i == 1) // top
                            {
                                edge = YogaEdge.TOP;
                                resultHeight -= borderStyles[i].width;
                            } else if (i == 2) // right
                            {
                                edge = YogaEdge.RIGHT;
                                resultWidth -= borderStyles[i].width;
                            } else if (i == 3) // bottom
                            {
                                edge = YogaEdge.BOTTOM;
                                resultHeight -= borderStyles[i].width;
                            }

                            node.setMargin(edge, borderStyles[i].width);
                        }

                        node.setWidth(resultWidth);
                        node.setHeight(resultHeight);
                    } else {
                        // With no border styles the node takes the container's full measured size.
                        node.setWidth(yogaLayout.getWidth());
                        node.setHeight(yogaLayout.getHeight());
                    }

                    // Position absolutely at top-left (0,0)
                    node.setPosition(YogaEdge.START, 0);
                    // START and TOP at 0 pin the node to the top-left corner, the left side being
                    // START in left-to-right layouts.
                    node.setPosition(YogaEdge.TOP, 0);
                }
            }

            // Update layout params immediately for standard layouts
            android.view.ViewGroup.LayoutParams params = blurView.getLayoutParams();
            // Outside Yoga the BlurView fills the container through MATCH_PARENT; params that
            // addView already created are changed in place, so their layout-specific type is kept.
            if (params == null) {
                params = new android.view.ViewGroup.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            }
            blurView.setLayoutParams(params);

            // The tag is set only after setup finishes, so a failure above leaves the container
            // untagged and a later call can try again.
            viewGroup.setTag(R.id.blur_background_tag, true);
            String message = "Blur applied successfully. Radius: " + blur + ", Corner: " + cornerRadius;

            return blurView;

        } catch (Exception e) {
            // Any failure while building the view is logged and reported to the caller as null.
            Log.e(TAG, "Failed to apply blur background", e);
        }

        return null;
    }

    /**
     * Constrain value between min/max
     */
    public static float clamp(float value, float min, float max) {
        // min is applied after max, so clamp(30, 0, 25) gives 25, and when min exceeds max the
        // result is min.
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Get Activity from Context
     */
    public static Activity getActivityFromContext(Context context) {
        // Walks down the ContextWrapper base contexts until one is an Activity; an Application
        // context or null ends with null.
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivityFromContext(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Get corner radius from view background
     *
     * @param view View
     * @return Corner radius in pixels
     */
    public static float getBackgroundCornerRadius(View view) {
        // Stays 0 when the background is not a GradientDrawable, below API level N, or when
        // reading the drawable throws.
        float cornerRadius = 0f;

        try {
            Drawable background = view.getBackground();
            if (background instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) background;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // getCornerRadii holds an x and y value per corner starting at top-left, so
                    // radii[0] is that corner's x radius; when per-corner radii are null or empty,
                    // the single uniform radius is read instead.
                    float[] radii = gradientDrawable.getCornerRadii();
                    if (radii != null && radii.length > 0) {
                        // Take top-left radius
                        cornerRadius = radii[0];
                    } else {
                        cornerRadius = gradientDrawable.getCornerRadius();
                    }
                }
            }
        } catch (Exception e) {
        }

        return cornerRadius;
    }

    /**
     * Parse blur value from CSS blur() string
     *
     * @param context Context
     * @param value   CSS value string (e.g. "blur(8px)" or "blur(10vw)")
     * @return Blur radius in pixels
     */
    public static float parseBlurValue(Context context, String value) {
        // A null context or value, or text without "blur", gives 0.
        if (context == null || value == null || !value.contains("blur")) {
            return 0f;
        }

        try {
            // The first regex keeps what is inside the first blur(...), so "blur(8px) x" becomes
            // "8px", and the second keeps only digits and dots, giving "8"; if no blur( group
            // matches, the whole value is filtered the same way.
            String num = value.replaceAll(".*?blur\\((.*?)\\).*", "$1").trim();
            num = num.replaceAll("[^0-9.]", "");

            // Nothing numeric left, as with "blur()", gives 0.
            if (num.isEmpty()) {
                return 0f;
            }

            // Text such as "1.2.3" fails to parse; the exception is swallowed and 0 returned.
            float blurVal = Float.parseFloat(num);

            // A "vw" anywhere in the value makes the number a percentage of the screen width:
            // blur(10vw) on a 1080 px wide display gives 10 / 100 * 1080 = 108 px. Any other unit,
            // px included, returns the bare number.
            if (value.contains("vw")) {
                float screenWidth = (float) context.getResources().getDisplayMetrics().widthPixels;
                return blurVal / 100f * screenWidth;
            }

            return blurVal;
        } catch (Exception e) {
        }

        return 0;
    }
}
