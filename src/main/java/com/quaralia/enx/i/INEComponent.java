package com.quaralia.enx.i;

import android.view.View;

import com.eclipsesource.v8.V8Function;
import com.quaralia.enx.component.NEContentPageView;
import com.quaralia.enx.component.NEUsingComponent;
import com.quaralia.enx.core.NESDKEngine;
import com.quaralia.enx.model.NEVirtualNode;
import com.facebook.yoga.android.YogaLayout;

import java.util.HashMap;

/**
 * NEComponent 组件接口
 */
public interface INEComponent {
    /**
     * 处理属性
     *
     * @param pageView  容器
     * @param component 执行组件
     * @param widget    当前节点View
     * @param view      父节点View
     * @param obj       属性
     */
    void attachAttribute(NEContentPageView pageView, NEUsingComponent component, YogaLayout widget, View view, HashMap<String, Object> obj, NESDKEngine engine);

    /**
     * 处理样式
     */
    void attachStyle(NEContentPageView pageView, NEUsingComponent component, NEVirtualNode vNode, YogaLayout widget, View view, HashMap<String, Object> obj);

    /**
     * Called when the component should bind to an event.
     */
    void onBindEvent(YogaLayout widget, NEUsingComponent component, View view, HashMap<String, Object> obj, V8Function eventHandler);

    /**
     * 事件过滤器
     * 比如 input 事件
     */
    void onNotifcationEvent(NEContentPageView pageView, NEUsingComponent component, YogaLayout widget, View view, HashMap<String, Object> obj, NESDKEngine engine);


    /**
     * 找出当前组件的 virtual model
     */
    NEVirtualNode getCurrentVNode();

    /**
     * 设置 NEVirtualNode vModel
     */
    void setCurrentVNode(NEVirtualNode vModel);
}
