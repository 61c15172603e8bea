/*
 * Image component that turns a node's src and style map into an image request handed to the app's
 * image delegator. attachStyle records the node and style map and maps object-fit to a scale type;
 * attachAttribute and onNotifcationEvent both run supportImageSrc, which fills {{}} placeholders
 * through the engine, then loadImageSrc resolves local paths and loadSrc packs corner radii, size
 * and scale type into an ImageConfig. attachStyle has to run before a load, since the load reads
 * currentNode, innserStyle and the current scale type. The load listener sizes auto Yoga
 * dimensions from the image and fires the onError handler on failure.
 */
package com.quaralia.enx.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.eclipsesource.v8.V8Function;
import com.quaralia.enx.core.NEManager;
import com.quaralia.enx.core.NESDKEngine;
import com.quaralia.enx.i.INEComponent;
import com.quaralia.enx.model.NEVirtualNode;
import com.quaralia.enx.util.NECommonAttach;
import com.quaralia.enx.util.NEDelegatorHelper;
import com.quaralia.enx.util.NEMustacheUtil;
import com.quaralia.enx.util.NEPathUtils;
import com.quaralia.enx.util.NEStringParseUtil;
import com.quaralia.enx.util.delegators.INEImageDelegator;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaUnit;
import com.facebook.yoga.android.YogaLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class NEImage extends ImageView implements INEComponent {
    /**
     * Node whose attribute map supplies src; supportImageSrc dereferences it, so it must be set
     * first.
     */
    public NEVirtualNode currentNode;
    /**
     * Style map from the last attachStyle, read again at load time for radii, width and height.
     */
    public HashMap<String, Object> innserStyle = new HashMap<>();

    public NEImage(Context context) {
        super(context);
    }

    public NEImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NEImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NEImage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void attachAttribute(NEContentPageView pageView, NEUsingComponent usingComponent, YogaLayout rootPageView, View currentView, HashMap<String, Object> attribute, NESDKEngine engine) {
        supportImageSrc(engine, attribute, rootPageView, pageView, usingComponent);
    }

    @Override
    public void attachStyle(NEContentPageView pageView, NEUsingComponent usingComponent, NEVirtualNode virtualNode, YogaLayout rootPageView, View currentView, HashMap<String, Object> styleMap) {
        currentNode = virtualNode;
        innserStyle = styleMap;
        // Methods are called on the result directly, so a missing key must come back as a non-null
        // string.
        String objectFit = NEVirtualNode.getStringFromDict(styleMap, "object-fit");
        if (objectFit.equalsIgnoreCase("fill")) {
            setScaleType(ScaleType.FIT_XY);
        } else if (objectFit.equalsIgnoreCase("contain")) {
            setScaleType(ScaleType.FIT_CENTER);
        } else if (objectFit.equalsIgnoreCase("cover")) {
            setScaleType(ScaleType.CENTER_CROP);
        } else if (objectFit.equalsIgnoreCase("none")) {
            setScaleType(ScaleType.MATRIX);
        } else if (objectFit.equalsIgnoreCase("scale-down")) {
            setScaleType(ScaleType.CENTER_INSIDE);
        } else {
            // Unknown or missing values fall back to FIT_XY, the same as fill.
            setScaleType(ScaleType.FIT_XY);
        }

    }


    @Override
    public void onNotifcationEvent(NEContentPageView pageView, NEUsingComponent usingComponent, YogaLayout rootPageView, View currentView, HashMap<String, Object> attribute, NESDKEngine engine) {
        // Rerunning the load picks up a changed src or changed placeholder values.
        supportImageSrc(engine, attribute, rootPageView, pageView, usingComponent);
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

    /**
     * 加载ImageSrc
     */
    public void supportImageSrc(NESDKEngine engine, HashMap<String, Object> attribute, YogaLayout rootPageView, NEContentPageView pageView, NEUsingComponent usingComponent) {
        YogaNode node = rootPageView.getYogaNodeForView(this);
        // src is read from the node's own attributes, while the attribute parameter only feeds
        // placeholder lookup and the onError handler.
        Object formatText = currentNode.attribute.get("src");
        if (formatText != null && formatText instanceof String) {
            String temp = (String) formatText;
            List<String> fieldList = NEMustacheUtil.match(temp);
            // Only a src with placeholders goes to the engine, with the using component when
            // inside one; a plain string is used as is.
            if (fieldList.size() > 0) {
                if (usingComponent != null) {
                    formatText = engine.prepareValueForKey(attribute, temp, usingComponent);
                } else {
                    formatText = engine.prepareValueForKey(attribute, temp);
                }
            }
            // A src that is not a string, or a lookup that yields a non-string or null, loads
            // nothing.
            if (formatText != null && formatText instanceof String) {
                String src = (String) formatText;
                loadImageSrc(src, node, attribute, pageView, usingComponent);
            }
        }
    }

    /**
     * 加载图片Src
     */
    public void loadImageSrc(String src, YogaNode node, HashMap<String, Object> attribute, NEContentPageView pageView, NEUsingComponent usingComponent) {
        // The http prefix also matches https; anything else is a path resolved against the using
        // component's root when inside one, otherwise against the page root for both bases.
        if (!src.startsWith("http")) {
            //普通文件处理
            if (usingComponent != null) {
                src = NEPathUtils.resolveRelativePath(usingComponent.indexRootUsingPath, pageView.rootPath, src);
            } else {
                src = NEPathUtils.resolveRelativePath(pageView.rootPath, pageView.rootPath, src);
            }
        }
        // Skips the load when resolution gives null or empty, or when placeholders remain, such as
        // a "{{url}}" the engine left unfilled.
        if (src != null && !src.isEmpty() && NEMustacheUtil.match(src).size() <= 0) {
            loadSrc(src, node, attribute, pageView, usingComponent);
        }

    }

    /**
     * 加载src
     */
    private void loadSrc(String src, YogaNode node, HashMap<String, Object> attribute, NEContentPageView pageView, NEUsingComponent usingComponent) {
        // The posted success callback holds the view only weakly and requests layout only while it
        // is still reachable.
        WeakReference<NEImage> weakReference = new WeakReference<>(this);

        if (!TextUtils.isEmpty(src)) {
            String borderStr = NEVirtualNode.getStringFromDict(innserStyle, "border-radius");
            String borderLtStr = NEVirtualNode.getStringFromDict(innserStyle, "border-top-left-radius");
            String borderRtStr = NEVirtualNode.getStringFromDict(innserStyle, "border-top-right-radius");
            String borderLbStr = NEVirtualNode.getStringFromDict(innserStyle, "border-bottom-left-radius");
            String borderRbStr = NEVirtualNode.getStringFromDict(innserStyle, "border-bottom-right-radius");
            String heightStr = NEVirtualNode.getStringFromDict(innserStyle, "height");
            String widthStr = NEVirtualNode.getStringFromDict(innserStyle, "width");
            // Stay -1 unless the value ends in vw, px or vh; "50%" or "auto" leaves -1, which the
            // delegator receives as is.
            float parsedHeight = -1, parsedWidth = -1;
            if (!heightStr.isEmpty() && (heightStr.endsWith("vw") || heightStr.endsWith("px") || heightStr.endsWith("vh"))) {
                parsedHeight = NEStringParseUtil.parseToSize(heightStr);
            }
            if (!widthStr.isEmpty() && (widthStr.endsWith("vw") || widthStr.endsWith("px") || widthStr.endsWith("vh"))) {
                parsedWidth = NEStringParseUtil.parseToSize(widthStr);
            }
            float radiusBase = parsedHeight > -1 ? parsedHeight : 1;
            boolean hasCornerKeys = false;
            // Any one corner key wins over border-radius, which is then ignored.
            if (TextUtils.isEmpty(borderLtStr) && TextUtils.isEmpty(borderRtStr) && TextUtils.isEmpty(borderLbStr) && TextUtils.isEmpty(borderRbStr)) {
                hasCornerKeys = false;
            } else {
                hasCornerKeys = true;
            }
            float[] cornerRadii = null;
            if (hasCornerKeys) {
                // Follows Android's eight-value radii order: top-left, top-right, bottom-right,
                // bottom-left, each given as an x and y pair. Each value is divided by the parsed
                // height, so a radius of 10 with a height of 100 gives 0.1; without a parsed height
                // it stays in px (radiusBase 1), as the loader then takes it.
                cornerRadii = new float[]{
                        NECommonAttach.dealRadius(borderLtStr, "") / radiusBase,
                        NECommonAttach.dealRadius(borderLtStr, "") / radiusBase,
                        NECommonAttach.dealRadius(borderRtStr, "") / radiusBase,
                        NECommonAttach.dealRadius(borderRtStr, "") / radiusBase,
                        NECommonAttach.dealRadius(borderRbStr, "") / radiusBase,
                        NECommonAttach.dealRadius(borderRbStr, "") / radiusBase,
                        NECommonAttach.dealRadius(borderLbStr, "") / radiusBase,
                        NECommonAttach.dealRadius(borderLbStr, "") / radiusBase,
                };
            } else if (!TextUtils.isEmpty(borderStr)) {
                // A single border-radius applies to all four corners, x and y alike; with neither
                // kind of key, cornerRadii stays null.
                cornerRadii = new float[8];

                float radius = NECommonAttach.dealRadius(borderStr, "");
                for (int i = 0; i < 8; i++) {
                    cornerRadii[i] = radius / radiusBase;
                }
            }
            INEImageDelegator.ImageConfig config = new INEImageDelegator.ImageConfig();
            config.cornerRadii = cornerRadii;
            config.width = parsedWidth;
            config.height = parsedHeight;
            // Scale type is read now, so it reflects the object-fit mapping only if attachStyle
            // already ran; codes are 1 contain, 2 cover, 3 none, 4 scale-down, and 0 for every
            // other type, including FIT_XY from fill.
            if (getScaleType() == ScaleType.CENTER_CROP) {
                config.scaleType = 2;
            } else if (getScaleType() == ScaleType.CENTER_INSIDE) {
                config.scaleType = 4;
            } else if (getScaleType() == ScaleType.FIT_CENTER) {
                config.scaleType = 1;
            } else if (getScaleType() == ScaleType.MATRIX) {
                config.scaleType = 3;
                // Only the MATRIX case passes the view's current image matrix along.
                config.matrix = getImageMatrix();
            } else {
                config.scaleType = 0;
            }


            config.listener = new INEImageDelegator.LoadListener() {
                @Override
                public void onSuccess(Drawable drawable, int width, int height) {
                    // Yoga changes and requestLayout are posted to the main looper, whatever
                    // thread the delegator calls back on.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(
                            () -> {
                                try {
                                    // Only dimensions left AUTO take the image's size, so with
                                    // width 100 px, height auto and a 400 by 300 image, height
                                    // becomes 300 and width stays 100.
                                    if (node.getWidth().unit == YogaUnit.AUTO) {
                                        node.setWidth(width);
                                    }
                                    if (node.getHeight().unit == YogaUnit.AUTO) {
                                        node.setHeight(height);
                                    }
                                    if (weakReference.get() != null)
                                        weakReference.get().requestLayout();
                                } catch (Exception ex) {
                                    // Errors go to the manager's exception handler instead of
                                    // escaping the posted task.
                                    NEManager.singleToken().getHandlerException().onHandleException(ex);
                                }
                            });
                }

                @Override
                public void onFailed() {
                    // Looks for onError, then onerror, else an empty string; the value is cast, so
                    // it must be a String when present.
                    String onError = attribute.containsKey("onError") ? (String) attribute.get("onError") : attribute.containsKey("onError".toLowerCase()) ? (String) attribute.get("onError".toLowerCase()) : "";
                    if (!TextUtils.isEmpty(onError)) {
                        // The handler runs through the engine's click path with the event name
                        // onError and zero coordinates.
                        pageView.nesdkEngine.onClick(onError, "onError", attribute, 0.0, 0.0, usingComponent);
                    }
                }

            };
            // The delegator gets this view as the target together with the config built above.
            NEDelegatorHelper.singleToken().getImageDelegator().loadImage(getContext(), src, this, config);
        }
    }
}
