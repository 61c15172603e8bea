/*
 * A process-wide singleton holds the SDK's shared state: the application context, the framework
 * script read from assets, a map from tag names to component View classes, the exception handler,
 * the engine bridge, the cache directory and a floating log overlay. initSDK must run first,
 * because it fills that state and registers this object for activity lifecycle callbacks. Each
 * resume records the top activity and, while the static debug flag is set, moves the overlay onto
 * that activity's window. The overlay keeps its size and position across moves, and log text goes
 * to it only while it exists.
 */
package com.quaralia.enx.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.quaralia.enx.activities.NELogOverLayView;
import com.quaralia.enx.component.NEAText;
import com.quaralia.enx.component.NEButton;
import com.quaralia.enx.component.NEEMSwipe;
import com.quaralia.enx.component.NEEMSwipeItem;
import com.quaralia.enx.component.NEImage;
import com.quaralia.enx.component.NEInput;
import com.quaralia.enx.component.NERichText;
import com.quaralia.enx.component.NEScrollLayout;
import com.quaralia.enx.component.NESlider;
import com.quaralia.enx.component.NEText;
import com.quaralia.enx.component.NEView;
import com.quaralia.enx.i.INEComponent;
import com.quaralia.enx.i.INEEngineBridge;
import com.quaralia.enx.i.INEHandlerException;
import com.quaralia.enx.util.NEAssetsUtils;
import com.quaralia.enx.util.NELogger;
import com.facebook.soloader.SoLoader;
import com.facebook.yoga.android.YogaLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * NEUI 核心类
 */
public class NEManager implements Application.ActivityLifecycleCallbacks {

    /**
     * 单例实例
     */
    @SuppressLint("StaticFieldLeak")
    public volatile static NEManager instance;

    /**
     * Application 上下文
     */
    public Context mContext = null;

    /**
     * NEUI Framework script
     */
    public String nEUIFrameworkScript = "";

    /**
     * 需要监听的属性key
     */
    public final ArrayList<String> listenerKey = new ArrayList<>(Arrays.asList("value", "src", "index", "hidden", "nodes"));

    /**
     * 全局组件
     */
    public HashMap<String, Class<? extends View>> privateComponents = new HashMap<>();

    /**
     * 异常捕获
     */
    public INEHandlerException mHandlerException;

    /**
     * 底层桥接器
     */
    public INEEngineBridge engineBridge = null;

    /**
     * 日志展示
     */
    public NELogOverLayView logOverlayView;

    /**
     * 当前应用cache目录
     */
    public File cacheDir;

    /**
     * 是否展开debug工具
     */
    public static boolean showDebugTool;

    /**
     * 当前栈顶Activity
     */
    public static Activity topActivity;

    /**
     * 初始化组件
     */
    private void initComponents() {
        // Several tags share one class (scroll and scrollview, text and label). registerComponent
        // replaces the class for a name that is already there, so a custom registration made after
        // initSDK overrides a built-in one, and one made before initSDK is overwritten here.
        this.registerComponent("view", NEView.class);
        this.registerComponent("text", NEText.class);
        this.registerComponent("scroll", NEScrollLayout.class);
        this.registerComponent("scrollview", NEScrollLayout.class);
        this.registerComponent("navigator", NEAText.class);
        this.registerComponent("button", NEButton.class);
        this.registerComponent("image", NEImage.class);
        this.registerComponent("input", NEInput.class);
        this.registerComponent("label", NEText.class);
        this.registerComponent("slider", NESlider.class);
        this.registerComponent("emswipe", NEEMSwipe.class);
        this.registerComponent("emswipeitem", NEEMSwipeItem.class);
        this.registerComponent("richtext", NERichText.class);
    }

    /**
     * 单例模式创建NEManager实例
     *
     * @return NEManager实例
     */
    public static NEManager singleToken() {
        // This is double-checked locking. The volatile field makes other threads see a fully built
        // instance, and the second check inside the lock stops two threads that both passed the
        // first check from each creating one.
        if (null == instance) {
            synchronized (NEManager.class) {
                if (null == instance) {
                    instance = new NEManager();
                }
            }
        }
        return instance;
    }

    /**
     * 新增日志内容
     *
     * @param level 日志级别
     * @param text  日志内容
     */
    public void appendLog(String level, String text) {
        // While no overlay exists, log lines are dropped and nothing is buffered for later
        // display.
        if (logOverlayView != null) {
            logOverlayView.appendLog(level, text);
        }
    }

    /**
     * 关闭调试面板
     */
    public void closeDebugPanel() {
        if (logOverlayView != null) {
            // The parent check skips removal when the overlay is not attached to a window. The
            // field is cleared either way, so the next showDebugPanel builds a new overlay with
            // empty contents.
            WindowManager wm = (WindowManager) logOverlayView.getContext().getSystemService(Context.WINDOW_SERVICE);
            if (logOverlayView.getParent() != null) {
                wm.removeView(logOverlayView);
            }
            logOverlayView = null;
        }
    }

