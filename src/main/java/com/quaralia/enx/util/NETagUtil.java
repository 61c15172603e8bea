package com.quaralia.enx.util;

import com.quaralia.enx.model.NEVirtualNode;

/**
 * 标签处理的工具类
 */
public class NETagUtil {

    /**
     * 是否有该标签
     *
     * @param node  虚拟节点
     * @param label 标签
     * @return boolean
     */
    public static boolean isTag(NEVirtualNode node, String label) {
        // Only the presence of the key matters; its value is not looked at.
        return node.attribute.containsKey(label);
    }

    /**
     * 虚拟节点是否有a:for属性
     * @param node NEVirtualNode
     * @return boolean
     */
    public static boolean isVForTag(NEVirtualNode node) {
        return isTag(node, "a:for");
    }
}
