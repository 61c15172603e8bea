/*
 * Single-line text input that takes its padding from a Yoga layout node and its look and behaviour
 * from parsed style and attribute maps. attachStyle records the Yoga node and the virtual node,
 * then applies text color, size, typeface and alignment. It also sets the hint color from the
 * element's ::placeholder rules. attachAttribute sets the value, hint, length limit and focus, and
 * picks an input mode from the "type" attribute. On every layout pass the Yoga node's padding is
 * copied onto the view, so padding only appears once attachStyle has run.
 */
package com.quaralia.enx.component;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.eclipsesource.v8.V8Function;
import com.quaralia.enx.core.NESDKEngine;
import com.quaralia.enx.i.INEComponent;
import com.quaralia.enx.model.NEVirtualNode;
import com.quaralia.enx.util.NECSSParser;
import com.quaralia.enx.util.NEStringParseUtil;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.android.YogaLayout;

import java.util.HashMap;
import java.util.regex.Pattern;

public class NEInput
        extends EditText
        implements INEComponent {
    /**
     * Set in attachStyle; while it is null, layout passes leave the view's padding as it is.
     */
    public YogaNode yogaNode = null;
    public NEVirtualNode currentNode;

    /**
     * Copies the four padding edges computed by Yoga onto the view; the float values are
     * truncated, e.g. 12.7 becomes 12, and a NaN value casts to 0.
     */
    private void setPaddingFromYoga(){
        if(yogaNode!=null){
            float left = yogaNode.getPadding(YogaEdge.LEFT).value;
            float top = yogaNode.getPadding(YogaEdge.TOP).value;
            float right = yogaNode.getPadding(YogaEdge.RIGHT).value;
            float bottom = yogaNode.getPadding(YogaEdge.BOTTOM).value;
            setPadding((int)left, (int)top, (int)right, (int)bottom);
        }
    }

    /**
     * Returning 0 here and in the bottom variant stops top and bottom padding, and any top or
     * bottom drawables, from shifting the text area vertically; only left and right padding still
     * inset the text.
     */
    @Override
    public int getCompoundPaddingTop() {
        return 0;
    }

    @Override
    public int getCompoundPaddingBottom() {
        return 0;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after the parent's layout so the padding reflects the Yoga values for this pass.
        setPaddingFromYoga();
    }

    public NEInput(Context context) {
        super(context);
    }

    public NEInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NEInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NEInput(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setCurrentVNode(NEVirtualNode currentNode) {
        this.currentNode = currentNode;
    }

    @Override
    public NEVirtualNode getCurrentVNode() {
        return currentNode;
    }

    @Override
    public void onBindEvent(YogaLayout flayout, NEUsingComponent usingComponent, View bound, HashMap<String, Object> eventElement, V8Function v8Function) {

    }

    @Override
    public void onNotifcationEvent(NEContentPageView pageView, NEUsingComponent usingComponent, YogaLayout flayout, View bound, HashMap<String, Object> nodes, NESDKEngine engine) {

    }

    @Override
    public void attachStyle(NEContentPageView pageView, NEUsingComponent usingComponent, NEVirtualNode semantic, YogaLayout flayout, View bound, HashMap<String, Object> styles) {
        // Kept so onLayout reads padding from the same node the parent layout positions this view
        // with.
        yogaNode = flayout.getYogaNodeForView(this);
        currentNode = semantic;
        // Applied on every style pass, so the field stays one line whatever the styles say.
        setSingleLine();

        // Placeholder rules come from the component's own CSS rules when the element belongs to a
        // component, otherwise from the page's rules; they only feed the hint color below.
        HashMap<String, Object> phs = NECSSParser.find(semantic,null,usingComponent == null ? pageView.cssRules : usingComponent.cssRules,null,"::placeholder");

        //解析文本颜色
        String fontColorStr = NEVirtualNode.getStringFromDict(styles,"font-color");
        if(!TextUtils.isEmpty(fontColorStr)){
            setTextColor(NEStringParseUtil.parseToColor(fontColorStr));
        }
        // Checked after font-color, so when both keys exist the value of color wins.
        String colorStr = NEVirtualNode.getStringFromDict(styles,"color");
        if(!TextUtils.isEmpty(colorStr)){
            setTextColor(NEStringParseUtil.parseToColor(colorStr));
        }
        //解析提示文本颜色
        String plfontColorStr = NEVirtualNode.getStringFromDict(phs,"font-color");
        if(!TextUtils.isEmpty(plfontColorStr)){
            setHintTextColor(NEStringParseUtil.parseToColor(plfontColorStr));
        }
        // Same precedence as the text color: color overrides font-color for the hint.
        String plcolorStr = NEVirtualNode.getStringFromDict(phs,"color");
        if(!TextUtils.isEmpty(plcolorStr)){
            setHintTextColor(NEStringParseUtil.parseToColor(plcolorStr));
        }

        //解析文本大小
        String fontSizeStr = NEVirtualNode.getStringFromDict(styles,"font-size");
        if(!TextUtils.isEmpty(fontSizeStr)){
            // The parsed size is applied as raw pixels, not scaled sp.
            setTextSize(TypedValue.COMPLEX_UNIT_PX,NEStringParseUtil.parseToSize(fontSizeStr));
        }

        //解析字体风格
        String fontStyleStr = NEVirtualNode.getStringFromDict(styles,"font-style");
        String fontWeightStr = NEVirtualNode.getStringFromDict(styles,"font-weight");
        if(!TextUtils.isEmpty(fontStyleStr) || !TextUtils.isEmpty(fontWeightStr)){
            // weight keeps -1 when font-weight is missing or not an integer, e.g. "bold", so the
            // numeric test below fails for those values.
            int weight = -1;
            boolean bold = false;
            try {
                weight = Integer.parseInt(fontWeightStr);
            }catch (Exception ignore){

            }
            // Only the literal "bold" or exactly 700 count as bold; "600" or "800" fall through to
            // NORMAL, or to ITALIC when font-style is italic.
            bold = TextUtils.equals(fontWeightStr,"bold") || weight == 700;
            if (TextUtils.equals(fontStyleStr,"italic") && bold) {
                setTypeface(null,Typeface.BOLD_ITALIC);
            }else if(TextUtils.equals(fontStyleStr,"italic")){
                setTypeface(null,Typeface.ITALIC);
            }else if(bold){
                setTypeface(null,Typeface.BOLD);
            }else{
                // Reached when either key is set but neither italic nor bold applies, which resets
                // any earlier typeface style.
                setTypeface(null,Typeface.NORMAL);
            }

        }

        //文本对齐
        String gravityStr = NEVirtualNode.getStringFromDict(styles,"text-align");
        // Values other than the four listed leave gravity unchanged.
        if(!TextUtils.isEmpty(gravityStr)){
            if(TextUtils.equals(gravityStr,"center")){
                setGravity(Gravity.CENTER);
            }else if(TextUtils.equals(gravityStr,"left")){
                setGravity(Gravity.LEFT);
            }else if(TextUtils.equals(gravityStr,"right")){
                setGravity(Gravity.RIGHT);
            }else if(TextUtils.equals(gravityStr,"justify")){
                // Justification is only applied on API 29 and up; below that, "justify" leaves
                // alignment as it was.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
                }
            }
        }

    }

    @Override
    public void attachAttribute(NEContentPageView pageView, NEUsingComponent usingComponent, YogaLayout optional, View bound, HashMap<String, Object> attributes, NESDKEngine engine) {
        // Each attribute pass overwrites the current text with the "value" attribute.
        setText(NEVirtualNode.getStringFromDict(attributes,"value"));
        //解析类型
        String type = NEVirtualNode.getStringFromDict(attributes,"type");
        setHint(NEVirtualNode.getStringFromDict(attributes,"placeholder"));
        String maxlength = NEVirtualNode.getStringFromDict(attributes,"maxlength");
        if(!TextUtils.isEmpty(maxlength)){
            // maxlength must be an integer string; the filter caps how many characters the field
            // can hold.
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(maxlength))});
        }
        // Only the presence of the key matters, so any value, even an empty one, requests focus.
        if(attributes.containsKey("autofocus")){
            requestFocus();
        }
        // Types not listed here keep the current input type.
        switch (type){
            case "digit":
                // The decimal flag lets the keyboard enter a decimal point, unlike the plain
                // "number" type.
                setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case "text":
                setInputType( InputType.TYPE_CLASS_TEXT);
                break;
            case "number":
                setInputType(InputType.TYPE_CLASS_NUMBER);
                String maxstr = NEVirtualNode.getStringFromDict(attributes,"max");
                String minstr = NEVirtualNode.getStringFromDict(attributes,"min");
                //设置 InputFilter 限制输入范围
                if(!TextUtils.isEmpty(maxstr) && !TextUtils.isEmpty(minstr)) {
                    setFilters(new InputFilter[]{ new InputFilterMinMax(minstr , maxstr) });
                }
                break;
            case "tel":
                // Phone keypad; the pattern below accepts 11 digits that start with 1 and whose
                // second digit is 3 to 9.
                setInputType(InputType.TYPE_CLASS_PHONE);
                // 创建手机号码的正则表达式
                Pattern phonePattern = Pattern.compile("^1[3-9]\\d{9}$");
                // 设置输入字符变化监听器
                addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    // A toast appears only when the text is exactly 11 characters long and fails
                    // the pattern, e.g. "12345678901" fails on its second digit. Shorter entries
                    // never trigger it, and the input itself is never blocked or changed.
                    @Override
                    public void afterTextChanged(Editable s) {
                        // 获取输入的手机号码字符串
                        String text = s.toString();
                        // 使用正则表达式匹配手机号码
                        if (!phonePattern.matcher(text).matches() && text.length() == 11) {
                            // 手机号码格式不正确，弹出提示
                            Toast.makeText(getContext(), "输入的不是有效的 11 位电话号码", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
                break;
            case "password":
                // The password variation masks the typed characters.
                setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
        }

    }
}