    /**
     * Returns a registered component class by name.
     */
    public <T extends View & INEComponent> Class<T> componentFromName(String name) {
        // This returns null for an unknown name and for a class that does not implement
        // INEComponent. The cast is unchecked, so T is whatever the caller's assignment infers.
        Class<? extends View> component = privateComponents.get(name);
        if (component != null && INEComponent.class.isAssignableFrom(component)) {
            return (Class<T>) component;
        } else {
            return null;
        }
    }

    /**
     * Converts a given view to a YogaLayout.
     */
    public YogaLayout convertToYogayLayout(View layout) {
        YogaLayout yogaLayout = null;
        // NEScrollLayout wraps a YogaLayout, so its inner layout is returned. Any other view is
        // cast directly: a null input gives null, and a view that is not a YogaLayout throws
        // ClassCastException.
        if (layout instanceof NEScrollLayout) {
            yogaLayout = ((NEScrollLayout) layout).getYogaLayout();
        } else {
            yogaLayout = (YogaLayout) layout;
        }

        return yogaLayout;
    }

    /**
     * 禁用调试工具
     */
    public void disableDebugTool() {
        // The flag is static and is read only in onActivityResumed, so a change takes effect at
        // the next resume. An overlay that is already shown stays until closeDebugPanel is called.
        NEManager.showDebugTool = false;
    }

    /**
     * 启用调试工具
     */
    public void enableDebugTool() {
        NEManager.showDebugTool = true;
    }

    /**
     * 获取应用程序的上下文
     *
     * @return 应用程序的 Context 对象
     */
    public Context getApplicationContext() {
        return mContext;
    }

    /**
     * 获取缓存目录
     *
     * @return 返回缓存目录的 File 对象
     */
    public File getCacheDir() {
        // The directory and any missing parents are created lazily on each call. cacheDir is null
        // until initSDK or setCacheDir sets it, so one of those must run before this method.
        if (!this.cacheDir.exists()) {
            this.cacheDir.mkdirs();
        }

        return this.cacheDir;
    }

    /**
     * 获取引擎桥接
     */
    public INEEngineBridge getEngineBridge() {
        return engineBridge;
    }

    /**
     * 获取错误异常的处理实例。
     */
    public INEHandlerException getHandlerException() {
        // This is null until initSDK or onExceptionHandler runs, and other classes call
        // onHandleException on the result directly.
        return mHandlerException;
    }

    /**
     * 获取一个监听器键列表。
     */
    public ArrayList<String> getListenerKey() {
        // The live list is returned, so a change made by any caller is seen by every later caller.
        return this.listenerKey;
    }

    /**
     * get neui framework script
     */
    public String getNEUIFrameworkScript() {
        return this.nEUIFrameworkScript;
    }


    /**
     * 获取 WindowManager.LayoutParams 对象
     *
     * @param width 宽度
     * @return WindowManager.LayoutParams 对象
     */
    public WindowManager.LayoutParams getWindowLayoutParams(int width) {
        // The caller gives the width and the height wraps the content. FLAG_NOT_FOCUSABLE lets key
        // input reach the activity underneath, FLAG_LAYOUT_NO_LIMITS lets the window extend past
        // the screen edges, and TRANSLUCENT allows see-through pixels.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
        // 悬浮窗口停靠在右上角
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        // 以屏幕右上角为原点，设置x、y初始值
        params.x = 0;
        // With TOP|RIGHT gravity, x is measured leftward from the right edge, so 0 and 0 pin the
        // window to the top-right corner.
        params.y = 0;
        return params;
    }

    /**
     * 初始化SDK
     *
     * @param application 应用程序的Application对象
     */
    public void initSDK(Application application) {
        // The Application context is kept rather than an Activity's, so it stays valid for the
        // life of the process. Calling initSDK twice registers the lifecycle callbacks twice.
        this.mContext = application;
        // 注册Activity生命周期回调接口
        application.registerActivityLifecycleCallbacks(this);
        // 初始化SoLoader，用于加载动态链接库
        SoLoader.init(application, false);
        // 设置异常处理处理函数
        this.onExceptionHandler((ex) -> {
            // 记录异常信息
            NELogger.logger().info(ex.getLocalizedMessage());
            // 将异常信息输出到调试面板
            NEManager.singleToken().appendLog("native", ex.getLocalizedMessage());
            // 打印异常信息
            ex.printStackTrace();
        });

        // 读取NEUI框架的脚本文件
        this.nEUIFrameworkScript = NEAssetsUtils.readFileFromAssets("neui-framework.js");

        // 初始化组件
        this.initComponents();

        // 初始化缓存目录
        this.cacheDir = new File(application.getFilesDir(), "neui_cache");
    }

