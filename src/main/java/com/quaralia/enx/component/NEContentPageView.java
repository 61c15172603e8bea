/*
 * Builds and maintains an Android view tree from a page described as JSON nodes, using Yoga
 * layout, and keeps it in step with data changes reported by a JS engine. loadPage reads the
 * manifest and fetches the page's node JSON, script, stylesheet and component config.
 * loadMainJsonFile then turns the JSON into NEVirtualNode trees with cacheChildNodes and creates
 * one view per node with recuseMainNodes and buildContentView. Directives (a:if, a:elif, a:else,
 * a:for) and mustache-bound style, class and listener attributes register bind items in
 * bindTriggerLists, keyed by data path. onEngineReceiveChanged looks those items up to rebuild
 * branches, diff list rows or restyle views, sharing componentMap, tmpStyles and tmpArrVForCaches
 * with the build code. onCompoentAndJsFileReady must be reached twice before bindings are
 * replayed, usingComponents load and the lifecycle callbacks fire.
 */
package com.quaralia.enx.component;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Object;
import com.quaralia.enx.core.NEManager;
import com.quaralia.enx.core.NESDKEngine;
import com.quaralia.enx.i.INEComponent;
import com.quaralia.enx.model.NEManifestInfo;
import com.quaralia.enx.model.NEModuleConfig;
import com.quaralia.enx.model.NEVirtualNode;
import com.quaralia.enx.util.NECSSParser;
import com.quaralia.enx.util.NECacheUtil;
import com.quaralia.enx.util.NECommonAttach;
import com.quaralia.enx.util.NEDelegatorHelper;
import com.quaralia.enx.util.NELogger;
import com.quaralia.enx.util.NEManifestHelper;
import com.quaralia.enx.util.NEMustacheUtil;
import com.quaralia.enx.util.NENetworkHelper;
import com.quaralia.enx.util.NEPathUtils;
import com.quaralia.enx.util.NEStringParseUtil;
import com.facebook.yoga.YogaDisplay;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaWrap;
import com.facebook.yoga.android.YogaLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * T lets every stored view be used both as an Android View and as an INEComponent that can report
 * the NEVirtualNode it was built from; the code casts between the two forms freely.
 */
public class NEContentPageView<T extends View & INEComponent> extends YogaLayout implements NESDKEngine.NESDKEngineInterace {

    /**
     * Created in initial and set to null in onDetachedFromWindow; the lifecycle forwarders check
     * for null, while the build and update paths use it directly.
     */
    public NESDKEngine nesdkEngine = null;

    /**
     * Receives the messages passed to showErrorMsg, always on the main thread.
     */
    public interface NEOnErrorListiner{
        void onError(String msg);
    }

    /**
     * loadPage passes one to the background source update; onFinish(true) shows the restart dialog
     * and false does nothing.
     */
    public interface NEUpdateFinishListener{
        void onFinish(boolean update);
    }

    /**
     * Set only by the two-argument constructor; getNEPageView and reLoadPage read it.
     */
    public WeakReference<NEPageView> nePageViewWeakReference;

    /**
     * Assigned in loadPage once the config, page, script and stylesheet are all present; its
     * usingComponents map decides which unknown tags become NEUsingComponent views and whose
     * children are left to them.
     */
    public NEModuleConfig neModuleConfig;

    /**
     * Bound to the main looper so loadPage, which runs on the engine thread, can build the view
     * tree on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Maps a node's uniqueId to the view rendered for it, including NEView placeholders for empty
     * lists and unmatched if groups; change handlers find views only through this map, so a view
     * missing here is skipped.
     */
    public HashMap<String, T> componentMap = new HashMap<>();

    /**
     * Keyed by virtualNode.id rather than uniqueId, so every deep copy of one template (for
     * example each row of a list) adds to the same list; getComponentRectById reads its first
     * entry.
     */
    public HashMap<String, ArrayList<WeakReference<T>>> tmpArrVForCaches = new HashMap<>();//  记录 vfor 缓存 view

    /**
     * Each entry holds "key" and "value" for the first directive found on a main-build node,
     * "model" for the node and an "others" list for bound style, class and listener attributes;
     * replayed once in onCompoentAndJsFileReady.
     */
    public ArrayList<HashMap<String, Object>> lastBuilds = new ArrayList<>();//  记录动态容器 if for

    /**
     * Collects every NEUsingComponent built; removeViewByVitualNode takes removed views out and
     * onCompoentAndJsFileReady calls loadPage on whatever remains.
     */
    public ArrayList<NEUsingComponent> lastUsingComponents = new ArrayList<>();//  记录usingComponents模块

    /**
     * -999 means the count has not been taken yet, so flushComponentCallbacks ignores it; after
     * that it counts usingComponents still loading and each loaded callback lowers it by one.
     */
    public int lastUsingComponentsSignal = -999;//  记录usingComponents加载信号

    /**
     * Selector table parsed from the page stylesheet; NECSSParser.find looks class names and tags
     * up here when building or restyling.
     */
    public Map<String, Map<String, Object>> cssRules = new HashMap<>();

    public String rootPath = "";

    public String entryRoot = "";

    public ArrayList<Runnable> onComponentLoadedCalbacks = new ArrayList<>();

    /**
     * Keys are data paths with the braces trimmed off; each list item is a map with listenerType,
     * model, viewPos and, when given, vifNode and parentView, and several items may share one key.
     */
    public HashMap<String, ArrayList<HashMap<String, Object>>> bindTriggerLists = new HashMap<>();

    /**
     * Becomes true only at the end of flushCompoentLoadCallbacks.
     */
    public boolean isComponentLoaded = false;//  记录所有的component是否加载完成

    /**
     * Set by the first node built with no parent, which in loadMainJsonFile is the top JSON
     * object.
     */
    public NEVirtualNode rootNode = null;

    public NEOnErrorListiner onErrorListiner;


    /**
     * The only constructor that stores the page view reference; the others leave it null.
     */
    public NEContentPageView(Context context, WeakReference<NEPageView> nePageViewWeakReference) {
        super(context);
        this.nePageViewWeakReference = nePageViewWeakReference;
        initial(context);
    }

    public NEContentPageView(Context context) {
        super(context);
        initial(context);
    }

