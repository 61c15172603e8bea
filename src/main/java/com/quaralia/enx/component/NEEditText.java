/*
 * Editable text field that takes part in the page's component interface by keeping a reference to
 * its virtual node. The node is set by attachStyle or setCurrentVNode and read back through
 * getCurrentVNode; any other state comes from the EditText itself.
 */
package com.quaralia.enx.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.eclipsesource.v8.V8Function;
import com.quaralia.enx.core.NESDKEngine;
import com.quaralia.enx.i.INEComponent;
import com.quaralia.enx.model.NEVirtualNode;
import com.facebook.yoga.android.YogaLayout;

import java.util.HashMap;

public class NEEditText extends EditText implements INEComponent {

    /**
     * Last virtual node handed in; null until attachStyle or setCurrentVNode runs.
     */
    public NEVirtualNode currentNode;

    public NEEditText(Context context) {
        super(context);
    }

    public NEEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NEEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NEEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void attachAttribute(NEContentPageView pageView, NEUsingComponent usingComponent, YogaLayout rootPageView, View currentView, HashMap<String, Object> attribute, NESDKEngine engine) {

    }

    @Override
    public void attachStyle(NEContentPageView pageView, NEUsingComponent usingComponent, NEVirtualNode virtualNode, YogaLayout rootPageView, View currentView, HashMap<String, Object> styleMap) {
        // Only the node is recorded here; no key of the style map is read, so font, color and
        // alignment keys have no effect on this field.
        currentNode = virtualNode;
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
