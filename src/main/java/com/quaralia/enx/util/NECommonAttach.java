/*
 * Translates CSS-like style maps and attribute maps into Yoga layout settings, Android view
 * properties, layered background drawables, animators and a touch listener. attachCommonCSS is the
 * main entry point. It resolves the parent's style, then applies opacity, alignment, background,
 * margin, padding, elevation, flex, position, sizes, overflow, keyframe animation and transform,
 * in that order. Later steps read values that earlier steps wrote, such as justify-content and
 * margins in setDefaultWidth, or flex direction for a 100% height. attachCommonAttribute installs
 * NEViewClickListener, which turns raw touch events into engine callbacks. The only shared state
 * is the static removeHashMap, which tracks each view's pending gradient layout listener.
 */
package com.quaralia.enx.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.quaralia.enx.component.NEContentPageView;
import com.quaralia.enx.component.NEImage;
import com.quaralia.enx.component.NEScrollLayout;
import com.quaralia.enx.component.NESlider;
import com.quaralia.enx.component.NEUsingComponent;
import com.quaralia.enx.i.INEComponent;
import com.quaralia.enx.model.NEVirtualNode;
import com.quaralia.enx.util.delegators.INEImageDelegator;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaOverflow;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.YogaUnit;
import com.facebook.yoga.YogaValue;
import com.facebook.yoga.YogaWrap;
import com.facebook.yoga.android.YogaLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Apart from removeHashMap, every helper is static and works only on the view, Yoga node and style
 * map it is given.
 */
public class NECommonAttach {

    /**
     * Maps a view to the Runnable that unregisters its pending gradient OnGlobalLayoutListener.
     * setBackground puts entries in. The listener's first callback runs and removes its entry, and
     * a second setBackground call for the same view does the same for the old entry. Keys are
     * strong references, so a view stays reachable while its entry exists.
     */
    public static HashMap<View, Runnable>
            removeHashMap = new HashMap<View, Runnable>();

