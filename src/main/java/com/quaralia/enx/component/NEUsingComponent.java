/*
 * Renders a reusable component inside a page and keeps its views in step with script data.
 * loadPage maps the caller's child nodes to slot names, then fetches the component's template,
 * script, CSS and config in a task posted to the engine. The script is started with postV8Thread,
 * while the template is turned into a virtual-node tree and built into Yoga-laid-out views on the
 * UI thread. The finished build and the engine's ready signal each call onCompoentAndJsFileReady;
 * only the second call replays the bindings recorded in lastBuilds, loads nested components and
 * runs the loaded callback. Later data changes arrive in onEngineReceiveChanged, which looks up
 * each changed path in bindTriggerLists and rebuilds a:if chains, applies a:for diffs, or
 * reapplies style, class and listener attributes. Nodes carrying a non-empty is-slot belong to
 * whoever supplied them, so their views, styles, caches and bindings are stored in the parent
 * component or the content page.
 */
package com.quaralia.enx.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Function;
import com.eclipsesource.v8.V8Object;
import com.quaralia.enx.core.NEManager;
import com.quaralia.enx.core.NESDKEngine;
import com.quaralia.enx.i.INEComponent;
import com.quaralia.enx.model.NEComponentConfig;
import com.quaralia.enx.model.NEModuleConfig;
import com.quaralia.enx.model.NESlotModule;
import com.quaralia.enx.model.NEVirtualNode;
import com.quaralia.enx.util.NECSSParser;
import com.quaralia.enx.util.NECommonAttach;
import com.quaralia.enx.util.NELogger;
import com.quaralia.enx.util.NEMustacheUtil;
import com.quaralia.enx.util.NEPathUtils;
import com.facebook.yoga.YogaDisplay;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.android.YogaLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NEUsingComponent<T extends View & INEComponent> extends YogaLayout implements INEComponent, NESDKEngine.NESDKEngineInterace {
    /**
     * Selector rules used by NECSSParser.find for every node built here. loadPage fills it with a
     * deep copy of the page's rules and then the component's parsed CSS, so a component rule under
     * the same key replaces the page rule while the page's own map stays untouched.
     */
    public Map<String, Map<String, Object>> cssRules = new HashMap<>();
    /**
     * Root of this component's template tree; cacheChildNodes sets it to the first top-level node
     * it builds, and only while it is still null.
     */
    public NEVirtualNode rootNode = null;
    public NESDKEngine nesdkEngine = null;
    /**
     * Base path that this component's files and its nested components resolve against; nested
     * components receive it as their path argument.
     */
    public String rootUsingComponentPath = "";
    /**
     * Directory of this component's module, resolved from rootUsingComponentPath and the module
     * path up to its last slash.
     */
    public String indexRootUsingPath = "";
    public NEContentPageView<T> neContentPageView = null;
    public NEUsingComponent neParentUsingComponent = null;
    /**
     * Views built by this component, keyed by virtual-node uniqueId. Views for slot content, whose
     * nodes carry a non-empty is-slot, go to the parent component's map or the page's instead;
     * putComponent, getComponent and removeComponent all apply that same routing.
     */
    public HashMap<String, T> componentMap = new HashMap<>();
    public String triggerId;
    public Runnable usingComponentLoaded;
    /**
     * Nested component views created during the first build. Their loadPage runs once both
     * readiness signals have arrived, and removeViewByVitualNode drops a view from here when that
     * view is removed.
     */
    public ArrayList<NEUsingComponent> lastUsingComponents = new ArrayList<>();
    public NEModuleConfig neModuleConfig;
    /**
     * Binding table keyed by a data path with the mustache braces stripped. Each entry holds
     * listenerType, the model node, an optional vifNode and parentView, and viewPos;
     * onEngineReceiveChanged walks the entries for every changed path.
     */
    public HashMap<String, ArrayList<HashMap<String, Object>>> bindTriggerLists = new HashMap<>();
    /**
     * Resolved style map per node uniqueId. Text children read it to inherit font properties, and
     * restyling starts from it.
     */
    public HashMap<String, HashMap<String, Object>> tmpStyles = new HashMap<>();
    /**
     * Weak references to the views built from each template node, keyed by vNode.id rather than
     * uniqueId, so all copies of one node, such as each a:for item, share one list.
     * getComponentRectById measures the first entry.
     */
    public HashMap<String, ArrayList<WeakReference<T>>> tmpArrVForCaches = new HashMap<>();
    /**
     * Deferred work recorded by putIfInLastBuilds during the first build: one map per node with
     * key, value, model and an optional others list. onCompoentAndJsFileReady replays it.
     */
    public ArrayList<HashMap<String, Object>> lastBuilds = new ArrayList<>();
    /**
     * One NESlotModule per slot tag built, grouped by slot name.
     */
    public HashMap<String, ArrayList<NESlotModule>> slots = new HashMap<>();
    /**
     * Caller-supplied node for each slot name, filled in loadPage. A slot tag in the template
     * replaces its children with a deep copy of the matching entry.
     */
    public HashMap<String, NEVirtualNode> slotNodes = new HashMap<>();
    public NEVirtualNode currentNode;
    public NEComponentConfig componentConfig;
    public long renderTime = 0; //渲染时间记录
    /**
     * Timestamps in milliseconds taken at each loading stage; only their differences are used, and
     * only for the log lines.
     */
    public long uiBuildTime = 0;
    public long dataRender = 0;
    public long netTime = 0;
    public long jstime = 0;
    /**
     * Counts readiness signals. The deferred bindings are applied only on the call that brings it
     * to exactly 2.
     */
    public int onCompoentAndJsFileReadyCount = 0;

    public NEUsingComponent(Context context) {
        super(context);
        initViews();
    }

    public NEUsingComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NEUsingComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {

    }

    @Override
    public void postJSLooper(Runnable runnable) {

    }

    public void setComponentConfig(NEComponentConfig componentConfig) {
        this.componentConfig = componentConfig;
    }

    public void setTriggerId(String id) {
        this.triggerId = id;
    }

    /**
     * The id comes from the current virtual node, so setCurrentVNode must have run first; the
     * value stored by setTriggerId is not read here.
     */
    public String getTriggerId() {
        return this.currentNode.uniqueId;
    }

    @Override
    public void setCurrentVNode(NEVirtualNode virtualNode) {
        this.currentNode = virtualNode;
    }

    @Override
    public NEVirtualNode getCurrentVNode() {
        return currentNode;
    }

    @Override
    public NEPageView getNEPageView() {
        return null;
    }

    /**
     * Returns obj itself when it is a HashMap and otherwise a new empty map, so callers can read
     * diff and data payloads without null checks. Writes to that empty map reach nothing.
     */
    private HashMap<String, Object> getHashMap(Object obj) {
        if (obj != null && obj instanceof HashMap) {
            return (HashMap<String, Object>) obj;
        }
        return new HashMap<String, Object>();
    }

    /**
     * Both the current virtual node and componentConfig must be set before this call, because both
     * are read at once. Slot mapping and the props binding happen synchronously. File loading, the
     * script start and the view build are posted and finish later, which is reported through
     * usingComponentLoaded.
     */
    public void loadPage(String path, String subPath, NEContentPageView neContentPageView, NEUsingComponent neParentUsingComponent, NESDKEngine neSDKEngine) {
        renderTime = System.currentTimeMillis();
        nesdkEngine = neSDKEngine;

        this.neContentPageView = neContentPageView;
        this.neParentUsingComponent = neParentUsingComponent;

        // The module directory is modulePath up to its last slash, so modulePath needs at least
        // one slash; for example comps/card/index gives comps/card.
        rootUsingComponentPath = NEPathUtils.resolveRelativePath(path, neContentPageView.rootPath, subPath);
        indexRootUsingPath = NEPathUtils.resolveRelativePath(rootUsingComponentPath, neContentPageView.rootPath, componentConfig.modulePath.substring(0, componentConfig.modulePath.lastIndexOf("/")));
        // u-s holds an expression evaluated in the parent's scope. When it yields a V8 array, the
        // names are matched in order to the non-block children, and d stands for default.
        Object slots = this.getCurrentVNode().attribute.get("u-s");
        if (slots != null && slots instanceof String) { //设置有slot
            String slot = (String) slots;
            Object val = nesdkEngine.exprClassLogic(slot, this.getCurrentVNode(), neParentUsingComponent);
            if (val != null && val instanceof V8Array) {
                V8Array vals = (V8Array) val;
                int index = 0;
                for (NEVirtualNode childNode : currentNode.childNodes) {
                    // A block child does not use up a name: its first child becomes the default
                    // slot and the name index stays where it is.
                    if (childNode.type.equalsIgnoreCase("block")) { //block应该过滤掉
                        if (childNode.childNodes.size() > 0) {
                            this.slotNodes.put("default", childNode.childNodes.get(0));
                        }
                        continue;
                    }
                    // Example: names [header, d] and children header-node, block, body-node map
                    // header to header-node, and default first to the block's first child, then to
                    // body-node, because the later put replaces it.
                    String name = vals.getString(index);
                    if (name.equalsIgnoreCase("d")) {
                        name = "default";
                    }
                    this.slotNodes.put(name, childNode);
                    index++;
                }
                // Releases the native V8 handle; the names have already been read out as Java
                // strings.
                vals.release();
            } else { //直接默认处理
                parseSlotNodes(currentNode);
            }
        } else { //直接默认处理
            parseSlotNodes(currentNode);
        }


        // u-p is the props expression. Its value at this moment becomes the initial props string
        // handed to the script. A stripped form is registered under didUpdateProps, so later
        // changes to that path call didUpdate on the script side.
        Object attributeValue = getCurrentVNode().attribute.get("u-p");
        String defaultProps = "";
        if (attributeValue != null && attributeValue instanceof String) {
            String logicValue = (String) attributeValue;
            if (NEMustacheUtil.matchLogic(logicValue)) {
                Object props = nesdkEngine.exprClassLogic(logicValue, this.getCurrentVNode(), neParentUsingComponent);
                if (props != null && props instanceof String) {
                    defaultProps = (String) props;
                } else {
                    defaultProps = "";
                }
                // Removes || and empty-string fallbacks so the expression reduces to a path. For
                // example {{user || ''}} becomes {{user  }}, which registerBindListener trims to
                // user.
                logicValue = logicValue.replace("||", "");
                logicValue = logicValue.replace("\"\"", "");
                logicValue = logicValue.replace("''", "");
                String finalExprValue = logicValue;
                // A top-level component registers with the page. A nested one stores the entry in
                // its own bindTriggerLists with an empty is_slot, so nothing is forwarded.
                if (neParentUsingComponent == null) {
                    neContentPageView.registerBindListener(finalExprValue, "didUpdateProps", getCurrentVNode(), 0, null, null);
                } else {
                    registerBindListener(finalExprValue, "didUpdateProps", getCurrentVNode(), 0, null, null, "");
                }
            }
        }

        String uInitValue = "";
        // u-i is handed to the script as its initial value; if it is missing or not a string, an
        // empty string is passed.
        Object uInit = getCurrentVNode().attribute.get("u-i");
        if (uInit != null && uInit instanceof String) {
            uInitValue = (String) uInit;
        }

        // Final copies so the posted lambdas can capture them.
        final String flDefaultProps = defaultProps;//匿名内直接这里强行赋值
        final String flInitValue = uInitValue;

        // The four module files share one base path and differ only by suffix: .epml.json
        // template, .js script, .css styles and .json config.
        nesdkEngine.post(() -> {
            try {
                String epmlEPath = NEPathUtils.resolveRelativePath(rootUsingComponentPath, neContentPageView.rootPath, componentConfig.modulePath + ".epml.json");
                String jsEPath = NEPathUtils.resolveRelativePath(rootUsingComponentPath, neContentPageView.rootPath, componentConfig.modulePath + ".js");
                String cssEPath = NEPathUtils.resolveRelativePath(rootUsingComponentPath, neContentPageView.rootPath, componentConfig.modulePath + ".css");
                String config = NEPathUtils.resolveRelativePath(rootUsingComponentPath, neContentPageView.rootPath, componentConfig.modulePath + ".json");
                netTime = System.currentTimeMillis();
                String cssContent = nesdkEngine.getRequestBodyByUrl(cssEPath);
                String epmlContent = nesdkEngine.getRequestBodyByUrl(epmlEPath);
                String jsContent = nesdkEngine.getRequestBodyByUrl(jsEPath);
                String jsonContent = nesdkEngine.getRequestBodyByUrl(config);

                // CSS may be empty but not null. Template, script and config must all have
                // content, otherwise the error branch runs.
                if (cssContent != null && !TextUtils.isEmpty(epmlContent) && !TextUtils.isEmpty(jsContent) && !TextUtils.isEmpty(jsonContent)) {

                    this.neModuleConfig = NEModuleConfig.build(jsonContent, jsEPath, path);

                    NELogger.logger().info("加载耗费时间(" + currentNode.type + ")网络请求加载耗时：" + (System.currentTimeMillis() - netTime));
                    // The deep copy comes first, so adding the component rules does not change the
                    // page's map.
                    this.cssRules.putAll(NECommonAttach.deepCopy(neContentPageView.cssRules));
                    this.cssRules.putAll(NECSSParser.parse(cssContent));//获取组建的相关样式
                    // The script starts through postV8Thread with the initial props, the u-i
                    // value, its path, this node's uniqueId and this component as receiver of
                    // engine changes. It runs independently of the view build below.
                    nesdkEngine.postV8Thread(() -> {
                        jstime = System.currentTimeMillis();
                        nesdkEngine.loadComponentJs(jsContent, flDefaultProps, flInitValue, jsEPath, this.currentNode.uniqueId, this);
                        NELogger.logger().info("加载耗费时间(" + currentNode.type + ")JS运算耗时：" + (System.currentTimeMillis() - jstime));
                    });
                    // The template is built on the UI thread through View.post. Its completion and
                    // the engine's ready signal each call onCompoentAndJsFileReady, in either
                    // order.
                    post(() -> {
                        try {
                            uiBuildTime = System.currentTimeMillis();
                            loadMainJsonFile(epmlContent);
                        } catch (Exception e) {
                            NEManager.singleToken().getHandlerException().onHandleException(e);
                        }
                    });
                } else {
                    // Each missing file's path is appended with a trailing comma. This branch
                    // always appends at least one, so dropping the last character removes exactly
                    // that comma; a.js, and b.json, give a.js,b.json.
                    String errmsg = "加载失败，缺少必要的文件信息：";
                    if (cssContent == null) {
                        errmsg = errmsg + cssEPath + ",";
                    }
                    if (TextUtils.isEmpty(epmlContent)) {
                        errmsg = errmsg + epmlEPath + ",";
                    }
                    if (TextUtils.isEmpty(jsContent)) {
                        errmsg = errmsg + jsEPath + ",";
                    }
                    if (TextUtils.isEmpty(jsonContent)) {
                        errmsg = errmsg + config + ",";
                    }
                    final String errorText = errmsg.substring(0, errmsg.length() - 1);
                    // The loaded callback still runs, so a caller waiting on this component can
                    // continue, but isAllFinished stays false.
                    post(() -> setUpErrorView(errorText));
                    if (this.usingComponentLoaded != null)
                        this.usingComponentLoaded.run();
                }
            } catch (Exception e) {
                NEManager.singleToken().getHandlerException().onHandleException(e);
            }
        });


    }

    /**
     * Shows a load error inside this component: a white, centered vertical layout holding grey
     * 16sp text. An empty msg is replaced by a fallback message.
     */
    public void setUpErrorView(String msg) {
        LinearLayout errorLayout = new LinearLayout(getContext());
        errorLayout.setOrientation(LinearLayout.VERTICAL);
        errorLayout.setGravity(Gravity.CENTER);
        errorLayout.setTag(5219528);
        errorLayout.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        errorLayout.setLayoutParams(layoutParams);
        this.addView(errorLayout);

        TextView textView = new TextView(getContext());
        textView.setText(msg.isEmpty() ? "未知错误信息" : msg);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textView.setTextSize(16);
        textView.setPadding(120, 120, 120, 120);
        textView.setTextColor(Color.parseColor("#FF999999"));
        errorLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    /**
     * Turns JSON node objects into virtual nodes depth-first. Each node is built, registered in
     * the engine's tmpNodes by uniqueId and linked to its parent; then its children are processed,
     * then the next sibling. runnable runs once after the last sibling. Each step calls the next
     * directly, so stack depth grows with the number of nodes walked. Example: [A{childNodes:[B]},
     * C] builds A, B, then C, and then runs runnable.
     */
    public void cacheChildNodes(JSONArray childs, NEVirtualNode node, int index, Runnable runnable) throws Exception {
        if (index >= childs.length()) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        JSONObject childNode = childs.getJSONObject(index);
        NEVirtualNode vNode = NEVirtualNode.buildNode(childNode, nesdkEngine);

        // Only a node built at the top level can become the root, and only the first one while
        // rootNode is still null.
        if (this.rootNode == null && node == null) {
            this.rootNode = vNode;
        }
        nesdkEngine.tmpNodes.put(vNode.uniqueId, vNode);
        if (node != null) {
            vNode.parentUniqueId = node.uniqueId;
            node.add(vNode);
        }

        if (childNode.has("childNodes")) {
            cacheChildNodes(childNode.getJSONArray("childNodes"), vNode, 0, () -> {
                try {
                    cacheChildNodes(childs, node, (index + 1), runnable);
                } catch (Exception e) {
                    NEManager.singleToken().getHandlerException().onHandleException(e);
                }
            });
        } else {
            cacheChildNodes(childs, node, (index + 1), runnable);
        }
    }


    /**
     * Wraps the template's root object in a one-element array so cacheChildNodes can treat it as a
     * sibling list. cacheChildNodes finishes synchronously, so rootNode is set before it is read
     * below.
     */
    public void loadMainJsonFile(String json) throws Exception {


        JSONObject jsonObject = new JSONObject(json);

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);

        this.cacheChildNodes(jsonArray, null, 0, null);

        ArrayList<NEVirtualNode> virtualNodes = new ArrayList<>();
        virtualNodes.add(this.rootNode);

        // The completion callback is the build half of the two readiness signals.
        this.recuseMainNodes(virtualNodes, 0, null, () -> {
            onCompoentAndJsFileReady();
            NELogger.logger().info("加载耗费时间(" + currentNode.type + ")组件首次结构搭建耗时：" + (System.currentTimeMillis() - uiBuildTime));
        });

    }

    /**
     * First-build walk over the template tree, in the same continuation style as cacheChildNodes.
     * Views are created with copy true, so mustache-driven parts are recorded in lastBuilds rather
     * than evaluated. is_slot is stamped on every node below a slot so their state goes to the
     * outer owner.
     */
    public void recuseMainNodes(ArrayList<NEVirtualNode> childNodes, int index, String is_slot, Runnable runnable) throws Exception {
        if (index >= childNodes.size()) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        NEVirtualNode node = childNodes.get(index);
        if (is_slot != null && !is_slot.isEmpty()) {
            node.attribute.put("is-slot", is_slot);
        }
        // A node with no known parent looks up null, and getComponent then returns this component,
        // so top-level views attach to this layout.
        T parent = getComponent(nesdkEngine.tmpNodes.get(node.parentUniqueId));
        String valueSlot = "";
        if (node.attribute.containsKey("is-slot")) {
            valueSlot = (String) node.attribute.get("is-slot");
        }
        // A slot tag takes a deep copy of the caller's node for that name as its only child and
        // passes the slot name down as is-slot. Without a match, the template's own children stay
        // as fallback content.
        if (node.type.equalsIgnoreCase("slot")) {
            String slotName = "default";
            if (node.attribute.containsKey("name")) {
                slotName = (String) node.attribute.get("name");
                if (slotName.equalsIgnoreCase("d")) {
                    slotName = "default";
                }
            }
            valueSlot = slotName;
            if (slotNodes.containsKey(slotName)) {
                NEVirtualNode vNode = slotNodes.get(slotName).deepCopy(this.nesdkEngine);
                vNode.parentUniqueId = node.uniqueId;
                vNode.attribute.put("is-slot", slotName);
                ArrayList<NEVirtualNode> nodes = new ArrayList<>();
                nodes.add(vNode);
                node.childNodes = nodes;
            }
        }
        T view = buildContentView(node, parent, -1, true);
        if (node.attribute.containsKey("a:for")) {
            // The a:for template view is kept invisible; onCompoentAndJsFileReady later removes it
            // and builds one view per item in its place.
            view.setAlpha(0);// for循环设置为不显示
        }
        // Children are walked only for tags the manager knows or tags that are not nested
        // components; a nested component builds its own content when its loadPage runs.
        if (node.childNodes.size() > 0 && (NEManager.singleToken().componentFromName(node.type) != null || !neModuleConfig.usingComponents.containsKey(node.type))) {
            recuseMainNodes(node.childNodes, 0, valueSlot, () -> {
                try {
                    recuseMainNodes(childNodes, (index + 1), is_slot, runnable);
                } catch (Exception e) {
                    NEManager.singleToken().getHandlerException().onHandleException(e);
                }
            });
        } else {
            recuseMainNodes(childNodes, (index + 1), is_slot, runnable);
        }
    }

    /**
     * Creates, styles and inserts the view for one virtual node and returns it. With copy true
     * (first build), the node's bindings go to lastBuilds and mustache class expressions are not
     * evaluated. With copy false (rebuilds), class and style binders are registered at once. index
     * -1 appends; any other value inserts at that position in both the view and the flex tree.
     */
    private T buildContentView(NEVirtualNode vNode, T parent, int index, boolean copy) throws Exception {

        if (copy) {

            putIfInLastBuilds(vNode);

        }

        /**
         * 标签未注册为组件时，按自定义组件或slot处理
         */
        Class clazz = NEManager.singleToken().componentFromName(vNode.type);
        boolean slot = false;
        // A tag known to the manager wins. Otherwise a name in the config's usingComponents
        // becomes a nested NEUsingComponent, and a slot tag becomes a plain NEView container.
        if (clazz == null && neModuleConfig.usingComponents.containsKey(vNode.type)) { //用容组件
            clazz = NEUsingComponent.class;
        } else if (vNode.type.equalsIgnoreCase("slot")) {
            clazz = NEView.class;
            slot = true;
        }

        if (clazz == null) {
            throw new Exception(vNode.type + "   不支持的渲染标签（T_T）~");
        }
        // Every component class needs a public constructor that takes only a Context.
        View newControl = (View) clazz.getConstructor(Context.class).newInstance(getContext());
        YogaLayout.LayoutParams layoutParams = new YogaLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        newControl.setLayoutParams(layoutParams);
        boolean userComponent = newControl instanceof NEUsingComponent;
        // During the first build, a nested component is only queued. Its loadPage runs after this
        // component is ready, or at the end of this method once isAllFinished is set.
        if (userComponent) {
            ((NEUsingComponent) newControl).setComponentConfig(neModuleConfig.usingComponents.get(vNode.type));
            lastUsingComponents.add((NEUsingComponent) newControl);
        }

        INEComponent component = (INEComponent) newControl;
        component.setCurrentVNode(vNode);
        if (slot) {
            String name = "default";
            Object _name = vNode.attribute.get("name");
            if (_name != null && _name instanceof String) {
                name = (String) _name;
            }
            ArrayList<NESlotModule> tmps = slots.get(name);
            if (tmps == null) {
                tmps = new ArrayList<>();
            }
            NESlotModule slotModule = new NESlotModule();
            slotModule.name = name;
            tmps.add(slotModule);
            slots.put(name, tmps);
        }

        /**
         * 因android的tree与flex的tree不统一，所以需要进行位移
         */
        YogaLayout yogaLayout = this;
        // The view goes into its parent's flex layout. A YogaLayout or NEScrollLayout parent is
        // converted directly; otherwise the parent node's view is taken from componentMap, with an
        // NEScrollView giving its inner layout. With no match, the target stays this component.
        if (parent != null) {
            if (parent instanceof YogaLayout || parent instanceof NEScrollLayout) {
                yogaLayout = convertToYogayLayout(parent);
            } else if (vNode.parentUniqueId != null && !vNode.parentUniqueId.isEmpty() && componentMap.containsKey(vNode.parentUniqueId)) {
                T uParent = getComponent(nesdkEngine.tmpNodes.get(vNode.parentUniqueId));
                if (uParent instanceof YogaLayout || uParent instanceof NEScrollLayout) {
                    yogaLayout = convertToYogayLayout(uParent);
                } else if (uParent instanceof NEScrollView) {
                    yogaLayout = ((NEScrollView) uParent).getYogaLayout();
                }
            }

        } else if (vNode.parentUniqueId != null && !vNode.parentUniqueId.isEmpty() && componentMap.containsKey(vNode.parentUniqueId)) {
            T uParent = getComponent(nesdkEngine.tmpNodes.get(vNode.parentUniqueId));
            if (uParent instanceof YogaLayout || uParent instanceof NEScrollLayout) {
                yogaLayout = convertToYogayLayout(uParent);
            } else if (uParent instanceof NEScrollView) {
                yogaLayout = ((NEScrollView) uParent).getYogaLayout();
            }
        }

        /**
         * 预先处理样式
         */
        HashMap<String, Object> styles = new HashMap<>();
        ArrayList<String> tagClasss = NEMustacheUtil.match(vNode.classSelector);
        if (tagClasss.size() > 0) {
            if (!copy) {
                int pos = index;
                // The binding position defaults to the parent's current child count, which is the
                // position an appended view will take.
                if (pos == -1) {
                    pos = getParentChildCount(yogaLayout);
                }
                for (String clazzName : tagClasss) {
                    // Class keys containing a dot are not bound here.
                    if (!clazzName.contains(".")) {
                        registerClazzBinder(clazzName, vNode, pos, null, parent, vNode.attribute.get("is-slot"));
                    }
                }

                if (NEMustacheUtil.matchLogic(vNode.classSelector)) {
                    /**
                     * 先对表达式如果是有逻辑运算进行提取计算
                     */
                    Object obj = nesdkEngine.exprClassLogic(vNode.classSelector, vNode, this);
                    NEVirtualNode.paserscopeId(vNode, nesdkEngine);
                    if (obj != null && obj instanceof String) {
                        String className = (String) obj;
                        styles.putAll(NECSSParser.find(vNode, className, this.cssRules, null));
                    }
                } else {
                    Object obj = prepareValueForKey(vNode.attribute, vNode.classSelector, vNode.attribute.get("is-slot"));
                    if (obj != null && obj instanceof String) {
                        String className = (String) obj;
                        styles.putAll(NECSSParser.find(vNode, className, this.cssRules, null));
                    }
                }


            }
        } else {
            // With no mustache in the class, styles come from static selector matching against
            // cssRules.
            styles.putAll(NECSSParser.find(vNode, this.cssRules, null));
        }

        /**
         * 单独处理静态CSS转换成dict
         */
        Object _styleSheet = vNode.attribute.get("style");
        // With mustache keys, the inline style is evaluated and parsed into a map; otherwise the
        // node's pre-parsed style map is used. Either way it overlays the class styles.
        if (_styleSheet != null) {
            String styleSheet = (String) _styleSheet;
            /**
             * 如果有mustache表达式,需要先计算
             */

            boolean hasMustach = false;
            ArrayList<String> keys = NEMustacheUtil.match(styleSheet);
            if (keys.size() > 0) {
                hasMustach = true;
            }
            if (hasMustach) {

                if (!copy && !styleSheet.contains(".")) {
                    int pos = index;
                    if (pos == -1) {
                        pos = getParentChildCount(yogaLayout);
                    }
                    registerStyleBinder(styleSheet, vNode, pos, null, parent, vNode.attribute.get("is-slot"));
                }

                Object obj = prepareValueForKey(vNode.attribute, styleSheet, vNode.attribute.get("is-slot"));
                if (obj != null && obj instanceof String) {
                    String style = (String) obj;
                    styles.putAll(NECommonAttach.convertStringToMap(style));
                }
            } else {
                styles.putAll(vNode.style);
            }
        }

        /**
         * 判断当前控件是否是需要固定定位在页面上的
         */
        boolean fixed = false;
        // position fixed attaches the view to this component's own layout instead of its flex
        // parent.
        Object position = styles.get("position");
        if (position != null && position instanceof String) {
            String stringVal = (String) position;
            if (stringVal.equalsIgnoreCase("fixed")) {
                fixed = true;

            }
        }

        YogaNode node = null;
        if (fixed) {
            if (index != -1) {
                addViewByParent(newControl, this, index);
            } else {
                addView(newControl);
            }
            node = getYogaNodeForView(newControl);
        } else {
            if (index != -1) {
                addViewByParent(newControl, yogaLayout, index);
            } else {
                yogaLayout.addView(newControl);
            }
            node = yogaLayout.getYogaNodeForView(newControl);
        }

        /**
         * 将component存下来，存储的是子组件的组件信息
         */
        putComponent(vNode, (T) newControl);

        /**
         * 将style存下来
         */
        putStyleDict(vNode, styles);

        /**
         * 将需要存储的组件进行存放
         */

        putInTempArrCaches(vNode, (T) newControl);

        /**
         * text特殊处理，需要进行属性继承
         */
        if (newControl instanceof NEText) {
            // The parent's stored styles fill in font properties this text lacks. styles is the
            // same map putStyleDict just stored, so the inherited keys stay in the stored dict for
            // later restyles.
            HashMap<String, Object> parentDicts = getStyleDict(nesdkEngine.tmpNodes.get(vNode.parentUniqueId));
            if (parentDicts != null && parentDicts.size() > 0) {
                mergeFontStyleByParentStyle(styles, parentDicts, true);
            }

        }


        /**
         * 进行样式显示修改
         */
        NECommonAttach.attachCommonCSS(neContentPageView, this, node, vNode, yogaLayout, (T) newControl, styles);

        /**
         * 将组建写入的公有属性进行显示设置
         */
        NECommonAttach.attachCommonAttribute(neContentPageView, this, yogaLayout, (T) newControl, vNode.attribute);

        /**
         * 渲染属性和样式
         */
        component.attachStyle(neContentPageView, getUsingComponet(vNode), vNode, yogaLayout, newControl, styles);
        component.attachAttribute(neContentPageView, getUsingComponet(vNode), yogaLayout, newControl, vNode.attribute, nesdkEngine);

        // In rebuilds after the first load, a new nested component loads at once; before that, it
        // waits in lastUsingComponents.
        if (userComponent && isAllFinished) {
            ((NEUsingComponent) newControl).loadPage(rootUsingComponentPath, "", neContentPageView, this, nesdkEngine);
        }

        return (T) newControl;

    }

    /**
     * Slot content belongs to the outer owner, so component hooks receive null instead of this
     * component for it.
     */
    private NEUsingComponent getUsingComponet(NEVirtualNode node) {
        if (node.attribute.containsKey("is-slot")) {
            return null;
        }
        return this;
    }

    /**
     * 当前因为是slot的事件需要根据当前是否是slot事件和自定组件单独处理
     */
    private void registerBindListener(String value, String listenerType, NEVirtualNode vNode, int position, NEVirtualNode vifNode, T parent, Object is_slot) {

        // Slot content is forwarded one level up with a null is_slot, so the parent stores it in
        // its own table, or the page does when there is no parent. Otherwise the key is the value
        // with braces removed and trimmed, reduced by replaceLogicKey for logic expressions; {{
        // count }} becomes count. Entries for the same key accumulate in order.
        if (is_slot != null && is_slot instanceof String && !((String) is_slot).isEmpty()) { //如果有值，那么就是slots事件的分步骤，看是否需要在有或者是slot里面的事件监听冒泡到最外层
            if (neParentUsingComponent != null) { //如果存在父组件，就需要冒泡进行处理
                neParentUsingComponent.registerBindListener(value, listenerType, vNode, position, vifNode, parent, null);
            } else {
                neContentPageView.registerBindListener(value, listenerType, vNode, position, vifNode, parent);
            }
        } else {
            String key = value;
            key = key.replace("{{", "");
            key = key.replace("}}", "");
            key = key.trim();
            if (NEMustacheUtil.matchLogic(value)) {
                key = NEMustacheUtil.replaceLogicKey(key);
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("listenerType", listenerType);
            map.put("model", vNode);
            if (vifNode != null) {
                map.put("vifNode", vifNode);
            }
            if (parent != null) {
                map.put("parentView", parent);
            }
            map.put("viewPos", position);


            ArrayList<HashMap<String, Object>> hashMaps = bindTriggerLists.get(key);
            if (hashMaps == null) {
                hashMaps = new ArrayList<>();
            }
            hashMaps.add(map);
            bindTriggerLists.put(key, hashMaps);
        }

    }

    /**
     * Registers valueChanged for each mustache key in the value that has no dot; slot content is
     * forwarded as in registerBindListener.
     */
    private void registerValueBinder(String value, NEVirtualNode vNode, int position, NEVirtualNode vifNode, T parent, Object is_slot) {
        if (is_slot != null && is_slot instanceof String && !((String) is_slot).isEmpty()) {
            if (neParentUsingComponent != null) {
                neParentUsingComponent.registerValueBinder(value, vNode, position, vifNode, parent, null);
            } else {
                neContentPageView.registerValueBinder(value, vNode, position, vifNode, parent);
            }
        } else {
            if (value.contains("{{") && value.contains("}}")) {
                ArrayList<String> keys = NEMustacheUtil.match(value);
                for (String key : keys) {
                    if (!key.contains(".")) {
                        registerBindListener(key, "valueChanged", vNode, position, vifNode, parent, is_slot);
                    }
                }
            }
        }
    }

    /**
     * A mustache style string is bound as a single key under styleChanged. A string with a dot
     * anywhere is not bound at this level, while slot content is forwarded and checked by the
     * receiver.
     */
    private void registerStyleBinder(String style, NEVirtualNode vNode, int position, NEVirtualNode vifNode, T parent, Object is_slot) {
        if (style.contains("{{") && style.contains("}}")) {
            if (is_slot != null && is_slot instanceof String && !((String) is_slot).isEmpty()) {
                if (neParentUsingComponent != null) {
                    neParentUsingComponent.registerStyleBinder(style, vNode, position, vifNode, parent, null);
                } else {
                    neContentPageView.registerStyleBinder(style, vNode, position, vifNode, parent);
                }
            } else if (!style.contains(".")) {
                registerBindListener(style, "styleChanged", vNode, position, vifNode, parent, is_slot);
            }

        }
    }

    /**
     * Same rules as registerStyleBinder, under classChanged.
     */
    private void registerClazzBinder(String clazz, NEVirtualNode vNode, int position, NEVirtualNode vifNode, T parent, Object is_slot) {
        if (clazz.contains("{{") && clazz.contains("}}")) {
            if (is_slot != null && is_slot instanceof String && !((String) is_slot).isEmpty()) {
                if (neParentUsingComponent != null) {
                    neParentUsingComponent.registerClazzBinder(clazz, vNode, position, vifNode, parent, null);
                } else {
                    neContentPageView.registerClazzBinder(clazz, vNode, position, vifNode, parent);
                }
            } else if (!clazz.contains(".")) {
                registerBindListener(clazz, "classChanged", vNode, position, vifNode, parent, is_slot);
            }
        }
    }

    /**
     * After Android's addView places the view at index, its Yoga node is moved to index among the
     * parent's Yoga children, so flex order follows the requested position as well.
     */
    private void addViewByParent(View view, YogaLayout parent, int index) {
        parent.addView(view, index);
        YogaNode node = parent.getYogaNodeForView(view);
        int relIndex = parent.getYogaNode().indexOf(node);
        parent.getYogaNode().removeChildAt(relIndex);
        parent.getYogaNode().addChildAt(node, index);
    }

    /**
     * Without u-s names, each child goes to the slot named by its slot attribute, or to default; a
     * block child is first replaced by its first child. Later children replace earlier ones with
     * the same name, so the last unnamed child becomes the default.
     */
    private void parseSlotNodes(NEVirtualNode node) {
        for (NEVirtualNode child : node.childNodes) {
            if ("block".equalsIgnoreCase(child.type) && child.childNodes.size() > 0) {
                child = child.childNodes.get(0);
            }
            if (child.attribute.containsKey("slot")) {
                String val = (String) child.attribute.get("slot");
                this.slotNodes.put(val, child);
            } else {
                this.slotNodes.put("default", child);
            }
        }
    }

    public HashMap<String, Object> getStyleDict(NEVirtualNode node) {
        return getStyleDict(node.uniqueId, node.attribute.get("is-slot"));
    }

    /**
     * Reads from the same owner putStyleDict wrote to: the parent component or the page for slot
     * content, this component otherwise. For this component's map, an unknown id gives null.
     */
    public HashMap<String, Object> getStyleDict(String uniqueId, Object is_slot) {
        if (is_slot != null && is_slot instanceof String && !((String) is_slot).isEmpty()) {
            if (neParentUsingComponent != null) {
                return (HashMap<String, Object>) neParentUsingComponent.tmpStyles.get(uniqueId);
            }
            return this.neContentPageView.tmpStyles.get(uniqueId);
        }
        return this.tmpStyles.get(uniqueId);
    }

    private void putStyleDict(NEVirtualNode node, HashMap<String, Object> style) {
        Object is_slot = node.attribute.get("is-slot");
        if (is_slot != null && is_slot instanceof String && !((String) is_slot).isEmpty()) {
            if (neParentUsingComponent != null) {
                neParentUsingComponent.tmpStyles.put(node.uniqueId, style);
            } else {
                neContentPageView.tmpStyles.put(node.uniqueId, style);
            }
        } else {
            tmpStyles.put(node.uniqueId, style);
        }

    }

    /**
     * fillMissingOnly true only fills keys the child lacks, which is how first-build inheritance works.
     * fillMissingOnly false overwrites, which pushes a parent style change down to its text children.
     */
    private void mergeFontStyleByParentStyle(HashMap<String, Object> curStyle, HashMap<String, Object> parentStyle, boolean fillMissingOnly) {
        // Only these text properties are inherited. Empty values are never copied, so an unset
        // parent property leaves the child unchanged.
        String[] keys = {"text-align", "font-color", "font-size", "font-style", "font-weight", "color", "text-overflow", "white-space"};
        for (String key : keys) {
            String str = NEVirtualNode.getStringFromDict(parentStyle, key);
            if (fillMissingOnly) {
                if (!str.isEmpty() && !curStyle.containsKey(key)) {
                    curStyle.put(key, str);
                }
            } else {
                if (!str.isEmpty()) {
                    curStyle.put(key, str);
                }
            }
        }

    }

    public YogaLayout convertToYogayLayout(View view) {
        return NEManager.singleToken().convertToYogayLayout(view);
    }

    /**
     * Joins the two readiness signals; synchronized so concurrent increments are not lost. Only
     * the call that makes the count exactly 2 does work; any later call does nothing.
     */
    private synchronized void onCompoentAndJsFileReady() {
        onCompoentAndJsFileReadyCount++;
        if (onCompoentAndJsFileReadyCount == 2) {
            dataRender = System.currentTimeMillis();
            try {
                // Each record targets the view built for its node. Its index in the parent is read
                // before removal, so rebuilt views land where the template view was.
                for (HashMap<String, Object> dict : lastBuilds) {
                    NEVirtualNode vNode = (NEVirtualNode) dict.get("model");
                    T component = getComponent(vNode);
                    ViewParent parent = getParentView((T) component, this);
                    int index = -1;
                    ViewGroup parentCom = null;
                    if (parent instanceof ViewGroup) {
                        parentCom = (ViewGroup) parent;
                        index = getParentIndexOfChild(parentCom, component);
                    }
                    // Records whose parent view is not attached to a window are skipped.
                    if (parentCom.isAttachedToWindow()) {
                        if (parentCom.getWindowToken() != null) {

                            String system_command = dict.get("key") != null ? (String) dict.get("key") : "";
                            String system_command_value = dict.get("value") != null ? (String) dict.get("value") : "";
                            String is_slot = "";
                            if (vNode.attribute.containsKey("is-slot")) {
                                is_slot = (String) vNode.attribute.get("is-slot");
                            }
                            if (system_command.equalsIgnoreCase("a:for")) {
                                String for_value = system_command_value;
                                // The hidden template view and its binding are removed first. The
                                // list is then evaluated, and one view per item plus a placeholder
                                // is built at the template's old index.
                                removeViewByVitualNode(vNode, for_value);
                                Object value = prepareValueForKey(vNode.attribute, for_value, is_slot);
                                if (value != null && value instanceof ArrayList) {
                                    ArrayList<Object> results = (ArrayList<Object>) value;
                                    prepareVForContentViews(results, vNode, index, (T) parentCom, is_slot);
                                }
                            } else if (system_command.equalsIgnoreCase("a:for-slot")) { // 对slot进行单独处理
                                // For a:for on a node with a slot attribute, only the list is
                                // evaluated; no views change here.
                                prepareValueForKey(vNode.attribute, system_command_value, is_slot);
                            } else if (system_command.equalsIgnoreCase("a:if")) {
                                String if_value = system_command_value;
                                // The a:if view is replaced by the branch prepareVIFContentView
                                // picks among its siblings, or by a placeholder.
                                removeViewByVitualNode(vNode, if_value);
                                NEVirtualNode parentNode = nesdkEngine.tmpNodes.get(vNode.parentUniqueId);
                                prepareVIFContentView(vNode, null, index, (T) parentCom, parentNode.childNodes, true, is_slot);
                            } else if (system_command.equalsIgnoreCase("a:elif") || system_command.equalsIgnoreCase("a:else")) {
                                // First-build a:elif and a:else views are removed; the a:if record
                                // builds whichever branch wins.
                                removeViewByVitualNode(vNode, system_command_value);
                            } else {
                                //该为style or listener
                                Object others = dict.get("others");
                                // Records without a control key re-evaluate their style, class and
                                // listener attributes now that data is available, and register
                                // them for later changes.
                                if (others != null && others instanceof ArrayList) {
                                    ArrayList<HashMap<String, Object>> otherDicts = (ArrayList<HashMap<String, Object>>) others;
                                    for (HashMap<String, Object> _dict : otherDicts) {
                                        String key = (String) _dict.get("key");
                                        String value = (String) _dict.get("value");
                                        if (key.equalsIgnoreCase("style")) {
                                            registerStyleBinder(value, vNode, index, null, (T) parentCom, is_slot);
                                            prepareStyleChanged(vNode, value, component, (T) parentCom);
                                        } else if (key.equalsIgnoreCase("class")) {
                                            registerClazzBinder(value, vNode, index, null, (T) parentCom, is_slot);
                                            prepareClazzChanged(vNode, value, component, (T) parentCom);
                                        } else if (NEManager.singleToken().getListenerKey().contains(key)) {
                                            registerValueBinder(value, vNode, index, null, (T) parentCom, is_slot);
                                            onNotifcationViewEvent(component, parentCom, vNode);
                                        }
                                    }
                                }
                            }
                        }
                    }


                }
                // Nested components queued during the first build load only now, each resolving
                // against this component's path.
                for (NEUsingComponent tmpUsingComponent : this.lastUsingComponents) {
                    tmpUsingComponent.loadPage(rootUsingComponentPath, "", neContentPageView, this, nesdkEngine);
                }
            } catch (Exception e) {
                NEManager.singleToken().getHandlerException().onHandleException(e);
            } finally {
                // Runs even when a record throws, so the loaded callback, when set, is still
                // called once the count reaches 2.
                flushCompoentLoadCallbacks();
            }
        }
    }

    /**
     * Records what the first build cannot evaluate yet. At most one control key is kept, in the
     * order a:if, a:elif, a:else, a:for; a:for on a node with a slot attribute becomes a:for-slot.
     * Values containing a dot are skipped. Mustache style, class and listener values go into
     * others. Nothing is added when no part matched.
     */
    private void putIfInLastBuilds(NEVirtualNode vNode) {
        HashMap<String, Object> dict = new HashMap<>();
        if (vNode.attribute.containsKey("a:if")) {
            String value = (String) vNode.attribute.get("a:if");
            if (!value.contains(".")) {
                dict.put("key", "a:if");
                dict.put("value", value);
                dict.put("model", vNode);
            }
        } else if (vNode.attribute.containsKey("a:elif")) {
            String value = (String) vNode.attribute.get("a:elif");
            if (!value.contains(".")) {
                dict.put("key", "a:elif");
                dict.put("value", value);
                dict.put("model", vNode);
            }
        } else if (vNode.attribute.containsKey("a:else")) {
            String value = (String) vNode.attribute.get("a:else");
            if (!value.contains(".")) {
                dict.put("key", "a:else");
                dict.put("value", value);
                dict.put("model", vNode);
            }
        } else if (vNode.attribute.containsKey("a:for")) {
            if (vNode.attribute.containsKey("slot")) {
                String value = (String) vNode.attribute.get("a:for");
                if (!value.contains(".")) {
                    dict.put("key", "a:for-slot");
                    dict.put("value", value);
                    dict.put("model", vNode);
                }
            } else {
                String value = (String) vNode.attribute.get("a:for");
                if (!value.contains(".")) {
                    dict.put("key", "a:for");
                    dict.put("value", value);
                    dict.put("model", vNode);
                }
            }

        }


        // When a control key is also present, the ready handler follows that key and does not read
        // others; the rebuild through buildContentsByRecuse registers these bindings itself.
        if (vNode.attribute.containsKey("style")) {
            String value = (String) vNode.attribute.get("style");
            if (!value.contains(".") && NEMustacheUtil.hasMustach(value,false)) {
                Object tmp = dict.get("others");
                if (tmp == null) {
                    tmp = new ArrayList<HashMap<String, Object>>();
                }
                HashMap<String, Object> _dict = new HashMap<>();
                _dict.put("key", "style");
                _dict.put("value", value);
                dict.put("model", vNode);
                ((ArrayList<HashMap<String, Object>>) tmp).add(_dict);
                dict.put("others", tmp);
            }
        }

        if (vNode.attribute.containsKey("class")) {
            String value = (String) vNode.attribute.get("class");
            if (!value.contains(".") && NEMustacheUtil.hasMustach(value,false)) {
                Object tmp = dict.get("others");
                if (tmp == null) {
                    tmp = new ArrayList<HashMap<String, Object>>();
                }
                HashMap<String, Object> _dict = new HashMap<>();
                _dict.put("key", "class");
                _dict.put("value", value);
                dict.put("model", vNode);
                ((ArrayList<HashMap<String, Object>>) tmp).add(_dict);
                dict.put("others", tmp);
            }
        }

        // One others entry for each listener attribute from the manager's listener key list whose
        // value has mustache and no dot.
        for (String key : NEManager.singleToken().getListenerKey()) {
            if (vNode.attribute.containsKey(key)) {
                String value = (String) vNode.attribute.get(key);
                if (!value.contains(".") && NEMustacheUtil.hasMustach(value,false)) {
                    Object tmp = dict.get("others");
                    if (tmp == null) {
                        tmp = new ArrayList<HashMap<String, Object>>();
                    }
                    HashMap<String, Object> _dict = new HashMap<>();
                    _dict.put("key", key);
                    _dict.put("value", value);
                    ((ArrayList<HashMap<String, Object>>) tmp).add(_dict);
                    dict.put("model", vNode);
                    dict.put("others", tmp);
                }
            }
        }

        if (dict.size() > 0) {
            lastBuilds.add(dict);
        }
    }

    /**
     * Rebuild walk used once data is available. valueIndex -1 appends; otherwise it is the insert
     * position, and each sibling moves it on by one. a:for expands into items, and a:if picks a
     * branch from the siblings. a:elif and a:else are skipped, because the a:if before them has
     * already chosen.
     */
    private void buildContentsByRecuse(ArrayList<NEVirtualNode> childNodes, int index, int valueIndex, HashMap<String, Object> vForItem, T valueParent, String is_slot) throws Exception {
        if (index >= childNodes.size()) {
            return;
        }
        NEVirtualNode node = childNodes.get(index);

        // The node's existing loop map is extended in place rather than replaced, so outer loop
        // variables stay visible to its expressions.
        Object value = node.attribute.get("v-for-item");
        if (value == null) {
            value = new HashMap<>();
        }
        if (vForItem != null) {
            ((HashMap) value).putAll(vForItem);
        }
        node.attribute.put("v-for-item", value);
        if (is_slot != null && !is_slot.isEmpty()) {
            node.attribute.put("is-slot", is_slot);
        }

        if (node.attribute.containsKey("a:for")) {
            /**
             * 检索当前节点是否有for循环，有的话单独处理
             */
            String for_value = (String) node.attribute.get("a:for");
            Object for_list = prepareValueForKey(node.attribute, for_value, is_slot);
            if (for_list instanceof ArrayList) {
                ArrayList<Object> results = (ArrayList<Object>) for_list;
                prepareVForContentViews(results, node, valueIndex, valueParent, is_slot);
            }
            buildContentsByRecuse(childNodes, (index + 1), valueIndex == -1 ? valueIndex : valueIndex + 1, vForItem, valueParent, is_slot);
        } else if (node.attribute.containsKey("a:if")) {
            prepareVIFContentView(node, vForItem, valueIndex, valueParent, childNodes, true, is_slot);
            buildContentsByRecuse(childNodes, (index + 1), valueIndex == -1 ? valueIndex : valueIndex + 1, vForItem, valueParent, is_slot);
        } else if (node.attribute.containsKey("a:elif") || node.attribute.containsKey("a:else")) {
            try {
                buildContentsByRecuse(childNodes, (index + 1), valueIndex == -1 ? valueIndex : valueIndex + 1, vForItem, valueParent, is_slot);
            } catch (Throwable e) {
                throw e;
            }
        } else {
            // is-slot for this node's children: the node's own value, or the slot name when the
            // node is a slot tag.
            String _is_slots = "";
            if (node.attribute.containsKey("is-slot")) {
                _is_slots = (String) node.attribute.get("is-slot");
            }
            if (node.type.equalsIgnoreCase("slot")) {
                String slotName = "default";
                if (node.attribute.containsKey("name")) {
                    slotName = (String) node.attribute.get("name");
                    if (slotName.equalsIgnoreCase("d")) {
                        slotName = "default";
                    }
                }
                _is_slots = slotName;
                if (slotNodes.containsKey(slotName)) {
                    NEVirtualNode vNode = slotNodes.get(slotName).deepCopy(this.nesdkEngine);
                    vNode.attribute.put("is-slot", slotName);
                    vNode.parentUniqueId = node.uniqueId;
                    ArrayList<NEVirtualNode> nodes = new ArrayList<>();
                    nodes.add(vNode);
                    node.childNodes = nodes;
                }
            }
            /**
             * 根据valueKey和value进行组件内容处理
             */
            T contentView = buildContentView(node, valueParent, valueIndex, false);
            // With copy false, the binders are registered here at the same position the view was
            // inserted, with the node's vifModel, so an a:if branch can find its chain.
            for (String key : NEManager.singleToken().getListenerKey()) {
                if (node.attribute.containsKey(key)) {
                    String value_key = (String) node.attribute.get(key);
                    registerValueBinder(value_key, node, valueIndex, node.vifModel, valueParent, is_slot);
                }
            }
            if (node.attribute.containsKey("style")) {
                registerStyleBinder((String) node.attribute.get("style"), node, valueIndex, node.vifModel, valueParent, is_slot);
            }
            if (node.attribute.containsKey("class")) {
                registerClazzBinder((String) node.attribute.get("class"), node, valueIndex, node.vifModel, valueParent, is_slot);

            }


            // Children always append (-1) into the new view; nested components are left to their
            // own loadPage.
            if (node.childNodes.size() > 0 && (NEManager.singleToken().componentFromName(node.type) != null || !neModuleConfig.usingComponents.containsKey(node.type))) {
                buildContentsByRecuse(node.childNodes, 0, -1, vForItem, contentView, _is_slots);
            }
            buildContentsByRecuse(childNodes, (index + 1), valueIndex == -1 ? valueIndex : valueIndex + 1, vForItem, valueParent, is_slot);
        }

    }

    @Override
    public void onNotifcationEvent(NEContentPageView pageViews, NEUsingComponent usingComponent, YogaLayout yogaLayout, View view, HashMap<String, Object> attr,NESDKEngine sdkEngine) {

    }

    @Override
    public void onBindEvent(YogaLayout yogaLayout, NEUsingComponent usingComponent, View view, HashMap<String, Object> attr, V8Function v8Function) {

    }

    /**
     * Slot content is cached by the parent component or the page, like the other per-node maps.
     */
    private void putInTempArrCaches(NEVirtualNode vNode, T view) {
        Object is_slot = vNode.attribute.get("is-slot");
        if (is_slot != null && is_slot instanceof String && !((String) is_slot).isEmpty()) {
            if (neParentUsingComponent != null) {
                neParentUsingComponent.putInOwnTempArrCaches(vNode, view);
            } else {
                neContentPageView.putInTempArrCaches(vNode, view);
            }
        } else {
            putInOwnTempArrCaches(vNode, view);
        }
    }

    /**
     * Appends a weak reference, so a removed view can still be collected while the list remains.
     */
    private void putInOwnTempArrCaches(NEVirtualNode vNode, T view) {
        ArrayList<WeakReference<T>> tmps = tmpArrVForCaches.get(vNode.id);
        if (tmps == null) {
            tmps = new ArrayList<>();
        }
        tmps.add(new WeakReference<T>((T) view));
        tmpArrVForCaches.put(vNode.id, tmps);
    }

    /**
     * isAllFinished is set before the callback, so anything built afterwards, including during the
     * callback, loads nested components at once.
     */
    private void flushCompoentLoadCallbacks() {
        isAllFinished = true;
        if (usingComponentLoaded != null)
            usingComponentLoaded.run();
        long dataRenderTime = System.currentTimeMillis() - dataRender;
        NELogger.logger().info("加载耗费时间(" + currentNode.type + ")数据渲染耗时：" + dataRenderTime);
        NELogger.logger().info("加载耗费时间(" + currentNode.type + ")总计耗时：" + (System.currentTimeMillis() - renderTime));

    }

    public boolean isAllFinished = false;

    /**
     * This component only takes the node here; the styles for its own view are applied by
     * NECommonAttach in the owning component's buildContentView.
     */
    @Override
    public void attachStyle(NEContentPageView pageViews, NEUsingComponent usingComponent, NEVirtualNode vNode, YogaLayout yogaLayout, View view, HashMap<String, Object> styles) {
        this.currentNode = vNode;
    }

    @Override
    public void attachAttribute(NEContentPageView pageViews, NEUsingComponent usingComponent, YogaLayout yogaLayout, View view, HashMap<String, Object> dict, NESDKEngine nesdkEngine) {

    }

    /**
     * Measures the first view built from template id. The screen location is in pixels and is
     * divided by density to give dp; right and bottom hold width and height, not edges. Example:
     * density 2, x 200 and width 300 give left 100 and right 150. Without a cached view, the rect
     * stays all zero.
     */
    @Override
    public RectF getComponentRectById(String id, String key) {
        RectF rect = new RectF(0, 0, 0, 0);
        ArrayList<WeakReference<T>> tmps = tmpArrVForCaches.get(id);
        if (tmps != null && tmps.size() > 0) {
            View view = tmps.get(0).get();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            float density = getResources().getDisplayMetrics().density;
            rect.left = Math.round(location[0] / density);
            rect.top = Math.round(location[1] / density);
            rect.right = Math.round(view.getWidth() / density);
            rect.bottom = Math.round(view.getHeight() / density);
        }
        return rect;
    }

    /**
     * Empties every per-node map and drops the engine, page and parent references; nothing in this
     * component rebuilds them if the view is attached again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cssRules.clear();
        componentMap.clear();
        lastUsingComponents.clear();
        bindTriggerLists.clear();
        tmpStyles.clear();
        tmpArrVForCaches.clear();
        lastBuilds.clear();
        slots.clear();
        slotNodes.clear();
        nesdkEngine = null;
        neContentPageView = null;
        neParentUsingComponent = null;
    }

    /**
     * An empty array still leaves a placeholder. For a non-empty array, each item is built from a
     * deep copy whose a:for is moved to origin-path-a:for, so the copy is not expanded again. Item
     * idx goes to valueIndex + idx, and the placeholder is placed after the items.
     */
    private void prepareVForContentViews(ArrayList<Object> objects, NEVirtualNode vNode, int valueIndex, T valueParent, String is_slot) throws Exception {
        if (objects.size() == 0) {
            //当数组为空的时候直接进行空的展位处理，方便后续的更新、删除、添加操作
            prepareVForPlaceView(vNode, valueParent);
            return;
        }
        for (int idx = 0; idx < objects.size(); idx++) {
            Object object = objects.get(idx);
            // Each item gets its own deep copy of the template node; is-slot is carried over so
            // the copy's state goes to the same owner.
            NEVirtualNode vNode_dp = vNode.deepCopy(nesdkEngine);
            inheritSlot(vNode, vNode_dp);
            String for_key = (String) vNode_dp.attribute.get("a:for");
            vNode_dp.attribute.put("origin-path-a:for", for_key);
            vNode_dp.attribute.remove("a:for");
            String for_item_key = (String) vNode_dp.attribute.get("a:for-item");
            // The template's own loop map receives the item under the a:for-item name. The same
            // map is reused, and its key is overwritten for each item; building is synchronous, so
            // each item is built while the map holds its own value.
            Object value = vNode.attribute.get("v-for-item");
            if (value == null) {
                value = new HashMap<String, Object>();
            }
            if (value instanceof HashMap) {
                ((HashMap) value).put(for_item_key, object);
            }
            ArrayList<NEVirtualNode> _vNode_dp = new ArrayList<>();
            _vNode_dp.add(vNode_dp);
            buildContentsByRecuse(_vNode_dp, 0, valueIndex == -1 ? valueIndex : (valueIndex + idx), (HashMap<String, Object>) value, valueParent, is_slot);
        }

        prepareVForPlaceView(vNode, valueParent, valueIndex == -1 ? -1 : valueIndex + objects.size());
    }

    public void prepareVForPlaceView(NEVirtualNode vNode, T valueParent) {
        prepareVForPlaceView(vNode, valueParent, -999);
    }

    public void prepareVForPlaceView(NEVirtualNode vNode, T valueParent, int index) {
        // The placeholder's node is a deep copy that keeps its a:for, so getAForChildViews still
        // finds it as part of the list.
        NEVirtualNode vNode_dp = vNode.deepCopy(this.nesdkEngine);
        inheritSlot(vNode, vNode_dp);
        int valueIndex = -1;
        String for_key = getAForKeyString(vNode_dp);
        // -999 means work out the position from the sibling nodes; a non-negative value is used as
        // the position; any other value appends. The placeholder keeps a position for later
        // additions to an empty or emptied list, and the _placeholder_ mark lets
        // getStartIndexByChildNodes skip it.
        if (index == -999) {
            valueIndex = getStartIndexByChildNodes(valueParent, for_key, false);
        } else if (index >= 0) {
            valueIndex = index;
        }

        if (!for_key.contains(".")) {
            // The a:for listener is registered on the placeholder's node, with its position and
            // parent. Every expansion ends in this method, so this entry is the one through which
            // later length and item diffs for the list arrive.
            registerBindListener(for_key, "a:for", vNode_dp, valueIndex, null, valueParent, vNode_dp.attribute.get("is-slot"));
        }
        NEView placeholder = new NEView(getContext());
        vNode_dp.attribute.put("_placeholder_", "");
        placeholder.currentNode = vNode_dp;
        if (valueIndex == -1) {
            ((ViewGroup) valueParent).addView(placeholder);
        } else {
            addViewByParent(placeholder, convertToYogayLayout(valueParent), valueIndex);
        }

        // Stored like any built view, so the placeholder can be found and removed through its
        // node.
        putComponent(vNode_dp, (T) placeholder);
    }

    private void inheritSlot(NEVirtualNode vNode, NEVirtualNode copy) {
        if (vNode.attribute.containsKey("is-slot")) {
            copy.attribute.put("is-slot", vNode.attribute.get("is-slot"));
        }
    }

    private void putComponent(NEVirtualNode vNode, T view) {
        Object is_slot = vNode.attribute.get("is-slot");
        if (is_slot != null && is_slot instanceof String && !((String) is_slot).isEmpty()) {
            if (neParentUsingComponent != null) {
                neParentUsingComponent.componentMap.put(vNode.uniqueId, view);
            } else {
                neContentPageView.componentMap.put(vNode.uniqueId, view);
            }
        } else {
            componentMap.put(vNode.uniqueId, view);
        }

    }

    /**
     * A null node stands for the top of the tree and resolves to this component; slot content is
     * looked up in the parent component or the page.
     */
    private T getComponent(NEVirtualNode vNode) {
        if (vNode == null) {
            return (T) this;
        }
        if (vNode.attribute.containsKey("is-slot")) {
            Object is_slot = vNode.attribute.get("is-slot");
            if (is_slot != null && is_slot instanceof String && !((String) is_slot).isEmpty()) {
                if (neParentUsingComponent != null) {
                    return (T) neParentUsingComponent.componentMap.get(vNode.uniqueId);
                } else {
                    return neContentPageView.componentMap.get(vNode.uniqueId);
                }
            }

        }
        return componentMap.get(vNode.uniqueId);
    }

    private void removeComponent(NEVirtualNode vNode) {
        Object is_slot = vNode.attribute.get("is-slot");
        if (is_slot != null && is_slot instanceof String && !((String) is_slot).isEmpty()) {
            if (neParentUsingComponent != null) {
                neParentUsingComponent.componentMap.remove(vNode.uniqueId);
            } else {
                neContentPageView.componentMap.remove(vNode.uniqueId);
            }
        } else {
            componentMap.remove(vNode.uniqueId);
        }
    }

    /**
     * Removes the node's view from its parent, going through the inner layout of an
     * NEScrollLayout. It then drops the view from the component map, weak cache and
     * nested-component queue, and removes the first binding for this node under key, with braces
     * stripped and trimmed. Only one binding is removed per call.
     */
    private void removeViewByVitualNode(NEVirtualNode vNode, String key) {
        View view = getComponent(vNode);
        if (view != null) {
            ViewParent parent = getParentView((T) view, this);
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup parentGroup = (ViewGroup) parent;
                getParentRemoveView(parentGroup, view);
                removeComponent(vNode);
            }

            ArrayList<WeakReference<T>> tmps = tmpArrVForCaches.get(vNode.id);
            if (tmps != null) {
                for (WeakReference<T> tw : tmps) {
                    if (tw.get() == view) {
                        tmps.remove(tw);
                        break;
                    }
                }
                tmpArrVForCaches.put(vNode.id, tmps);
            }
        }
        this.lastUsingComponents.remove(view);
        if (key != null && !key.isEmpty()) {
            key = key.replace("{{", "");
            key = key.replace("}}", "");
            key = key.trim();
            ArrayList<HashMap<String, Object>> ss = this.bindTriggerLists.get(key);
            if (ss != null) {
                for (int idx = 0; idx < ss.size(); idx++) {
                    HashMap<String, Object> item = ss.get(idx);
                    final NEVirtualNode _vNode = (NEVirtualNode) item.get("model");
                    if (_vNode.uniqueId.equalsIgnoreCase(vNode.uniqueId)) {
                        ss.remove(idx);
                        this.bindTriggerLists.put(key, ss);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Chooses the branch of the conditional chain containing vNode, then builds it, or a
     * placeholder, at relIndex under valueParent.
     */
    private void prepareVIFContentView(NEVirtualNode vNode, HashMap<String, Object> vForItem, int relIndex, T valueParent, ArrayList<NEVirtualNode> childNodes, boolean copy, String is_slots) throws Exception {
        prepareVIFContentView(vNode, vForItem, relIndex, valueParent, childNodes, null, null, copy, is_slots);
    }

    private void prepareVIFContentView(NEVirtualNode vNode, HashMap<String, Object> vForItem, int relIndex, T valueParent, ArrayList<NEVirtualNode> childNodes, Object itemValue, String itemKey, boolean copy, String is_slots) throws Exception {
        HashMap<String, Object> map = prepareVIFResult(vNode, vForItem, childNodes, itemValue, itemKey);
        prepareVIFBuildViews(map, vNode, vForItem, relIndex, itemValue, itemKey, valueParent, copy, is_slots);
    }

    /**
     * resultMap holds vIfKey, the key of the branch last considered; optionally renderNode, the
     * branch to show; and vifModel, the chain's a:if node. needRegister builds from a deep copy,
     * so the template node is not changed.
     */
    private void prepareVIFBuildViews(HashMap<String, Object> resultMap, NEVirtualNode orignalVNode, HashMap<String, Object> vForItem, int relIndex, Object itemValue, String itemKey, T valueParent, boolean needRegister, String is_slots) throws Exception {
        String key = (String) resultMap.get("vIfKey");
        NEVirtualNode renderNode = resultMap.containsKey("renderNode") ? (NEVirtualNode) resultMap.get("renderNode"):null;
        NEVirtualNode vifModel = resultMap.containsKey("vifModel") ? (NEVirtualNode) resultMap.get("vifModel"):null;
        if (renderNode != null) {
            NEVirtualNode renderNode_dp = needRegister ? renderNode.deepCopy(this.nesdkEngine) : renderNode;
            if (needRegister) {
                inheritSlot(renderNode, renderNode_dp);
            }
            String value = "";
            // An a:else branch has no expression of its own, so it listens on the a:if path.
            if (key.equalsIgnoreCase("a:else")) {
                value = (String) orignalVNode.attribute.get("a:if");
                renderNode_dp.vifModel = vifModel;
            } else {
                // An a:elif branch listens on both its own path and the a:if path, unless the two
                // strings are equal. Example: a:if {{a}} false and a:elif {{b}} true register both
                // a and b for the elif copy.
                if (key.equalsIgnoreCase("a:elif")) {
                    renderNode_dp.vifModel = vifModel;
                    String ifValue = getSpeciTagStringValue(orignalVNode, "a:if");
                    if (!ifValue.isEmpty() && !ifValue.contains(".") && !ifValue.equals(renderNode_dp.attribute.get(key))) {
                        registerBindListener(ifValue, "a:if", renderNode_dp, relIndex, vifModel, valueParent, is_slots);
                    }
                }
                value = (String) renderNode_dp.attribute.get(key);
            }

            if (!value.contains(".")) {
                registerBindListener(value, "a:if", renderNode_dp, relIndex, vifModel, valueParent, is_slots);
            }
            // Moving the directive to origin-path-key lets buildContentsByRecuse build the copy as
            // a plain node, while getSpeciTagStringValue and containSpeciTagStringValue still see
            // it.
            renderNode_dp.attribute.put("origin-path-" + key, value);
            renderNode_dp.attribute.remove(key);
            ArrayList<NEVirtualNode> renders = new ArrayList<>();

            renders.add(renderNode_dp);
            buildContentsByRecuse(renders, 0, relIndex, vForItem, valueParent, is_slots);

        } else {
            // 不渲染时放置占位视图
            String value = (String) orignalVNode.attribute.get("a:if");
            if (!value.contains(".")) {
                registerBindListener(value, "a:if", vifModel, relIndex, vifModel, valueParent, is_slots);
            }
            if (itemKey != null && itemValue != null) {
                mergeVForItem(vifModel, itemKey, itemValue);
            }
            NEView placeholder = new NEView(getContext());
            placeholder.currentNode = vifModel;
            if (relIndex == -1) {
                ((ViewGroup) valueParent).addView(placeholder);
            } else {
                addViewByParent(placeholder, convertToYogayLayout(valueParent), relIndex);
            }
            putComponent(vifModel, (T) placeholder);
        }
    }

    /**
     * Scans the siblings for the chain that starts at vNode's a:if, matched by uniqueId or
     * copyUniqueId, and returns the first branch whose value is true. A null or undefined value
     * counts as false. After the match, any other a:if or plain node ends the chain. Example: if a
     * false, elif b false, else gives renderNode else with vIfKey a:else; if a false with no else
     * gives only vifModel.
     */
    private HashMap<String, Object> prepareVIFResult(NEVirtualNode vNode, HashMap<String, Object> vForItem, ArrayList<NEVirtualNode> childNodes, Object itemValue, String itemKey) {
        NEVirtualNode renderNode = null;
        String vIfKey = "";
        boolean vIfFound = false;
        boolean vIfValue_lock = false;
        NEVirtualNode vifNode = null;
        for (int i = 0; i < childNodes.size(); i++) {
            NEVirtualNode node = childNodes.get(i);
            // Loop variables are written into every sibling, not only the chain members.
            if (vForItem != null) {
                node.attribute.put("v-for-item", vForItem);
            }
            if (node.attribute.containsKey("a:if")) { //当前节点如果有if的地方进入该层
                if (isBaseSameNode(node, vNode)) {

                    if (itemKey != null && itemValue != null) {
                        mergeVForItem(node, itemKey, itemValue);
                    }

                    vifNode = node;
                    Object val = prepareValueForKey(node.attribute, (String) node.attribute.get("a:if"), node.attribute.get("is-slot"));
                    if (val != null && !val.equals(V8.getUndefined())) {
                        vIfValue_lock = NEMustacheUtil.convertBoolFromObj(val);
                    } else {
                        vIfValue_lock = false;
                    }
                    if (vIfValue_lock) { //如果为true的话直接渲染，不进行其他选型的处理
                        renderNode = node;
                        vIfKey = "a:if";
                        break;
                    } else {
                        vIfFound = true;
                        vIfKey = "a:if";
                        vifNode = node;
                    }
                } else {
                    if (vIfFound) {
                        break;

                    }
                }
            } else if (node.attribute.containsKey("a:elif")) { //elif只在已找到对应的if之后处理
                if (vIfFound) {
                    if (itemKey != null && itemValue != null) {
                        mergeVForItem(node, itemKey, itemValue);
                    }

                    Object val = prepareValueForKey(node.attribute, (String) node.attribute.get("a:elif"), node.attribute.get("is-slot"));
                    if (val != null && !(val.equals(V8.getUndefined()))) {
                        vIfValue_lock = NEMustacheUtil.convertBoolFromObj(val);
                    } else {
                        vIfValue_lock = false;
                    }

                    if (vIfValue_lock) {
                        renderNode = node;
                        vIfKey = "a:elif";
                        break;
                    } else {
                        vIfKey = "a:elif";
                    }
                }

            } else if (node.attribute.containsKey("a:else")) { //else情况如果前方都为false代表肯定是其他情况
                if (vIfFound && !vIfValue_lock) {
                    if (itemKey != null && itemValue != null) {
                        mergeVForItem(node, itemKey, itemValue);
                    }
                    renderNode = node;
                    vIfKey = "a:else";
                }
            } else { //其他标签情况的话说明该节点标签逻辑已经结束
                if (vIfFound) {
                    break;
                }
            }
        }

        HashMap<String, Object> result = new HashMap<>();
        if (renderNode != null) {
            result.put("renderNode", renderNode);
        }
        if (vifNode != null) {
            result.put("vifModel", vifNode);
        }
        result.put("vIfKey", vIfKey);
        return result;
    }

    /**
     * True for the node itself or for a copy whose copyUniqueId points at it.
     */
    private boolean isBaseSameNode(NEVirtualNode vNode, NEVirtualNode otherNode) {
        return vNode.uniqueId.equalsIgnoreCase(otherNode.uniqueId) || vNode.uniqueId.equalsIgnoreCase(otherNode.copyUniqueId);
    }

    /**
     * Adds key to the node's loop map, creating and storing a map when there is none; a value that
     * is not a HashMap is left unchanged.
     */
    public void mergeVForItem(NEVirtualNode vNode, String key, Object value) {
        Object val = vNode.attribute.get("v-for-item");
        if (val == null) {
            val = new HashMap<String, Object>();
        }
        if (val instanceof HashMap) {
            ((HashMap) val).put(key, value);
        }
        vNode.attribute.put("v-for-item", val);
    }

    /**
     * A directive counts as present whether it is still live or was moved to origin-path- after
     * building.
     */
    public Boolean containSpeciTagStringValue(NEVirtualNode vNode, String key) {
        if (vNode == null) {
            return false;
        }
        if (vNode.attribute.containsKey(key)) {
            return true;
        } else if (vNode.attribute.containsKey("origin-path-" + key)) {
            return true;
        }
        return false;
    }

    /**
     * Like mergeVForItem, but a newly created map is only returned, not stored on the node.
     */
    public HashMap getVForItem(NEVirtualNode vNode, String key, Object value) {
        Object val = vNode.attribute.get("v-for-item");
        if (val == null) {
            val = new HashMap<String, Object>();
        }
        if (val instanceof HashMap) {
            ((HashMap) val).put(key, value);
        }
        return (HashMap) val;
    }

    /**
     * Tries the exact key, then its lower-case form, then the origin-path- copy. A null node or no
     * match gives an empty string, so callers can use contains without null checks.
     */
    public String getSpeciTagStringValue(NEVirtualNode vNode, String key) {
        if (vNode == null) {
            return "";
        }
        if (vNode.attribute.containsKey(key)) {
            return (String) vNode.attribute.get(key);
        } else if (vNode.attribute.containsKey(key.toLowerCase())) {
            return (String) vNode.attribute.get(key.toLowerCase());
        } else if (vNode.attribute.containsKey("origin-path-" + key)) {
            return (String) vNode.attribute.get("origin-path-" + key);
        }
        return "";
    }

    public String getAForKeyString(NEVirtualNode vNode) {
        return getSpeciTagStringValue(vNode, "a:for");
    }

    /**
     * Slot content is evaluated without this component as scope; everything else is evaluated with
     * this component.
     */
    public Object prepareValueForKey(HashMap<String, Object> valueDict, String key, Object is_slot) {
        // 判断是不是slot事件，如果是的话直接调用默认就可以
        if (is_slot != null && is_slot instanceof String && !((String) is_slot).isEmpty()) {
            return nesdkEngine.prepareValueForKey(valueDict, key);
        }
        return nesdkEngine.prepareValueForKey(valueDict, key, this);

    }

    /**
     * Direct children whose node's a:for, live or moved to origin-path-a:for, equals key ignoring
     * case, in view order. Item views and the list placeholder both match; children that are not
     * INEComponent are skipped.
     */
    public ArrayList<T> getAForChildViews(ViewGroup group, String key) {
        ArrayList<T> child = new ArrayList<>();
        for (int i = 0; i < getParentChildCount(group); i++) {
            View childView = getParentChildAtIndex(group, i);
            if (childView instanceof INEComponent) {
                NEVirtualNode cVNode = ((INEComponent) childView).getCurrentVNode();
                String childForKey = getAForKeyString(cVNode);
                if (childForKey.equalsIgnoreCase(key)) {
                    child.add((T) childView);
                }
            }
        }
        return child;
    }

    /**
     * These child helpers read through the inner Yoga layout of an NEScrollLayout, whose children
     * sit one level down.
     */
    public View getParentChildAtIndex(ViewGroup group, int i) {
        if (group instanceof NEScrollLayout) {
            return ((NEScrollLayout) group).getYogaLayout().getChildAt(i);
        }
        return group.getChildAt(i);
    }

    public void getParentRemoveView(ViewGroup group, View child) {
        if (group instanceof NEScrollLayout) {
            ((NEScrollLayout) group).getYogaLayout().removeView(child);
        } else {
            group.removeView(child);
        }
    }

    /**
     * Returns def when the view has no parent or sits directly in an NEUsingComponent. A parent
     * that is an INEComponent is returned as is; otherwise the grandparent is returned, which
     * covers views inside a component's inner layout.
     */
    static public <V> V getParentView(View view, View def) {
        if (view.getParent() != null && !(view.getParent() instanceof NEUsingComponent)) {
            if (view.getParent() instanceof INEComponent) {
                return (V) view.getParent();
            }
            return (V) view.getParent().getParent();
        }
        return (V) def;
    }

    public int getParentChildCount(ViewGroup group) {
        if (group instanceof NEScrollLayout) {
            return ((NEScrollLayout) group).getYogaLayout().getChildCount();
        }
        return group.getChildCount();
    }

    public int getParentIndexOfChild(ViewGroup group, View component) {
        if (group instanceof NEScrollLayout) {
            return ((NEScrollLayout) group).getYogaLayout().indexOfChild(component);
        }
        return group.indexOfChild(component);
    }

    /**
     * Shallow copy: a null input gives an empty map, and values are shared with the source.
     */
    public HashMap<String, Object> copyStyle(HashMap<String, Object> styleDicts) {
        HashMap<String, Object> map = new HashMap<>();
        if (styleDicts != null) {
            for (String key : styleDicts.keySet()) {
                map.put(key, styleDicts.get(key));
            }
        }
        return map;
    }

    /**
     * New list with the same entries, so bindings added or removed during onEngineReceiveChanged's
     * loop change bindTriggerLists but not the list being walked; null stays null.
     */
    public ArrayList<HashMap<String, Object>> copyArr(ArrayList<HashMap<String, Object>> arrs) {
        if (arrs == null) {
            return null;
        }
        ArrayList<HashMap<String, Object>> tmps = new ArrayList<>();
        for (HashMap<String, Object> map : arrs) {
            tmps.add(map);
        }
        return tmps;
    }

    @Override
    public void onEngineReceiveChanged(Object temperatureDict, Object modifiedValues) {
        // No modifications together with a data dict is the engine's ready signal, counted with
        // the build; both null is ignored.
        if (modifiedValues == null) {
            if (temperatureDict == null) {
                return;
            }
            try {
                onCompoentAndJsFileReady();
            } catch (Exception e) {
                NEManager.singleToken().getHandlerException().onHandleException(e);
                return;
            }

        } else {
            try {
                // modifiedValues carries a modified map from data path to diff; each path is
                // looked up in bindTriggerLists.
                HashMap<String, Object> valueDict = getHashMap(modifiedValues);
                HashMap<String, Object> modifiedDict = getHashMap(valueDict.get("modified"));
                for (String key : modifiedDict.keySet()) {
                    ArrayList<HashMap<String, Object>> listens = copyArr(bindTriggerLists.get(key));
                    if (listens != null) {
                        for (HashMap<String, Object> lis : listens) {
                            String listenType = (String) lis.get("listenerType");
                            // didUpdateProps only notifies the script: didUpdate is called on the
                            // component object stored for that node, in a task posted to the
                            // engine.
                            if (listenType.equalsIgnoreCase("didUpdateProps")) { //update_props暂定处理
                                final NEVirtualNode uNode = (NEVirtualNode) lis.get("model");
                                nesdkEngine.post(() -> {
                                    Object componentInfo = nesdkEngine.componentInfoDict.get(uNode.uniqueId);
                                    if (componentInfo instanceof V8Object) {
                                        ((V8Object) componentInfo).executeJSFunction("didUpdate");
                                    }
                                });

                                continue;
                            }

                            Object pV = lis.get("parentView");
                            // A binding whose parent view has left the window is removed along
                            // with its view and is not run.
                            if (pV != null && pV instanceof View) {
                                if (!((View) pV).isAttachedToWindow() || ((View) pV).getWindowToken() == null) {
                                    removeViewByVitualNode(((INEComponent) pV).getCurrentVNode(), key);
                                    continue;
                                }

                            }
                            NEVirtualNode vNode = (NEVirtualNode) lis.get("model");
                            String is_slots = "";
                            if (vNode.attribute.containsKey("is-slot")) {
                                is_slots = (String) vNode.attribute.get("is-slot");
                            }
                            if (listenType.equalsIgnoreCase("a:if")) {
                                // For a:if, the branch shown now is removed with its binding, and
                                // the chain is rebuilt from its a:if node among the parent node's
                                // children at the saved position.
                                NEVirtualNode viNode = (NEVirtualNode) lis.get("vifNode");
                                int valueIndex = (int) lis.get("viewPos");
                                View parentView = (View) lis.get("parentView");
                                removeViewByVitualNode(vNode, key);
                                // An a:elif branch also listens on the a:if path; its other binding goes with its view.
                                if (containSpeciTagStringValue(vNode, "a:elif")) {
                                    for (ArrayList<HashMap<String, Object>> refs : bindTriggerLists.values()) {
                                        for (int index = refs.size() - 1; index >= 0; index--) {
                                            if (refs.get(index).get("model") == vNode && "a:if".equals(refs.get(index).get("listenerType"))) {
                                                refs.remove(index);
                                            }
                                        }
                                    }
                                }
                                NEVirtualNode parentNode = nesdkEngine.tmpNodes.get(viNode.parentUniqueId);
                                prepareVIFContentView(viNode, null, valueIndex, (T) parentView, parentNode.childNodes, true, is_slots);
                            } else if (listenType.equalsIgnoreCase("a:for")) {
                                // For a:for, the diff for this path and the full current array
                                // from temperatureDict go to updateArrayByDiffMap; a missing array
                                // becomes an empty list.
                                HashMap<String, Object> vForResult = getHashMap(modifiedDict.get(key));
                                HashMap<String, Object> data = getHashMap(temperatureDict);
                                ArrayList<HashMap<String, Object>> tmp = new ArrayList<>();
                                if (data.containsKey(key)) {
                                    tmp = (ArrayList<HashMap<String, Object>>) data.get(key);
                                }
                                this.updateArrayByDiffMap(vForResult, tmp, lis, is_slots);
                            } else if (listenType.equalsIgnoreCase("styleChanged")) {
                                View parentView = (View) lis.get("parentView");
                                T view = getComponent(vNode);
                                if (view == null) {
                                    continue;
                                }
                                prepareStyleChanged(vNode, key, view, (T) parentView);
                            } else if (listenType.equalsIgnoreCase("classChanged")) {
                                View parentView = (View) lis.get("parentView");
                                T view = getComponent(vNode);
                                if (view == null) {
                                    continue;
                                }
                                prepareClazzChanged(vNode, key, view, (T) parentView);
                            } else {
                                View parentView = (View) lis.get("parentView");
                                T view = getComponent(vNode);
                                if (view == null) {
                                    continue;
                                }
                                onNotifcationViewEvent(view, parentView, vNode);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                NEManager.singleToken().getHandlerException().onHandleException(e);
            }
        }

    }

    /**
     * Evaluates the inline style string and parses it into a map before applying it.
     */
    private void prepareStyleChanged(NEVirtualNode vNode, String styleStr, T view, T pV) {
        Object val = prepareValueForKey(vNode.attribute, styleStr, vNode.attribute.get("is-slot"));
        if (val != null && val instanceof String) {
            String style = (String) val;
            HashMap<String, Object> styledict = NECommonAttach.convertStringToMap(style);
            HashMap<String, Object> tmp = new HashMap<>();
            tmp.putAll(styledict);
            prepareStyleDict(vNode, tmp, view, pV);
        }
    }

    /**
     * Logic class expressions are evaluated by the engine after the node's scope id is parsed,
     * plain ones through prepareValueForKey; the resulting class names are matched against
     * cssRules.
     */
    private void prepareClazzChanged(NEVirtualNode vNode, String clazz, T view, T pV) {
        String style = null;
        if (NEMustacheUtil.matchLogic(clazz)) {
            /**
             * 先对表达式如果是有逻辑运算进行提取计算
             */
            NEVirtualNode.paserscopeId(vNode, nesdkEngine);
            style = (String) nesdkEngine.exprClassLogic(clazz, vNode, this);
        } else {
            style = (String) prepareValueForKey(vNode.attribute, clazz, vNode.attribute.get("is-slot"));
        }
        if (style != null) {
            prepareStyleDict(vNode, NECSSParser.find(vNode, style, this.cssRules, null), view, pV);
        }

    }

    /**
     * The new styles overlay a copy of the node's stored styles. The stored dict itself is not
     * replaced, so each change starts again from the first-build styles.
     */
    private void prepareStyleDict(NEVirtualNode vNode, HashMap<String, Object> styles, T view, T pV) {
        HashMap<String, Object> ntl_styles = getStyleDict(vNode);
        HashMap<String, Object> styles_d = copyStyle(ntl_styles);
        styles_d.putAll(styles);

        ViewParent parent = getParentView((T) view, this);
        YogaNode yogaNode = null;
        YogaLayout parentComponent = null;

        // The Yoga node is found only when the parent is a YogaLayout or NEScrollLayout; otherwise
        // null is passed on.
        if (parent instanceof YogaLayout || parent instanceof NEScrollLayout) {
            parentComponent = convertToYogayLayout((View) parent);
            yogaNode = parentComponent.getYogaNodeForView(view);
        }
        NECommonAttach.attachCommonCSS(neContentPageView, this, yogaNode, vNode, parentComponent, view, styles_d);
        ((INEComponent) view).attachStyle(neContentPageView, getUsingComponet(vNode), vNode, parentComponent, view, styles_d);

        // Direct NEText children get the new font properties with fillMissingOnly false, so the
        // parent's new values replace their own.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < getParentChildCount((ViewGroup) view); i++) {
                View tmpView = getParentChildAtIndex((ViewGroup) view, i);
                if (tmpView instanceof NEText) { //只限定为text的前提
                    NEText neText = (NEText) tmpView;
                    NEVirtualNode newVNode = neText.getCurrentVNode();
                    ntl_styles = getStyleDict(newVNode);
                    styles_d = copyStyle(ntl_styles);

                    this.mergeFontStyleByParentStyle(styles_d, styles, false);
                    neText.attachStyle(neContentPageView, getUsingComponet(newVNode), newVNode, convertToYogayLayout(view), neText, styles_d);
                }
            }
        }
    }

    /**
     * The hidden attribute is re-evaluated first; nested components get no notification event.
     */
    private void onNotifcationViewEvent(T view, View pV, NEVirtualNode vNode) {
        prepareVShowChanged(view, pV, vNode);
        if (!(view instanceof NEUsingComponent)) {
            ((INEComponent) view).onNotifcationEvent(neContentPageView, getUsingComponet(vNode), convertToYogayLayout(pV), view, vNode.attribute, nesdkEngine);
        }
    }

    /**
     * hidden hides the view only when it is a logic expression that evaluates to true; any other
     * value shows it. The result must be a Boolean. A view without a Yoga node is left alone.
     */
    private void prepareVShowChanged(T view, View pV, NEVirtualNode vNode) {
        ViewParent parent = getParentView((T) view, this);
        YogaNode yogaNode = null;
        ViewGroup parentComponent = null;
        if (parent instanceof YogaLayout || parent instanceof NEScrollLayout) {
            YogaLayout layout = convertToYogayLayout((View) parent);
            yogaNode = layout.getYogaNodeForView(view);
            parentComponent = layout;
        }
        if (yogaNode == null) {
            return;
        }
        // 根据hidden表达式切换显示或隐藏
        String hidden = (String) vNode.attribute.get("hidden");
        yogaNode.setDisplay(!TextUtils.isEmpty(hidden) && NEMustacheUtil.matchLogic(hidden)
                && ((Boolean) nesdkEngine.exprClassLogic(hidden, vNode, this)).booleanValue() ? YogaDisplay.NONE : YogaDisplay.FLEX);
        parentComponent.requestLayout();
    }

    /**
     * Finds where the target a:for list starts among the parent's views, using substring matching
     * on a:for strings. With filterdp true, it returns the first view whose a:for contains
     * target_for, placeholders included, or -1. With filterdp false, it skips placeholders, and
     * when no view matches it estimates the start from the template: the list's index among the
     * node's children, minus the a:elif and a:else nodes before it, plus the item views of earlier
     * lists.
     */
    public int getStartIndexByChildNodes(T pV, String target_for, boolean filterdp) {
        INEComponent component = (INEComponent) pV;
        NEVirtualNode vNode = component.getCurrentVNode();
        int total = 0;
        ArrayList<String> tmp = new ArrayList<>();
        int siftIndex = 0;
        if (!filterdp) {
            int pos = 0;
            for (int i = 0; i < vNode.childNodes.size(); i++) {
                NEVirtualNode childNode = vNode.childNodes.get(i);

                String for_key = getAForKeyString(childNode);
                // a:elif and a:else share one view position with their a:if, so they do not add
                // positions.
                if (childNode.attribute.containsKey("a:elif") || childNode.attribute.containsKey("a:else")) {
                    pos++;
                }
                if (!for_key.isEmpty()) {
                    if (for_key.contains(target_for)) {
                        siftIndex = i - pos;
                        break;
                    } else {
                        tmp.add(for_key);
                    }
                }
            }
        }

        int arrsSiftIdnex = 0;
        for (int i = 0; i < getParentChildCount((ViewGroup) pV); i++) {
            INEComponent childCompoennt = (INEComponent) getParentChildAtIndex((ViewGroup) pV, i);
            NEVirtualNode node = childCompoennt.getCurrentVNode();
            if (!filterdp && node.attribute.containsKey("_placeholder_")) {
                continue;
            }
            String value = getAForKeyString(node);
            if (!value.isEmpty()) {
                int index = tmp.indexOf(value);
                if (index >= 0) {
                    arrsSiftIdnex++;
                } else if (value.contains(target_for)) {
                    return i;
                }
            }
        }
        // Example: children text, list A, target list B, where A has two items and a placeholder.
        // Template index 2 plus A's two items gives 4, just after A's placeholder.
        if (!filterdp) {
            total = siftIndex + arrsSiftIdnex;
        } else {
            total = -1;
        }
        return total;
    }

    /**
     * 循环数组检索更新后进行UI的操作
     */
    public void updateArrayByDiffMap(HashMap<String, Object> modifiedResult, ArrayList<HashMap<String, Object>> values, HashMap<String, Object> hashMap, String is_slot) throws Exception {
        // reason selects the handler; any other reason, or none, changes nothing.
        Object reason = modifiedResult.get("reason");
        Object newValue = modifiedResult.get("newValue");
        if (reason != null && reason instanceof String) {
            String reasonStr = (String) reason;
            if (reasonStr.equalsIgnoreCase("lengthAdded")) {
                updateArrayLengthAddedByNewValue(newValue, (NEVirtualNode) hashMap.get("model"), (T) (View) hashMap.get("parentView"), -1, is_slot);
            } else if (reasonStr.equalsIgnoreCase("lengthRemoved")) {
                updateArrayLengthRemovedByNewValue(newValue, (NEVirtualNode) hashMap.get("model"), (T) (View) hashMap.get("parentView"), is_slot);
            } else if (reasonStr.equalsIgnoreCase("itemChanged")) {
                updateArrayItemChangedByNewValue(newValue, values, hashMap, is_slot);
            }
        }
    }

    /**
     * newValue is a list of entries with index, type, detail and, for updates, modified. The
     * list's first view is found with filterdp true, so an item added at relative index r goes to
     * start plus r; start 3 and r 2 insert at 5. The child views are captured before any
     * additions.
     */
    public void updateArrayLengthAddedByNewValue(Object newValue, NEVirtualNode vNode, T pV, int index, String is_slot) throws Exception {
        if (newValue != null && newValue instanceof ArrayList) {
            ArrayList<Object> addKeyValues = (ArrayList<Object>) newValue;

            String for_key = getAForKeyString(vNode);

            int _index = getStartIndexByChildNodes(pV, for_key, true);

            int _valueIndex = index == -1 ? _index : index;

            ArrayList<T> childs = getAForChildViews((ViewGroup) pV, for_key);

            for (int mI = 0; mI < addKeyValues.size(); mI++) {
                HashMap<String, Object> item = (HashMap<String, Object>) addKeyValues.get(mI);
                int relIndex = (int) item.get("index");
                HashMap<String, Object> detail = (HashMap<String, Object>) item.get("detail");
                String for_item_key = (String) vNode.attribute.get("a:for-item");

                Object value = vNode.attribute.get("v-for-item");
                if (value == null) {
                    value = new HashMap<String, Object>();
                }
                if (value instanceof HashMap) {
                    ((HashMap) value).put(for_item_key, detail);
                }

                String forType = (String) item.get("type");

                if (forType.equalsIgnoreCase("added")) {
                    ArrayList<NEVirtualNode> vNodes = new ArrayList<>();
                    NEVirtualNode vNode_dp = vNode.deepCopy(this.nesdkEngine);
                    inheritSlot(vNode, vNode_dp);
                    String for_key_str = (String) vNode_dp.attribute.get("a:for");
                    vNode_dp.attribute.remove("a:for");
                    vNode_dp.attribute.put("origin-path-a:for", for_key_str);
                    vNodes.add(vNode_dp);
                    // Each added item is a template copy with a:for moved to origin-path-a:for,
                    // built with the item detail in its loop map.
                    buildContentsByRecuse(vNodes, 0, _valueIndex + relIndex, value instanceof HashMap ? (HashMap) value : null, pV, is_slot);
                } else if (forType.equalsIgnoreCase("update")) {
                    HashMap<String, Object> modified = getHashMap(item.get("modified"));
                    HashMap<String, Object> detailDict = getHashMap(item.get("detail"));
                    if (modified.size() > 0) {
                        // An item diff nests its changed fields one level down under a second
                        // modified key. Only fields with a defined value in detail are pushed into
                        // the item view and its descendants.
                        modified = getHashMap(modified.get("modified"));
                        View child = childs.get(relIndex);
                        for (String modiKey : modified.keySet()) {

                            String for_key_str = for_item_key + "." + modiKey;
                            Object modiValue = detailDict.get(modiKey);

                            if (modiValue != null && !modiValue.equals(V8.getUndefined())) {

                                HashMap<String, Object> tModified = getHashMap(modified.get(modiKey));
                                onArrayItemChangedDeal((T) child, detailDict, for_item_key, for_key_str, pV, tModified, is_slot);
                                if (child instanceof ViewGroup) {
                                    recvriseArrayItemChangedChildByNewValue((ViewGroup) child, 0, modified, for_item_key, for_key_str, tModified, is_slot);
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * newValue lists changed items by index with their modified fields; values is the whole
     * current array, so the item's full data comes from values at that index.
     */
    public void updateArrayItemChangedByNewValue(Object newValue, ArrayList<HashMap<String, Object>> values, HashMap<String, Object> item, String is_slot) throws Exception {
        if (newValue != null && newValue instanceof ArrayList) {
            NEVirtualNode vNode = (NEVirtualNode) item.get("model");
            String for_item_key = (String) vNode.attribute.get("a:for-item");
            View pV = (View) item.get("parentView");
            String key = getAForKeyString(vNode);

            ArrayList<T> arrs = getAForChildViews(convertToYogayLayout(pV), key);
            ArrayList<Object> datas = (ArrayList<Object>) newValue;
            for (int mI = 0; mI < datas.size(); mI++) {
                HashMap<String, Object> hashMap = getHashMap(datas.get(mI));
                int relIndex = (int) hashMap.get("index");
                HashMap<String, Object> modify = getHashMap(hashMap.get("modified"));
                HashMap<String, Object> dict = values.get(relIndex);
                for (String modifyKey : modify.keySet()) {
                    Object v = modify.get(modifyKey);

                    // The changed path is the loop variable plus the field; a:for-item item and
                    // field title give item.title, and only directives whose strings contain it
                    // are re-evaluated.
                    String for_key_str = for_item_key + "." + modifyKey;
                    View pChild = arrs.get(relIndex);

                    onArrayItemChangedDeal((T) pChild, dict, for_item_key, for_key_str, (T) pV, v, is_slot);
                    if (pChild instanceof ViewGroup) {
                        recvriseArrayItemChangedChildByNewValue((ViewGroup) pChild, 0, dict, for_item_key, for_key_str, v, is_slot);
                    }
                }
            }
        }
    }

    /**
     * An empty newValue clears the list: every view for the key, placeholder included, is removed
     * and a fresh placeholder is built. Otherwise, remove entries index into the views captured
     * before any removal, and update entries are applied as in updateArrayLengthAddedByNewValue.
     */
    public void updateArrayLengthRemovedByNewValue(Object newValue, NEVirtualNode vNode, T pV, String is_slot) throws Exception {
        if (newValue != null && newValue instanceof ArrayList) { //如果内容存在的话
            ArrayList<Object> removeKeyValues = (ArrayList<Object>) newValue;

            String key = getAForKeyString(vNode);//获取a:for
            boolean cache = false;
            ArrayList<T> childViews = getAForChildViews(convertToYogayLayout(pV), key);
            if (removeKeyValues.size() == 0) {
                for (T view : childViews) {
                    removeViewByVitualNode(((INEComponent) view).getCurrentVNode(), key);
                }
                cache = true;
            } else {
                for (int mI = 0; mI < removeKeyValues.size(); mI++) {
                    HashMap<String, Object> item = (HashMap<String, Object>) removeKeyValues.get(mI);
                    int relIndex = (int) item.get("index");
                    String forType = (String) item.get("type");
                    if (forType.equalsIgnoreCase("remove")) {
                        //除去该组件
                        if (relIndex < childViews.size()) {
                            View view = childViews.get(relIndex);
                            removeViewByVitualNode(((INEComponent) view).getCurrentVNode(), key);
                            // When the captured list held a single view, a new placeholder is
                            // built so later additions still have a position.
                            if (childViews.size() == 1) {
                                cache = true;
                            }
                        }
                    } else if (forType.equalsIgnoreCase("update")) {
                        //update
                        HashMap<String, Object> modified = getHashMap(item.get("modified"));
                        HashMap<String, Object> detail = getHashMap(item.get("detail"));
                        String for_item_key = (String) vNode.attribute.get("a:for-item");
                        if (modified.size() > 0) {
                            modified = getHashMap(modified.get("modified"));
                            View child = childViews.get(relIndex);
                            for (String modiKey : modified.keySet()) {

                                String for_key_str = for_item_key + "." + modiKey;
                                Object modiValue = detail.get(modiKey);

                                if (modiValue != null && !modiValue.equals(V8.getUndefined())) {

                                    HashMap<String, Object> tModified = getHashMap(modified.get(modiKey));
                                    onArrayItemChangedDeal((T) child, detail, for_item_key, for_key_str, pV, tModified, is_slot);
                                    if (child instanceof ViewGroup) {
                                        recvriseArrayItemChangedChildByNewValue((ViewGroup) child, 0, modified, for_item_key, for_key_str, tModified, is_slot);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (cache) {
                // The two-argument overload passes -999, so the placeholder position is worked out
                // from the sibling nodes.
                prepareVForPlaceView(vNode, pV);
            }
        }
    }

    /**
     * Walks the group's children depth-first. A child that onArrayItemChangedDeal rebuilt or
     * handled returns true, and its subtree is skipped; the walk always goes on to the next
     * sibling. Each sibling is a further recursive call.
     */
    public void recvriseArrayItemChangedChildByNewValue(ViewGroup group, int index, HashMap<String, Object> dict, String for_item_key, String for_key, Object newvalue, String is_slot) throws Exception {
        if (index >= getParentChildCount(group)) {
            return;
        }
        View child = getParentChildAtIndex(group, index);
        boolean ignore = onArrayItemChangedDeal((T) child, dict, for_item_key, for_key, (T) group, newvalue, is_slot);
        if (!ignore) {
            if (child instanceof ViewGroup) {
                recvriseArrayItemChangedChildByNewValue((ViewGroup) child, 0, dict, for_item_key, for_key, newvalue, is_slot);
            }
        }
        recvriseArrayItemChangedChildByNewValue(group, (index + 1), dict, for_item_key, for_key, newvalue, is_slot);
    }

    /**
     * Applies a nested list's item diff to one item view: values is the nested array, and the item
     * data is taken from it at the diff's index.
     */
    public void updateChildArrayItemChangedByNewValue(HashMap<String, Object> vModified, ArrayList<HashMap<String, Object>> values, NEVirtualNode vNode, T pChild, String is_slot) throws Exception {
        String for_item_key = (String) vNode.attribute.get("a:for-item");
        int relIndex = (int) vModified.get("index");
        HashMap<String, Object> modified = getHashMap(vModified.get("modified"));
        HashMap<String, Object> dict = values.get(relIndex);
        for (String modifyKey : modified.keySet()) {
            Object v = modified.get(modifyKey);

            String for_key_str = for_item_key + "." + modifyKey;
            onArrayItemChangedDeal((T) pChild, dict, for_item_key, for_key_str, (T) (View) getParentView(pChild, this), v, is_slot);
            if (pChild instanceof ViewGroup) {
                recvriseArrayItemChangedChildByNewValue((ViewGroup) pChild, 0, dict, for_item_key, for_key_str, v, is_slot);
            }
        }
    }

    /**
     * Re-evaluates one view for a changed loop path. The item is first merged into the node's loop
     * map under key, so every expression sees the new data. At most one of the a:for, a:if, a:elif
     * and a:else paths runs, chosen by which directive string contains for_key_str; then class,
     * style or listener attributes that mention it are reapplied. Returns true when the view was
     * replaced or fully handled, telling the caller not to descend.
     */
    public boolean onArrayItemChangedDeal(T pChild, HashMap<String, Object> item, String key, String for_key_str, T fromParent, Object value, String is_slot) throws Exception {
        INEComponent mComponent = (INEComponent) pChild;
        NEVirtualNode vNode = mComponent.getCurrentVNode();
        String script_key = getSpeciTagStringValue(vNode, "a:for");
        String vif_command = getSpeciTagStringValue(vNode, "a:if");
        String velif_command = getSpeciTagStringValue(vNode, "a:elif");
        boolean velse = containSpeciTagStringValue(vNode, "a:else");
        String onResHanleClsser = vNode.classSelector;
        String styleValue = getSpeciTagStringValue(vNode, "style");
        boolean ignore = false;
        mergeVForItem(vNode, key, item);

        Object forValue = prepareValueForKey(vNode.attribute, script_key, is_slot);
        boolean ag_for = script_key.contains(for_key_str);
        boolean ag_if = vif_command.contains(for_key_str);
        boolean ag_elif = velif_command.contains(for_key_str);
        boolean ag_else = velse;

        // For a nested list depending on the changed field, lengthAdded is handled only by the
        // view at the list's start, so it runs once; lengthRemoved always runs, and itemChanged
        // runs only for the view at start plus the changed index.
        if (ag_for) {
            int _fromParentIndex = getParentIndexOfChild((ViewGroup) fromParent, pChild);
            int _index = getStartIndexByChildNodes(fromParent, for_key_str, true);
            if (value != null && value instanceof HashMap) {

                HashMap<String, Object> dict = (HashMap<String, Object>) value;
                if (dict.containsKey("reason")) {
                    String reason = (String) dict.get("reason");
                    Object newValue = dict.get("newValue");
                    if (reason.equalsIgnoreCase("lengthAdded")) {
                        if (_fromParentIndex == _index) {
                            updateArrayLengthAddedByNewValue(newValue, vNode, (T) (View) getParentView(pChild, this), -1, is_slot);
                        }
                        ignore = true;
                    } else if (reason.equalsIgnoreCase("lengthRemoved")) {
                        updateArrayLengthRemovedByNewValue(newValue, vNode, (T) (View) getParentView(pChild, this), is_slot);
                        ignore = true;
                    } else if (reason.equalsIgnoreCase("itemChanged")) {
                        if (forValue != null) {
                            if (forValue instanceof ArrayList) { //需要检索arr数组源的
                                if (newValue != null && newValue instanceof ArrayList) {
                                    for (Object obj : (ArrayList<Object>) newValue) {
                                        HashMap<String, Object> tDict = getHashMap(obj);
                                        int relIndex = (int) tDict.get("index");
                                        // Example: list start 4 and changed index 1 select the
                                        // view at position 5.
                                        int standardIndex = relIndex + _index;
                                        if (standardIndex == _fromParentIndex) { // 判断是item需要改变的数据
                                            updateChildArrayItemChangedByNewValue(tDict, (ArrayList<HashMap<String, Object>>) forValue, vNode, pChild, is_slot);
                                            ignore = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (ag_if) {
            // When a:if depends on the field, the view is removed, the live a:if is restored from
            // origin-path-a:if, and the chain is rebuilt at the same position with the new item
            // data.
            View pV = (View) getParentView(pChild, this);
            if (pV != null && pV instanceof YogaLayout || pV instanceof NEScrollLayout) {
                int index = getParentIndexOfChild(convertToYogayLayout(pV), pChild);
                removeViewByVitualNode(vNode, vif_command);
                if (vNode.attribute.containsKey("origin-path-a:if")) {
                    String originIfKey = (String) vNode.attribute.get("origin-path-a:if");
                    vNode.attribute.put("a:if", originIfKey);
                }
                //渲染
                HashMap<String, Object> vForItem = getVForItem(vNode, key, item);
                prepareVIFContentView(vNode, vForItem, index, fromParent, ((INEComponent) pV).getCurrentVNode().childNodes, item, key, true, is_slot);
                ignore = true;
            }
        } else if (ag_elif) {
            View pV = (View) getParentView(pChild, this);
            if (pV != null && pV instanceof YogaLayout || pV instanceof NEScrollLayout) {
                int index = getParentIndexOfChild(convertToYogayLayout(pV), pChild);
                removeViewByVitualNode(vNode, velif_command);
                // When a:elif depends on the field, the chain is rebuilt from a copy of its a:if
                // node, carrying over is-slot and the item data.
                NEVirtualNode renderNode = vNode.vifModel;
                NEVirtualNode renderNode_dp = renderNode.deepCopy(nesdkEngine);
                inheritSlot(vNode, renderNode_dp);
                mergeVForItem(renderNode_dp, key, item);

                HashMap<String, Object> vForItem = getVForItem(renderNode_dp, key, item);
                prepareVIFContentView(renderNode_dp, vForItem, index, fromParent, ((INEComponent) pV).getCurrentVNode().childNodes, item, key, true, is_slot);
                ignore = true;
            }
        } else if (ag_else) {

            View pV = (View) getParentView(pChild, this);
            if (pV != null && pV instanceof YogaLayout || pV instanceof NEScrollLayout) {
                int index = getParentIndexOfChild(convertToYogayLayout(pV), pChild);
                NEVirtualNode renderNode = vNode.vifModel;
                NEVirtualNode renderNode_dp = renderNode.deepCopy(nesdkEngine);
                inheritSlot(vNode, renderNode_dp);
                mergeVForItem(renderNode_dp, key, item);

                // For a:else, the chain is evaluated again from a copy of the a:if node. If a:else
                // still wins, nothing changes; otherwise the else view is replaced with the new
                // result.
                HashMap<String, Object> resultMap = prepareVIFResult(renderNode_dp, null, ((INEComponent) pV).getCurrentVNode().childNodes, item, key);
                if (resultMap.containsKey("renderNode") && containSpeciTagStringValue((NEVirtualNode) resultMap.get("renderNode"), "a:else")) {
                    ignore = false;
                } else {
                    removeViewByVitualNode(vNode, "");
                    HashMap<String, Object> vForItem = getVForItem(renderNode_dp, key, item);
                    prepareVIFBuildViews(resultMap, renderNode_dp, vForItem, index, item, key, fromParent, true, is_slot);
                    ignore = true;
                }
            }
        }
        // Only the first matching kind runs: class, else inline style, else listener attributes.
        // Each listener attribute whose value contains the path triggers its own notification.
        if (onResHanleClsser.contains(for_key_str)) { //如果class或style和for或者if相关联的话进行样式重新渲染
            prepareClazzChanged(vNode, onResHanleClsser, pChild, (T) fromParent);
        } else if (styleValue.contains(for_key_str)) {
            prepareStyleChanged(vNode, styleValue, pChild, (T) fromParent);
        } else if (NEManager.singleToken().getListenerKey().contains(for_key_str)) {
            onNotifcationViewEvent(pChild, fromParent, mComponent.getCurrentVNode());
        } else {
            for (String k : NEManager.singleToken().getListenerKey()) {
                if (getSpeciTagStringValue(vNode, k).contains(for_key_str)) {
                    onNotifcationViewEvent(pChild, fromParent, mComponent.getCurrentVNode());
                }
            }
        }


        return ignore;
    }

}
