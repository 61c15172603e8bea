/*
 * Shows a node's "value" attribute as text and styles it from node attributes and a selector
 * style. Each {{key}} placeholder is looked up through the page's engine. String results are
 * stored in textState and substituted into a copy of originText, so the same template can be
 * rendered again whenever onNotifcationEvent runs. attachStyle applies color, size, alignment,
 * weight, line height, line limits and ellipsis, then calls autoWidth. autoWidth turns an
 * auto-width Yoga node into a point width from the measured text. onMeasure copies the
 * Yoga-computed padding onto the view before TextView measures.
 */
package com.quaralia.enx.component;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.eclipsesource.v8.V8Function;
import com.quaralia.enx.core.NEManager;
import com.quaralia.enx.core.NESDKEngine;
import com.quaralia.enx.i.INEComponent;
import com.quaralia.enx.model.NEVirtualNode;
import com.quaralia.enx.util.NEMustacheUtil;
import com.quaralia.enx.util.NEStringParseUtil;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaUnit;
import com.facebook.yoga.YogaValue;
import com.facebook.yoga.android.YogaLayout;

import java.util.HashMap;
import java.util.List;

public class NEText extends TextView implements INEComponent {

    /**
     * Set by attachStyle or setCurrentVNode; its parentUniqueId selects the selector style, and
     * getCurrentVNode returns it.
     */
    public NEVirtualNode currentNode;
    /**
     * Raw value last passed to SupportMustachValue, placeholders included; toResultString
     * substitutes into a copy of it, so the template survives repeated renders.
     */
    public String originText = "";
    /**
     * Resolved placeholder values keyed by the name inside the braces; entries persist across
     * calls, so a key whose new lookup is not a String keeps its earlier text.
     */
    public HashMap<String, String> textState = new HashMap<>();
    /**
     * Width the Yoga node had the first time autoWidth found it; kept because autoWidth later
     * overwrites the node width with points, and without it the text would stop being treated as
     * auto-sized.
     */
    public YogaValue originWidthValue;

    public NEText(Context context) {
        super(context);
    }

    public NEText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NEText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NEText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void attachAttribute(
            NEContentPageView fragment,
            NEUsingComponent component,
            YogaLayout container,
            View componentView,
            HashMap<String, Object> attribute,
            NESDKEngine nesdkEngine
    ) {
        // onNotifcationEvent makes the same call, so first render and later refreshes share one
        // path.
        this.SupportMustachValue(NEVirtualNode.getStringFromDict(attribute, "value"),
                fragment, component, nesdkEngine, attribute, container);
    }

    @Override
    public void attachStyle(
            NEContentPageView fragment,
            NEUsingComponent component,
            NEVirtualNode currentNode,
            YogaLayout container,
            View componentView,
            HashMap<String, Object> attribute
    ) {
        this.currentNode = currentNode;
        HashMap<String, Object> selectorStyle;
        // Outside a component the page supplies the style for the parent's id; inside one, the
        // component resolves it and also receives the node's is-slot attribute.
        if (component == null) {
            selectorStyle = fragment.getStyleByNode(currentNode.parentUniqueId);
        } else {
            selectorStyle = component.getStyleDict(currentNode.parentUniqueId, currentNode.attribute.get("is-slot"));
        }
        // Each setter reads the node's own attribute first and only then the selector style, so
        // inline values win.
        this.setTextColor(attribute, selectorStyle);
        this.setTextSize(attribute, selectorStyle);
        this.setTextAlign(attribute, selectorStyle);
        this.setFontWeight(attribute, selectorStyle);
        this.setLineHeight(attribute, selectorStyle);
        this.setMaxLines(attribute, selectorStyle);
        this.setTextOverFlow(attribute, selectorStyle);
        // Re-measures the text the view holds now, because the font size set above changes its
        // width.
        autoWidth(container, this.getText().toString());
    }

    @Override
    public void onNotifcationEvent(
            NEContentPageView fragment,
            NEUsingComponent component,
            YogaLayout container,
            View componentView, HashMap<String, Object> attribute,
            NESDKEngine nesdkEngine) {
        this.SupportMustachValue(NEVirtualNode.getStringFromDict(attribute, "value"),
                fragment, component, nesdkEngine, attribute, container);
    }

