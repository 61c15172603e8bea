/*
 * One node of a virtual view tree is built from JSON and holds its type, ids, class selectors,
 * attribute and style maps, and children. Each instance gets a random UUID as uniqueId, and
 * children point to their parent through parentUniqueId. buildNode reads the fields from JSON and
 * takes scopeId from the first "data-v-" token of the class selector, evaluating the selector
 * through the engine first when it holds template logic. deepCopy rebuilds a subtree from each
 * node's stored source JSON, links each copy to its source through copyUniqueId and registers
 * every copy in the engine's tmpNodes map.
 */
package com.quaralia.enx.model;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Object;
import com.eclipsesource.v8.V8Value;
import com.quaralia.enx.core.NEManager;
import com.quaralia.enx.core.NESDKEngine;
import com.quaralia.enx.util.NEMustacheUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 简单虚拟Dom模型
 */
public class NEVirtualNode {
    /**
     * 节点唯一id
     */
    public String uniqueId = "";

    /**
     * 节点父唯一id
     */
    public String parentUniqueId = "";

    /**
     * scope id
     */
    public String scopeId = "";

    /**
     * 节点标识id
     */
    public String id = "";

    /**
     * 节点标识pid
     */
    public String pid = "";

    /**
     * class 选择器
     */
    public String classSelector = "";

    /**
     * 父选择器
     */
    public String parentSelector = "";

    /**
     * 节点类型
     */
    public String type = "";

    /**
     * 节点attribute
     */
    public HashMap<String, Object> attribute = new HashMap<>();

    /**
     * 节点style
     */
    public HashMap<String, Object> style = new HashMap<>();

    /**
     * 子节点列表
     */
    public ArrayList<NEVirtualNode> childNodes = new ArrayList<>();

    /**
     * 构建节点的源数据
     */
    public JSONObject sourceObj = null;

    /**
     * 复制ID
     */
    public String copyUniqueId = "";

    /**
     * s-if 引用对象
     */
    public NEVirtualNode vifModel;

    public NEVirtualNode() {
        // A fresh random UUID is assigned here, so every node, copies included, gets a distinct
        // uniqueId.
        uniqueId = UUID.randomUUID().toString();
    }

    public void add(NEVirtualNode vModel) {
        for (NEVirtualNode item : childNodes) {
            // Nodes are matched by uniqueId ignoring case, so adding the same node twice does
            // nothing. The linear scan makes adding n children cost O(n²).
            if (item.uniqueId.equalsIgnoreCase(vModel.uniqueId)) {
                return;
            }
        }
        childNodes.add(vModel);
    }

    /**
     * 复制节点数据
     */
    public NEVirtualNode deepCopy(NESDKEngine engine) {
        try {
            // The copy is rebuilt from sourceObj rather than from the current fields, so later
            // edits to attribute or style are not carried over and scopeId is evaluated again.
            // sourceObj must be set, as buildNode does; otherwise the exception goes to the
            // handler and null is returned.
            NEVirtualNode vNode = NEVirtualNode.buildNode(sourceObj, engine);
            ArrayList<NEVirtualNode> tmpNodes = new ArrayList<>();
            if (childNodes.size() > 0) {
                for (NEVirtualNode node : childNodes) {
                    NEVirtualNode tmpNode = node.deepCopy(engine);
                    // Copied children point to the new parent's id. The copy itself keeps the
                    // original's parent, because it sits where the original did.
                    tmpNode.parentUniqueId = vNode.uniqueId;
                    tmpNodes.add(tmpNode);
                }
                vNode.childNodes = tmpNodes;
            }
            vNode.parentUniqueId = this.parentUniqueId;
            // copyUniqueId links each copy to the node it was made from, and in a nested copy each
            // child points to its own source.
            vNode.copyUniqueId = this.uniqueId;
            // Recursion registers the children before their parent, and every node of the copied
            // subtree ends up in tmpNodes.
            engine.tmpNodes.put(vNode.uniqueId, vNode);
            return vNode;
        } catch (Exception ex) {
            NEManager.singleToken().getHandlerException().onHandleException(ex);
        }
        return null;
    }