    public NEContentPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial(context);
    }

    public NEContentPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial(context);
    }


    @Override
    public NEPageView getNEPageView(){
        return nePageViewWeakReference.get();
    }

    /**
     * Writes screen width, height and density into static fields of NEStringParseUtil, so every
     * instance shares the values of the last one created.
     */
    private void initial(Context context){
        nesdkEngine = new NESDKEngine(context);
        NEStringParseUtil.windowWidth = getResources().getDisplayMetrics().widthPixels;
        NEStringParseUtil.windowHeight = getResources().getDisplayMetrics().heightPixels;
        NEStringParseUtil.density = getResources().getDisplayMetrics().density;

        // The page's own Yoga node stacks children in a column and wraps them.
        YogaNode yogaNode = getYogaNode();
        yogaNode.setFlexDirection(YogaFlexDirection.COLUMN);
        yogaNode.setWrap(YogaWrap.WRAP);

    }

    /**
     * Unwraps a component view to the YogaLayout that actually holds its children; the work is
     * done by NEManager.
     */
    public YogaLayout convertToYogayLayout(View view){
        return NEManager.singleToken().convertToYogayLayout(view);
    }

    //  组件与 js 文件就绪次数
    public int onCompoentAndJsFileReadyCount = 0;


    /**
     * Inserts view at index both in the Android child list and in the parent's Yoga node: the Yoga
     * node is removed from wherever it landed and put back at index, so layout order follows the
     * requested index.
     */
    private void addViewByParent(View view, YogaLayout parent, int index){
        parent.addView(view, index);
        YogaNode node = parent.getYogaNodeForView(view);
        int tmpIndex = parent.getYogaNode().indexOf(node);
        parent.getYogaNode().removeChildAt(tmpIndex);
        parent.getYogaNode().addChildAt(node, index);
    }

    //   组装 子节点依赖关系
    public void cacheChildNodes(JSONArray childNodes, NEVirtualNode parent, int index, Runnable runnable) throws Exception{
        // Walks the JSON tree depth first in continuation style: a node's children are all visited
        // before its next sibling, and runnable runs once the last sibling at this level is done.
        // Example: root with children A (containing B) and C is visited root, A, B, C, then
        // runnable runs. Everything is synchronous, so call depth grows with node count.
        if(index >= childNodes.length()){
            //  完成
            if(runnable != null){
                runnable.run();
            }
            return;
        }
        //  进行数据子节点解析
        JSONObject jsonObject = childNodes.getJSONObject(index);
        NEVirtualNode virtualNode = NEVirtualNode.buildNode(jsonObject, nesdkEngine);
        // Only a node with no parent while rootNode is still unset becomes the root;
        // loadMainJsonFile passes a one-element array so this is the top object.
        if(rootNode == null && parent == null){
            rootNode = virtualNode;
        }
        //  存入 tmpNodes 缓存
        nesdkEngine.tmpNodes.put(virtualNode.uniqueId, virtualNode);
        if(parent != null){
            // Linking parent and child here gives recuseMainNodes the parentUniqueId it uses to
            // find the parent view.
            virtualNode.parentUniqueId = parent.uniqueId;
            parent.add(virtualNode);
        }

        if(jsonObject.has("childNodes")){
            JSONArray subChildNodes = jsonObject.getJSONArray("childNodes");
            cacheChildNodes(subChildNodes, virtualNode, 0, () -> {
                //  执行后续的操作
                try {
                    cacheChildNodes(childNodes, parent, index + 1, runnable);
                } catch (Exception e) {
                    NEManager.singleToken().getHandlerException().onHandleException(e);
                }
            });
        }else{
            //  开始读取同级元素
            cacheChildNodes(childNodes, parent, index + 1, runnable);
        }
    }

    //   主节点遍历
    public void recuseMainNodes(ArrayList<NEVirtualNode> childNodes, int index, Runnable runnable) throws Exception {
        // Creates a view for every node of the virtual tree in the same depth-first order, with
        // mainBuild true and index -1 so each view is appended; parents are built before children,
        // so componentMap already holds the parent view looked up below.
        if(index >= childNodes.size()){
            if(runnable != null){
                runnable.run();
            }
            return;
        }
        NEVirtualNode virtualNode = childNodes.get(index);
        String parentUniqueId = virtualNode.parentUniqueId;
        // For the root, parentUniqueId is null and the lookup yields null, so buildContentView
        // attaches the view to this page.
        T parentV = componentMap.get(parentUniqueId);
        //  创建控件并添加
        T itemView = buildContentView(virtualNode, parentV, -1,true);
        // Main-build a:for nodes are still single templates; they are made invisible until
        // onCompoentAndJsFileReady replaces them with one view per list item.
        if(virtualNode.attribute.containsKey("a:for")){
            itemView.setAlpha(0);//  隐藏
        }
        // Children are descended into when the tag is a registered component or is not a
        // usingComponent; a usingComponent-only tag renders its own content, so its child nodes
        // are not built here.
        if(virtualNode.childNodes.size() > 0 && (NEManager.singleToken().componentFromName(virtualNode.type) != null || !neModuleConfig.usingComponents.containsKey(virtualNode.type))){
            //  开启子项遍历 , usingComponent 内部自行处理
            recuseMainNodes(virtualNode.childNodes, 0 , () -> {
                //  执行同级遍历
                try {
                    recuseMainNodes(childNodes, index + 1, runnable);
                } catch (Exception e) {
                    NEManager.singleToken().getHandlerException().onHandleException(e);
                }
            });
        }else{
            //  执行同级别遍历
            recuseMainNodes(childNodes, index + 1, runnable);
        }
    }



    //  组建布局
    private T buildContentView(NEVirtualNode virtualNode, T parent, int index, boolean mainBuild) throws Exception {
        //  记录 v-if 依赖关系
        if(mainBuild){
            // Only main builds record directive and binding info, which onCompoentAndJsFileReady
            // replays later; rebuilt views register their listeners directly instead.
            putIfInLastBuilds(virtualNode);
        }
        // A registered component class wins over a usingComponents entry of the same name; a tag
        // known to neither throws and stops the whole walk.
        Class useView = NEManager.singleToken().componentFromName(virtualNode.type);
        if(useView == null && neModuleConfig.usingComponents.containsKey(virtualNode.type)){
            useView = NEUsingComponent.class;
        }
        if(useView == null){
            //  不支持的渲染组件
            throw new Exception(virtualNode.type + "   不支持的渲染标签（T_T）~" );
        }
        // Every component class must have a public constructor taking only a Context.
        Constructor func = useView.getConstructor(Context.class);
        T view = (T) func.newInstance(getContext());
        LayoutParams viewParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(viewParam);
        boolean isUseApi = view instanceof NEUsingComponent;
        if(isUseApi){
            NEUsingComponent useItemView = (NEUsingComponent)view;
            //  添加模块加载回调
            useItemView.usingComponentLoaded = () -> {
                lastUsingComponentsSignal--;
                flushComponentCallbacks();
            };
            useItemView.setComponentConfig(neModuleConfig.usingComponents.get(virtualNode.type));
            //  记录 usingComponents 元素
            lastUsingComponents.add(useItemView);
        }
        INEComponent itemView = (INEComponent) view;
        itemView.setCurrentVNode(virtualNode);
        // The parent layout is chosen in order: the given parent when it is a YogaLayout or
        // NEScrollLayout; else the view registered for parentUniqueId, using an NEScrollView's
        // inner layout; else this page.
        YogaLayout currentParent = this;
        if(parent != null && (parent instanceof YogaLayout || parent instanceof NEScrollLayout)){
            currentParent = convertToYogayLayout(parent);
        }else if(virtualNode.parentUniqueId != null && !virtualNode.parentUniqueId.isEmpty() && componentMap.containsKey(virtualNode.parentUniqueId)){
            T tmpParentT = componentMap.get(virtualNode.parentUniqueId);
            if(tmpParentT instanceof YogaLayout || tmpParentT instanceof NEScrollLayout){
                currentParent = convertToYogayLayout(tmpParentT);
            }else if(tmpParentT instanceof NEScrollView){
                currentParent = ((NEScrollView)tmpParentT).getYogaLayout();
            }
        }
        //  获取标签样式
        HashMap<String, Object> builderStyleConfig = new HashMap<>();
        // A class attribute holding mustache expressions yields no class style during the main
        // build; only later rebuilds register a classChanged listener and evaluate it, and paths
        // containing a dot get no listener.
        ArrayList<String> matchItems = NEMustacheUtil.match(virtualNode.classSelector);

        if(matchItems.size() > 0){
            if(!mainBuild){
                int tmpIndex = index;
                // With index -1 the view will be appended, so the current child count is the
                // position it will occupy and is what the listener records.
                if(index == -1){
                    tmpIndex = getParentChildCount(currentParent);
                }
                for(String tmpKey : matchItems){
                    if(!tmpKey.contains(".")){
                        registerBindListener(tmpKey, "classChanged", virtualNode, tmpIndex, null, parent);
                    }
                }
                // Logic expressions go through exprClassLogic and then paserscopeId, plain paths
                // through prepareValueForKey; either way only a String result is looked up as
                // class names in cssRules.
                if(NEMustacheUtil.matchLogic(virtualNode.classSelector)){
                    Object tmpValue = nesdkEngine.exprClassLogic(virtualNode.classSelector, virtualNode,null);
                    NEVirtualNode.paserscopeId(virtualNode, nesdkEngine);
                    if(tmpValue != null && tmpValue instanceof String){
                        Map<String, Object> tmpDict = NECSSParser.find(virtualNode, (String)tmpValue, cssRules, null);
                        builderStyleConfig.putAll(tmpDict);
                    }
                }else{
                    Object tmpValue = nesdkEngine.prepareValueForKey(virtualNode, virtualNode.classSelector);
                    if(tmpValue != null && tmpValue instanceof String){
                        Map<String, Object> tmpDict = NECSSParser.find(virtualNode, (String)tmpValue, cssRules, null);
                        builderStyleConfig.putAll(tmpDict);
                    }
                }
            }
        }else{
            // A class attribute without mustache is resolved straight from the stylesheet.
            builderStyleConfig.putAll(NECSSParser.find(virtualNode, cssRules, null));
        }

        Object styleStr = virtualNode.attribute.get("style");

        // Unlike class, a bound style is evaluated in both build modes; only the listener is
        // limited to rebuilds. Inline style is merged after class style, so it wins on the same
        // key.
        if(styleStr != null){
            styleStr = (String)styleStr;
            if(NEMustacheUtil.match((String)styleStr).size() > 0){
                if(!mainBuild){
                    if(!((String)styleStr).contains(".")){
                        int tmpIndex = index;
                        if(index == -1){
                            tmpIndex = getParentChildCount(currentParent);
                        }
                        registerBindListener((String)styleStr, "styleChanged", virtualNode, tmpIndex, null, parent);
                    }
                }
                // The evaluated string is parsed into a key/value map, for example a value
                // "color:red;" would add color; results that are not Strings add nothing.
                Object tmpValue =  nesdkEngine.prepareValueForKey(virtualNode, (String)styleStr);
                if(tmpValue != null && tmpValue instanceof String){
                    HashMap<String, Object> tmpDict = NECommonAttach.convertStringToMap((String)tmpValue);
                    builderStyleConfig.putAll(tmpDict);
                }
            }else{
                //  存储 style
                builderStyleConfig.putAll(virtualNode.style);
            }
        }
        //  根据配置应用样式
        Object fixedObj = builderStyleConfig.get("position");
        YogaNode currentNode = null;
        // A fixed element is added to this page rather than its parent, so it is laid out against
        // the page.
        if(fixedObj != null && fixedObj instanceof String && ((String)fixedObj).equalsIgnoreCase("fixed")){
            //  组装fixed 元素
            if(index != -1){
                addViewByParent(view, this, index);
            }else{
                addView(view);
            }
            currentNode = getYogaNodeForView((View)itemView);
        }else{
            if(index != -1){
                addViewByParent(view, currentParent, index);
            }else{
                currentParent.addView((View)view);
            }
            // For a scroll layout the style is applied to its inner layout's Yoga node, since that
            // node carries the children.
            if(view instanceof NEScrollLayout){
                NEScrollLayout scrollLayout = (NEScrollLayout) view;
                currentNode = scrollLayout.getYogaLayout().getYogaNode();
            }else{
                currentNode = currentParent.getYogaNodeForView((View)itemView);
            }
        }
        //  防重逻辑处理
        componentMap.put(virtualNode.uniqueId, view);
        // Stored before text inheritance and later reused as the base for every restyle of this
        // node.
        tmpStyles.put(virtualNode.uniqueId, builderStyleConfig);

        //  存储verfor view 信息
        putInTempArrCaches(virtualNode,  view);
        //  附加元素逻辑
        HashMap<String, Object> cpStyle = copyStyle(builderStyleConfig);
        // A text view inherits font keys from its parent's stored style only where it has none of
        // its own: a parent with font-size 16 and a child without font-size gives the child 16,
        // while a child with 12 keeps 12.
        if(view instanceof NEText){
            HashMap<String, Object> tmpStyle = tmpStyles.get(virtualNode.parentUniqueId);
            if(tmpStyle != null && tmpStyle.size() > 0){
                mergeFontStyleByParentStyle(cpStyle, tmpStyle, true);
            }
        }
        // Common CSS and attributes are applied first, then the component's own style and
        // attribute handling.
        NECommonAttach.attachCommonCSS(this, null, currentNode, virtualNode, currentParent, view,  cpStyle);
        NECommonAttach.attachCommonAttribute(this, null, currentParent, view, virtualNode.attribute);
        itemView.attachStyle(this, null, virtualNode, currentParent, view, cpStyle);
        itemView.attachAttribute(this, null, currentParent, view, virtualNode.attribute, nesdkEngine);
        // usingComponents built after the engine reported all-finished load immediately; ones
        // built earlier wait in lastUsingComponents for onCompoentAndJsFileReady.
        if(isUseApi && nesdkEngine.isAllFinished){
            ((NEUsingComponent)view).loadPage(rootPath, entryRoot, this, null, nesdkEngine);
        }
        return view;
    }

    //  遍历节点
    private void buildContentsByRecuse(ArrayList<NEVirtualNode> childNodes, int index, int pos, HashMap varForItem, T parent) throws Exception {
        // Builds sibling nodes one by one during rebuilds. pos -1 appends every view; otherwise
        // each sibling takes the next position, so siblings starting at 3 land at 3, 4, 5.
        if(index >= childNodes.size()){
            return;
        }
        NEVirtualNode childNode = childNodes.get(index);

        //  存储v-for item
        Object info = childNode.attribute.get("v-for-item");
        if(info == null){
            info = new HashMap<String, Object>();
        }
        if(varForItem != null){
            ((HashMap)info).putAll(varForItem);
        }
        childNode.attribute.put("v-for-item", info);

        // A non-list a:for value builds nothing here, not even a placeholder; a list goes to
        // prepareVForContentViews.
        if(childNode.attribute.containsKey("a:for")){
            //  存在 for 循环， 检索绑定数据
            Object forValue = nesdkEngine.prepareValueForKey(childNode, (String) childNode.attribute.get("a:for"));
            if(forValue instanceof ArrayList){
                prepareVForContentViews((ArrayList) forValue, childNode, pos, parent);
            }
            int nextPos = pos;
            if(nextPos != -1){
                nextPos++;
            }
            //  继续同级
            buildContentsByRecuse(childNodes, index + 1,  nextPos, varForItem, parent);
            return;
        }else if(childNode.attribute.containsKey("a:if")){
            //  存在v-if 循环，  检索绑定数据
            prepareVIFContentView(childNode, varForItem, pos, parent, childNodes, true);
            int nextPos = pos;
            if(nextPos != -1){
                nextPos++;
            }
            buildContentsByRecuse(childNodes, index + 1,  nextPos, varForItem, parent);
            return;
        }else if(childNode.attribute.containsKey("a:elif") || childNode.attribute.containsKey("a:else")){
            //  跳过遍历
            int nextPos = pos;
            if(nextPos != -1){
                nextPos++;
            }
            try {
                buildContentsByRecuse(childNodes, index + 1, nextPos, varForItem, parent);
            } catch (Exception e) {
                throw e;
            }
            return;
        }
        // A plain node, or a chosen branch or list row whose directive was moved to origin-path-,
        // is built as an ordinary view.
        T itemView = buildContentView(childNode,parent, pos,false);

        //  存储view pos记录
        for(String tmpKey : NEManager.singleToken().getListenerKey()){
            if(childNode.attribute.containsKey(tmpKey)){
                registerValueBinder((String)childNode.attribute.get(tmpKey),childNode, pos, childNode.vifModel, parent);
            }
        }
        // The style and class binders register only whole-attribute bindings without a dot.
        if(childNode.attribute.containsKey("style")){
            registerStyleBinder((String)childNode.attribute.get("style"), childNode, pos, childNode.vifModel, parent);
        }
        if(childNode.attribute.containsKey("class")){
            registerClazzBinder((String)childNode.attribute.get("class"), childNode, pos, childNode.vifModel, parent);
        }
        //  检索子项, 非usingComponent资源，执行子类遍历
        if(childNode.childNodes.size() > 0 && (NEManager.singleToken().componentFromName(childNode.type) != null || !neModuleConfig.usingComponents.containsKey(childNode.type)) ){
            buildContentsByRecuse(childNode.childNodes, 0, -1, varForItem, itemView);
        }
        //  继续同级步进
        int nextPos = pos;
        if(nextPos != -1){
            nextPos++;
        }
        buildContentsByRecuse(childNodes, index + 1,  nextPos, varForItem, parent);
    }


    //   获取替换后视图层级记录
    private void putIfInLastBuilds(NEVirtualNode virtualNode){
        // Builds one record per main-build node: the first of a:if, a:elif, a:else, a:for found,
        // in that order, plus an "others" list for bound style, class and listener attributes.
        // Values containing a dot are left out. Example: a:if="{{show}}" with style="{{s}}" gives
        // key a:if, value {{show}} and one style entry in others. A node with nothing to record
        // adds no entry.
        HashMap<String, Object> ifItem = new HashMap<>();
        if(virtualNode.attribute.containsKey("a:if")){
            String path = (String)virtualNode.attribute.get("a:if");
            if(!path.contains(".")){
                ifItem.put("key", "a:if");
                ifItem.put("value", path);
                ifItem.put("model", virtualNode);
            }
        }else if(virtualNode.attribute.containsKey("a:elif")){
            String path = (String)virtualNode.attribute.get("a:elif");
            if(!path.contains(".")){
                ifItem.put("key", "a:elif");
                ifItem.put("value", path);
                ifItem.put("model", virtualNode);
            }
        }else if(virtualNode.attribute.containsKey("a:else")){
            String path = (String)virtualNode.attribute.get("a:else");
            if(!path.contains(".")){
                ifItem.put("key", "a:else");
                ifItem.put("value", path);
                ifItem.put("model", virtualNode);
            }
        }else if(virtualNode.attribute.containsKey("a:for")){
            String path = (String)virtualNode.attribute.get("a:for");
            if(!path.contains(".")){
                ifItem.put("key", "a:for");
                ifItem.put("value", path);
                ifItem.put("model", virtualNode);
            }
        }

        if(virtualNode.attribute.containsKey("style")){
            String str = (String)virtualNode.attribute.get("style");
            if(!str.contains(".")){
                if(NEMustacheUtil.hasMustach(str, false)){
                    Object _others = ifItem.get("others");
                    if(_others == null){
                        _others = new ArrayList<HashMap<String, Object>>();
                    }
                    HashMap<String, Object> other = new HashMap<>();
                    other.put("key", "style");
                    other.put("value", str);
                    ifItem.put("model", virtualNode);
                    ((ArrayList)_others).add(other);
                    ifItem.put("others", _others);
                }
            }
        }
        if(virtualNode.attribute.containsKey("class")){
            String str = (String)virtualNode.attribute.get("class");
            if(!str.contains(".")){
                if(NEMustacheUtil.hasMustach(str, false)) {
                    Object _others = ifItem.get("others");
                    if (_others == null) {
                        _others = new ArrayList<HashMap<String, Object>>();
                    }
                    HashMap<String, Object> other = new HashMap<>();
                    other.put("key", "class");
                    other.put("value", str);
                    ifItem.put("model", virtualNode);
                    ((ArrayList)_others).add(other);
                    ifItem.put("others", _others);
                }
            }
        }

        for(String triggerKey : NEManager.singleToken().getListenerKey()){
            if(virtualNode.attribute.containsKey(triggerKey)){
                String str = (String)virtualNode.attribute.get(triggerKey);
                if(!str.contains(".")){
                    if(NEMustacheUtil.hasMustach(str, false)) {
                        Object _others = ifItem.get("others");
                        if (_others == null) {
                            _others = new ArrayList<HashMap<String, Object>>();
                        }
                        HashMap<String, Object> other = new HashMap<>();
                        other.put("key", triggerKey);
                        other.put("value", str);
                        ((ArrayList)_others).add(other);
                        ifItem.put("model", virtualNode);
                        ifItem.put("others", _others);
                    }
                }
            }
        }

        if(ifItem.size() > 0){
            lastBuilds.add(ifItem);
        }
    }

    /**
     * Scans the whole sibling list of an if group and returns a map with "renderNode" (the branch
     * to show, absent when none matched), "vifModel" (the group's a:if node, when reached) and
     * "vIfKey" (the directive of the last branch looked at, "" if none). Example: [if x, elif y,
     * else] with x false and y true gives the a:if as vifModel, the a:elif as renderNode and
     * vIfKey a:elif.
     */
    private HashMap<String, Object> prepareVIFResult(NEVirtualNode vifNode, HashMap varForItem, ArrayList<NEVirtualNode> itemChilds, Object info, String key){
        ArrayList<NEVirtualNode> vifChilds = itemChilds;
        NEVirtualNode prepareVIfItem = null;
        NEVirtualNode vifModel = null;
        String tmpIfLastKey = "";
        boolean hasGetVif = false;
        boolean hasSingleIf = false;
        for(int childIndex  = 0; childIndex < vifChilds.size(); childIndex++){
            NEVirtualNode virtualNode = vifChilds.get(childIndex);
            // Every sibling scanned gets the given scope map, replacing any it held.
            if(varForItem != null){
                virtualNode.attribute.put("v-for-item", varForItem);
            }
            if(virtualNode.attribute.containsKey("a:if")){
                // The a:if must be this group's own node or the node it was copied from; another
                // a:if ends the scan once this group's a:if has failed.
                if(isBaseSameNode(virtualNode, vifNode)){
                    //  如果包含 for属性记录，则创建记录
                    if(key != null && info != null){
                        mergeVForItem(virtualNode, key, info);
                    }
                    Object tmpHasTestObj = nesdkEngine.prepareValueForKey(virtualNode, (String)virtualNode.attribute.get("a:if"));
                    // null and JS undefined count as false; other values go through
                    // convertBoolFromObj.
                    if(tmpHasTestObj != null && !tmpHasTestObj.equals(V8.getUndefined())){
                        hasGetVif = NEMustacheUtil.convertBoolFromObj(tmpHasTestObj);
                    }else{
                        hasGetVif = false;
                    }
                    //  命中直接渲染
                    if(hasGetVif){
                        prepareVIfItem = virtualNode;
                        vifModel = prepareVIfItem;
                        tmpIfLastKey = "a:if";
                        break;
                    }else{
                        //  IF 不命中继续寻找
                        vifModel = virtualNode;
                        hasSingleIf = true;
                        tmpIfLastKey = "a:if";
                    }
                }else{
                    //  只允许 if 分组存在
                    if(hasSingleIf){
                        break;
                    }
                }
            }else if(virtualNode.attribute.containsKey("a:elif")){
                //  if后才允许跟隨
                if(hasSingleIf){
                    if(key != null && info != null){
                        mergeVForItem(virtualNode, key, info);
                    }
                    Object tmpHasTestObj = nesdkEngine.prepareValueForKey(virtualNode, (String)virtualNode.attribute.get("a:elif"));
                    if(tmpHasTestObj != null && !tmpHasTestObj.equals(V8.getUndefined())){
                        hasGetVif = NEMustacheUtil.convertBoolFromObj(tmpHasTestObj);
                    }else{
                        hasGetVif = false;
                    }
                    if(hasGetVif){
                        prepareVIfItem = virtualNode;
                        tmpIfLastKey = "a:elif";
                        break;
                    }else{
                        tmpIfLastKey = "a:elif";
                    }
                }
            }else if(virtualNode.attribute.containsKey("a:else")){
                //  if后才允许跟隨
                if(hasSingleIf && !hasGetVif){
                    if(key != null && info != null){
                        mergeVForItem(virtualNode, key, info);
                    }
                    tmpIfLastKey = "a:else";
                    prepareVIfItem = virtualNode;
                }
            }else{
                //  中途脱轨的逻辑判断条件，直接结束
                if(hasSingleIf){
                    break;
                }
            }
        }
        HashMap<String, Object> resultMap = new HashMap<>();
        if(prepareVIfItem != null){
            resultMap.put("renderNode", prepareVIfItem);
        }
        if(vifModel != null){
            resultMap.put("vifModel", vifModel);
        }
        resultMap.put("vIfKey", tmpIfLastKey);
        return resultMap;
    }


    private void prepareVIFContentView(NEVirtualNode vifNode, HashMap varForItem, int pos , T parent, ArrayList<NEVirtualNode> itemChilds, boolean stepGo) throws Exception {
        prepareVIFContentView(vifNode, varForItem, pos, parent, itemChilds, null, null, stepGo);
    }

    /**
     * info and key, when both given, are a list row's item and its variable name, merged into the
     * scope of whichever branch is evaluated.
     */
    private void prepareVIFContentView(NEVirtualNode vifNode, HashMap varForItem, int pos , T parent, ArrayList<NEVirtualNode> itemChilds, Object info, String key, boolean stepGo) throws Exception {
        HashMap<String, Object> resultMap = prepareVIFResult(vifNode, varForItem, itemChilds, info, key);
        prepareVIFBuildViews(resultMap, vifNode, varForItem, pos, info, key, parent, stepGo);
    }


    /**
     * Renders the branch chosen by prepareVIFResult, or an empty NEView placeholder when none
     * matched. Every branch registers its listener with type "a:if", so a change to any branch
     * expression rebuilds the whole group. a:else has no expression of its own, so it listens on
     * the a:if path; a:elif listens on the a:if path as well.
     */
    private void prepareVIFBuildViews(HashMap<String, Object> resultMap, NEVirtualNode vifNode, HashMap varForItem, int pos , Object info, String key,  T parent, boolean stepGo) throws Exception {
        // vIfKey tells which directive the chosen node carries, so the matching attribute can be
        // read and then moved.
        String tmpIfLastKey = (String)resultMap.get("vIfKey");
        NEVirtualNode prepareVIfItem = null;
        if(resultMap.containsKey("renderNode")){
            prepareVIfItem = (NEVirtualNode) resultMap.get("renderNode");
        }
        NEVirtualNode vifModel = null;
        if(resultMap.containsKey("vifModel")){
            vifModel = (NEVirtualNode) resultMap.get("vifModel");
        }
        if(null != prepareVIfItem){
            //  命中逻辑
            NEVirtualNode renderNode = prepareVIfItem;
            // With stepGo the chosen branch is deep-copied, so removing its directive below leaves
            // the template in tmpNodes intact for the next evaluation.
            if(stepGo){
                renderNode = prepareVIfItem.deepCopy(nesdkEngine);
            }
            if(tmpIfLastKey.equalsIgnoreCase("a:else")){
                String rawPath = (String)vifNode.attribute.get("a:if");
                if(!rawPath.contains(".")){
                    registerBindListener(rawPath, "a:if", renderNode, pos, vifModel, parent);
                }
                renderNode.vifModel = vifModel;
                // The expression is kept under origin-path- so getSpeciTagStringValue still finds
                // it, while removing the live attribute makes buildContentsByRecuse build this
                // node as a plain view instead of starting another group.
                renderNode.attribute.put("origin-path-" + tmpIfLastKey, rawPath);
                renderNode.attribute.remove(tmpIfLastKey);

                ArrayList<NEVirtualNode> renderNodes = new ArrayList<>();
                renderNodes.add(renderNode);
                buildContentsByRecuse(renderNodes, 0, pos, varForItem, parent);
            }else{
                //  添加结构
                if(tmpIfLastKey.equalsIgnoreCase("a:elif")){
                    renderNode.vifModel = vifModel;
                    String ifPath = getSpeciTagStringValue(vifNode, "a:if");
                    // The group's a:if path is registered as well unless it is empty, contains a
                    // dot or equals this branch's own a:elif expression.
                    if(!ifPath.isEmpty() && !ifPath.contains(".") && !ifPath.equals(renderNode.attribute.get(tmpIfLastKey))){
                        registerBindListener(ifPath, "a:if", renderNode, pos, vifModel, parent);
                    }
                }
                String rawPath = (String)renderNode.attribute.get(tmpIfLastKey);
                if(!rawPath.contains(".")){
                    registerBindListener(rawPath, "a:if", renderNode, pos, vifModel, parent);
                }
                renderNode.attribute.put("origin-path-" + tmpIfLastKey, rawPath);
                renderNode.attribute.remove(tmpIfLastKey);

                ArrayList<NEVirtualNode> renderNodes = new ArrayList<>();
                renderNodes.add(renderNode);
                buildContentsByRecuse(renderNodes, 0, pos, varForItem, parent);
            }
        }else{
            //  未命中逻辑
            String rawPath = (String)vifNode.attribute.get("a:if");
            if(!rawPath.contains(".")){
                registerBindListener(rawPath, "a:if", vifModel, pos, vifModel, parent);
            }
            if(key != null && info != null){
                mergeVForItem(vifModel, key, info);
            }
            NEView view = new NEView(getContext());
            view.currentNode = vifModel;
            //  添加占位结构
            if(pos == -1){
                ((ViewGroup) parent).addView(view);
            }else{
                addViewByParent(view, convertToYogayLayout(parent), pos);
            }
            //  记录加入
            componentMap.put(vifModel.uniqueId, (T)view);
        }
    }



    /**
     * Returns the direct children whose node carries forKey in a:for or origin-path-a:for,
     * compared ignoring case, in child order. Row views and the list placeholder both match, since
     * the placeholder is a copy of the template. Views that are not INEComponent are skipped.
     */
    public ArrayList<T> getAForChildViews(ViewGroup node, String forKey){
        ArrayList<T> nodes = new ArrayList<>();
        for(int index = 0; index < getParentChildCount(node); index++){
            View tmpNode = getParentChildAtIndex(node, index);
            if(!(tmpNode instanceof INEComponent)){
                continue;
            }
            INEComponent itemView = (INEComponent)tmpNode;
            NEVirtualNode itemNode = itemView.getCurrentVNode();
            String tmpForKey = getAForKeyString(itemNode);
            if(tmpForKey.equalsIgnoreCase(forKey)){
                nodes.add((T)tmpNode);
            }
        }
        return nodes;
    }

    //  验证遍历方案
    private boolean isBaseSameNode(NEVirtualNode innerNode, NEVirtualNode outNode){
        // copyUniqueId links a deep copy back to its source, so a copied a:if still matches the
        // template's a:if.
        return innerNode.uniqueId.equalsIgnoreCase(outNode.uniqueId) || innerNode.uniqueId.equalsIgnoreCase(outNode.copyUniqueId);
    }

    /**
     * Adds key → info to the node's scope map, creating the map when absent, and stores it back on
     * the node.
     */
    public void mergeVForItem(NEVirtualNode virtualNode, String key, Object info){
        Object itemInfo = virtualNode.attribute.get("v-for-item");
        if(itemInfo == null){
            itemInfo = new HashMap<String, Object>();
        }
        if(itemInfo instanceof HashMap){
            ((HashMap)itemInfo).put(key, info);
        }
        virtualNode.attribute.put("v-for-item", itemInfo);
    }

    /**
     * Same addition as mergeVForItem and returns the map; when the node had no map, the new map is
     * only returned, not stored on the node.
     */
    public HashMap getVForItem(NEVirtualNode virtualNode, String key, Object info){
        Object itemInfo = virtualNode.attribute.get("v-for-item");
        if(itemInfo == null){
            itemInfo = new HashMap<String, Object>();
        }
        if(itemInfo instanceof HashMap){
            ((HashMap)itemInfo).put(key, info);
        }
        return (HashMap)itemInfo;
    }

    /**
     * Renders one deep copy of the a:for template per value, then places a placeholder after them. An empty
     * list renders only the placeholder, positioned from the sibling templates. Item i goes at pos
     * + i: pos 2 with three values gives 2, 3, 4, and pos -1 appends all.
     */
    private void prepareVForContentViews(ArrayList<Object> values, NEVirtualNode node, int pos, T parent) throws Exception {
        // The empty-list placeholder is positioned by prepareVForPlaceView's own sibling-based
        // calculation.
        if(values.size() == 0){
            //  创建占位符逻辑
            prepareVForPlaceView(node, parent);
            return;
        }
        for(int index = 0; index < values.size(); index++){
            // Each row starts from a fresh copy of the template, and a:for is moved to
            // origin-path-a:for so the row is built as an ordinary node and later scans still
            // recognise it as part of the list.
            NEVirtualNode itemNode = node.deepCopy(nesdkEngine);
            Object varItem = values.get(index);
            String tmpRawForKey = (String)itemNode.attribute.get("a:for");
            itemNode.attribute.put("origin-path-a:for", tmpRawForKey);
            itemNode.attribute.remove("a:for");

            //  存储信息
            String itemKey = (String)itemNode.attribute.get("a:for-item");
            // The row value is set under the a:for-item name in the template's scope map before
            // each row is built; buildContentsByRecuse then merges that map into the row's own
            // scope.
            Object info = node.attribute.get("v-for-item");
            if(info == null){
                info = new HashMap<String, Object>();
            }
            if(info instanceof HashMap){
                ((HashMap)info).put(itemKey, varItem);
            }
            ArrayList<NEVirtualNode> renderList = new ArrayList<>();
            renderList.add(itemNode);
            buildContentsByRecuse(renderList, 0, pos == -1 ? pos : pos + index, (HashMap)info, parent);

        }
        //  添加占位符号
        prepareVForPlaceView(node, parent, pos == -1 ? -1 : pos + values.size());
    }

    public void prepareVForPlaceView(NEVirtualNode node, T parent){
        prepareVForPlaceView(node, parent,-999);
    }

    /**
     * forceInitPos -999 computes the position from the sibling templates. A non-negative value is
     * used as the position. Any other value leaves pos -1, so the placeholder is appended. The placeholder also holds the a:for listener for
     * the list.
     */
    public void prepareVForPlaceView(NEVirtualNode node, T parent, int forceInitPos){
        // The placeholder's node is a copy that keeps a:for, so getAForChildViews and
        // getStartIndexByChildNodes count it with the list.
        NEVirtualNode itemNode = node.deepCopy(nesdkEngine);
        String forKey = getSpeciTagStringValue(itemNode, "a:for");
        int pos = -1;
        if(forceInitPos == -999){
            // -999 means no position was given, so it is derived from the parent's virtual
            // children and current views.
            pos = getStartIndexByChildNodes(parent, forKey, false);
        }else if(forceInitPos >= 0){
            pos = forceInitPos;
        }
        // The list listener is registered on the placeholder's copy, so a later lengthAdded for
        // this list can start from it.
        if(!forKey.contains(".")){
            registerBindListener(forKey, "a:for", itemNode, pos, null, parent);
        }
        //  使用view 占位
        NEView placeHolder = new NEView(getContext());
        //  记录 placeholder 标识
        itemNode.attribute.put("_placeholder_", "");
        placeHolder.currentNode = itemNode;
        if(pos == -1){
            ((ViewGroup) parent).addView(placeHolder);
        }else{
            addViewByParent(placeHolder, convertToYogayLayout(parent), pos);
        }
        //  记录占位符号，方便删除
        componentMap.put(itemNode.uniqueId, (T)placeHolder);
    }


    //  利用子节点计算视图起始坐标
    public int getStartIndexByChildNodes(T parent, String aforKey, boolean ignorePlaceholder){
        // Finds where a list's views start in parent. Unless ignorePlaceholder is set, it counts
        // virtual children before the template, less elif/else nodes (a group renders one view),
        // and remembers earlier list templates. It then scans views, skipping placeholders,
        // counting rows of earlier lists and returning the first index whose for key contains
        // aforKey. Example: virtual [A, for x, for y], views [A, x row, x row, x placeholder] and
        // no y views: realStartIndex 2 plus two x rows gives 4, right after x's placeholder. With
        // ignorePlaceholder, placeholders count and -1 means not found.
        int realStartIndex = 0;
        NEVirtualNode parentNode = ((INEComponent)parent).getCurrentVNode();
        ArrayList<String> filterForModel = new ArrayList<>();
        if(!ignorePlaceholder){
            int elseCount = 0;
            for(int index = 0; index < parentNode.childNodes.size(); index++){
                NEVirtualNode childItem = parentNode.childNodes.get(index);
                String childAForValue = getAForKeyString(childItem);
                if(childItem.attribute.containsKey("a:elif") || childItem.attribute.containsKey("a:else")){
                    elseCount++;
                }
                if(!childAForValue.isEmpty()){
                    // Matching uses contains, so a key that appears inside a longer key also
                    // matches.
                    if(childAForValue.contains(aforKey)){
                        realStartIndex = index - elseCount;
                        break;
                    }
                    //  记录在其之前的 for 模版
                    filterForModel.add(childAForValue);
                }
            }
        }

        //  遍历view的子集
        int iffCount = 0;
        for(int i = 0; i < getParentChildCount((ViewGroup) parent); i++){
            View childV = getParentChildAtIndex((ViewGroup) parent, i);
            NEVirtualNode childNode = ((INEComponent)childV).getCurrentVNode();
            if(!ignorePlaceholder && (childNode.attribute.containsKey("_placeholder_"))){
                continue;
            }
            String tmpForKey = getAForKeyString(childNode);
            if(!tmpForKey.isEmpty()){
                //  子控件存在AFor坐标
                if(filterForModel.indexOf(tmpForKey) >= 0){
                    //  模版缓存中存在元素
                    iffCount++;
                    continue;
                }
                boolean findStart = tmpForKey.contains(aforKey);
                if(findStart){
                    int start = i;
                    return start;
                }
            }
        }
        if(ignorePlaceholder){
            return -1;
        }else{
            return realStartIndex + iffCount;
        }
    }


    //  创建监听
    public void registerBindListener(String tmpKey, String type, NEVirtualNode model, int viewPos, NEVirtualNode vifNode, T parentView){
        // Normalises the key: braces removed and trimmed, so "{{ list }}" becomes "list"; logic
        // expressions are reduced further by replaceLogicKey. Items are appended, so repeated
        // registrations for one path and node are all kept and all fire.
        String actualKey = tmpKey.replace("{{","");
        actualKey = actualKey.replace("}}","");
        actualKey = actualKey.trim();
        if(NEMustacheUtil.matchLogic(tmpKey)){
            actualKey = NEMustacheUtil.replaceLogicKey(actualKey);
        }

        HashMap<String, Object> bindItem = new HashMap<>();
        bindItem.put("listenerType", type);
        bindItem.put("model", model);
        if(vifNode != null){
            bindItem.put("vifNode", vifNode);
        }
        if(parentView != null){
            bindItem.put("parentView", parentView);
        }
        bindItem.put("viewPos", viewPos);
        ArrayList<HashMap<String, Object>> changeListener = bindTriggerLists.get(actualKey);
        if(changeListener == null){
            changeListener = new ArrayList<>();
        }
        changeListener.add(bindItem);
        bindTriggerLists.put(actualKey, changeListener);
    }


    //  创建数据监听
    public void registerValueBinder(String tmpKey, NEVirtualNode model, int pos, NEVirtualNode vifNode, T parentView){
        // Every brace path in the string registers its own valueChanged item; paths with a dot are
        // skipped.
        if(tmpKey.contains("{{") && tmpKey.contains("}}")){
            ArrayList<String> pathList = NEMustacheUtil.match(tmpKey);
            if(pathList.size() > 0){
                for(String path : pathList){
                    if(!path.contains(".")){
                        registerBindListener(path, "valueChanged", model, pos, vifNode, parentView);
                    }
                }
            }
        }
    }

    //  创建class 监听
    public void registerClazzBinder(String tmpKey, NEVirtualNode model, int pos, NEVirtualNode vifNode, T parentView){
        // The whole attribute is the key, for example "{{cls}}" becomes "cls" inside
        // registerBindListener.
        if(tmpKey.contains("{{") && tmpKey.contains("}}") && !tmpKey.contains(".")){
            registerBindListener(tmpKey, "classChanged", model, pos, vifNode, parentView);
        }
    }

    //  创建style 监听
    public void registerStyleBinder(String tmpKey, NEVirtualNode model, int pos, NEVirtualNode vifNode, T parentView){
        if(tmpKey.contains("{{") && tmpKey.contains("}}") && !tmpKey.contains(".")){
            registerBindListener(tmpKey, "styleChanged", model, pos, vifNode, parentView);
        }
    }

    //  临时代替 props
    public HashMap<String, HashMap<String, Object>> tmpStyles = new HashMap<>();

    /**
     * Returns the style stored at build time; restyles are merged onto a copy and never written
     * back, so this stays the build-time style.
     */
    public HashMap<String, Object> getStyleByNode(String uniqueId){
        return tmpStyles.get(uniqueId);
    }

    /**
     * Appends view under the template id, so all rows of one list share one list of weak
     * references.
     */
    public void putInTempArrCaches(NEVirtualNode virtualNode, T view){
        ArrayList<WeakReference<T>> compoents = tmpArrVForCaches.get(virtualNode.id);
        if(compoents == null){
            compoents = new ArrayList<>();
        }
        compoents.add(new WeakReference<>(view));
        tmpArrVForCaches.put(virtualNode.id, compoents);
    }

    /**
     * Evaluates the style binding (logic expression or path); a String result is parsed and merged
     * over the stored build style, and any other result is ignored.
     */
    public void prepareStyleChanged(NEVirtualNode model, String key, T view, T parentView){
        Object tmpValue = null;
        if(NEMustacheUtil.matchLogic(key)){
            //  实行逻辑表达式
            Object styleVal = nesdkEngine.exprClassLogic(key ,model, null);
            tmpValue = styleVal;
        }else{
            tmpValue = nesdkEngine.prepareValueForKey(model, key);
        }
        if(tmpValue != null && tmpValue instanceof String){
            HashMap<String, Object> styleConfig = NECommonAttach.convertStringToMap((String)tmpValue);
            HashMap<String, Object> tmpStyle = new HashMap<>();
            tmpStyle.putAll(styleConfig);
            prepareStyleDict(model, tmpStyle, view, parentView);
        }
    }

    /**
     * Evaluates the class binding and looks the resulting class names up in cssRules; a non-null
     * result is cast to String.
     */
    public void prepareClazzChanged(NEVirtualNode model, String key, T view, T parentView){
        Object tmpValue = null;
        if(NEMustacheUtil.matchLogic(key)){
            //  实行逻辑表达式
            Object styleVal = nesdkEngine.exprClassLogic(key ,model, null);
            tmpValue = styleVal;
            NEVirtualNode.paserscopeId(model, nesdkEngine);
        }else{
            tmpValue = nesdkEngine.prepareValueForKey(model, key);
        }
        if(tmpValue != null){
            HashMap<String, Object> tagStyleConfig = NECSSParser.find(model,(String)tmpValue, cssRules, null);
            prepareStyleDict(model, tagStyleConfig, view, parentView);
        }
    }

    /**
     * Re-applies style from the stored build style with tmpStyle on top. The Yoga node is found
     * through the view's component parent; when that parent is not a Yoga or scroll layout, node
     * and layout are passed as null. Direct NEText children then get the changed font keys,
     * overriding their own.
     */
    private void prepareStyleDict(NEVirtualNode model, HashMap<String, Object> tmpStyle, T view, T parentView){
        HashMap<String, Object> realStyle = copyStyle(tmpStyles.get(model.uniqueId));
        realStyle.putAll(tmpStyle);
        Object parentObj = getParentView(view, this);
        YogaNode node = null;
        YogaLayout temView = null;
        if((parentObj instanceof YogaLayout || parentObj instanceof NEScrollLayout)){
            temView = convertToYogayLayout((View) parentObj);
            if(view instanceof NEScrollLayout){
                node = ((NEScrollLayout) view).getYogaLayout().getYogaNode();
            }else{
                node = temView.getYogaNodeForView((View) view);
            }
        }
        NECommonAttach.attachCommonCSS(this, null, node, model, temView, view, realStyle);
        ((INEComponent)view).attachStyle(this, null, model, temView, view, realStyle);

        if(view instanceof ViewGroup){
            //  执行 nestext 改变
            ViewGroup viewGroup = (ViewGroup)view;
            for(int index = 0; index < getParentChildCount(viewGroup); index++){
                View tmpV = getParentChildAtIndex(viewGroup, index);
                if(tmpV instanceof NEText){
                    NEText text = (NEText) tmpV;
                    NEVirtualNode textModel = text.getCurrentVNode();
                    HashMap<String, Object> textStyle = copyStyle(tmpStyles.get(textModel.uniqueId));
                    // Only the changed keys are passed down, so children keep their own values for
                    // keys this change does not set.
                    mergeFontStyleByParentStyle(textStyle, tmpStyle, false);
                    //  使用比对的样式
                    text.attachStyle(this, null, textModel, convertToYogayLayout((View) view), text , textStyle);
                }
            }
        }
    }


    //  copy style
    public HashMap<String, Object> copyStyle(HashMap<String, Object> tmpStyle){
        HashMap<String, Object> realStyle = new HashMap<>();
        if(tmpStyle != null){
            for(Object key : tmpStyle.keySet()){
                realStyle.put((String)key, tmpStyle.get((String)key));
            }
        }
        return realStyle;
    }

    //  爲實現片段字體開啓的融合模式
    private void mergeFontStyleByParentStyle(HashMap<String, Object> dict, HashMap<String, Object> parent, boolean fillMissingOnly){
        // With fillMissingOnly, the child only gains keys it lacks (build time). Without it, parent
        // values overwrite (on change). Empty values are never copied.
        String[] fontKeys = {"text-align","font-color","font-size","font-style","font-weight","color", "text-overflow", "white-space"};
        for (String key : fontKeys) {
            String val = NEVirtualNode.getStringFromDict(parent, key);
            if(fillMissingOnly){
                if(!val.isEmpty() && !dict.containsKey(key)){
                    dict.put(key, val);
                }
            }else if(!val.isEmpty()){
                dict.put(key, val);
            }
        }
    }

    /**
     * hidden is re-evaluated first, then the component handles the changed attributes;
     * usingComponents skip the second step.
     */
    private void onNotifcationViewEvent(T itemView, View itemParentV, NEVirtualNode itemNode){
        //  添加v-show 处理
        prepareVShowChanged(itemView, itemParentV, itemNode);
        if(!(itemView instanceof NEUsingComponent)){
            ((INEComponent)itemView).onNotifcationEvent(this,null, convertToYogayLayout(itemParentV), itemView, itemNode.attribute, nesdkEngine);

        }
    }

    /**
     * Only a hidden value that is a logic expression is evaluated, and its result must be a
     * Boolean; any other form leaves the view displayed. The Yoga node is taken from the view's
     * component parent; without one nothing changes.
     */
    private void prepareVShowChanged(T itemView, View itemParentV, NEVirtualNode itemNode){
        Object parentObj = getParentView((View)itemView, this);
        YogaNode yogaNode = null;
        YogaLayout temView = null;
        if((parentObj instanceof YogaLayout || parentObj instanceof NEScrollLayout)){
            temView = convertToYogayLayout((View) parentObj);
            yogaNode = temView.getYogaNodeForView(itemView);
        }
        YogaDisplay display = YogaDisplay.FLEX;
        boolean changed = false;
        String attribute = (String) itemNode.attribute.get("hidden");
        if(!TextUtils.isEmpty(attribute)){
            if(NEMustacheUtil.matchLogic(attribute)){
                Object resultMap = nesdkEngine.exprClassLogic(attribute, itemNode,null);
                boolean isHidden = (Boolean) resultMap;
                changed = isHidden;
            }
        }

        if(changed){
            display = YogaDisplay.NONE;
        }
        if(yogaNode == null){
            return;
        }
        yogaNode.setDisplay(display);
        temView.requestLayout();

    }

    /**
     * Shallow copy so handlers can add to or remove from the original listener list while the copy
     * is iterated.
     */
    public ArrayList<HashMap<String, Object>> copyArr(ArrayList<HashMap<String, Object>> arr){
        if(arr == null){
            return null;
        }
        ArrayList<HashMap<String, Object>> back = new ArrayList<>();
        for (HashMap<String, Object> item : arr) {
            back.add(item);
        }
        return back;
    }

    /**
     * Anything other than a HashMap becomes an empty map, so later lookups find nothing.
     */
    private HashMap<String, Object> getHashMap(Object obj){
        if(obj == null || !(obj instanceof HashMap)){
            return new HashMap<>();
        }
        return (HashMap<String, Object>) obj;
    }

    //  父容器非组件时取其上一层， 没有父容器时返回默认值
    public static <V> V getParentView(View view, View defaultView){
        // Returns defaultView when there is no parent or the parent is this page view. A parent
        // that is not a component (such as a scroll component's inner layout) is skipped one level
        // up to the component that owns it.
        if(view.getParent() != null && !(view.getParent() instanceof NEContentPageView)){
            if(!(view.getParent() instanceof INEComponent)){
                return (V) view.getParent().getParent();
            }
            return (V) view.getParent();
        }
        return (V) defaultView;
    }

    /**
     * An NEScrollLayout keeps its children in an inner YogaLayout; these helpers read and change
     * that layout instead of the scroll view itself.
     */
    public View getParentChildAtIndex(ViewGroup node, int index) {
        if(node instanceof NEScrollLayout){
            NEScrollLayout scrollLayout = (NEScrollLayout) node;
            return scrollLayout.getYogaLayout().getChildAt(index);
        }
        return node.getChildAt(index);
    }

    public int getParentIndexOfChild(ViewGroup parent, View view) {
        if(parent instanceof NEScrollLayout){
            NEScrollLayout itemParent = (NEScrollLayout)parent;
            return itemParent.getYogaLayout().indexOfChild(view);
        }
        return parent.indexOfChild(view);
    }

    public int getParentChildCount(ViewGroup parent) {
        if(parent instanceof NEScrollLayout){
            NEScrollLayout itemParent = (NEScrollLayout)parent;
            return itemParent.getYogaLayout().getChildCount();
        }
        return parent.getChildCount();
    }

    public void getParentRemoveView(ViewGroup parent, View view){
        if(parent instanceof NEScrollLayout){
            NEScrollLayout itemParent = (NEScrollLayout)parent;
            itemParent.getYogaLayout().removeView(view);
        }else{
            parent.removeView(view);
        }

    }

    public void callEvent(String name, String params) {
        // Passes the event name and parameter string to the engine bridge with this engine's API
        // wrappers.
        NEManager.singleToken().getEngineBridge().callEvent(nesdkEngine.apiWrappers, name, params);
    }


    /**
     * Looks up key exactly, then in lower case, then under origin-path-key, returning "" for a
     * null node or when nothing matches. Example: a rendered list row has a:for moved to
     * origin-path-a:for and still returns its expression.
     */
    public String getSpeciTagStringValue(NEVirtualNode childNode, String key) {
        if(childNode == null){
            return "";
        }
        String forKey = "";
        if(childNode.attribute.containsKey(key)){
            forKey = (String)childNode.attribute.get(key);
        }else if(childNode.attribute.containsKey(key.toLowerCase())){
            forKey = (String)childNode.attribute.get(key.toLowerCase());
        }else{
            if(childNode.attribute.containsKey("origin-path-" + key)){
                forKey = (String) childNode.attribute.get("origin-path-" + key);
            }
        }

        return forKey;
    }

    /**
     * Like getSpeciTagStringValue but with no lower-case fallback.
     */
    public Boolean containSpeciTagStringValue(NEVirtualNode childNode, String key) {
        if(childNode == null){
            return false;
        }
        if(childNode.attribute.containsKey(key)){
            return true;
        }else if(childNode.attribute.containsKey("origin-path-" + key)){
            return true;
        }
        return false;
    }

    public String getAForKeyString(NEVirtualNode childNode) {
        return getSpeciTagStringValue(childNode, "a:for");
    }

    @Override
    public RectF getComponentRectById(String componentId, String rootId) {
        // For rootId "root" the first view cached for componentId is measured; rect.right and
        // rect.bottom hold width and height, not edges. Example: density 2, screen location (100,
        // 300), size 200×50 gives 50, 150, 100, 25. An unknown id leaves all zeros.
        RectF rect = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
        if(TextUtils.equals("root", rootId)){
            ArrayList<WeakReference<T>> compoents = tmpArrVForCaches.get(componentId);
            if(compoents != null && compoents.size() > 0){
                View view = compoents.get(0).get();
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                float density = getResources().getDisplayMetrics().density;
                rect.left = Math.round(location[0] / density);
                rect.top = Math.round(location[1] / density);
                rect.right = Math.round(view.getWidth() / density);
                rect.bottom = Math.round(view.getHeight() / density);
            }
        }else{
            // Any other rootId is resolved by the component recorded in triggerComponentInfoDict
            // under that id.
            rect = nesdkEngine.triggerComponentInfoDict.get(rootId).getComponentRectById(componentId, rootId);
        }
        return rect;
    }

    @Override
    public void onEngineReceiveChanged(Object objWillChanged, Object objDidChanged) {
        //  开始变更
        try{
            // A null new value is not a data change but the second readiness signal; when both
            // values are null nothing happens.
            if(objDidChanged == null){
                //  强制刷新页面， 异步加载完成。开始重新绑定数据
                if(objWillChanged != null){
                    onCompoentAndJsFileReady();
                }

                return;
            }
            HashMap<String, Object> changedMap = getHashMap(objDidChanged);
            // The changed object must hold a "modified" map; each of its keys is matched against
            // the bindTriggerLists keys.
            changedMap =  getHashMap(changedMap.get("modified"));

            for (String modifiedKey : changedMap.keySet()) {
                ArrayList<HashMap<String, Object>> modifiedMaps = bindTriggerLists.get(modifiedKey);
                // Iterating a copy lets the handlers below register new items and remove old ones
                // from the same list.
                ArrayList<HashMap<String, Object>> cpModifiedMaps = copyArr(modifiedMaps);
                if(cpModifiedMaps == null){
                    continue;
                }
                //  开始执行变更
                for(HashMap<String, Object> modifiedMap : cpModifiedMaps){
                    String listenerType = (String) modifiedMap.get("listenerType");
                    if(listenerType.equalsIgnoreCase("didUpdateProps")){
                        NEVirtualNode currentNode = (NEVirtualNode) modifiedMap.get("model");
                        // didUpdate is posted to the engine thread about 80 ms later; the timer
                        // cancels itself on its first run, so the period never repeats.
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                nesdkEngine.post(() -> {
                                    Object componentInfo = nesdkEngine.componentInfoDict.get(currentNode.uniqueId);
                                    if(componentInfo instanceof V8Object){
                                        ((V8Object)componentInfo).executeJSFunction("didUpdate");
                                    }
                                });
                                timer.cancel();
                            }
                        },80, 1);
                        continue;
                    }


                    Object viewObj = modifiedMap.get("parentView");
                    // Items without a parentView skip the attachment check.
                    if(viewObj != null && viewObj instanceof View){
                        // When the recorded parent is no longer attached, the binding is dropped.
                        // The parent's own view, its entry under this key and the fired binding
                        // are removed, and nothing is rebuilt.
                        if(!((View) viewObj).isAttachedToWindow() || ((View) viewObj).getWindowToken()  == null){
                            View staleView = (View)viewObj;
                            INEComponent itemComponent = (INEComponent) staleView;
                            NEVirtualNode currentNode = itemComponent.getCurrentVNode();
                            removeViewByVitualNode(currentNode, modifiedKey);
                            if(modifiedMaps != null){
                                modifiedMaps.remove(modifiedMap);
                            }
                            continue;
                        }
                    }

                    if(listenerType.equalsIgnoreCase("a:if")){
                        //  重新生成新的view
                        NEVirtualNode tmpViNode = (NEVirtualNode) modifiedMap.get("model");
                        NEVirtualNode vifNode = (NEVirtualNode) modifiedMap.get("vifNode");
                        int viewPos = (int)modifiedMap.get("viewPos");
                        View parentView = (View) modifiedMap.get("parentView");
                        // The branch on screen and this node's item under the changed key are
                        // removed before the group is evaluated again.
                        removeViewByVitualNode(tmpViNode, modifiedKey);
                        // An a:elif branch also listens on the a:if path; its other binding goes with its view.
                        if(containSpeciTagStringValue(tmpViNode, "a:elif")){
                            for(ArrayList<HashMap<String, Object>> refs : bindTriggerLists.values()){
                                for(int index = refs.size() - 1; index >= 0; index--){
                                    if(refs.get(index).get("model") == tmpViNode && "a:if".equals(refs.get(index).get("listenerType"))){
                                        refs.remove(index);
                                    }
                                }
                            }
                        }
                        //  重新生成新的页面
                        prepareVIFContentView(vifNode,null, viewPos, (T) parentView, nesdkEngine.tmpNodes.get(vifNode.parentUniqueId).childNodes, true);
                        continue;
                    }

                    if(listenerType.equalsIgnoreCase("a:for")){
                        // For a list, changedMap under the key holds the diff (reason and
                        // newValue) and objWillChanged under the key supplies the item maps
                        // indexed by row.
                        HashMap<String, Object> modifiedItems = getHashMap(changedMap.get(modifiedKey));
                        //  重新生成列表
                        HashMap<String, Object> tmpRoot = getHashMap(objWillChanged);
                        ArrayList<HashMap<String, Object>> modifiedValues = new ArrayList<>();
                        if(tmpRoot.containsKey(modifiedKey)){
                            Object tmpValues = tmpRoot.get(modifiedKey);
                            modifiedValues = (ArrayList<HashMap<String, Object>>) tmpValues;
                        }
                        updateArrayByDiffMap(modifiedItems, modifiedValues, modifiedMap);
                        continue;
                    }
                    if(listenerType.equalsIgnoreCase("styleChanged")){
                        NEVirtualNode model = (NEVirtualNode)modifiedMap.get("model");
                        View parentView = (View) modifiedMap.get("parentView");
                        // A node whose view has been removed is skipped.
                        T itemView = componentMap.get(model.uniqueId);
                        if (itemView == null) {
                            continue;
                        }
                        //  改变 style
                        prepareStyleChanged(model, modifiedKey, itemView, (T)parentView);
                        continue;
                    }

                    if(listenerType.equalsIgnoreCase("classChanged")){
                        NEVirtualNode model = (NEVirtualNode)modifiedMap.get("model");
                        View parentView = (View) modifiedMap.get("parentView");
                        T itemView = componentMap.get(model.uniqueId);
                        if (itemView == null) {
                            continue;
                        }
                        //  改变 class
                        prepareClazzChanged(model, modifiedKey, itemView, (T)parentView);
                        continue;
                    }


                    //  其他事件通知组件刷新
                    NEVirtualNode model = (NEVirtualNode)modifiedMap.get("model");
                    View parentView = (View) modifiedMap.get("parentView");
                    T itemView = componentMap.get(model.uniqueId);
                    if (itemView == null) {
                        continue;
                    }
                    onNotifcationViewEvent(itemView, parentView, model);

                }
            }
        }catch (Exception exception){
            NEManager.singleToken().getHandlerException().onHandleException(exception);
        }
    }

    private void flushCompoentLoadCallbacks(){
        // Under the lock, all-finished is set and queued runners are posted to this view in one
        // step, so no runner is added to the list after it has been drained.
        synchronized (nesdkEngine.stateInfoLock){
            nesdkEngine.isAllFinished = true;
            for (Runnable AllFinishRunner : nesdkEngine.AllFinishRunners) {
                post(AllFinishRunner);
            }
            nesdkEngine.AllFinishRunners.clear();
        }
        //  启动生命周期
        //  组件树构建完毕后执行
        nesdkEngine.callLifeCycle("onShow");
        //  全部组件渲染完毕
        nesdkEngine.callLifeCycle("onReady");
        nesdkEngine.callLifeCycle("mounted");

        flushComponentCallbacks();

        isComponentLoaded = true;
    }

    private void flushComponentCallbacks(){
        // Runs queued callbacks only when the pending count is exactly zero. Example: two
        // usingComponents set it to 2, each load lowers it, and callbacks run after the second;
        // with none it is 0 and they run from flushCompoentLoadCallbacks.
        if(lastUsingComponentsSignal != -999 && lastUsingComponentsSignal == 0){
            //  回调加载完毕
            for (Runnable componentLoadedCalback : onComponentLoadedCalbacks) {
                componentLoadedCalback.run();
            }
            onComponentLoadedCalbacks.clear();
        }
    }

    private void reLoadPage(){
        // Depends on a page view reference having been passed to the constructor.
        getNEPageView().reload();
    }

    /**
     * Does its work only on the second call. One call comes when the main tree build in
     * loadMainJsonFile finishes, the other from onEngineReceiveChanged when the engine reports a
     * null new value. The first call, whichever it is, sets lastUsingComponentsSignal to the
     * number of usingComponents recorded so far; the second sets it to the final number just
     * before loading them. Calls after the second do nothing. It is
     * synchronized so the count is bumped and read as one step.
     */
    private synchronized void onCompoentAndJsFileReady(){
        onCompoentAndJsFileReadyCount++;
        //  加载完毕， 开始组建业务函数
        //  开始 初始化视图
        if(onCompoentAndJsFileReadyCount == 1){
            //  记录 usingComponents 数量
            lastUsingComponentsSignal = lastUsingComponents.size();
        }

        if(onCompoentAndJsFileReadyCount == 2){
            try{
                // Replays each main-build record: the view's parent and index are found first,
                // then directives rebuild the view in place and bound style, class and listener
                // attributes are registered and applied with current data.
                for (HashMap<String, Object> ifKey : lastBuilds) {
                    //  检查ifKey有效性
                    NEVirtualNode model = (NEVirtualNode)ifKey.get("model");
                    T itemView = componentMap.get(model.uniqueId);
                    Object clientParentV = getParentView((View)itemView, this);
                    ViewGroup itemParentV = null;
                    //  记录位置信息
                    int pos = -1;
                    if(clientParentV instanceof ViewGroup){
                        itemParentV = (ViewGroup) clientParentV;
                        pos = getParentIndexOfChild(itemParentV, (View)itemView);
                    }
                    // A record whose parent is no longer attached to a window is skipped.
                    if(!itemParentV.isAttachedToWindow() || itemParentV.getWindowToken()  == null){
                        //  父控件被销毁，无需进行处理
                        continue;
                    }
                    String mapKey = "";
                    if(ifKey.get("key") != null){
                        mapKey = (String) ifKey.get("key");
                    }
                    String mapValue = "";
                    if(ifKey.get("value") != null){
                        mapValue = (String) ifKey.get("value");
                    }

                    // The invisible template is removed and its rows are inserted where it stood.
                    if(mapKey.equalsIgnoreCase("a:for")){
                        //  执行循环逻辑
                        removeViewByVitualNode(model, mapValue);

                        //  需要重新绑定数据
                        Object forValue = nesdkEngine.prepareValueForKey(model, mapValue);
                        if(forValue != null && forValue instanceof ArrayList){
                            prepareVForContentViews((ArrayList<Object>)forValue, model, pos, (T) itemParentV);
                        }
                        continue;
                    }

                    // All if-group branches were built during the main build; each group's a:if
                    // record removes its own view and renders only the chosen branch.
                    if(mapKey.equalsIgnoreCase("a:if")){
                        removeViewByVitualNode(model, mapValue);

                        //  if 进行重新渲染 ， 根据具体model
                        prepareVIFContentView(model, null, pos, (T) itemParentV, nesdkEngine.tmpNodes.get(model.parentUniqueId).childNodes, true);
                        continue;
                    }

                    // elif and else views are only removed, since their a:if record rebuilds the
                    // group.
                    if(mapKey.equalsIgnoreCase("a:elif") || mapKey.equalsIgnoreCase("a:else")){
                        removeViewByVitualNode(model, mapValue);
                        continue;
                    }

                    //  除了a:if需要重新绑定view， 其他情况需要单独处理 style、class
                    Object obj = ifKey.get("others");
                    // others are applied only for records without a directive key.
                    if(obj != null && obj instanceof ArrayList){
                        ArrayList<HashMap<String, Object>> others = (ArrayList<HashMap<String, Object>>)obj;
                        for (HashMap<String, Object> other : others) {
                            String key = (String)other.get("key");
                            String value = (String)other.get("value");

                            if(key.equalsIgnoreCase("style")){
                                //  添加监听
                                registerStyleBinder(value, model , pos, null, (T) itemParentV);
                                //  重新改变style
                                prepareStyleChanged(model, value, (T) itemView, (T) itemParentV);
                            }else if(key.equalsIgnoreCase("class")){
                                //  添加监听
                                registerClazzBinder(value, model, pos, null,(T) itemParentV);
                                //  改变样式
                                prepareClazzChanged(model, value, (T) itemView, (T) itemParentV);
                            }else if(NEManager.singleToken().getListenerKey().contains(key)){
                                //  重新绑定事件
                                registerValueBinder(value, model, pos, null, (T) itemParentV);
                                onNotifcationViewEvent(itemView, itemParentV, model);
                            }
                        }
                    }
                }
                // Recounted here because the replay may have removed or added usingComponents
                // since the first call.
                lastUsingComponentsSignal = lastUsingComponents.size();
                for (NEUsingComponent lastUsingComponent : lastUsingComponents) {
                    lastUsingComponent.loadPage(rootPath, entryRoot, this, null, nesdkEngine);
                }
            } catch (Exception e) {
                NEManager.singleToken().getHandlerException().onHandleException(e);
            } finally {
                //  刷新回调
                flushCompoentLoadCallbacks();
            }
        }
    }

    //  for 层级移动变化通过 afor - key 进行区分， if 通过 key
    private void removeViewByVitualNode(NEVirtualNode virtualNode, String value){

        // Removes the node's view from its parent and componentMap, drops its weak entry under the
        // template id, takes it out of lastUsingComponents, and then deletes the first bind item
        // under the normalised value whose model has the same uniqueId. Example: value "{{list}}"
        // searches key "list". An empty value removes only the view.
        T oriView = componentMap.get(virtualNode.uniqueId);
        if(oriView != null){
            Object tmpParent = getParentView((View)oriView, this);
            if(tmpParent != null &&  tmpParent instanceof ViewGroup){
                ViewGroup itemParentV = (ViewGroup)tmpParent;
                getParentRemoveView(itemParentV, (View)oriView);
                // The componentMap entry is removed only when a parent ViewGroup was found.
                componentMap.remove(virtualNode.uniqueId);
            }
            ArrayList<WeakReference<T>> compoents = tmpArrVForCaches.get(virtualNode.id);
            if(compoents != null){
                for (WeakReference<T> compoent : compoents) {
                    if(compoent.get() == oriView){
                        compoents.remove(compoent);
                        break;
                    }
                }
                tmpArrVForCaches.put(virtualNode.id, compoents);
            }

        }
        //  清空 usingComponents
        lastUsingComponents.remove(oriView);

        if(value == null || value.isEmpty()){
            return;
        }

        value = value.replace("{{", "");
        value = value.replace("}}", "");
        value = value.trim();

        //  移除相关TriggerInfo 注册的依赖项
        ArrayList<HashMap<String, Object>> ifRefs = bindTriggerLists.get(value);
        if(ifRefs == null){
            return;
        }
        for(int index = 0; index < ifRefs.size(); index++){
            HashMap<String, Object> ifRef = ifRefs.get(index);
            NEVirtualNode itemM =  (NEVirtualNode) ifRef.get("model");
            if(itemM.uniqueId.equalsIgnoreCase(virtualNode.uniqueId)){
                ifRefs.remove(index);
                bindTriggerLists.put(value, ifRefs);
                return;
            }
        }
    }

    public void setRooPath(String rootPath){
        // The engine is initialised with the root path before the field is set.
        nesdkEngine.initSDKEngine(rootPath,  this);
        this.rootPath = rootPath;
    }



    /**
     * Wraps the top JSON object in a one-element array so it becomes rootNode, caches the whole
     * virtual tree, then builds all views synchronously on the calling thread. The completion
     * callback counts as one of the two readiness signals.
     */
    public void loadMainJsonFile(String json) throws Exception{
        JSONObject object = new JSONObject(json);
        JSONArray array = new JSONArray();
        array.put(object);
        //  记录最初的节点顺序
        cacheChildNodes(array, null, 0,null);
        ArrayList<NEVirtualNode> nodes = new ArrayList<>();
        nodes.add(rootNode);
        //  开始组件树构建操作
        recuseMainNodes(nodes,0,() -> {
            //  完成构建
            onCompoentAndJsFileReady();
        });
    }


    public void showErrorMsg(String msg){
        // Listener calls are moved to the main thread when needed; a missing listener drops the
        // message.
        if(Thread.currentThread() == Looper.getMainLooper().getThread()){
            if(onErrorListiner != null){
                onErrorListiner.onError(msg);
            }
        }else{
            post(() -> {
                if(onErrorListiner != null){
                    onErrorListiner.onError(msg);
                }
            });
        }
    }

    final void showUpdateAlert(){

        // The context must be an Activity; the dialog's confirm button reloads the page view and
        // the other button does nothing.
        Activity activity = (Activity) getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NEDelegatorHelper.singleToken().getNeuiDelegator().showConfirmDialog(getContext(), "更新提示", "新版本已经准备好是否重启应用", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reLoadPage();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });
    }

    //   依照清单文件加载资源
    public <T extends View & INEComponent> void loadPage(String manifestPath){
        // manifestPath must contain "manifest.json"; the root is everything before it, so
        // "a/b/manifest.json" gives "a/b/".
        String rPath = manifestPath.substring(0,manifestPath.indexOf("manifest.json"));
        setRooPath(rPath);
        nesdkEngine.initNEUIFrameworkScript();
        // Replaces the process-wide default uncaught exception handler with the shared handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> NEManager.singleToken().getHandlerException().onHandleException(e));
        // Reading files and network fetches run on the engine thread; only the view build returns
        // to the main thread.
        nesdkEngine.post(() -> {
            //   加载配置文件 并且自检是否存在网络请求
            String manifasetJson = NECacheUtil.readFromCache( NEManager.singleToken().getCacheDir(), manifestPath);
            NEManifestInfo manifestInfo = NEManifestHelper.getManifestInfo(manifasetJson);
            manifestInfo.cacheRootPath = NECacheUtil.getNEUICachePath(manifestPath);
            String versionRoot  = manifestInfo.cacheRootPath + File.separator + manifestInfo.version;
            manifestInfo.cacheDir = new File(versionRoot);

            // A cached manifest with useCache set is used now while a background thread refreshes
            // the sources; otherwise the manifest is fetched from the network.
            if(!TextUtils.isEmpty(manifasetJson) && manifestInfo.useCache){
                //  同时开启更新线程
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //  清理旧缓存
                        NECacheUtil.clearVersionCache(manifestInfo.cacheRootPath, manifestInfo.version);
                        NENetworkHelper.updateSource(manifestPath, manifestInfo, new NEUpdateFinishListener() {
                            @Override
                            public void onFinish(boolean update) {
                                if(update){
                                    //  显示更新UI
                                    showUpdateAlert();
                                }

                            }
                        });

                    }
                }).start();
            }else{
                manifasetJson = NENetworkHelper.fetchFormGetManifest(manifestPath, manifestInfo);
            }
            // Without a manifest from cache or network the load stops with an error message.
            if(TextUtils.isEmpty(manifasetJson)){
                showErrorMsg("加载失败，缺少必要的 manifest 文件信息！");
                return;
            }

            try {
                JSONObject object = new JSONObject(manifasetJson);
                String entryRootPath = object.optString("entry");
                String appName = object.optString("name");
                ArrayList<String> modelList = NEManifestHelper.getFileList(manifasetJson, rPath);
                if (TextUtils.isEmpty(appName)) {
                    // With no name the page files are index.epml.json, index.js, index.css and
                    // index.json; a name "home" gives home.epml.json and so on, all resolved under
                    // the entry path.
                    appName = "index";
                }
                entryRoot = entryRootPath;
                //   缓存所有的组件

                long tmpTime = System.currentTimeMillis();

                // Blocks until every listed file has been fetched, so the reads below find them.
                NENetworkHelper.fetchParallelSync(modelList,manifestInfo, nesdkEngine);

                NELogger.logger().info("所有资源加载耗时：" + (System.currentTimeMillis() - tmpTime) + "ms");

                String entryPath = NEPathUtils.resolveRelativePath(rootPath, rootPath, entryRootPath);
                String totalPath = appName + ".epml.json";
                String tmpPagePath = NEPathUtils.resolveRelativePath(entryPath, rootPath, "./" + totalPath);
                String classFileName = appName + ".js";
                String classPath = NEPathUtils.resolveRelativePath(entryPath, rootPath, "./" + classFileName);
                String cssFileName = appName + ".css";
                String cssPath = NEPathUtils.resolveRelativePath(entryPath, rootPath, "./" + cssFileName);
                String configFileName = appName + ".json";
                String configJsonPath = NEPathUtils.resolveRelativePath(entryPath, rootPath, "./" + configFileName);
                String cssModelStr = nesdkEngine.getRequestBodyByUrl(cssPath);
                String totalStr = nesdkEngine.getRequestBodyByUrl(tmpPagePath);
                String classStr = nesdkEngine.getRequestBodyByUrl(classPath);
                String configUseComponentJson = nesdkEngine.getRequestBodyByUrl(configJsonPath);

                // The stylesheet may be empty but not null; the page JSON, script and config must
                // all be non-empty.
                if(cssModelStr != null && !TextUtils.isEmpty(totalStr) && !TextUtils.isEmpty(classStr) && !TextUtils.isEmpty(configUseComponentJson)){
                    //   組裝UsingComponents
                    this.neModuleConfig = NEModuleConfig.build(configUseComponentJson,classPath, rPath);
                    //   組裝css 模版信息
                    Map<String, Map<String, Object>> rules = NECSSParser.parse(cssModelStr);
                    cssRules = rules;

                    nesdkEngine.setIndexRootPath(NEPathUtils.resolveRelativePath(rPath, rootPath, entryRootPath));
                    // The script loads on the V8 thread while the tree is built on the main
                    // thread; which finishes first is not fixed, which is why readiness is counted
                    // in onCompoentAndJsFileReady.
                    nesdkEngine.postV8Thread(() -> {
                        //   同步任务
                        nesdkEngine.loadHomeEntry(classPath);
                        nesdkEngine.loadIndexJs(classStr, classPath);
                    });

                    //  这一步抛UI异常， 只做顶层处理
                    mainHandler.post(() -> {
                        try {
                            loadMainJsonFile(totalStr);
                        } catch (Exception e) {
                            NEManager.singleToken().getHandlerException().onHandleException(e);
                        }
                    });
                }else{
                    //  转为字符串打印
                    String error = "加载失败，缺少必要的文件信息：";
                    if(cssModelStr == null){
                        error = error + cssPath + ",";
                    }
                    if(TextUtils.isEmpty(totalStr)){
                        error = error + tmpPagePath + ",";
                    }
                    if(TextUtils.isEmpty(classStr)){
                        error = error + classPath + ",";
                    }
                    if(TextUtils.isEmpty(configUseComponentJson)){
                        error = error + configJsonPath + ",";
                    }
                    showErrorMsg(error.substring(0, error.length() - 1));
                }

            } catch (JSONException e) {
                // A malformed manifest surfaces as a RuntimeException on the engine thread.
                throw new RuntimeException(e);
            }
        });
    }

    public void onBackPressed(){
        if(nesdkEngine != null){
            nesdkEngine.callLifeCycle("onBackPress");
        }
    }

    /**
     * Callbacks wait until every usingComponent has loaded and run once; the list is cleared
     * afterwards.
     */
    public void onComponentLoaded(Runnable runnable){
        onComponentLoadedCalbacks.add(runnable);
    }

    @Override
    public void onDetachedFromWindow(){
        // Fires onUnload and um, destroys the engine and clears the shared maps; the engine field
        // is null afterwards, which the lifecycle forwarders check for.
        super.onDetachedFromWindow();
        nesdkEngine.callLifeCycle("onUnload");
        nesdkEngine.callLifeCycle("um");
        nesdkEngine.destroy();
        nesdkEngine = null;
        componentMap.clear();
        tmpArrVForCaches.clear();
        lastBuilds.clear();
        lastUsingComponents.clear();
        cssRules.clear();
        onComponentLoadedCalbacks.clear();
        bindTriggerLists.clear();
    }

    public void onErrorListiner(NEOnErrorListiner onErrorListiner){
        this.onErrorListiner = onErrorListiner;
    }

    public void onStart(){
        if(nesdkEngine != null){
            nesdkEngine.callLifeCycle("onShow");
        }
    }

    public void onStop(){
        if(nesdkEngine != null){
            nesdkEngine.callLifeCycle("onHide");
        }
    }

    @Override
    public void postJSLooper(Runnable runnable){
        nesdkEngine.post(runnable);
    }

    public void recvriseArrayItemChangedChildByNewValue(ViewGroup item, int index, HashMap<String, Object> newValue, String itemKey, String newKey, Object detail) throws Exception {
        // Walks item's children depth first: each child is passed to onArrayItemChangedDeal, and
        // its own children are visited only when that returned false, meaning the child was not
        // rebuilt or otherwise fully handled.
        if(index >= getParentChildCount(item)){
            //  完成
            return;
        }
        View childV = getParentChildAtIndex(item, index);
        boolean isRoot = onArrayItemChangedDeal((T) childV, newValue, itemKey,newKey,  (T) item, detail);
        if(!isRoot && childV instanceof ViewGroup){
            recvriseArrayItemChangedChildByNewValue((ViewGroup) childV, 0, newValue, itemKey, newKey, detail);
        }
        recvriseArrayItemChangedChildByNewValue(item, index + 1, newValue, itemKey, newKey, detail);
    }

    public void updateChildArrayItemChangedByNewValue(HashMap<String, Object> newValue, ArrayList<HashMap<String, Object>> cacheForItems,NEVirtualNode model, T parentView) throws Exception {

        // Handles an item change inside a nested list: the row index picks the item map from
        // cacheForItems and each changed field becomes a path such as "item.name" for an
        // a:for-item "item".
        String forKey = (String)model.attribute.get("a:for-item");
        //  找到当前 ForNode 索引
        int pos = (int)newValue.get("index");
        HashMap<String, Object> rowModifiedMap = getHashMap(newValue.get("modified"));
        HashMap<String, Object> currentForItemMap = cacheForItems.get(pos);

        for (String modifiedKey : rowModifiedMap.keySet()) {
            Object modifiedValue = rowModifiedMap.get(modifiedKey);
            String compKey = forKey + "." + modifiedKey;
            //  处理该节点
            onArrayItemChangedDeal(parentView, currentForItemMap, forKey, compKey, (T) (View) getParentView(parentView, this), modifiedValue);
            // 检查子项
            if(parentView instanceof ViewGroup){
                recvriseArrayItemChangedChildByNewValue((ViewGroup) parentView, 0, currentForItemMap, forKey, compKey,  modifiedValue);
            }
        }

    }

    /**
     * Decides how a row's view reacts to a changed path by checking, in order, whether the raw
     * a:for, a:if or a:elif expression contains modifiedKey, whether the node is an a:else, then
     * class, style and listener attributes. Example: modifiedKey "item.show" and a:if
     * "{{item.show}}" takes the if branch. Returns true when the view was rebuilt or fully
     * handled, so callers do not descend into its children.
     */
    public boolean onArrayItemChangedDeal(T itemView, HashMap<String, Object> newValue, String itemKey, String modifiedKey , T parentView, Object detail) throws Exception {
        boolean done = true;
        INEComponent comp = (INEComponent) itemView;
        NEVirtualNode model = comp.getCurrentVNode();
        //  现在需要开始逻辑处理，判断是否为a:for， a:if、 其他value， 改变defaultMap 信息
        String rawForKey = getSpeciTagStringValue(model, "a:for");
        String rawIfKey = getSpeciTagStringValue(model, "a:if");
        String rawElifKey = getSpeciTagStringValue(model, "a:elif");
        boolean rawElseKey = containSpeciTagStringValue(model, "a:else");
        String rawClassKey = model.classSelector;
        String rawStyleKey = getSpeciTagStringValue(model, "style");
        //  开始寻找itemId的 for 、if
        mergeVForItem(model, itemKey, newValue);
        Object value = nesdkEngine.prepareValueForKey(model, rawForKey);
        boolean isForChanged = rawForKey.contains(modifiedKey);
        if(isForChanged){
            //  for
            //  取出当前itemNode 索引
            View itemV = itemView;
            ViewGroup parentGroup = (ViewGroup) parentView;
            int pos = getParentIndexOfChild(parentGroup, itemV);
            //   虚拟节点的起始索引计算
            int realStartPos = getStartIndexByChildNodes(parentView, modifiedKey, true);
            done = false;
            if(detail != null && detail instanceof HashMap){
                HashMap<String, Object> detailMap = (HashMap<String, Object>) detail;
                if(detailMap.containsKey("reason")){
                    String details = (String) detailMap.get("reason");
                    Object detailNewValue = detailMap.get("newValue");
                    if(details.equalsIgnoreCase("lengthAdded")){
                        done = true;
                        // Every row view of the list reaches this point; only the one at the
                        // list's start adds the new rows.
                        if(pos == realStartPos){
                            updateArrayLengthAddedByNewValue(detailNewValue, model, (T)(View)getParentView(itemView, this) , -1);
                        }
                    }else if(details.equalsIgnoreCase("lengthRemoved")){
                        done = true;
                        updateArrayLengthRemovedByNewValue(detailNewValue, model, (T) (View)getParentView(itemView, this));
                    }else if(details.equalsIgnoreCase("itemChanged")){
                        if(value != null && value instanceof ArrayList && detailNewValue != null && detailNewValue instanceof ArrayList){
                            for (Object o : (ArrayList) detailNewValue) {
                                HashMap<String, Object> tmpM = getHashMap(o);
                                //  计算index索引
                                int tmpPos = (int) tmpM.get("index") + realStartPos;
                                if(tmpPos == pos){
                                    done = true;
                                    updateChildArrayItemChangedByNewValue(getHashMap(o), (ArrayList<HashMap<String, Object>>) value, model, itemView);
                                }
                            }
                        }
                    }
                }
            }
        }else if(rawIfKey.contains(modifiedKey)){
            //  if 放式发生变化
            //  删除原节点 ，当前所属的层级关系检索
            Object itemParentObj = getParentView(itemView, this);
            done = true;
            if(itemParentObj != null && (itemParentObj instanceof YogaLayout || itemParentObj instanceof NEScrollLayout)){
                View tmpV = (View) itemParentObj;
                YogaLayout itemParent = convertToYogayLayout(tmpV);
                int pos = getParentIndexOfChild(itemParent, itemView);
                removeViewByVitualNode(model, rawIfKey);
                //  兼容 if forKey 缺失情况
                if(model.attribute.containsKey("origin-path-a:if")){
                    Object tmpIfKey = model.attribute.get("origin-path-a:if");
                    model.attribute.put("a:if", (String)tmpIfKey);
                }
                INEComponent parentComponent = (INEComponent) tmpV;
                NEVirtualNode parentModel = parentComponent.getCurrentVNode();
                HashMap info = getVForItem(model, itemKey, newValue);
                //  这里已经存在控件和item 关系，因此预设关系
                prepareVIFContentView(model, info, pos , parentView, parentModel.childNodes, newValue, itemKey, true);
            }else{
                done = false;
            }
        }else if(rawElifKey.contains(modifiedKey)){
            //  elif 放式发生变化
            //  删除原节点 ，当前所属的层级关系检索
            Object itemParentObj = getParentView(itemView, this);
            done = true;
            if(itemParentObj != null && (itemParentObj instanceof YogaLayout || itemParentObj instanceof NEScrollLayout)){
                View tmpV = (View) itemParentObj;
                YogaLayout itemParent = convertToYogayLayout(tmpV);
                int pos = getParentIndexOfChild(itemParent, itemView);
                removeViewByVitualNode(model, rawElifKey);
                INEComponent parentComponent = (INEComponent) tmpV;
                NEVirtualNode parentModel = parentComponent.getCurrentVNode();
                //  获取引用作用域
                NEVirtualNode targetModel = model.vifModel.deepCopy(nesdkEngine);
                mergeVForItem(targetModel, itemKey, newValue);
                HashMap info = getVForItem(targetModel, itemKey, newValue);
                //  这里已经存在控件和item 关系，因此预设关系
                prepareVIFContentView(targetModel, info, pos , parentView, parentModel.childNodes, newValue, itemKey, true);
            }else{
                done = false;
            }
        }else if(rawElseKey){
            //  else 分支需要重新计算 if 结果
            Object itemParentObj = getParentView(itemView, this);
            done = true;
            if(itemParentObj != null && (itemParentObj instanceof YogaLayout || itemParentObj instanceof NEScrollLayout)){
                View tmpV = (View) itemParentObj;
                YogaLayout itemParent = convertToYogayLayout(tmpV);
                int pos = getParentIndexOfChild(itemParent, itemView);
                INEComponent parentComponent = (INEComponent) tmpV;
                NEVirtualNode parentModel = parentComponent.getCurrentVNode();
                //  重新取出 if 的值做目标函数
                NEVirtualNode targetModel = model.vifModel.deepCopy(nesdkEngine);
                mergeVForItem(targetModel, itemKey, newValue);
                // The group is evaluated before removing anything, so a result that still selects
                // a:else leaves the current view untouched.
                HashMap<String, Object> tmpMap = prepareVIFResult(targetModel,null, parentModel.childNodes, newValue, itemKey);
                //  命中合理分支
                if(tmpMap.containsKey("renderNode") && containSpeciTagStringValue((NEVirtualNode) tmpMap.get("renderNode"), "a:else")){
                    //  仍命中 else 分支，无需重建
                    done = false;
                }else{
                    removeViewByVitualNode(model, "");
                    HashMap info = getVForItem(targetModel, itemKey, newValue);
                    //  这里已经存在控件和item 关系， 因此预设
                    prepareVIFBuildViews(tmpMap, targetModel, info, pos, newValue,itemKey, parentView, true);
                }
            }else{
                done = false;
            }
        }else{
            //   以上的情况都不满足，就直接改变样式 ,更新子项即可
            done = false;
            if(rawClassKey.contains(modifiedKey)){
                prepareClazzChanged(model, rawClassKey, itemView, parentView);
            }else if(rawStyleKey.contains(modifiedKey)){
                prepareStyleChanged(model, rawStyleKey, itemView, parentView);
            }else if(NEManager.singleToken().getListenerKey().contains(modifiedKey)){
                onNotifcationViewEvent(itemView, (View) parentView, comp.getCurrentVNode());
            }else{
                for(String listenerKey : NEManager.singleToken().getListenerKey()){
                    String triggerStr = getSpeciTagStringValue(model, listenerKey);
                    if(triggerStr.contains(modifiedKey)){
                        onNotifcationViewEvent(itemView, (View) parentView, comp.getCurrentVNode());
                    }
                }
            }
        }
        return done;
    }


    public void updateArrayByDiffMap(HashMap<String, Object> dict, ArrayList<HashMap<String, Object>> cacheForItems, HashMap<String, Object> modifiedMap) throws Exception {

        // Dispatches on "reason": lengthAdded, lengthRemoved or itemChanged; any other reason or a
        // missing one does nothing.
        Object type = dict.get("reason");
        Object newValues = dict.get("newValue");
        if(type != null && type instanceof String){
            if(((String)type).equalsIgnoreCase("lengthAdded")){
                updateArrayLengthAddedByNewValue(newValues, (NEVirtualNode) modifiedMap.get("model"), (T)(View)modifiedMap.get("parentView"), -1);
            }else if(((String)type).equalsIgnoreCase("lengthRemoved")){
                updateArrayLengthRemovedByNewValue(newValues, (NEVirtualNode) modifiedMap.get("model"), (T)(View)modifiedMap.get("parentView"));
            }else if(((String)type).equalsIgnoreCase("itemChanged")){
                updateArrayItemChangedByNewValue(newValues, cacheForItems, modifiedMap);
            }
        }

    }


    public void updateArrayItemChangedByNewValue(Object newValue, ArrayList<HashMap<String, Object>> cacheForItems, HashMap<String, Object> modifiedMap) throws Exception {
        if(newValue != null && newValue instanceof ArrayList) {
            ArrayList<Object> rowModifiedList = (ArrayList<Object>) newValue;
            NEVirtualNode model = (NEVirtualNode) modifiedMap.get("model");
            // Row views are looked up by list index among the matching children, and each changed
            // field forms a path such as "item.title".
            String forKey = (String)model.attribute.get("a:for-item");
            View parentView = (View) modifiedMap.get("parentView");
            String aForKey = getAForKeyString(model);
            ArrayList<T> nodes = getAForChildViews(convertToYogayLayout(parentView),aForKey);
            for(int i = 0; i < rowModifiedList.size(); i++){
                HashMap<String, Object> rowChange = getHashMap(rowModifiedList.get(i));
                //  找到当前 ForNode 索引
                int pos = (int)rowChange.get("index");
                HashMap<String, Object> rowModifiedMap = getHashMap(rowChange.get("modified"));
                // cacheForItems supplies the full item at that index, which becomes the row's
                // scope value.
                HashMap<String, Object> currentForItemMap = cacheForItems.get(pos);

                for (String modifiedKey : rowModifiedMap.keySet()) {
                    Object modifiedValue = rowModifiedMap.get(modifiedKey);
                    String compKey = forKey + "." + modifiedKey;
                    View itemV = nodes.get(pos);
                    //  处理该节点
                    onArrayItemChangedDeal((T) itemV, currentForItemMap, forKey, compKey, (T) (View)parentView, modifiedValue);
                    // 检查子项
                    if(itemV instanceof ViewGroup){
                        recvriseArrayItemChangedChildByNewValue((ViewGroup) itemV, 0, currentForItemMap, forKey, compKey, modifiedValue);
                    }
                }
            }
        }
    }


    public void updateArrayLengthRemovedByNewValue(Object newValue, NEVirtualNode model, T targetView) throws Exception {
        if(newValue != null && newValue instanceof ArrayList) {
            ArrayList<Object> rowModifiedList = (ArrayList<Object>) newValue;

            // Matching children include the placeholder, since it carries the same a:for
            // expression.
            String forKey = getAForKeyString(model);
            //  取出forView
            ArrayList<T> nodes = getAForChildViews(convertToYogayLayout((targetView)), forKey);
            //  清空所有view 并且推入清理缓存
            boolean newPlaceHolder  = false;
            // An empty change list removes every matching view, placeholder included, and a new
            // placeholder is added below.
            if(rowModifiedList.size() == 0){
                for (T node : nodes) {
                    removeViewByVitualNode(node.getCurrentVNode(), forKey);
                }
                newPlaceHolder = true;
            }else{
                for(int i = 0; i < rowModifiedList.size(); i++) {
                    HashMap<String, Object> rowChange = getHashMap(rowModifiedList.get(i));
                    //  { index: 0 , type: remove/update, detail: remove/update detail}
                    int pos = (int)rowChange.get("index");
                    String type  = (String) rowChange.get("type");
                    // Each entry is {index, type, ...}: "remove" deletes the view at that index
                    // when one exists, "update" reapplies changed fields to it.
                    if(type.equalsIgnoreCase("remove")){
                        if(pos < nodes.size()){
                            INEComponent itemV = (INEComponent) nodes.get(pos);
                            removeViewByVitualNode(itemV.getCurrentVNode(), forKey);
                            //  检究是否全部移除
                            if(nodes.size() == 1){
                                newPlaceHolder = true;
                            }
                        }
                    }else if(type.equalsIgnoreCase("update")){
                        //  更新属性item
                        HashMap<String, Object> modified = getHashMap(rowChange.get("modified"));
                        HashMap<String, Object> detail = getHashMap(rowChange.get("detail"));
                        String forItemKey = (String)model.attribute.get("a:for-item");
                        if(modified.size() > 0){
                            HashMap<String, Object> modifiedItems =  getHashMap(modified.get("modified"));
                            T itemView = nodes.get(pos);
                            for (String modifiedKey : modifiedItems.keySet()) {
                                String compKey = forItemKey + "." + modifiedKey;
                                Object objFromJS = detail.get(modifiedKey);
                                //  去除 undefied 属性
                                if(objFromJS != null && !objFromJS.equals(V8.getUndefined())){
                                    HashMap<String, Object> itemDict = getHashMap(modifiedItems.get(modifiedKey));
                                    onArrayItemChangedDeal((T) itemView, detail, forItemKey, compKey, targetView, itemDict );
                                    if(itemView instanceof ViewGroup){
                                        recvriseArrayItemChangedChildByNewValue((ViewGroup)itemView , 0, modifiedItems, forItemKey, compKey, itemDict);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if(newPlaceHolder){
                //  也会重新添加占位符索引
                prepareVForPlaceView(model, targetView);
            }
        }
    }

    /**
     * Handles a grown a:for list. Each new row is built at basePos + index, where basePos is
     * tmpPos or, for -1, the first matching view. Example: items starting at child 2 and a new row
     * with index 3 go in at child 5. With no matching view realStartPos is -1, so row 0 is
     * appended.
     */
    public void updateArrayLengthAddedByNewValue(Object newValue,  NEVirtualNode model, T targetView, int tmpPos) throws Exception {
        if(newValue != null && newValue instanceof ArrayList){
            ArrayList<HashMap<String, Object>> rowModifiedList = (ArrayList<HashMap<String, Object>>) newValue;
            String aForKey = getAForKeyString(model);
            int realStartPos = getStartIndexByChildNodes(targetView, aForKey , true);
            int basePos = tmpPos;
            if(tmpPos == -1){
                basePos = realStartPos;
            }
            //  取出当前所有的 viewBySelect
            ArrayList<T> compoents = getAForChildViews((ViewGroup) targetView, aForKey);
            for(int i = 0; i < rowModifiedList.size(); i++){
                HashMap<String, Object> row = rowModifiedList.get(i);
                int pos = (int)row.get("index");
                HashMap<String, Object> rowModifiedMap = (HashMap<String, Object>) row.get("detail");
                // The row's detail map becomes the a:for-item value in the template's scope map
                // before the row is built.
                String forKey = (String)model.attribute.get("a:for-item");
                //  展开部分组装数据
                Object tmpChildItems = model.attribute.get("v-for-item");
                if(tmpChildItems == null){
                    tmpChildItems = new HashMap<String, Object>();
                }
                HashMap<String, Object> varInfo = null;
                if(tmpChildItems instanceof HashMap){
                    varInfo = (HashMap<String, Object>)tmpChildItems;
                    varInfo.put(forKey, rowModifiedMap);
                }
                String type = (String)row.get("type");
                if(type.equalsIgnoreCase("added")){
                    //  单纯的新增，只需要按同级进行遍历
                    ArrayList<NEVirtualNode> nodes = new ArrayList<>();
                    // The new row is a copy of the template with a:for moved to origin-path-a:for,
                    // the same way prepareVForContentViews builds rows.
                    NEVirtualNode cpItemModel = model.deepCopy(nesdkEngine);
                    String path = (String)cpItemModel.attribute.get("a:for");
                    cpItemModel.attribute.remove("a:for");
                    cpItemModel.attribute.put("origin-path-a:for", path);
                    nodes.add(cpItemModel);

                    // Placed at basePos plus the row's list index.
                    buildContentsByRecuse(nodes, 0, basePos + pos, (HashMap) varInfo, targetView);

                }else if(type.equalsIgnoreCase("update")){
                    //  兼容传递
                    HashMap<String, Object> reasonInfo = getHashMap(row.get("modified"));
                    HashMap<String, Object> updateInfo = getHashMap(row.get("detail"));
                    // An update row reapplies each changed field to the existing row view, as in
                    // updateArrayLengthRemovedByNewValue.
                    if(reasonInfo.size() > 0){
                        HashMap<String, Object> changedI = getHashMap(reasonInfo.get("modified"));
                        T itemV = compoents.get(pos);
                        for (String modifiedKey : changedI.keySet()) {
                            String compKey = forKey + "." + modifiedKey;
                            Object objFromJS = updateInfo.get(modifiedKey);
                            //  去除 undefied 属性
                            if(objFromJS != null && !objFromJS.equals(V8.getUndefined())){
                                HashMap<String, Object> itemDict = getHashMap(changedI.get(modifiedKey));
                                onArrayItemChangedDeal((T) itemV, updateInfo, forKey, compKey, targetView, itemDict);
                                if(itemV instanceof ViewGroup){
                                    recvriseArrayItemChangedChildByNewValue((ViewGroup) itemV, 0, changedI, forKey, compKey, itemDict);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