    @Override
    public void onBindEvent(
            YogaLayout container,
            NEUsingComponent component,
            View componentView,
            HashMap<String, Object> attribute,
            V8Function bindFunction
    ) {

    }

    @Override
    public NEVirtualNode getCurrentVNode() {
        return currentNode;
    }

    @Override
    public void setCurrentVNode(NEVirtualNode currentNode) {
        this.currentNode = currentNode;
    }

    public void SupportMustachValue(
            String expression,
            NEContentPageView fragment,
            NEUsingComponent component,
            NESDKEngine nesdkEngine,
            HashMap<String, Object> attribute,
            YogaLayout container) {
        this.originText = expression;
        boolean matchMustach = NEMustacheUtil.hasMustach(expression,false);
        // Plain text skips the lookup: it is shown trimmed, textState is not touched, and the
        // untrimmed expression is measured.
        if (!matchMustach) {
            this.setResultText(expression.trim());
            autoWidth(container, expression);
            return;
        }
        List<String> allMustachWords = NEMustacheUtil.match(expression);
        for (String lookUpKey : allMustachWords){
            Object value;
            // Inside a component the engine resolves the key in that component's scope; otherwise
            // in the page's.
            if (component != null){
                value = fragment.nesdkEngine.prepareValueForKey(attribute, lookUpKey, component);
            }else {
                value = fragment.nesdkEngine.prepareValueForKey(attribute, lookUpKey);
            }
            // Results that are not Strings, null included, are not stored, so the placeholder
            // keeps any earlier value or stays literal.
            if (value != null && value instanceof String){
                this.textState.put(lookUpKey, (String) value);
            }
        }
        toResultString(container);
    }

    /**
     * Text set through this method is trimmed before display.
     */
    public void setResultText(String result){
        this.setText(result.trim());
    }

    public void autoWidth(
            YogaLayout container,
            String realText
    ) {
        // A view this container does not lay out with Yoga is left at its current size.
        YogaNode yogaNodeForView = container.getYogaNodeForView(this);
        if (yogaNodeForView == null){
            return;
        }
        YogaValue width = yogaNodeForView.getWidth();
        if (this.originWidthValue == null){
            this.originWidthValue = width;
        }
        // Only widths that were auto at first sight are resized; a point or percent width from
        // style is left alone.
        if (this.originWidthValue.unit == YogaUnit.AUTO){
            // Single-line advance of the text at the current paint size plus the point-valued
            // horizontal padding; wrapping is not counted.
            float textWidth = this.getPaint().measureText(realText);
            // The node width becomes text advance plus left and right point padding; e.g. 80 px of
            // text with LEFT 8 and ALL 4 gives 80 + 8 + 4 = 92.
            yogaNodeForView.setWidth(textWidth
                    + paddingPoints(yogaNodeForView, YogaEdge.LEFT)
                    + paddingPoints(yogaNodeForView, YogaEdge.RIGHT));
            // The new Yoga width takes effect only on the next layout pass, so one is requested
            // here.
            this.requestLayout();
        }
    }

    /**
     * Returns the point padding of one edge, falling back to the ALL shorthand; percent or
     * undefined values count as zero, e.g. LEFT undefined and ALL 6 points gives 6.
     */
    private float paddingPoints(YogaNode node, YogaEdge edge) {
        for (YogaEdge e : new YogaEdge[]{edge, YogaEdge.ALL}) {
            YogaValue v = node.getPadding(e);
            if (v != null && v.unit == YogaUnit.POINT) {
                return v.value;
            }
        }
        return 0;
    }

    /**
     * Substitutes every stored value into the template, e.g. "Hi {{name}}" with name mapped to
     * "Ann" gives "Hi Ann"; keys absent from textState stay as literal braces.
     */
    private void toResultString(YogaLayout container){
        String oriText = this.originText;
        for (String key : this.textState.keySet()){
            String value = this.textState.get(key);
            // A value equal to the word null in any letter case is skipped, so its placeholder
            // remains visible.
            if (value.equalsIgnoreCase("null")){
                continue;
            }
            oriText = oriText.replace("{{" + key + "}}", value == null ? "" : value);
        }
        this.setResultText(oriText.trim());
        // Width is measured from the substituted string before trimming, while the view shows the
        // trimmed one.
        autoWidth(container, oriText);
    }


