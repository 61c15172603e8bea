/*
 * Button component that builds its label from a template with {{key}} placeholders and styles
 * itself from a CSS-like style map. attachAttribute passes the "value" attribute to
 * SupportMustachValue, which either shows it directly or asks the engine for each placeholder's
 * value, stores it in textState and registers an observer, after which toResultString rebuilds the
 * label. attachStyle records the virtual node and maps font color, size, style, weight and text
 * alignment onto the button. originText and textState are shared between the first render and
 * later observer updates.
 */
package com.quaralia.enx.component;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.eclipsesource.v8.V8Function;
import com.quaralia.enx.core.NESDKEngine;
import com.quaralia.enx.i.INEComponent;
import com.quaralia.enx.model.NEVirtualNode;
import com.quaralia.enx.util.NEMustacheUtil;
import com.quaralia.enx.util.NEStringParseUtil;
import com.facebook.yoga.android.YogaLayout;

import java.util.HashMap;

public class NEButton extends Button implements INEComponent {
    /**
     * Template text last passed to SupportMustachValue, kept so each re-render starts from the
     * placeholders rather than from an already filled label.
     */
    public String originText = "";
    /**
     * Placeholder key mapped to its current text, filled by the engine callbacks and the
     * observers.
     */
    public HashMap<String, String> textState = new HashMap<>();
    public NEVirtualNode currentNode;

    public NEButton(Context context) {
        super(context);
    }

    public NEButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NEButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NEButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void attachAttribute(NEContentPageView pageView, NEUsingComponent usingComponent, YogaLayout rootPageView, View currentView, HashMap<String, Object> attribute, NESDKEngine engine) {
        String value = NEVirtualNode.getStringFromDict(attribute,"value");
        SupportMustachValue(value, pageView, engine,attribute);

    }

    @Override
    public void attachStyle(NEContentPageView pageView, NEUsingComponent usingComponent, NEVirtualNode virtualNode, YogaLayout rootPageView, View currentView, HashMap<String, Object> styleMap) {
        currentNode = virtualNode;

        String fontColor = NEVirtualNode.getStringFromDict(styleMap,"font-color");
        if (!TextUtils.isEmpty(fontColor)) {
            this.setTextColor(NEStringParseUtil.parseToColor(fontColor));
        }
        String fontSize = NEVirtualNode.getStringFromDict(styleMap,"font-size");
        if (!TextUtils.isEmpty(fontSize)) {
            // Size is applied as raw pixels, so the parsed value is not scaled again by the device
            // density.
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, NEStringParseUtil.parseToSize(fontSize));
        }

        String fontStyle = NEVirtualNode.getStringFromDict(styleMap,"font-style");
        String fontWeight = NEVirtualNode.getStringFromDict(styleMap,"font-weight");
        if (!TextUtils.isEmpty(fontStyle) || !TextUtils.isEmpty(fontWeight)) {
            // Stays -1 when font-weight is missing or not a number, such as "bold", so only the
            // literal "bold" or 700 counts as bold; 600 does not.
            int fontWeightParse = -1;
            try {
                fontWeightParse = Integer.parseInt(fontWeight);
            }catch (Exception ex){}
            boolean isBoldWeight = TextUtils.equals(fontWeight, "bold") || fontWeightParse == 700;
            // Once either key is present the typeface is always reset, so a style map with only
            // "font-weight: 400" sets NORMAL.
            if (TextUtils.equals(fontStyle, "italic") && isBoldWeight) {
                this.setTypeface(null, Typeface.BOLD_ITALIC);
            } else if (TextUtils.equals(fontStyle, "italic")) {
                this.setTypeface(null, Typeface.ITALIC);
            } else if (isBoldWeight) {
                this.setTypeface(null, Typeface.BOLD);
            } else{
                this.setTypeface(null, Typeface.NORMAL);
            }
        }

        String textAlign = NEVirtualNode.getStringFromDict(styleMap,"text-align");
        if (!TextUtils.isEmpty(textAlign)) {
            if (TextUtils.equals(textAlign, "center")) {
                this.setGravity(Gravity.CENTER);
            } else if (TextUtils.equals(textAlign, "left")) {
                this.setGravity(Gravity.LEFT);
            } else if (TextUtils.equals(textAlign, "right")) {
                this.setGravity(Gravity.RIGHT);
            } else if (TextUtils.equals(textAlign, "justify") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
            }
        }

    }

    /**
     * Replaces every {{key}} for each stored key, so with originText "Hi {{name}}" and name mapped
     * to "Ann" the label becomes "Hi Ann"; placeholders with no stored key stay as written.
     */
    final void toResultString() {
        String result = originText;
        for (String key : textState.keySet()) {
            result = result.replace("{{" + key + "}}", textState.get(key));
        }
        this.setText(result);
    }

    public void SupportMustachValue(String text, NEContentPageView pageView, NESDKEngine engine, HashMap<String, Object> attribute) {
        originText = text;
        // Text with no placeholders is shown as is and no observers are registered.
        if(!NEMustacheUtil.hasMustach(text,false)){
            this.setText(text);
        } else {
            NEMustacheUtil.parseMatch(engine, originText, attribute, valueMap ->
                    pageView.nesdkEngine.handlerValueMap(valueMap, new NEMustacheUtil.NEMustachValueMapHandler() {
                        @Override
                        public void onValue(Object value, String fileStr) {
                            // Concatenating with "" turns a null value into the text "null".
                            textState.put(fileStr, value + "");
                            // Each observed change overwrites its key and re-renders the whole
                            // label from originText.
                            pageView.nesdkEngine.observer(pageView, fileStr, attribute, (newValue, key, changedAttribute) -> {
                                textState.put(key, newValue + "");
                                toResultString();
                            });
                            // Renders after each value, so filled placeholders show before the
                            // rest arrive.
                            onComplete();
                        }

                        @Override
                        public void onComplete() {
                            toResultString();
                        }
                    }));
        }
    }

    @Override
    public void onNotifcationEvent(NEContentPageView pageView, NEUsingComponent usingComponent, YogaLayout rootPageView, View currentView, HashMap<String, Object> attribute, NESDKEngine engine) {

    }


    @Override
    public void onBindEvent(YogaLayout rootPageView, NEUsingComponent usingComponent, View currentView, HashMap<String, Object> attribute, V8Function function) {

    }

    @Override
    public NEVirtualNode getCurrentVNode() {
        return currentNode;
    }

    @Override
    public void setCurrentVNode(NEVirtualNode virtualNode) {
        currentNode = virtualNode;
    }
}