    /**
     * Stacks backgrounds. If the current background is already a LayerDrawable, the new drawable
     * becomes its top layer. Otherwise any existing background, such as a flat color set by
     * setBorderWithCorner, is replaced by a one-layer LayerDrawable, so that later calls
     * (gradient, loaded image) can append to it.
     */
    public static <T extends View & INEComponent> void addBackgroundDrable(T view, Drawable drawable) {
        Drawable oldDrawable = view.getBackground();
        if (oldDrawable != null && oldDrawable instanceof LayerDrawable) {
            // LayerDrawable.addLayer exists only from API 23. On older devices this branch does
            // nothing, and the drawable is not shown when a LayerDrawable is already present.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ((LayerDrawable) oldDrawable).addLayer(drawable);
            }
        } else {
            // Wrapping the single drawable in a LayerDrawable is what lets the first branch append
            // further layers on the next call.
            Drawable[] drawables = new Drawable[1];
            drawables[0] = drawable;
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            view.setBackground(layerDrawable);
        }
    }

    /**
     * Wraps whatever background the view has at call time in an NEShadowDrawable that shares the
     * same corner radii. Without a box-shadow value, or when parsing yields no layers, the
     * background is left as is.
     */
    public static <T extends View & INEComponent> void applyShadow(T view, float[] cornerRadii, HashMap<String, Object> style) {
        String boxShadow = NEVirtualNode.getStringFromDict(style, "box-shadow");
        if (TextUtils.isEmpty(boxShadow)) {
            return;
        }
        // parseBoxShadow may return null or an empty list. Both are treated as "no shadow".
        List<NEShadowUtil.ShadowLayer> parse = NEShadowUtil.parseBoxShadow(boxShadow);
        if (parse != null && !parse.isEmpty()) {
            Drawable background = view.getBackground();
            NEShadowDrawable neShadowDrawable = new NEShadowDrawable(background, parse, cornerRadii);
            view.setBackground(neShadowDrawable);
        }
    }

    /**
     * Installs a touch listener only when at least one tap or touch key is present, in camelCase
     * or all-lowercase spelling. A null attribute map returns at once. NEScrollLayout and NESlider
     * views get no listener here. The listener keeps the page through a WeakReference and gets its
     * own copy of the attribute map.
     */
    public static <T extends View & INEComponent> void attachCommonAttribute(NEContentPageView<T> pageView,
                                                                             NEUsingComponent usingComponent, YogaLayout parent, T view,
                                                                             HashMap<String, Object> attribute) {
        if (attribute == null) {
            return;
        }
        // Both spellings are checked because getEventKeyName and the listener's triggerClick
        // accept either the camelCase key or its lowercase form.
        if (attribute.containsKey("ontap") || attribute.containsKey("onTap") || attribute.containsKey("ontouchmove") || attribute.containsKey("onTouchMove") || attribute.containsKey("ontouchstart") || attribute.containsKey("onTouchStart") || attribute.containsKey("ontouchend") || attribute.containsKey("onTouchEnd")) {

            String onTap = NECommonAttach.getEventKeyName(attribute, "onTap");
            if (onTap.isEmpty()) {
                onTap = NECommonAttach.getEventKeyName(attribute, "onTouchMove");
            }
            if (onTap.isEmpty()) {
                onTap = NECommonAttach.getEventKeyName(attribute, "onTouchStart");
            }
            if (onTap.isEmpty()) {
                onTap = NECommonAttach.getEventKeyName(attribute, "onTouchEnd");
            }
            if (view instanceof NEScrollLayout || view instanceof NESlider)
                return;

            // The listener's constructor reads a Context from pageView right away, so pageView
            // must be non-null when this runs.
            NEViewClickListener neViewClickListener =
                    new NEViewClickListener(new WeakReference(pageView), usingComponent, attribute);
            view.setOnTouchListener(neViewClickListener);
        }
    }

    /**
     * Applies one node's style to its Yoga node and view. Missing keys are generally reset (alpha
     * 1, elevation 0, height auto, overflow visible), so calling it again with a smaller style map
     * undoes values that are no longer present. A null css map returns before anything changes.
     */
    public static <T extends View & INEComponent> void attachCommonCSS(NEContentPageView<T> neContentPageView, NEUsingComponent neUsingComponent, YogaNode node, NEVirtualNode neVirtualNode, YogaLayout parent, T view, HashMap<String, Object> css) {
        if (css == null) {
            return;
        }
        // The empty map is only a starting value. Each branch below replaces it with the parent's
        // style, which setDefaultWidth, setPositionType and the text max-width rule read.
        HashMap<String, Object> parentStyle = new HashMap<>();

        // Inside a using-component, a node with no parentUniqueId takes its style from the
        // component's current virtual node. Otherwise its parent is looked up in the engine's
        // tmpNodes by id. Outside components, the page resolves the style from the parent id.
        if (neUsingComponent != null) {
            if (neVirtualNode.parentUniqueId.isEmpty()) {
                parentStyle = neUsingComponent.getStyleDict(neUsingComponent.getCurrentVNode());

            } else {
                parentStyle = neUsingComponent.getStyleDict(neContentPageView.nesdkEngine.tmpNodes.get(neVirtualNode.parentUniqueId));

            }
        } else {
            parentStyle = neContentPageView.getStyleByNode(neVirtualNode.parentUniqueId);

        }
        //透明度
        String strAlpha = NEVirtualNode.getStringFromDict(css, "opacity");
        // opacity is parsed as a plain float, so "0.5" gives alpha 0.5. A non-numeric value throws
        // NumberFormatException. With no opacity, alpha goes back to 1 so that an earlier value
        // does not stay.
        if (!TextUtils.isEmpty(strAlpha)) {
            float alpha = Float.parseFloat(strAlpha);
            view.setAlpha(alpha);
        } else {
            view.setAlpha(1.0f);
        }

        // Justify is set before align, and both also read text-align. text-align "center"
        // therefore centers on both axes. setDefaultWidth later reads the justify value set here.
        setJustfyContent(node, css);

        setAliginItems(node, css);

        // Clearing the background first makes setBackground and setBackgroundImage build the
        // layers from scratch. Without this, addBackgroundDrable would keep appending layers to
        // the LayerDrawable left from the previous call.
        view.setBackground(null);
        //背景
        setBackground(node, view, css);
        // Runs after setBackground, so a loaded image is appended above the border or color layer.
        // The image loads asynchronously, so it lands on whatever background exists when it
        // arrives.
        setBackgroundImage(neContentPageView, view, neUsingComponent, css, neVirtualNode);
        //外边距
        setMargin(node, css);
        //内边距
        setPadding(node, css);

        // z-index becomes view elevation as a float, so "3" gives elevation 3. A missing z-index
        // resets elevation to 0.
        String strZindex = NEVirtualNode.getStringFromDict(css, "z-index");

        if (!TextUtils.isEmpty(strZindex)) {
            view.setElevation(Float.parseFloat(strZindex));
        } else {
            view.setElevation(0f);
        }

        //伸缩盒
        setFlex(node, css);

        //定位
        setPositionType(node, css, parentStyle);
        //宽度
        boolean resetWidth = false;

        // Width forms: "50%" sets a 50 percent width, "auto" sets auto, and anything else goes
        // through parseToSize. Any explicit width sets resetWidth, which triggers requestLayout at
        // the end.
        String strWidth = NEVirtualNode.getStringFromDict(css,
                "width");
        if (!TextUtils.isEmpty(strWidth)) {
            if (strWidth.endsWith("%")) {
                float width =
                        Float.parseFloat(strWidth.substring(0, strWidth.length() - 1));
                node.setWidthPercent(width);
            } else if (strWidth.equals("auto")) {
                node.setWidthAuto();
            } else {
                float width = NEStringParseUtil.parseToSize(strWidth);
                node.setWidth(width);

            }
            resetWidth = true;
        } else {
            // With no width, setDefaultWidth chooses auto, a delayed width taken from the parent
            // view, or the viewport width minus margins, depending on node type and context.
            setDefaultWidth(neVirtualNode, node, parentStyle,
                    neContentPageView, neUsingComponent);

        }
        String strMaxwidth = NEVirtualNode.getStringFromDict(css, "max-width");
        // A text node without max-width takes its parent's width string as its max width. A parent
        // width of "80%" becomes a max width of 80 percent here.
        if (neVirtualNode.type.equalsIgnoreCase("text") && TextUtils.isEmpty(strMaxwidth)) {
            strMaxwidth = NEVirtualNode.getStringFromDict(parentStyle, "width");
        }
        if (!TextUtils.isEmpty(strMaxwidth)) {
            if (strMaxwidth.endsWith("%")) {
                float width =
                        Float.parseFloat(strMaxwidth.substring(0, strMaxwidth.length() - 1));
                node.setMaxWidthPercent(width);
            } else {
                node.setMaxWidth(NEStringParseUtil.parseToSize(strMaxwidth));
            }
        }
        // min-width follows the same percent or size rule as max-width. An absent value leaves any
        // earlier min width on the node unchanged.
        String strMinwidth = NEVirtualNode.getStringFromDict(css, "min-width");
        if (!TextUtils.isEmpty(strMinwidth)) {
            if (strMinwidth.endsWith("%")) {
                float width =
                        Float.parseFloat(strMinwidth.substring(0, strMinwidth.length() - 1));
                node.setMinWidthPercent(width);
            } else {
                node.setMinWidth(NEStringParseUtil.parseToSize(strMinwidth));
            }
        }
        //高度

        String strHeight = NEVirtualNode.getStringFromDict(css,
                "height");
        if (!TextUtils.isEmpty(strHeight)) {
            if (strHeight.endsWith("%")) {
                // Only the exact string "100%" on a node whose own flex direction (set just before
                // by setFlex) is COLUMN also gets flexGrow 1. Other percentages only set the
                // percent height.
                if (TextUtils.equals("100%", strHeight) && node.getFlexDirection() == YogaFlexDirection.COLUMN) {
                    node.setFlexGrow(1f);
                }
                float height =
                        Float.parseFloat(strHeight.substring(0, strHeight.length() - 1));
                node.setHeightPercent(height);
            } else if (strHeight.equals("auto")) {
                node.setHeightAuto();

            } else {
                float height = NEStringParseUtil.parseToSize(strHeight);
                node.setHeight(height);

            }
        } else {
            // No height key means auto height, which clears a height from an earlier call.
            node.setHeightAuto();
        }
        // The scroll layout keeps the YogaValue just set, which may be percent, point or auto, as
        // its cssHeight.
        if (view instanceof NEScrollLayout) {
            ((NEScrollLayout) view).cssHeight = node.getHeight();
        }

        // min-height and max-height accept "N%" or a size. An absent key leaves the node's earlier
        // value unchanged.
        String strMinHeight = NEVirtualNode.getStringFromDict(css, "min-height");
        if (!TextUtils.isEmpty(strMinHeight)) {
            if (strMinHeight.endsWith("%")) {
                float minHeight =
                        Float.parseFloat(strMinHeight.substring(0,
                                strMinHeight.length() - 1));
                node.setMinHeightPercent(minHeight);
            } else {
                node.setMinHeight(NEStringParseUtil.parseToSize(strMinHeight));
            }
        }
        String strMaxHeight = NEVirtualNode.getStringFromDict(css, "max-height");
        if (!TextUtils.isEmpty(strMaxHeight)) {
            if (strMaxHeight.endsWith("%")) {
                float minHeight =
                        Float.parseFloat(strMaxHeight.substring(0,
                                strMaxHeight.length() - 1));
                node.setMaxHeightPercent(minHeight);
            } else {
                node.setMaxHeight(NEStringParseUtil.parseToSize(strMaxHeight));
            }
        }
        //剪切
        String clip = NEVirtualNode.getStringFromDict(css, "overflow");
        // Only "hidden", in any letter case, clips: both the Yoga overflow and, for ViewGroups,
        // the drawing of children and padding. Any other or missing value makes both visible
        // again.
        if (clip.equalsIgnoreCase("hidden")) {
            node.setOverflow(YogaOverflow.HIDDEN);
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).setClipChildren(true);
                ((ViewGroup) view).setClipToPadding(true);
            }
        } else {
            node.setOverflow(YogaOverflow.VISIBLE);
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).setClipChildren(false);
                ((ViewGroup) view).setClipToPadding(false);
            }

        }

        // Keyframe animation is started before setTransform posts its work. Both can act on
        // translation and rotation of the same view.
        setAnimaitionWithStyle(neContentPageView, view, neVirtualNode, css);

        //旋转、移动
        setTransform(node, view, css);

        //刷新
        if (resetWidth) {
            // Layout is requested only when an explicit width was given. The default-width paths
            // rely on their own later setWidth.
            view.requestLayout();
        }
    }


    /**
     * True for the exact key or its all-lowercase form. "onTap" matches a stored "ontap" but not
     * "ONTAP".
     */
    public static boolean containsKey(HashMap<String, Object> style, String key) {
        if (style.containsKey(key)) {
            return true;
        }
        if (style.containsKey(key.toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * Parses an inline style string. "color: red; width:10px" gives {"color":"red",
     * "width":"10px"}, with keys and values trimmed. Items without a colon are skipped. Only the
     * text between the first and second colon becomes the value. Null or empty input returns an
     * empty map.
     */
    public static HashMap<String, Object> convertStringToMap(String styleString) {
        HashMap<String, Object> styleMap = new HashMap<>();
        if (TextUtils.isEmpty(styleString)) {
            return styleMap;
        }
        String[] strings = styleString.split(";");
        for (String item : strings) {
            String[] keyValue = item.split(":");
            if (keyValue.length > 1) {
                styleMap.put(keyValue[0].trim(), keyValue[1].trim());
            }
        }
        return styleMap;
    }


    /**
     * Builds a rounded-rect ShapeDrawable whose paint uses a LinearGradient. The gradient spans
     * the given pixel size, which callers take from the Yoga layout result. The view parameter is
     * not read.
     */
    public static <T extends View & INEComponent> Drawable createClippedRoundedDrawable(T view,
                                                                                        HashMap<String, Object> style, int width, int height,
                                                                                        int[] colors,
                                                                                        float[] positions,
                                                                                        float deg,
                                                                                        float[] cornerRadii) {
        // The gradient runs through the view's center, and CSS degrees are turned 90 degrees
        // to Android angles. 90deg runs from (0, height / 2) to (width, height / 2), left to
        // right. 180deg runs from (width / 2, 0) to (width / 2, height), top to bottom.
        double radian = Math.toRadians(deg - 90);
        // Half-vector example for 0deg: the radian is -90 degrees, cos is 0 and sin is -1, so
        // halfX is 0 and halfY is -height/2. The gradient then runs from (width/2, height) to
        // (width/2, 0), bottom to top.
        float halfX = (float) (Math.cos(radian) * width / 2);
        float halfY = (float) (Math.sin(radian) * height / 2);
        LinearGradient linearGradient =
                new LinearGradient(width / 2f - halfX, height / 2f - halfY,
                        width / 2f + halfX, height / 2f + halfY,
                        colors,
                        positions,
                        Shader.TileMode.CLAMP);
        // Without radii, eight zeros give square corners, since RoundRectShape needs an
        // eight-value array here.
        cornerRadii =
                cornerRadii == null ? new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f} :
                        cornerRadii;
        RoundRectShape shape = new RoundRectShape(cornerRadii, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
        shapeDrawable.getPaint().setShader(linearGradient);
        // A background color, when one is present, is also applied to the same paint that holds
        // the gradient shader.
        String strBg = getBackgroundColorStr(style);
        if (!TextUtils.isEmpty(strBg)) {
            shapeDrawable.getPaint().setColor(NEStringParseUtil.parseToColor(strBg));
        }

        return shapeDrawable;

    }


    /**
     * The returned Runnable detaches the listener from the view's ViewTreeObserver as it is when
     * the Runnable runs. It captures both the view and the listener.
     */
    public static <T extends View & INEComponent> Runnable createRemoveListener(T view,
                                                                                ViewTreeObserver.OnGlobalLayoutListener listener) {
        return () -> {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        };
    }

    /**
     * The per-corner value wins over the shorthand. dealRadius("8px", "4px") parses "4px",
     * dealRadius("8px", "") parses "8px", and two empty strings give 0.
     */
    public static float dealRadius(String border, String radius) {
        if (!TextUtils.isEmpty(radius)) {
            return NEStringParseUtil.parseToSize(radius);
        }
        if (!TextUtils.isEmpty(border)) {
            return NEStringParseUtil.parseToSize(border);
        }
        return 0f;
    }

    /**
     * Copies two levels. The outer map and each inner map are new, but the inner values are shared
     * with the original. A null inner map makes the call throw.
     */
    public static Map<String, Map<String, Object>> deepCopy(Map<String, Map<String, Object>> original) {
        Map<String, Map<String, Object>> copy = new HashMap<>();

        for (Map.Entry<String, Map<String, Object>> entry : original.entrySet()) {
            Map<String, Object> innerMap = entry.getValue();
            Map<String, Object> copiedInnerMap = new HashMap<>();

            for (Map.Entry<String, Object> innerEntry : innerMap.entrySet()) {
                copiedInnerMap.put(innerEntry.getKey(), innerEntry.getValue());
            }

            copy.put(entry.getKey(), copiedInnerMap);
        }

        return copy;
    }

    /**
     * background-color wins and is returned without a color check. Otherwise the background
     * shorthand is returned only if isColorString accepts it, so a url() or gradient value yields
     * null. Callers test the result with TextUtils.isEmpty.
     */
    public static String getBackgroundColorStr(HashMap<String, Object> style) {
        final String KEY_BACKGROUND_COLOR = "background-color";
        String strBg = NEVirtualNode.getStringFromDict(style,
                KEY_BACKGROUND_COLOR);
        if (TextUtils.isEmpty(strBg)) {
            strBg = NEVirtualNode.getStringFromDict(style,
                    "background");
            if (NEStringParseUtil.isColorString(strBg)) {
                return strBg;
            } else {
                return null;
            }
        }
        return strBg;
    }

    /**
     * Returns null when no border key is set, and a one-element array when only the border
     * shorthand is set. When any side key is set, it returns four slots in the order left, top,
     * right, bottom. There the shorthand first fills every slot with one shared parsed instance,
     * side keys then overwrite their slots, and sides with no value stay null.
     */
    public static NEBackgroundUtil.BorderStyle[] getBorderStyles(HashMap<String,
            Object> css) {
        NEBackgroundUtil.BorderStyle[] borderStyles = null;
        String bordered = NEVirtualNode.getStringFromDict(css, "border");
        String borderLeft = NEVirtualNode.getStringFromDict(css,
                "border-left");
        String borderTop = NEVirtualNode.getStringFromDict(css,
                "border-top");
        String borderRight = NEVirtualNode.getStringFromDict(css,
                "border-right");
        String borderBottom = NEVirtualNode.getStringFromDict(css,
                "border-bottom");
        if (TextUtils.isEmpty(borderLeft) && TextUtils.isEmpty(borderTop) && TextUtils.isEmpty(borderRight) && TextUtils.isEmpty(borderBottom)) {
            if (!TextUtils.isEmpty(bordered)) {
                borderStyles = new NEBackgroundUtil.BorderStyle[1];
                borderStyles[0] = NEBackgroundUtil.parserBorder(bordered);
            }
        } else {
            borderStyles = new NEBackgroundUtil.BorderStyle[4];
            if (!TextUtils.isEmpty(bordered)) {
                NEBackgroundUtil.BorderStyle borderStyle =
                        NEBackgroundUtil.parserBorder(bordered);
                Arrays.fill(borderStyles, borderStyle);
            }
            if (!TextUtils.isEmpty(borderLeft)) {
                borderStyles[0] = NEBackgroundUtil.parserBorder(borderLeft);
            }
            if (!TextUtils.isEmpty(borderTop)) {
                borderStyles[1] = NEBackgroundUtil.parserBorder(borderTop);
            }
            if (!TextUtils.isEmpty(borderRight)) {
                borderStyles[2] = NEBackgroundUtil.parserBorder(borderRight);
            }
            if (!TextUtils.isEmpty(borderBottom)) {
                borderStyles[3] = NEBackgroundUtil.parserBorder(borderBottom);
            }
        }
        return borderStyles;
    }

    /**
     * Returns the value under the exact key, or else under its lowercase form, and "" when neither
     * exists. A value that is not a String throws ClassCastException.
     */
    public static String getEventKeyName(HashMap<String, Object> attribute, String key) {
        String keyName = "";
        if (attribute.containsKey(key)) {
            keyName = (String) attribute.get(key);
        } else if (attribute.containsKey(key.toLowerCase())) {
            keyName = (String) attribute.get(key.toLowerCase());
        }
        return keyName;
    }

    /**
     * Returns null when no radius key is set. Otherwise it returns the eight-value x/y-pair array
     * that GradientDrawable and RoundRectShape expect, clockwise from top-left. For example,
     * border-radius "8px" with border-top-left-radius "4px" gives pairs of parse(4px) for the
     * first corner and parse(8px) for the other three.
     */
    public static float[] getRadius(HashMap<String, Object> css) {
        float[] cornerRadii = null;
        String border = NEVirtualNode.getStringFromDict(css, "border-radius");
        String radiusTopleft = NEVirtualNode.getStringFromDict(css,
                "border-top-left-radius");
        String radiusTopright = NEVirtualNode.getStringFromDict(css,
                "border-top-right-radius");
        String radiusBottomright = NEVirtualNode.getStringFromDict(css,
                "border-bottom-right-radius");
        String radiusBottomleft = NEVirtualNode.getStringFromDict(css,
                "border-bottom-left-radius");
        if (TextUtils.isEmpty(border) && TextUtils.isEmpty(radiusTopleft) && TextUtils.isEmpty(radiusTopright) && TextUtils.isEmpty(radiusBottomright) && TextUtils.isEmpty(radiusBottomleft)) {
        } else {
            float topLeftRadius = dealRadius(border, radiusTopleft);
            float topRightRadius = dealRadius(border, radiusTopright);
            float bottomRightRadius = dealRadius(border, radiusBottomright);
            float bottomLeftRadius = dealRadius(border, radiusBottomleft);
            cornerRadii = new float[8];
            cornerRadii[0] = topLeftRadius;
            cornerRadii[1] = topLeftRadius;
            cornerRadii[2] = topRightRadius;
            cornerRadii[3] = topRightRadius;
            cornerRadii[4] = bottomRightRadius;
            cornerRadii[5] = bottomRightRadius;
            cornerRadii[6] = bottomLeftRadius;
            cornerRadii[7] = bottomLeftRadius;
        }
        return cornerRadii;
    }

    /**
     * Width left after removing the left and right offsets and margins from parentWidth. Percent
     * values are taken of parentWidth, point values are used as they are, and other units count as
     * 0. Example: parentWidth 400, left 10%, marginLeft 8pt, marginRight 12pt gives 400 - 48 - 12
     * = 340. Each term is truncated to int when added to the int counters.
     */
    public static int getWidthPercent(NEVirtualNode node, int parentWidth, YogaValue left,
                                      YogaValue right, YogaValue marginLeft, YogaValue marginRight) {
        int leftCount = 0, rightCount = 0;
        if (left.unit == YogaUnit.PERCENT) {
            leftCount += parentWidth * left.value / 100;
        } else if (left.unit == YogaUnit.POINT) {
            leftCount += left.value;
        }
        if (marginLeft.unit == YogaUnit.PERCENT) {
            leftCount += parentWidth * marginLeft.value / 100;
        } else if (marginLeft.unit == YogaUnit.POINT) {
            leftCount += marginLeft.value;
        }

        if (right.unit == YogaUnit.PERCENT) {
            rightCount += parentWidth * right.value / 100;
        } else if (right.unit == YogaUnit.POINT) {
            rightCount += right.value;
        }

        if (marginRight.unit == YogaUnit.PERCENT) {
            rightCount += parentWidth * marginRight.value / 100;
        } else if (marginRight.unit == YogaUnit.POINT) {
            rightCount += marginRight.value;
        }
        return parentWidth - leftCount - rightCount;

    }

    /**
     * align-items must match exactly, while text-align is compared ignoring case. Checks run in
     * the order center, start, end, baseline, so align-items "flex-end" with text-align "center"
     * gives CENTER. With neither key, the node gets STRETCH.
     */
    public static void setAliginItems(YogaNode node, HashMap<String, Object> css) {
        final String KEY_ALIGN_ITEM = "align-items";
        String strJustifyItem = NEVirtualNode.getStringFromDict(css, "text-align");
        String strAlignItem = NEVirtualNode.getStringFromDict(css, KEY_ALIGN_ITEM);
        YogaAlign itemAlign = YogaAlign.STRETCH;
        if (TextUtils.equals("center", strAlignItem) || strJustifyItem.equalsIgnoreCase("center")) {
            itemAlign = YogaAlign.CENTER;
        } else if (TextUtils.equals("flex-start", strAlignItem) || strJustifyItem.equalsIgnoreCase("left")) {
            itemAlign = YogaAlign.FLEX_START;

        } else if (TextUtils.equals("flex-end", strAlignItem) || strJustifyItem.equalsIgnoreCase("right")) {
            itemAlign = YogaAlign.FLEX_END;

        } else if (TextUtils.equals("baseline", strAlignItem)) {
            itemAlign = YogaAlign.BASELINE;

        }
        node.setAlignItems(itemAlign);

    }

    /**
     * Plays the "to" frame of a named keyframe rule as a single ObjectAnimator on translationX,
     * translationY or rotation. The animation starts from the value of the same kind in this
     * node's own transform, or 0. The "animation" shorthand is split on whitespace, and its first
     * token is the keyframe name.
     */
    public static <T extends View & INEComponent> void setAnimaitionWithStyle(NEContentPageView<T> pageView, T view, NEVirtualNode node, HashMap<String, Object> css) {
        String strAnimation = NEVirtualNode.getStringFromDict(css, "animation");
        String animationTime = "";
        String animationTimingFunction = "";
        String animationIterationCount = "";
        String animationName = "";
        if (!TextUtils.isEmpty(strAnimation)) {
            String[] animationArray = strAnimation.split("\\s+");
            animationName = animationArray[0];
            for (String str : animationArray) {
                // Any token ending in "s" is read as seconds, and later such tokens replace
                // earlier ones. The timing keywords never end in "s", so they fall through to the
                // next test.
                if (str.endsWith("s")) {
                    animationTime = str.substring(0, str.length() - 1);
                } else if (str.equalsIgnoreCase("linear")
                        || str.equalsIgnoreCase("ease-in") || str.equalsIgnoreCase("ease-out") || str.equalsIgnoreCase("ease-in-out")) {
                    animationTimingFunction = str;
                } else if (str.equalsIgnoreCase("infinite")) {
                    animationIterationCount = str;
                }
            }

            // Keyframe rules are looked up by name in the page's cssRules. Only a Map value is
            // used, and only its "to" entry is read. A transform that is not a String, or that
            // starts with another function, creates no animator.
            Object keframeRules = pageView.cssRules.get(animationName);
            if (keframeRules != null && keframeRules instanceof Map<?, ?>) {

                Map<String, Map<String, Object>> movements = (Map<String, Map<String, Object>>) keframeRules;
                Map<String, Object> aniElements = movements.get("to");
                Object transformObj = aniElements.get("transform");
                ObjectAnimator translationXAnimator = null;

                if (transformObj instanceof String) {
                    String strTransform = (String) transformObj;
                    String oldTransform = NEVirtualNode.getStringFromDict(css, "transform");
                    if (strTransform.startsWith("translateX(")) {
                        // Example: style transform "translateX(10px)" and keyframe
                        // "translateX(50px)" animate translationX from parse("10px") to
                        // parse("50px"). If the style transform is of another kind, the start
                        // value is 0.
                        float translateX = NEStringParseUtil.parseToSize(strTransform.substring(
                                "translateX(".length(), strTransform.length() - 1));
                        float oldX = 0.0f;
                        if (oldTransform.startsWith("translateX(")) {
                            oldX = NEStringParseUtil.parseToSize(oldTransform.substring(
                                    "translateX(".length(), oldTransform.length() - 1));
                        }
                        translationXAnimator = ObjectAnimator.ofFloat(view, "translationX",
                                oldX,
                                translateX);

                    } else if (strTransform.startsWith("translateY(")) {
                        float translateY = NEStringParseUtil.parseToSize(strTransform.substring(
                                "translateY(".length(), strTransform.length() - 1));
                        float oldY = 0.0f;
                        if (oldTransform.startsWith("translateY(")) {
                            oldY = NEStringParseUtil.parseToSize(oldTransform.substring("translateY(".length(), oldTransform.length() - 1));
                        }

                        translationXAnimator = ObjectAnimator.ofFloat(view, "translationY",
                                oldY, translateY);
                    } else if (strTransform.startsWith("rotate(")) {
                        // With "deg", four characters ("deg)") are cut from the end, otherwise one
                        // (")"). "rotate(45deg)" therefore passes "45" to parseToSize.
                        float rotate = strTransform.contains("deg") ? NEStringParseUtil.parseToSize(strTransform.substring("rotate(".length(), strTransform.length() - 4)) : NEStringParseUtil.parseToSize(strTransform.substring("rotate(".length(), strTransform.length() - 1));
                        float oldRotate = 0.0f;
                        if (oldTransform.startsWith("rotate(")) {
                            oldRotate = oldTransform.contains("deg") ? NEStringParseUtil.parseToSize(oldTransform.substring("rotate(".length(), oldTransform.length() - 4)) : NEStringParseUtil.parseToSize(oldTransform.substring("rotate(".length(), oldTransform.length() - 1));
                        }
                        translationXAnimator =
                                ObjectAnimator.ofFloat(view, "rotation", oldRotate, rotate);
                    }
                }
                if (translationXAnimator != null) {
                    if (!TextUtils.isEmpty(animationTime)) {
                        // "2s" gives 2000 ms, and ".5s" is padded to "0.5" and gives 500 ms. With
                        // no duration token, the animator keeps its default duration.
                        if (animationTime.startsWith(".")) {
                            animationTime = "0" + animationTime;
                        }
                        float time = Float.parseFloat(animationTime);
                        translationXAnimator.setDuration((long) (time * 1000));
                    }
                    // linear, ease-in, ease-out and ease-in-out map to the Linear, Accelerate,
                    // Decelerate and AccelerateDecelerate interpolators. Without a timing keyword,
                    // the animator keeps its default interpolator.
                    if (!TextUtils.isEmpty(animationTimingFunction)) {
                        if (animationTimingFunction.equalsIgnoreCase("linear")) {
                            translationXAnimator.setInterpolator(new LinearInterpolator());
                        } else if (animationTimingFunction.equalsIgnoreCase("ease-in")) {
                            translationXAnimator.setInterpolator(new AccelerateInterpolator());
                        } else if (animationTimingFunction.equalsIgnoreCase("ease-out")) {
                            translationXAnimator.setInterpolator(new DecelerateInterpolator());
                        } else if (animationTimingFunction.equalsIgnoreCase("ease-in-out")) {
                            translationXAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                        }

                    }
                    // Only "infinite" is recognised. Any other count plays the animation once.
                    if (!TextUtils.isEmpty(animationIterationCount) && animationIterationCount.equalsIgnoreCase("infinite")) {
                        translationXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                    }
                    ObjectAnimator finalTranslationXAnimator = translationXAnimator;
                    // The attachment check runs only at repeat boundaries. An infinite animation
                    // on a view that has been removed is cancelled at its next repeat, while a
                    // one-shot animation simply ends.
                    translationXAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationRepeat(Animator animation) {
                            super.onAnimationRepeat(animation);
                            if (!view.isAttachedToWindow()) {
                                finalTranslationXAnimator.cancel();
                            }
                        }


                    });
                    // The animator is not stored anywhere. Calling this again for the same view
                    // starts another animator on the same property.
                    translationXAnimator.start();
                }
            }
        }

    }


    /**
     * Builds the view's background in stages. First come corner radii and a border or color
     * drawable. Then a gradient is built after layout, and last a shadow wraps what exists so far.
     * The corner radii computed here are shared by all three stages.
     */
    public static <T extends View & INEComponent> void setBackground(YogaNode node, T view, HashMap<String, Object> css) {
        float[] cornerRadii = getRadius(css);
        Drawable newDrawable = setBorderWithCorner(node, view, css, cornerRadii);
        String value = NEVirtualNode.getStringFromDict(css, "background");
        // The border or corner drawable is added only when the background shorthand names neither
        // an image nor a gradient. With url( or linear-gradient( in it, those borders and rounded
        // fills are not drawn.
        if (newDrawable != null) {
            if (!value.contains("url(") && !value.contains(
                    "linear-gradient(")) {
                addBackgroundDrable(view, newDrawable);
            }
        }
        // the gradient needs the laid-out size, so it is added once after the first layout pass
        ViewTreeObserver.OnGlobalLayoutListener mLayoutListener =
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // setLinearBackground returns null unless the background is a
                        // linear-gradient. The removal below still runs in that case, so the
                        // listener detaches after its first callback.
                        Drawable drawable = setLinearBackground(view, node, css, cornerRadii);

                        if (drawable != null) {
                            NECommonAttach.addBackgroundDrable(view, drawable);
                        }
                        if (removeHashMap.containsKey(view)) {
                            removeHashMap.get(view).run();
                            removeHashMap.remove(view);
                        }
                    }
                };
        // The remover is stored before the listener is registered so the first onGlobalLayout can
        // find it and detach itself; the gradient is therefore built once per call. A second call
        // for the same view before that layout first detaches the earlier listener, and the static
        // map keeps the view reachable until its entry is run and removed.
        Runnable previousRemover = removeHashMap.remove(view);
        if (previousRemover != null) {
            previousRemover.run();
        }
        removeHashMap.put(view, createRemoveListener(view, mLayoutListener));
        view.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);

        // The shadow wraps the background as it is now, that is the border or color drawable. The
        // gradient from the layout listener and the image from setBackgroundImage come later.
        applyShadow(view, cornerRadii, css);
    }


    /**
     * With corner radii present, it does nothing. Otherwise it sets a flat background color when
     * one is given. It returns null in both cases.
     */
    public static <T extends View & INEComponent> Drawable setBackgroundColor(T view,
                                                                              HashMap<String, Object> css, float[] cornerRadii) {
        if (cornerRadii != null) {
            return null;
        }
        String strBgColor = getBackgroundColorStr(css);
        if (!TextUtils.isEmpty(strBgColor)) {
            view.setBackgroundColor(NEStringParseUtil.parseToColor(strBgColor));
        }
        return null;

    }

    /**
     * Resolves a background image URL plus optional size from background-image or background, then
     * loads it through the image delegator. On success the image is appended as a background
     * layer, and a failure leaves the background unchanged.
     */
    public static <T extends View & INEComponent> void setBackgroundImage(NEContentPageView pageView, T view, NEUsingComponent usingComponent, HashMap<String, Object> css, NEVirtualNode node) {
        String strBack = NEVirtualNode.getStringFromDict(css, "background-image");
        if (TextUtils.isEmpty(strBack)) {
            strBack = NEVirtualNode.getStringFromDict(css, "background");
        }
        String backUrl = "", size = "", position = "";
        if (strBack.startsWith("url(")) {
            // Multi-token form example: "url(a.png) no-repeat center/100px 50px". The URL token
            // gives "a.png" and no-repeat is skipped. "center/100px" contains a slash, so position
            // becomes "100px". Then "50px" follows a set position and becomes size. Later, width
            // is parse(position) and height is parse(size).
            if (!strBack.endsWith(")")) {
                String[] backs = strBack.split(" ");
                boolean isSetWH = false;
                for (String str : backs) {
                    if (str.equalsIgnoreCase("no-repeat") || str.equalsIgnoreCase("repeat")) {
                        continue;
                    }
                    if (str.startsWith("url(")) {
                        // The URL is always cut from the first token, so the url() part must come
                        // first in the shorthand.
                        backUrl = backs[0].substring(4, backs[0].length() - 1);
                    } else if (str.contains("/")) {
                        isSetWH = true;
                        String temp = str.replace(" ", "");
                        String[] wh = temp.split("/");
                        if (!str.endsWith("/")) {
                            if (str.startsWith("/")) {
                                // A token starting with the slash, such as "/100px", makes the
                                // text after the slash the position. A token ending with the slash
                                // leaves position untouched.
                                position = str.substring(1);
                            } else {
                                position = wh[1];
                            }
                        }
                    } else {
                        if (isSetWH) {
                            if (TextUtils.isEmpty(position)) {
                                position = str;
                            } else {
                                size = str;
                            }
                        }
                    }
                }
            } else {
                backUrl = strBack.substring(4, strBack.length() - 1);

            }
        }
        if (!TextUtils.isEmpty(backUrl)) {
            // URLs not starting with "http" are resolved against the page's root paths. Inside a
            // using-component, the component's indexRootUsingPath is used instead. Double quotes
            // are removed in both cases.
            if (!backUrl.startsWith("http")) {
                if (usingComponent == null) {
                    backUrl = NEPathUtils.resolveRelativePath(pageView.nesdkEngine.getIndexRootPath(),
                            pageView.rootPath,
                            backUrl.replace("\"", ""));
                } else {
                    backUrl = NEPathUtils.resolveRelativePath(usingComponent.indexRootUsingPath,
                            pageView.rootPath,
                            backUrl.replace("\"", ""));
                }

            }
            // Only values ending in vw, px or vh are parsed. Otherwise width or height stays -1,
            // and the radius block below is skipped because height is not positive.
            float width = -1f, height = -1f;
            if (!size.isEmpty() && (size.endsWith("vw") || size.endsWith("px") || size.endsWith(
                    "vh"))) {
                height = NEStringParseUtil.parseToSize(size);

            }
            if (!position.isEmpty() && (position.endsWith("vw") || position.endsWith(
                    "px") || position.endsWith("vh"))) {
                width = NEStringParseUtil.parseToSize(position);
            }

            INEImageDelegator.ImageConfig imageConfig =
                    new INEImageDelegator.ImageConfig();
            String strRadius = NEVirtualNode.getStringFromDict(css, "border-radius");
            // The border-radius string goes in dealRadius's first slot with an empty second one,
            // so any non-empty border-radius is parsed and a missing one gives 0.
            float radius = NECommonAttach.dealRadius(strRadius, "");
            // The corner radius is given to the loader as a fraction of the height. A 10px radius
            // with a 50px height gives 0.2. Size and corners are passed only when the radius is at
            // least 1 and a height is given.
            if (radius >= 1 && height > 0) {
                radius = radius / height;
                float[] radii = new float[8];
                Arrays.fill(radii, radius);
                imageConfig.cornerRadii = radii;
                imageConfig.width = width;
                imageConfig.height = height;
                imageConfig.scaleType = 4;
            }

            // Loading is asynchronous. onSuccess appends to whatever background the view has by
            // then, which may have been rebuilt in the meantime. The width and height given to
            // onSuccess are not used.
            INEImageDelegator delegator = NEDelegatorHelper.singleToken().getImageDelegator();
            delegator.loadImage(view.getContext(), backUrl, imageConfig,
                    new INEImageDelegator.LoadListener() {
                        @Override
                        public void onSuccess(Drawable drawable, int width, int height) {
                            addBackgroundDrable(view, drawable);
                        }

                        @Override
                        public void onFailed() {

                        }
                    });
        }

    }

    /**
     * Returns a drawable for setBackground to add, or null after painting a flat color straight
     * onto the view. Borders decide the case: none, one shared border, or per-side borders. The
     * presence of the _backdrop_filter key clears the background color, so no fill is drawn in any
     * case.
     */
    public static <T extends View & INEComponent> Drawable setBorderWithCorner(YogaNode node, T view,
                                                                               HashMap<String, Object> css, float[] cornerRadii) {

        NEBackgroundUtil.BorderStyle[] borderStyles = getBorderStyles(css);
        String bgColor = getBackgroundColorStr(css);
        if (css.containsKey("_backdrop_filter")) {
            bgColor = "";
        }

        Drawable mBorderDrawable = null;
        if (borderStyles == null || borderStyles.length <= 0) {
            // No border: with radii, the result is a rounded GradientDrawable filled with the
            // color or transparent. Without radii, only a flat color is set on the view and null
            // is returned.
            if (cornerRadii != null) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadii(cornerRadii);
                if (!TextUtils.isEmpty(bgColor)) {

                    drawable.setColor(NEStringParseUtil.parseToColor(bgColor));
                } else {
                    drawable.setColor(Color.TRANSPARENT);
                }
                return drawable;
            } else {
                if (!TextUtils.isEmpty(bgColor)) {
                    view.setBackgroundColor(NEStringParseUtil.parseToColor(bgColor));
                }
                return null;
            }
        } else if (borderStyles != null && borderStyles.length == 1) {
            // A single border adds its width to each padding edge, starting from the node's last
            // layout padding. For example, a layout padding of 8 with a width of 2 sets 10.
            // NEImage views also get matching view padding, truncated to int.
            node.setPadding(YogaEdge.LEFT, node.getLayoutPadding(YogaEdge.LEFT) + borderStyles[0].width);
            node.setPadding(YogaEdge.RIGHT, node.getLayoutPadding(YogaEdge.RIGHT) + borderStyles[0].width);
            node.setPadding(YogaEdge.TOP, node.getLayoutPadding(YogaEdge.TOP) + borderStyles[0].width);
            node.setPadding(YogaEdge.BOTTOM, node.getLayoutPadding(YogaEdge.BOTTOM) + borderStyles[0].width);
            if (view instanceof NEImage) {
                ((NEImage) view).setPadding((int) (node.getLayoutPadding(YogaEdge.LEFT) + borderStyles[0].width),
                        (int) (node.getLayoutPadding(YogaEdge.TOP) + borderStyles[0].width),
                        (int) (node.getLayoutPadding(YogaEdge.RIGHT) + borderStyles[0].width),
                        (int) (node.getLayoutPadding(YogaEdge.BOTTOM) + borderStyles[0].width));
            }
            GradientDrawable drawable = new GradientDrawable();
            mBorderDrawable = drawable;
            if (cornerRadii != null) {
                ((GradientDrawable) mBorderDrawable).setCornerRadii(cornerRadii);
            }
            if (!TextUtils.isEmpty(bgColor)) {
                drawable.setColor(NEStringParseUtil.parseToColor(bgColor));
            } else {
                drawable.setColor(Color.TRANSPARENT);
            }
            // The stroke width is truncated to int, so a 1.5 border draws 1 pixel wide. The stroke
            // color comes from the parsed border.
            drawable.setStroke((int) borderStyles[0].width, borderStyles[0].color);
        } else if (borderStyles != null && borderStyles.length > 1) {
            // Per-side borders: a background color, when present, takes slot 0 as a ColorDrawable,
            // and the four sides follow at an offset of 1. Without a color there are exactly four
            // slots.
            Drawable[] drawables;
            int offset = 0;
            if (TextUtils.isEmpty(bgColor)) {
                drawables = new Drawable[4];
            } else {
                offset = 1;
                Drawable backDrawable = new ColorDrawable(NEStringParseUtil.parseToColor(bgColor));
                drawables = new Drawable[5];
                drawables[0] = backDrawable;
            }

            // Array positions match getBorderStyles' left, top, right, bottom order. Each present
            // side gets its Gravity edge and is drawn by an NEArcDrawable with the shared corner
            // radii. Absent sides leave null slots.
            for (int i = 0; i < borderStyles.length; i++) {
                NEBackgroundUtil.BorderStyle item = borderStyles[i];
                if (item != null) {
                    if (i == 0) {
                        item.positionType = Gravity.LEFT;
                    } else if (i == 1) {
                        item.positionType = Gravity.TOP;
                    } else if (i == 2) {
                        item.positionType = Gravity.RIGHT;
                    } else if (i == 3) {
                        item.positionType = Gravity.BOTTOM;
                    }
                    drawables[i + offset] = new NEArcDrawable(item, cornerRadii);
                } else {
                    drawables[i + offset] = null;
                }

            }
            mBorderDrawable = new LayerDrawable(drawables);
            // A flat color is also set on the view here. Once setBackground adds the returned
            // LayerDrawable, addBackgroundDrable replaces that flat color, because it is not a
            // LayerDrawable.
            if (!TextUtils.isEmpty(bgColor)) {
                view.setBackgroundColor(NEStringParseUtil.parseToColor(bgColor));
            }

        }
        return mBorderDrawable;
    }

    /**
     * Chooses a width when the style gives none. Only view and scroll nodes can get a fixed width.
     * All other types are auto, and text is also capped at 100 percent of its container.
     */
    public static void setDefaultWidth(NEVirtualNode node, YogaNode yogaNode,
                                       HashMap<String, Object> parentStyle, NEContentPageView neContentPageView,
                                       NEUsingComponent usingComponent) {
        if (node.type.equalsIgnoreCase("view") || node.type.equalsIgnoreCase("scroll")) {

            // A parent with display flex leaves the width to Yoga as auto. The cast assumes the
            // display value is a String.
            if (parentStyle != null && parentStyle.containsKey("display") && ((String) parentStyle.get("display")).equalsIgnoreCase("flex")) {
                yogaNode.setWidthAuto();
                return;
            }
            // Reads the justify value that attachCommonCSS set just before this call.
            // space-between keeps the width auto.
            if (yogaNode.getJustifyContent() == YogaJustify.SPACE_BETWEEN) {
                yogaNode.setWidthAuto();
                return;
            }
            View superView = null;
            if (usingComponent != null) {
                // The parent view is looked up by parentUniqueId in the component's map, or in the
                // page's map outside components.
                superView = (View) usingComponent.componentMap.get(node.parentUniqueId);

            } else {
                superView = (View) neContentPageView.componentMap.get(node.parentUniqueId);

            }
            if (superView != null) {
                // With a parent view, the width is set 100 ms later by WidthPost, based on the
                // parent's measured width at that time.
                superView.postDelayed(new WidthPost(node, superView, yogaNode), 100);

            } else {
                // Without a parent view, the width is the viewport width minus this node's left
                // and right margins, as set by setMargin earlier. For example, margins of 16
                // points on each side give parse("100vw") - 32.
                int offset = (int) NEStringParseUtil.parseToSize("100vw");
                YogaValue marginLeft, marginRight;
                marginLeft = yogaNode.getMargin(YogaEdge.LEFT);
                marginRight = yogaNode.getMargin(YogaEdge.RIGHT);
                int width = getWidthPercent(node, offset,
                        new YogaValue(0, YogaUnit.PERCENT),
                        new YogaValue(0, YogaUnit.PERCENT), marginLeft, marginRight);
                yogaNode.setWidth(width);
            }
        } else {
            yogaNode.setWidthAuto();

        }
        if (node.type.equalsIgnoreCase("text")) {
            yogaNode.setMaxWidthPercent(100.0f);
        }
    }

    /**
     * flex-direction and flex-wrap apply only when display is exactly "flex". Then a missing or
     * unknown direction gives ROW and a missing wrap gives NO_WRAP. Without display flex, the
     * node's direction and wrap are not changed.
     */
    public static void setFlex(YogaNode node, HashMap<String, Object> css) {
        String strFlexDirection = NEVirtualNode.getStringFromDict(css, "flex-direction");
        String strFlexWrap = NEVirtualNode.getStringFromDict(css, "flex-wrap");
        String strDisplay = NEVirtualNode.getStringFromDict(css, "display");
        if (!TextUtils.isEmpty(strDisplay) && TextUtils.equals(strDisplay, "flex")) {
            YogaFlexDirection direction = YogaFlexDirection.ROW;
            if (TextUtils.equals("row", strFlexDirection)) {
                direction = YogaFlexDirection.ROW;
            } else if (TextUtils.equals("row-reverse", strFlexDirection)) {
                direction = YogaFlexDirection.ROW_REVERSE;
            } else if (TextUtils.equals("column", strFlexDirection)) {
                direction = YogaFlexDirection.COLUMN;
            } else if (TextUtils.equals("column-reverse", strFlexDirection)) {
                direction = YogaFlexDirection.COLUMN_REVERSE;
            }
            node.setFlexDirection(direction);

            YogaWrap wrap = YogaWrap.NO_WRAP;
            if (!TextUtils.isEmpty(strFlexWrap)) {
                if (TextUtils.equals("wrap", strFlexWrap)) {
                    wrap = YogaWrap.WRAP;
                } else if (TextUtils.equals("wrap-reverse", strFlexWrap)) {
                    wrap = YogaWrap.WRAP_REVERSE;
                }
            }
            node.setWrap(wrap);
        }

        String flexValue = NEVirtualNode.getStringFromDict(css, "flex").trim();
        if (!TextUtils.isEmpty(flexValue)) {
            // The flex shorthand is split on single spaces. One token calls setFlex, and "1" works
            // while a non-integer throws. Two tokens set grow (integer) and shrink (float). Three
            // tokens add a basis, so "1 0 50%" gives grow 1, shrink 0 and basis 50%. Four or more
            // tokens are ignored.
            String[] values = flexValue.split(" ");
            if (values.length == 1) {
                node.setFlex(Integer.parseInt(values[0]));
            } else if (values.length == 2) {
                node.setFlexGrow(Integer.parseInt(values[0]));
                node.setFlexShrink(Float.parseFloat(values[1]));
            } else if (values.length == 3) {
                node.setFlexGrow(Integer.parseInt(values[0]));
                node.setFlexShrink(Float.parseFloat(values[1]));
                if (values[2].endsWith("%")) {
                    node.setFlexBasisPercent(Float.parseFloat(values[2].substring(0,
                            values[2].length() - 1)));

                } else if (values[2].equalsIgnoreCase("auto")) {
                    node.setFlexBasisAuto();
                } else {
                    // The basis here must be a bare number. It goes through Float.parseFloat, not
                    // parseToSize.
                    node.setFlexBasis(Float.parseFloat(values[2]));
                }
            }
        }

    }


    /**
     * justify-content must match exactly, while text-align is compared ignoring case. The end
     * check runs first, so text-align "right" gives FLEX_END even when justify-content is
     * "center". With neither key, the node gets FLEX_START.
     */
    public static void setJustfyContent(YogaNode node, HashMap<String, Object> css) {
        String strJustifyItem = NEVirtualNode.getStringFromDict(css, "text-align");
        String strJustify = NEVirtualNode.getStringFromDict(css, "justify-content");
        YogaJustify justify = YogaJustify.FLEX_START;
        if (TextUtils.equals("flex-end", strJustify) || strJustifyItem.equalsIgnoreCase("right")) {
            justify = YogaJustify.FLEX_END;
        } else if (TextUtils.equals("center", strJustify) || strJustifyItem.equalsIgnoreCase("center")) {
            justify = YogaJustify.CENTER;
        } else if (TextUtils.equals("space-between", strJustify)) {
            justify = YogaJustify.SPACE_BETWEEN;
        } else if (TextUtils.equals("space-around", strJustify)) {
            justify = YogaJustify.SPACE_AROUND;
        } else if (TextUtils.equals("space-evenly", strJustify)) {
            justify = YogaJustify.SPACE_EVENLY;
        }
        node.setJustifyContent(justify);

    }

    /**
     * Parses the background shorthand only, not background-image, when it has the form
     * linear-gradient(...). It builds the drawable at the node's laid-out size, which is why
     * setBackground calls it from a layout listener. Any other value returns null.
     */
    public static <T extends View & INEComponent> Drawable setLinearBackground(T view, YogaNode node,
                                                                               HashMap<String, Object> css, float[] radii) {
        String background = "background";
        if (css.containsKey(background)) {
            String value = ((String) css.get(background)).trim();
            if (value.startsWith("linear-gradient(") && value.endsWith(")")) {
                final String head = "linear-gradient(";
                HashMap<String, Double> degMap = new HashMap<>();
                degMap.put("to top", 0.0d);
                degMap.put("to bottom", 180.0d);
                degMap.put("to left", 270.0d);
                degMap.put("to right", 90.0d);
                degMap.put("to left top", 315.0d);
                degMap.put("to left bottom", 45.0d);
                degMap.put("to right top", 405.0d);
                degMap.put("to right bottom", 495.0d);
                float deg = 0f;
                String str = value.substring(head.length(), value.length() - 1);
                // Arguments are split on commas and trimmed. A "deg" suffix sets the angle, "to
                // ..." phrases are looked up in degMap, and only colors starting with "#" are
                // collected. Without an angle argument, the angle is 0, which runs bottom to top.
                String[] strs = str.split(",");
                ArrayList<Integer> colors = new ArrayList<>();
                ArrayList<Float> positions = new ArrayList<>();
                for (String item : strs) {
                    item = item.trim();
                    if (item.endsWith("deg")) {
                        deg = Float.parseFloat(item.substring(0,
                                item.length() - "deg".length()));
                    } else if (item.startsWith("to ")) {
                        deg = degMap.get(item).floatValue();
                    } else if (item.startsWith("#")) {
                        String[] colorAndPostion = item.split(" ");
                        if (colorAndPostion.length == 1) {

                            colors.add(NEStringParseUtil.parseToColor(colorAndPostion[0]));
                            positions.add(Float.NaN);
                        } else if (colorAndPostion.length == 2) {
                            colors.add(NEStringParseUtil.parseToColor(colorAndPostion[0]));
                            // A stop like "#aaa 20%" becomes color plus position 0.2. The last
                            // character of the second token is dropped before parsing, so the stop
                            // must end in "%".
                            positions.add(Float.parseFloat(colorAndPostion[1].substring(0,
                                    colorAndPostion[1].length() - 1)) / 100);
                        }
                    }
                }
                int[] colorNumber = new int[colors.size()];
                for (int i = 0; i < colors.size(); i++) {
                    colorNumber[i] = colors.get(i);
                }
                float[] positionNumber = new float[positions.size()];
                for (int i = 0; i < positions.size(); i++) {
                    positionNumber[i] = positions.get(i);
                }
                // Float.equals treats NaN as equal to itself, so contains finds the marker. If any
                // color lacks a position, all positions are dropped and LinearGradient spreads the
                // colors evenly.
                if (positions.contains(Float.NaN)) {
                    positionNumber = null;
                }
                Drawable drawable = NECommonAttach.createClippedRoundedDrawable(view, css,
                        (int) node.getLayoutWidth(),
                        (int) node.getLayoutHeight(), colorNumber, positionNumber, deg,
                        radii);

                return drawable;
            }

        }
        return null;
    }

    /**
     * Follows CSS margin shorthand in top, right, bottom, left order. "4px 8px" gives top and
     * bottom 4px and right and left 8px. Per-side keys then override. With no margin key at all,
     * every edge is set from "0vw".
     */
    public static void setMargin(YogaNode node, HashMap<String, Object> css) {
        String strMargin = NEVirtualNode.getStringFromDict(css,
                "margin");
        String strMarginLeft = NEVirtualNode.getStringFromDict(css,
                "margin-left");
        String strMarginRight = NEVirtualNode.getStringFromDict(css,
                "margin-right");
        String strMarginTop = NEVirtualNode.getStringFromDict(css,
                "margin-top");
        String strMarginBottom = NEVirtualNode.getStringFromDict(css,
                "margin-bottom");
        if (TextUtils.isEmpty(strMargin) && TextUtils.isEmpty(strMarginLeft) && TextUtils.isEmpty(strMarginRight) && TextUtils.isEmpty(strMarginTop) && TextUtils.isEmpty(strMarginBottom)) {
            setMarginPercentOrSize(node, YogaEdge.TOP, "0vw");
            setMarginPercentOrSize(node, YogaEdge.RIGHT, "0vw");
            setMarginPercentOrSize(node, YogaEdge.BOTTOM, "0vw");
            setMarginPercentOrSize(node, YogaEdge.LEFT, "0vw");
        } else {

            String[] positions = new String[4];
            if (!TextUtils.isEmpty(strMargin)) {
                String[] allMargin = strMargin.split(" ");
                // One to four tokens map as in CSS. Five or more match no case, so every side
                // stays null and only per-side keys apply.
                switch (allMargin.length) {
                    case 4:
                        positions = allMargin;
                        break;
                    case 3:
                        positions[0] = allMargin[0];
                        positions[1] = positions[3] = allMargin[1];
                        positions[2] = allMargin[2];
                        break;
                    case 2:
                        positions[0] = positions[2] = allMargin[0];
                        positions[1] = positions[3] = allMargin[1];
                        break;
                    case 1:
                        Arrays.fill(positions, allMargin[0]);
                }
            }
            if (!TextUtils.isEmpty(strMarginTop)) {
                positions[0] = strMarginTop;
            }
            if (!TextUtils.isEmpty(strMarginRight)) {
                positions[1] = strMarginRight;
            }
            if (!TextUtils.isEmpty(strMarginBottom)) {
                positions[2] = strMarginBottom;
            }
            if (!TextUtils.isEmpty(strMarginLeft)) {
                positions[3] = strMarginLeft;
            }

            // Sides left null, for example when only margin-top is set, are skipped by
            // setMarginPercentOrSize. They keep whatever margin the node had before.
            setMarginPercentOrSize(node, YogaEdge.TOP, positions[0]);
            setMarginPercentOrSize(node, YogaEdge.RIGHT, positions[1]);
            setMarginPercentOrSize(node, YogaEdge.BOTTOM, positions[2]);
            setMarginPercentOrSize(node, YogaEdge.LEFT, positions[3]);
        }
    }

    /**
     * Empty values leave the edge unchanged. "10%" sets a percent margin, "auto" sets an auto
     * margin, and anything else goes through parseToSize.
     */
    public static void setMarginPercentOrSize(YogaNode node, YogaEdge type, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (value.endsWith("%")) {
            node.setMarginPercent(type, Float.parseFloat(value.substring(0,
                    value.length() - 1)));
        } else if (value.equalsIgnoreCase("auto")) {
            node.setMarginAuto(type);

        } else {
            node.setMargin(type, NEStringParseUtil.parseToSize(value));
        }

    }

    /**
     * Mirrors setMargin with the same token mapping and overrides. With no padding key, every edge
     * is reset from "0px".
     */
    public static void setPadding(YogaNode node, HashMap<String, Object> css) {
        String strPadding = NEVirtualNode.getStringFromDict(css,
                "padding");
        String strPaddingLeft = NEVirtualNode.getStringFromDict(css,
                "padding-left");
        String strPaddingRight = NEVirtualNode.getStringFromDict(css,
                "padding-right");
        String strPaddingTop = NEVirtualNode.getStringFromDict(css,
                "padding-top");
        String strPaddingBottom = NEVirtualNode.getStringFromDict(css,
                "padding-bottom");

        if (TextUtils.isEmpty(strPadding) && TextUtils.isEmpty(strPaddingLeft) && TextUtils.isEmpty(strPaddingRight) && TextUtils.isEmpty(strPaddingTop) && TextUtils.isEmpty(strPaddingBottom)) {
            setPaddingPercentOrSize(node, YogaEdge.TOP, "0px");
            setPaddingPercentOrSize(node, YogaEdge.RIGHT, "0px");
            setPaddingPercentOrSize(node, YogaEdge.BOTTOM, "0px");
            setPaddingPercentOrSize(node, YogaEdge.LEFT, "0px");
        } else {
            String[] positions = new String[4];
            if (!TextUtils.isEmpty(strPadding)) {
                String[] allPadding = strPadding.split(" ");
                switch (allPadding.length) {
                    case 4:
                        positions = allPadding;
                        break;
                    case 3:
                        positions[0] = allPadding[0];
                        positions[1] = positions[3] = allPadding[1];
                        positions[2] = allPadding[2];
                        break;
                    case 2:
                        positions[0] = positions[2] = allPadding[0];
                        positions[1] = positions[3] = allPadding[1];
                        break;
                    case 1:
                        Arrays.fill(positions, allPadding[0]);
                }
            }
            if (!TextUtils.isEmpty(strPaddingTop)) {
                positions[0] = strPaddingTop;
            }
            if (!TextUtils.isEmpty(strPaddingRight)) {
                positions[1] = strPaddingRight;
            }
            if (!TextUtils.isEmpty(strPaddingBottom)) {
                positions[2] = strPaddingBottom;
            }
            if (!TextUtils.isEmpty(strPaddingLeft)) {
                positions[3] = strPaddingLeft;
            }
            setPaddingPercentOrSize(node, YogaEdge.TOP, positions[0]);
            setPaddingPercentOrSize(node, YogaEdge.RIGHT, positions[1]);
            setPaddingPercentOrSize(node, YogaEdge.BOTTOM, positions[2]);
            setPaddingPercentOrSize(node, YogaEdge.LEFT, positions[3]);

        }
    }

    /**
     * Empty values leave the edge unchanged, "N%" sets a percent padding, and anything else goes
     * through parseToSize. There is no auto case for padding.
     */
    public static void setPaddingPercentOrSize(YogaNode node, YogaEdge type, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (value.endsWith("%")) {
            node.setPaddingPercent(type, Float.parseFloat(value.substring(0,
                    value.length() - 1)));

        } else {
            node.setPadding(type, NEStringParseUtil.parseToSize(value));
        }
    }

    /**
     * absolute and fixed both map to ABSOLUTE, and relative maps to RELATIVE. Any other position
     * value, or none, leaves the type as it was and applies no offsets. Offsets must be Strings.
     * Percent and "auto" offsets are skipped, so an earlier offset on that edge remains.
     */
    public static void setPositionType(YogaNode node, HashMap<String, Object> css, HashMap<String, Object> parentStyle) {
        final String KEY_ABSOLUTE = "absolute";
        final String KEY_RELATIVE = "relative";
        boolean isAbs = false;
        if (css.containsKey("position")) {
            String display = (String) css.get("position");
            if (display.equalsIgnoreCase(KEY_ABSOLUTE)) {
                isAbs = true;
                node.setPositionType(YogaPositionType.ABSOLUTE);
            } else if (display.equalsIgnoreCase(KEY_RELATIVE)) {
                isAbs = true;
                node.setPositionType(YogaPositionType.RELATIVE);
            } else if (display.equalsIgnoreCase("fixed")) {
                isAbs = true;
                node.setPositionType(YogaPositionType.ABSOLUTE);
            }
        }
        if (isAbs) {
            if (css.containsKey("top")) {
                String top = (String) css.get("top");
                if (!top.endsWith("%") && !top.equalsIgnoreCase("auto")) {
                    float topValue = NEStringParseUtil.parseToSize(top);
                    node.setPosition(YogaEdge.TOP, topValue);
                }
            }
            if (css.containsKey("right")) {
                String right = (String) css.get("right");
                if (!right.endsWith("%") && !right.equalsIgnoreCase("auto")) {
                    float rightValue = NEStringParseUtil.parseToSize(right);
                    node.setPosition(YogaEdge.RIGHT, rightValue);
                }
            }
            if (css.containsKey("bottom")) {
                String bottom = (String) css.get("bottom");
                if (!bottom.endsWith("%") && !bottom.equalsIgnoreCase("auto")) {
                    float bottomValue = NEStringParseUtil.parseToSize(bottom);
                    node.setPosition(YogaEdge.BOTTOM, bottomValue);
                }
            }
            if (css.containsKey("left")) {
                String left = (String) css.get("left");
                if (!left.endsWith("%") && !left.equalsIgnoreCase("auto")) {
                    float leftValue = NEStringParseUtil.parseToSize(left);
                    node.setPosition(YogaEdge.LEFT, leftValue);
                }
            }

        }
    }

    public static <T extends View & INEComponent> void setTransform(YogaNode node, T view, HashMap<String, Object> css) {
        // Posted so that the view's measured size is available. Percent translations use the
        // measured width for X and the measured height for Y as their base.
        view.post(new Runnable() {
            @Override
            public void run() {
                final int width = view.getMeasuredWidth();
                final int height = view.getMeasuredHeight();
                String value = NEVirtualNode.getStringFromDict(css, "transform");
                // Without a transform, the view keeps the translation and rotation from any
                // earlier call.
                if (TextUtils.isEmpty(value)) {
                    return;
                }
                float translationX = 0.f;
                float translationY = 0.f;
                float rotate = 0.f;
                // Only one transform function is read. Components it does not name go back to 0,
                // so a translateX transform also clears rotation and Y translation.
                if (value.startsWith("translateX")) {
                    translationX =
                            NEStringParseUtil.parseWithPercent(value.substring("translateX(".length(), value.length() - 1), width);
                } else if (value.startsWith("translateY")) {
                    translationY = NEStringParseUtil.parseWithPercent(value.substring("translateY(".length(), value.length() - 1), height);

                } else if (value.startsWith("translate(")) {
                    String str = value.substring("translate(".length(), value.length() - 1);
                    String[] points = str.split(",");
                    if (points.length >= 1) {
                        translationX = NEStringParseUtil.parseWithPercent(points[0].trim(),
                                width);
                    }
                    if (points.length >= 2) {
                        translationY = NEStringParseUtil.parseWithPercent(points[1].trim(),
                                height);
                    }

                } else if (value.startsWith("rotate(")) {
                    rotate = value.contains("deg") ? NEStringParseUtil.parseToSize(value.substring("rotate(".length(), value.length() - 4)) : NEStringParseUtil.parseToSize(value.substring("rotate(".length(), value.length() - 1));
                }
                String transition = NEVirtualNode.getStringFromDict(css, "transition");
                String[] animations = transition.split(" ");
                // A transition starting with "all" or "transform" animates to the new values. "all
                // 0.3s ease-in" gives 300 ms with an AccelerateInterpolator, and without a timing
                // keyword the default is AccelerateDecelerate. The duration token must be followed
                // by exactly one character. Any other transition sets the values at once.
                if (TextUtils.equals(animations[0].trim(), "all") || TextUtils.equals(animations[0].trim(), "transform")) {
                    double time = Double.parseDouble(animations[1].trim().substring(0, animations[1].trim().length() - 1)) * 1000.0d;
                    String timing = animations.length > 2 ? animations[2].trim() : "";
                    BaseInterpolator interpolator = new AccelerateDecelerateInterpolator();
                    if (TextUtils.equals(timing, "linear")) {
                        interpolator = new LinearInterpolator();
                    } else if (TextUtils.equals(timing, "ease-in")) {
                        interpolator = new AccelerateInterpolator();
                    } else if (TextUtils.equals(timing, "ease-out")) {
                        interpolator = new DecelerateInterpolator();
                    } else if (TextUtils.equals(timing, "ease-in-out")) {
                        interpolator = new AccelerateDecelerateInterpolator();
                    }
                    view.animate().rotation(rotate)
                            .translationX(translationX).translationY(translationY)
                            .setDuration((long) time).setInterpolator(interpolator).start();
                } else {
                    view.setRotation(rotate);
                    view.setTranslationX(translationX);
                    view.setTranslationY(translationY);
                }
            }
        });

    }

    /**
     * Turns a view's raw touch stream into onTouchStart, onTouchMove, onTouchEnd and onTap calls
     * to the engine. A tap needs a single pointer, movement within the touch slop, 30 to 220 ms of
     * press, release slower than the fling velocity, and the finger never leaving the view.
     */
    public static class NEViewClickListener<T extends View & INEComponent> implements View.OnTouchListener {
        public WeakReference<NEContentPageView> nePageViewWeakReference;

        /**
         * Raw screen coordinates of ACTION_DOWN, in pixels. MOVE and UP measure the slop distance
         * from here.
         */
        public float downRawX, downRawY;
        public View startHitView;
        /**
         * Set on DOWN and cleared by moving past the slop, a fling-speed release or a second
         * pointer. It is never set back during the same gesture.
         */
        public boolean tapCandidate;
        public VelocityTracker velocityTracker;
        public int touchSlop;
        public float minFlingVelocity;
        /**
         * Inclusive press-duration window in milliseconds for a tap. A 250 ms press still fires
         * onTouchEnd but not onTap.
         */
        public int minTapTimeMs = 30;
        public int maxTapTimeMs = 220;
        /**
         * Once the finger leaves the view, the flag stays set for the rest of the gesture, even if
         * the finger comes back.
         */
        public boolean leftViewBounds;
        public long downTimeMs;
        public NEUsingComponent usingComponent;
        public HashMap<String, Object> attribute;

        /**
         * The attribute map is copied one level deep, so changes to the caller's map do not reach
         * the listener. Touch slop and minimum fling velocity come from the page's context, so the
         * page must still be reachable here.
         */
        public NEViewClickListener(WeakReference<NEContentPageView> pageWeakReference,
                                   NEUsingComponent neUsingComponent, HashMap<String, Object> attr) {
            super();
            this.nePageViewWeakReference = pageWeakReference;
            this.usingComponent = neUsingComponent;

            HashMap<String, Object> newAttr = new HashMap<>();
            for (String key : attr.keySet()) {
                newAttr.put(key, attr.get(key));
            }
            this.attribute = newAttr;
            ViewConfiguration vc = ViewConfiguration.get(pageWeakReference.get().getContext());
            touchSlop = vc.getScaledTouchSlop();
            minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        }

        /**
         * Checks the exact key only. onTouch therefore reacts to camelCase keys, while
         * triggerClick would also accept the lowercase spelling.
         */
        private boolean containsKey(Map<String, Object> map, String key) {
            if (map == null) return false;
            return map.containsKey(key);
        }

        public static View hitTestOnScreen(View root, float x, float y) {
            return root.getRootView();
        }

        /**
         * Bounds are screen coordinates with inclusive edges. A 50x40 view at (100, 200) contains
         * (150, 240) but not (151, 240).
         */
        public static boolean isPointInsideView(View v, float rawX, float rawY) {
            int[] loc = new int[2];
            v.getLocationOnScreen(loc);
            float left = loc[0], top = loc[1];
            float right = left + v.getWidth(), bottom = top + v.getHeight();
            return rawX >= left && rawX <= right && rawY >= top && rawY <= bottom;
        }

        /**
         * Looks up the handler value under the exact key or its lowercase form. Raw pixels are
         * divided by screen density before the engine's onClick, so rawX 300 at density 2 is
         * reported as 150.
         */
        private void triggerClick(String key, float rawX, float rawY) {
            String value = "";
            if (attribute.containsKey(key)) {
                value = (String) attribute.get(key);
            } else if (attribute.containsKey(key.toLowerCase())) {
                value = (String) attribute.get(key.toLowerCase());
            }
            if (!TextUtils.isEmpty(value)) {
                float density = nePageViewWeakReference.get().getResources().getDisplayMetrics().density;
                nePageViewWeakReference.get().nesdkEngine.onClick(value, key, attribute, rawX / density, rawY / density, usingComponent);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Until the page reports its components loaded, events are not consumed and no
            // callbacks fire.
            if (!nePageViewWeakReference.get().isComponentLoaded) return false;
            if (v instanceof INEComponent) {
                // The attribute map is refreshed from the view's current virtual node on every
                // event, so handlers follow the latest render rather than the constructor's copy.
                attribute = ((INEComponent) v).getCurrentVNode().attribute;
            }
            final int action = event.getActionMasked();
            final float rawX = event.getRawX(), rawY = event.getRawY();

            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    downTimeMs = System.currentTimeMillis();
                    downRawX = rawX;
                    downRawY = rawY;
                    tapCandidate = true;
                    leftViewBounds = !isPointInsideView(v, rawX, rawY);
                    startHitView = v;
                    // Asks the parent not to intercept, so a scrolling ancestor cannot take the
                    // gesture before the slop is exceeded. The request is withdrawn once the
                    // finger moves past the slop.
                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                    }
                    // Any tracker left from an earlier gesture is recycled before a new one is
                    // obtained.
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                    if (containsKey(attribute, "onTouchStart")) {
                        triggerClick("onTouchStart", rawX, rawY);
                        return hasDisbale(v, new String[]{"onTouchStart"});
                    }
                    // Returning true on DOWN makes the view receive the rest of the gesture even
                    // without an onTouchStart handler.
                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (velocityTracker != null) velocityTracker.addMovement(event);
                    float dx = rawX - downRawX, dy = rawY - downRawY;
                    // The distance is Euclidean from the DOWN point. dx 6 and dy 8 give 10, which
                    // ends the tap if the slop is smaller.
                    if (Math.hypot(dx, dy) > touchSlop) {
                        tapCandidate = false;
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    boolean insideNow = isPointInsideView(v, rawX, rawY);
                    if (!insideNow) leftViewBounds = true;
                    if (containsKey(attribute, "onTouchMove")) {
                        triggerClick("onTouchMove", rawX, rawY);
                        return hasDisbale(v, new String[]{"onTouchMove"});
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    int duration = (int) (System.currentTimeMillis() - downTimeMs);
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                        // Velocity is computed in pixels per second. A release at or above the
                        // system minimum fling speed cannot count as a tap.
                        velocityTracker.computeCurrentVelocity(1000);
                        double speed = Math.hypot(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
                        if (speed >= minFlingVelocity) tapCandidate = false;
                    }
                    boolean stillInside = isPointInsideView(v, rawX, rawY);
                    float dx = rawX - downRawX, dy = rawY - downRawY;
                    boolean moveWithinSlop = Math.hypot(dx, dy) <= touchSlop;
                    boolean timeOk = duration >= minTapTimeMs && duration <= maxTapTimeMs;
                    boolean isClick = tapCandidate && moveWithinSlop && timeOk && !leftViewBounds && stillInside;

                    // onTouchEnd fires before onTap, and it fires whether or not the gesture
                    // counts as a click.
                    if (containsKey(attribute, "onTouchEnd")) {
                        triggerClick("onTouchEnd", rawX, rawY);
                    }

                    // When onTap or onTouchEnd is handled, the method returns here, before the
                    // tracker is recycled. The tracker then stays until the next DOWN recycles it.
                    if (isClick && containsKey(attribute, "onTap")) {
                        triggerClick("onTap", rawX, rawY);
                        if (containsKey(attribute, "onTouchEnd")) {
                            return hasDisbale(v, new String[]{"onTap", "onTouchEnd"});
                        }
                        return hasDisbale(v, new String[]{"onTap"});
                    }
                    if (containsKey(attribute, "onTouchEnd")) {
                        return hasDisbale(v, new String[]{"onTouchEnd"});

                    }
                    // This is the path with no end or tap handler. It releases the tracker, lets
                    // the parent intercept again and reports the UP as not consumed.
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                // A cancelled gesture fires onTouchEnd with the cancel coordinates, but never
                // onTap. The tracker and the parent's intercept state are released on both paths.
                case MotionEvent.ACTION_CANCEL: {
                    if (containsKey(attribute, "onTouchEnd")) {
                        triggerClick("onTouchEnd", rawX, rawY);
                        if (velocityTracker != null) {
                            velocityTracker.recycle();
                            velocityTracker = null;
                        }
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return hasDisbale(v, new String[]{"onTouchEnd"});
                    }
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                // Any second pointer ends tap eligibility for the gesture. These events are
                // consumed, and the tracker records them.
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP: {
                    tapCandidate = false;
                    if (velocityTracker != null) velocityTracker.addMovement(event);
                    return true;
                }
            }
            // Other actions, and MOVE events without an onTouchMove handler, are reported as not
            // consumed.
            return false;
        }

        private boolean hasDisbale(View v, String[] matchKeys) {
            return true;
        }
    }

    /**
     * Delayed width assignment used by setDefaultWidth. The node's width becomes the parent view's
     * measured width minus the Yoga parent's left and right padding and this node's left and right
     * margins. All of these are read when the Runnable runs, not when it is posted.
     */
    public static class WidthPost implements Runnable {
        public View parentView;
        public YogaNode yogaNode;
        public NEVirtualNode node;

        public WidthPost(NEVirtualNode node, View parentView, YogaNode yogaNode) {
            this.parentView = parentView;
            this.yogaNode = yogaNode;
            this.node = node;
        }

        @Override
        public void run() {

            // The measured width doubles as the base for percent padding and margins. A parent
            // measured at 360 with 12-point padding on each side and a 10% left margin gives 360 -
            // 12 - 36 - 12 = 300.
            int offset = parentView.getMeasuredWidth();

            YogaValue marginLeft, marginRight, paddingLeft, paddingRight;
            if (yogaNode.getParent() != null) {
                paddingLeft = yogaNode.getParent().getPadding(YogaEdge.LEFT);

                paddingRight = yogaNode.getParent().getPadding(YogaEdge.RIGHT);
            } else {
                // With no Yoga parent, padding counts as zero points, so only this node's margins
                // are subtracted.
                paddingLeft = new YogaValue(0, YogaUnit.POINT);
                paddingRight = new YogaValue(0, YogaUnit.POINT);
            }
            marginLeft = yogaNode.getMargin(YogaEdge.LEFT);
            marginRight = yogaNode.getMargin(YogaEdge.RIGHT);
            int width = getWidthPercent(node, offset,

                    paddingLeft,
                    paddingRight, marginLeft, marginRight);
            yogaNode.setWidth(width);
        }
    }

}