    /**
     * Lookup order is attribute font-color, attribute color, style font-color, style color; the
     * first non-empty one is parsed and applied.
     */
    private void setTextColor(HashMap<String, Object> attribute, HashMap<String, Object> styleDict) {
        // 优先处理font-color，后处理color

        String fontColor = NEVirtualNode.getStringFromDict(attribute, "font-color");
        if (!TextUtils.isEmpty(fontColor)) {
            int color = NEStringParseUtil.parseToColor(fontColor);
            this.setTextColor(color);
            return;
        }
        String color = NEVirtualNode.getStringFromDict(attribute, "color");
        if (!TextUtils.isEmpty(color)) {
            int colorValue = NEStringParseUtil.parseToColor(color);
            this.setTextColor(colorValue);
            return;
        }

        fontColor = NEVirtualNode.getStringFromDict(styleDict, "font-color");
        if (!TextUtils.isEmpty(fontColor)) {
            int parseColor = NEStringParseUtil.parseToColor(fontColor);
            this.setTextColor(parseColor);
            return;
        }
        color = NEVirtualNode.getStringFromDict(styleDict, "color");
        if (!TextUtils.isEmpty(color)) {
            int parseColor = NEStringParseUtil.parseToColor(color);
            this.setTextColor(parseColor);
            return;
        }
        // With none of the four set, the text gets a fixed grey default rather than keeping its
        // previous color.
        this.setTextColor(NEStringParseUtil.parseToColor("#666666"));
    }


