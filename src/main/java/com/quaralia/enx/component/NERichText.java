/*
 * Text component that renders its content as Markdown with HTML support, styled from a parsed
 * style map. Both the attribute pass and the notification pass hand the "nodes" entry, together
 * with the full map, to the inherited SupportMustachValue. setResultText overrides the parent's
 * hook, so whatever text it receives is rendered through Markwon with an HTML plugin and a custom
 * style tag handler. attachStyle applies color, pixel size, typeface, alignment and line spacing.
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

import com.eclipsesource.v8.V8Function;
import com.quaralia.enx.core.NESDKEngine;
import com.quaralia.enx.i.INEComponent;
import com.quaralia.enx.model.NEVirtualNode;
import com.quaralia.enx.util.NEStringParseUtil;
import com.quaralia.enx.util.NEStyleTagHandler;
import com.facebook.yoga.android.YogaLayout;

import io.noties.markwon.Markwon;
import io.noties.markwon.html.HtmlPlugin;

import java.util.HashMap;

public class NERichText extends NEText implements INEComponent {
    public NEVirtualNode currentNode;

    public NERichText(Context context) {
        super(context);
    }

    public NERichText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NERichText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NERichText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setCurrentVNode(NEVirtualNode currentNode) {
        this.currentNode = currentNode;
    }

    @Override
    public NEVirtualNode getCurrentVNode() {
        return this.currentNode;
    }

    @Override
    public void onBindEvent(YogaLayout flayout, NEUsingComponent usingComponent, View bound, HashMap<String, Object> eventElement, V8Function v8Function) {

    }

    @Override
    public void onNotifcationEvent(NEContentPageView pageView, NEUsingComponent usingComponent, YogaLayout flayout, View bound, HashMap<String, Object> nodes,NESDKEngine engine) {
        // The notification map's "nodes" value takes the same inherited path as the initial
        // attributes, so updates and the first render are handled alike.
        SupportMustachValue(NEVirtualNode.getStringFromDict(nodes,"nodes"),pageView,usingComponent,engine,nodes,flayout);
    }

    @Override
    public void attachStyle(NEContentPageView pageView, NEUsingComponent usingComponent, NEVirtualNode semantic, YogaLayout flayout, View bound, HashMap<String, Object> styles) {
        currentNode = semantic;
        // Only font-color is read here; a "color" key has no effect on this component.
        String fontColorStr = NEVirtualNode.getStringFromDict(styles,"font-color");
        if(!TextUtils.isEmpty(fontColorStr)){
            setTextColor(NEStringParseUtil.parseToColor(fontColorStr));
        }
        //解析文本大小
        String fontSizeStr = NEVirtualNode.getStringFromDict(styles,"font-size");
        if(!TextUtils.isEmpty(fontSizeStr)){
            // The size is applied as raw pixels.
            setTextSize(TypedValue.COMPLEX_UNIT_PX,NEStringParseUtil.parseToSize(fontSizeStr));
        }

        //解析字体风格
        String fontStyleStr = NEVirtualNode.getStringFromDict(styles,"font-style");
        String fontWeightStr = NEVirtualNode.getStringFromDict(styles,"font-weight");
        if(!TextUtils.isEmpty(fontStyleStr) || !TextUtils.isEmpty(fontWeightStr)){
           // weight stays -1 for a missing or non-numeric font-weight, so bold then depends only
           // on the literal "bold"; e.g. "700" is bold, while "600" and "900" are not.
           int weight = -1;
           boolean bold = false;
           try {
                weight = Integer.parseInt(fontWeightStr);
           }catch (Exception ignore){

           }
           bold = TextUtils.equals(fontWeightStr,"bold") || weight == 700;
           if (TextUtils.equals(fontStyleStr,"italic") && bold) {
               setTypeface(null,Typeface.BOLD_ITALIC);
           }else if(TextUtils.equals(fontStyleStr,"italic")){
               setTypeface(null,Typeface.ITALIC);
           }else if(bold){
               setTypeface(null,Typeface.BOLD);
           }else{
               // Reached when either key is set but neither italic nor bold applies, which clears
               // an earlier style.
               setTypeface(null,Typeface.NORMAL);
           }

        }

        //文本对齐
        String gravityStr = NEVirtualNode.getStringFromDict(styles,"text-align");
        // Values other than the four listed leave gravity unchanged, and "justify" only takes
        // effect on API 29 and up.
        if(!TextUtils.isEmpty(gravityStr)){
            if(TextUtils.equals(gravityStr,"center")){
                setGravity(Gravity.CENTER);
            }else if(TextUtils.equals(gravityStr,"left")){
                setGravity(Gravity.LEFT);
            }else if(TextUtils.equals(gravityStr,"right")){
                setGravity(Gravity.RIGHT);
            }else if(TextUtils.equals(gravityStr,"justify")){
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
                }
            }
        }

        //处理行高
        String lineHeight = NEVirtualNode.getStringFromDict(styles,"line-height");
        // The suffix decides the mode: "px" adds extra spacing with a multiplier of 1, while "em"
        // and "%" set a multiplier with no extra spacing, e.g. "1.5em" and "150%" both give 1.5.
        // Any other form leaves spacing unchanged.
        if(!TextUtils.isEmpty(lineHeight)){
            if(lineHeight.endsWith("px")){
                setLineSpacing(NEStringParseUtil.parseToSize(lineHeight),1.0f);
            }else if(lineHeight.endsWith("em")){
                // The text left after removing "em" must parse as a float, or parseFloat throws.
                setLineSpacing(0,Float.parseFloat(lineHeight.replace("em","")));
            }else if(lineHeight.endsWith("%")){
                setLineSpacing(0,Float.parseFloat(lineHeight.replace("%",""))/100.0f);
            }
        }

    }

    @Override
    public void setResultText(String text) {
        //处理 html
        Markwon.Builder htmlTextViewBuilder = Markwon.builder(getContext());
        htmlTextViewBuilder.usePlugin(HtmlPlugin.create(builder -> {
            // 添加自定义的 TagHandler
            builder.addHandler(new NEStyleTagHandler());
        }));

        // 构建渲染对象并设置文本
        Markwon htmlTextView = htmlTextViewBuilder.build();
        htmlTextView.setMarkdown(this, text);
    }

    @Override
    public void attachAttribute(NEContentPageView pageView, NEUsingComponent usingComponent, YogaLayout optional, View bound, HashMap<String, Object> attributes,NESDKEngine engine) {
        // Only the "nodes" attribute is read directly; the whole map is passed on as well.
        SupportMustachValue(NEVirtualNode.getStringFromDict(attributes,"nodes"),pageView,usingComponent,engine,attributes,optional);
    }
}