    /**
     * 创建节点
     *
     * @param obj
     */
    public static NEVirtualNode buildNode(JSONObject obj, NESDKEngine engine) throws Exception {

        // A key missing from the JSON leaves the field as an empty string.
        NEVirtualNode node = new NEVirtualNode();
        node.sourceObj = obj;
        node.id = getStringValue(obj, "id");
        node.pid = getStringValue(obj, "pid");
        node.type = getStringValue(obj, "type");
        node.classSelector = getStringValue(obj, "classSelector");
        node.parentSelector = getStringValue(obj, "parentSelector");

        // This runs before style and attribute are read, so the node passed to exprClassLogic
        // still has empty maps.
        paserscopeId(node, engine);
        // 针对 style
        if (obj.has("style")) {
            // Values are taken from the JSON as they are, so nested objects and arrays stay as
            // org.json objects.
            node.style = convertV8Object(obj.getJSONObject("style"));
        }
        if (obj.has("attribute")) {
            node.attribute = convertV8Object(obj.getJSONObject("attribute"));
        }

        return node;
    }


    /**
     * 获取 key 值 从 HashMap 中
     *
     * @param dict 数据字符串
     * @param key  key
     */
    public static String getStringFromDict(HashMap<String, Object> dict, String key) {
        // A null map or a missing key gives "". A key that is present with a null value gives
        // "null", through string concatenation.
        if (dict == null) return "";
        if (dict.containsKey(key)) {
            return "" + dict.get(key);
        }
        return "";
    }

    /**
     * 获取模型的 key 值从  V8Object 中，可能为Object
     *
     * @param obj
     * @param key
     */
    public static String getStringValue(V8Object obj, String key) {
        if (!obj.contains(key)) {
            return "";
        }
        if (obj.contains(key)) {
            // The value is read once only to compare it with undefined and is released if it is a
            // V8 handle, then read again as a string. A missing key or an undefined value gives
            // "".
            Object value = obj.get(key);
            boolean undefined = value.equals(V8.getUndefined());
            if (value instanceof V8Value) {
                ((V8Value) value).release();
            }
            if (undefined) {
                return "";
            }
        }

        return obj.getString(key);
    }

    /**
     * 优先 解析 style -> data-v-xxxx 样式
     *
     * @param node
     */
    public static void paserscopeId(NEVirtualNode node, NESDKEngine engine) {
        String classSelectorTmp = node.classSelector;
        // The engine is used only when the selector holds template logic. The result is used only
        // if it is a String, and any exception leaves the raw selector in place.
        if (NEMustacheUtil.matchLogic(node.classSelector)) {
            try {
                Object result = engine.exprClassLogic(node.classSelector, node, null);
                if (result instanceof String) {
                    classSelectorTmp = (String) result;
                }
            } catch (Exception ignored) {
            }
        }
        // For "item data-v-1a2b active" the scopeId becomes "data-v-1a2b", and the first token
        // containing "data-v-" wins. Extra spaces yield empty tokens, which never match, and with
        // no match scopeId stays "".
        if (classSelectorTmp.contains("data-v-")) {
            // 查询样式
            String[] sps = classSelectorTmp.split(" ");
            for (int i = 0; i < sps.length; i++) {
                String sp = sps[i];
                if (sp.contains("data-v-")) {
                    node.scopeId = sp;
                    break;
                }
            }
        }
    }

    public static String getStringValue(JSONObject obj, String key) throws Exception {
        if (!obj.has(key)) return "";
        return obj.getString(key);
    }

    /**
     * Only top-level keys are copied, into a new map.
     */
    public static HashMap<String, Object> convertV8Object(JSONObject obj) throws Exception {
        HashMap<String, Object> hashMap = new HashMap<>();
        Iterator<String> itor = obj.keys();
        while (itor.hasNext()) {
            String key = itor.next();
            Object value = obj.get(key);
            hashMap.put(key, value);
        }
        return hashMap;
    }

    /**
     * 获取模型的 key 值从  V8Object 中，可能为Object
     *
     * @param obj
     */
    public static HashMap<String, Object> convertV8Object(V8Object obj) {
        HashMap<String, Object> hashMap = new HashMap<>();
        String[] keys = obj.getKeys();
        for (String key : keys) {
            Object value = obj.get(key);
            // Keys whose value is undefined are left out of the map entirely, so the map has no
            // entry for them rather than an entry holding undefined.
            if (value.equals(V8.getUndefined())) {
                continue;
            }
            hashMap.put(key, value);
        }
        return hashMap;
    }
}