    /**
     * Activity的resumed状态回调方法
     *
     * @param activity 当前的Activity对象
     */
    @Override
    public void onActivityResumed(Activity activity) {
        // 设置topActivity为当前的Activity对象
        NEManager.topActivity = activity;
        if (NEManager.showDebugTool) {
            // topActivity is set before this check, so showDebugPanel(int) uses the newest resumed
            // activity. Each resume while the flag is on moves the overlay to this activity's
            // window at a requested width of 200.
            topActivity.runOnUiThread(() -> showDebugPanel(activity, 200));
        }
    }

    /**
     * 设置引擎桥接
     */
    public void onEngineBridge(INEEngineBridge engineBridge) {
        // The bridge is null until this is called.
        this.engineBridge = engineBridge;
    }

    /**
     * 设置异常处理处理函数
     */
    public void onExceptionHandler(INEHandlerException exception) {
        // Only one handler is held, and each call replaces the previous one.
        this.mHandlerException = exception;
    }

    /**
     * Activity创建时的回调函数
     *
     * @param activity          当前的Activity对象
     * @param savedInstanceState 保存的状态信息
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    /**
     * Activity启动时的回调函数
     *
     * @param activity 当前的Activity对象
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    /**
     * Activity暂停时的回调函数
     *
     * @param activity 当前的Activity对象
     */
    @Override
    public void onActivityPaused(Activity activity) {
    }

    /**
     * Activity停止时的回调函数
     *
     * @param activity 当前的Activity对象
     */
    @Override
    public void onActivityStopped(Activity activity) {
    }

    /**
     * Activity保存状态时的回调函数
     *
     * @param activity Activity对象
     * @param outState 保存的状态信息
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * Activity销毁时的回调函数
     *
     * @param activity 当前的Activity对象
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * 注册一个全局组件。
     */
    public <T extends View & INEComponent> void registerComponent(String componentName, Class<T> componentClass) {
        // The generic bound already enforces INEComponent at compile time. This runtime check
        // catches raw or unchecked calls, and a repeated name replaces the earlier class.
        if (!INEComponent.class.isAssignableFrom(componentClass)) {
            throw new IllegalArgumentException(componentClass.getName() + " must implement INEComponent");
        }

        privateComponents.put(componentName, componentClass);
    }

    /**
     * 设置缓存目录
     *
     * @param cacheDir 要设置的缓存目录
     */
    public void setCacheDir(File cacheDir) {
        // A cache directory set before initSDK is overwritten when initSDK runs.
        this.cacheDir = cacheDir;
    }

    /**
     * 显示日志展示层
     *
     * @param widowWidth 展示层宽度
     */
    public void showDebugPanel(int widowWidth) {
        // The target is the static topActivity, so an activity must have resumed since initSDK for
        // the panel to have a window to attach to.
        showDebugPanel(topActivity, widowWidth);
    }

    /**
     * 显示日志展示层
     *
     * @param activity   要显示调试面板的Activity对象
     * @param widowWidth 调试面板的宽度
     */
    public void showDebugPanel(Activity activity, int widowWidth) {
        // Looper.isCurrentThread exists only from API 23, so on older versions this hop is skipped
        // and the method continues on the calling thread. Otherwise the call is reposted to the
        // main thread, where window changes are made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Looper.getMainLooper().isCurrentThread()) {
            final Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(() -> showDebugPanel(activity, widowWidth));
            return;
        }

        // An existing overlay is reused so its log contents survive the move. The old width,
        // offsets and gravity are copied over, so widowWidth is ignored here: a panel first shown
        // at 200 stays 200 even if 400 is requested.
        if (logOverlayView != null) {
            WindowManager windowManager = (WindowManager) logOverlayView.getContext().getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams oldLp = (WindowManager.LayoutParams) logOverlayView.getLayoutParams();
            // The old window may already be gone if its activity was destroyed. The parent is set
            // by addView itself, the window token only at the first layout.
            if (logOverlayView.getParent() != null) {
                windowManager.removeView(logOverlayView);
            }
            WindowManager.LayoutParams lp = getWindowLayoutParams(widowWidth);
            lp.width = oldLp.width;
            lp.x = oldLp.x;
            lp.y = oldLp.y;
            lp.gravity = oldLp.gravity;
            // The overlay is added through the target activity's WindowManager, so it is placed on
            // that activity's window.
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            wm.addView(logOverlayView, lp);
        } else {
            // On the first call the overlay is created with this activity as its context and
            // placed at the requested width in the top-right corner.
            logOverlayView = new NELogOverLayView(activity);
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams params = getWindowLayoutParams(widowWidth);
            wm.addView(logOverlayView, params);
        }
    }
}