    /**
     * Size is applied in pixels, as parseToSize returns it; with neither source set the current
     * size stays.
     */
    private void setTextSize(HashMap<String, Object> attribute, HashMap<String, Object> styleDict) {
        String fontSize = NEVirtualNode.getStringFromDict(attribute, "font-size");
        if (!TextUtils.isEmpty(fontSize)) {
            float fontSizeNum = NEStringParseUtil.parseToSize(fontSize);
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeNum);
            return;
        }
        fontSize = NEVirtualNode.getStringFromDict(styleDict, "font-size");
        if (!TextUtils.isEmpty(fontSize)) {
            float fontSizeNum = NEStringParseUtil.parseToSize(fontSize);
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeNum);
        }
    }


    private void setTextAlign(HashMap<String, Object> attribute, HashMap<String, Object> styleDict) {
        String textAlign = NEVirtualNode.getStringFromDict(attribute, "text-align");
        if (TextUtils.isEmpty(textAlign)) {
            textAlign = NEVirtualNode.getStringFromDict(styleDict, "text-align");
        }

        if (!TextUtils.isEmpty(textAlign)) {
            // Center also sets Gravity.CENTER, which centers vertically as well; values other than
            // center, left and right change nothing.
            if (TextUtils.equals(textAlign, "center")) {
                this.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                this.setGravity(Gravity.CENTER);
            } else if (TextUtils.equals(textAlign, "left")) {
                this.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                this.setGravity(Gravity.LEFT);
            } else if (TextUtils.equals(textAlign, "right")) {
                this.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                this.setGravity(Gravity.RIGHT);
            }
        }
    }

    private void setFontWeight(HashMap<String, Object> attribute, HashMap<String, Object> styleDict) {
        String fontWeight = NEVirtualNode.getStringFromDict(attribute, "font-weight");
        if (TextUtils.isEmpty(fontWeight)) {
            fontWeight = NEVirtualNode.getStringFromDict(styleDict, "font-weight");
        }

        String fontStyle = NEVirtualNode.getStringFromDict(attribute, "font-style");
        if (TextUtils.isEmpty(fontStyle)) {
            fontStyle = NEVirtualNode.getStringFromDict(styleDict, "font-style");
        }

        if (!TextUtils.isEmpty(fontWeight)) {
            // -1 marks a non-numeric weight such as "bold" or "normal" so the numeric test fails;
            // e.g. "600" stays regular and "700" turns bold.
            int fontWeightNum = -1;
            try {
                fontWeightNum = Integer.parseInt(fontWeight);
            } catch (Exception e) {
            }
            boolean isBold = TextUtils.equals(fontWeight, "bold") || fontWeightNum >= 700;

            // A null typeface keeps the default family and changes only the style; a weight under
            // 700 without italic sets nothing, so an earlier style is not reset, and italic is
            // applied only when some font-weight is present.
            if (fontStyle.equals("italic") && isBold) {
                this.setTypeface(null, Typeface.BOLD_ITALIC);
            } else if (isBold) {
                this.setTypeface(null, Typeface.BOLD);
            } else if (fontStyle.equals("italic")) {
                this.setTypeface(null, Typeface.ITALIC);
            }
        }
    }

    private void setLineHeight(HashMap<String, Object> attribute, HashMap<String, Object> styleDict) {
        String lineHeight = NEVirtualNode.getStringFromDict(attribute, "line-height");
        if (TextUtils.isEmpty(lineHeight)) {
            lineHeight = NEVirtualNode.getStringFromDict(styleDict, "line-height");
        }
        if (!TextUtils.isEmpty(lineHeight)) {
            // TextView.setLineHeight exists from API 28 on, so older devices keep their default
            // spacing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The parsed size is truncated to whole pixels, e.g. 20.7 becomes 20.
                this.setLineHeight(new Float(NEStringParseUtil.parseToSize(lineHeight)).intValue());
            }
        }
    }

    private void setMaxLines(HashMap<String, Object> attribute, HashMap<String, Object> styleDict) {

        String whiteSpace = NEVirtualNode.getStringFromDict(attribute, "white-space");
        if (TextUtils.isEmpty(whiteSpace)) {
            whiteSpace = NEVirtualNode.getStringFromDict(styleDict, "white-space");
        }
        // nowrap wins over line-clamp: the text is held to one line and line-clamp is not read.
        if (whiteSpace.equalsIgnoreCase("nowrap")) {
            this.setMaxLines(1);
            return;
        }

        String lineClamp = NEVirtualNode.getStringFromDict(attribute, "line-clamp");
        if (TextUtils.isEmpty(lineClamp)) {
            lineClamp = NEVirtualNode.getStringFromDict(styleDict, "line-clamp");
        }
        if (!TextUtils.isEmpty(lineClamp)) {
            // A value that is not an integer string, e.g. "2.5", makes parseInt throw
            // NumberFormatException, which nothing here catches.
            this.setMaxLines(Integer.parseInt(lineClamp));
        }
    }

    private void setTextOverFlow(HashMap<String, Object> attribute, HashMap<String, Object> styleDict) {
        String textOverflow = NEVirtualNode.getStringFromDict(attribute, "text-overflow");
        if (TextUtils.isEmpty(textOverflow)) {
            textOverflow = NEVirtualNode.getStringFromDict(styleDict, "text-overflow");
        }
        // Only ellipsis is handled, truncating at the end; any other value leaves the current
        // ellipsize setting.
        if (textOverflow.equalsIgnoreCase("ellipsis")) {
            this.setEllipsize(TextUtils.TruncateAt.END);
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent is converted to its YogaLayout so the node computed by the last Yoga pass can
        // be found.
        View parent = (View) this.getParent();
        YogaLayout layoutService = NEManager.singleToken().convertToYogayLayout(parent);
        YogaNode yogaNodeForView = layoutService.getYogaNodeForView(this);
        if (yogaNodeForView != null) {
            // Computed padding is cast to int, dropping fractions, and applied so TextView
            // measures its text inside the Yoga padding.
            this.setPadding((int) yogaNodeForView.getLayoutPadding(YogaEdge.LEFT),
                    (int) yogaNodeForView.getLayoutPadding(YogaEdge.TOP),
                    (int) yogaNodeForView.getLayoutPadding(YogaEdge.RIGHT),
                    (int) yogaNodeForView.getLayoutPadding(YogaEdge.BOTTOM)
            );
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
