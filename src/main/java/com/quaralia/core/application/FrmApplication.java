/*
 * Base Application that sets up shared infrastructure in onCreate and answers app-state queries by
 * forwarding them to EpointAppManager. onCreate runs AppContext, MMKV, the init-activity setting
 * and the static instance in turn. It then initializes EpointAppManager with a listener that
 * relays foreground and background events to the overridable onForeground and onBackground hooks.
 * getResources and onConfigurationChanged together pin the font scale to 1, so system font-size
 * changes do not resize in-app text. initImageLoader configures the Universal Image Loader
 * singleton with this app's downloader factory when a caller invokes it.
 */
package com.quaralia.core.application;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.multidex.MultiDexApplication;

import com.quaralia.core.util.EpointAppManager;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mmkv.MMKV;

import app.framework.core.image.ImageDownloaderFactory;
import app.startup.AppContext;
import app.service.ServiceLocator;

import java.util.List;

/**
 * <pre>
 *
 * 说明:Application基类
 *
 * </pre>
 */
public class FrmApplication extends MultiDexApplication {

    /**
     * Application实例
     */
    public static FrmApplication instance;

    /**
     * 获取Application实例
     *
     * @return Application实例
     */
    @Deprecated
    public static synchronized FrmApplication getInstance() {
        // Throws instead of returning null when accessed before onCreate has run initInstance.
        if (null == instance) {
            throw new IllegalStateException("Application未初始化");
        }
        return instance;
    }

    /**
     * 仅在instance尚未赋值时设置Application实例
     */
    public static synchronized void initInstance(FrmApplication application) {
        // The first assignment wins; later calls leave the existing instance in place.
        if (null == instance) {
            instance = application;
        }
    }

    /**
     * 清空token
     *
     * @see ICommonInfoProvider#clearToken()
     */
    @Deprecated
    public void clearToken() {
        ICommonInfoProvider provider = ServiceLocator.getService(ICommonInfoProvider.class);
        provider.clearToken();
    }

    @Deprecated
    public Activity getForeActivity() {
        return EpointAppManager.getInstance().getForeActivity();
    }

    /**
     * 获取上次运行时间
     *
     * @return 时间的毫秒数
     */
    @Deprecated
    public long getLastActiveTime() {
        return EpointAppManager.getInstance().getLastActiveTime();
    }

    /**
     * 避免系统字体大小变化影响app内部字体
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // setToDefaults resets every configuration field, not only fontScale, so e.g. a scale of
        // 1.3 is replaced by a default configuration whose fontScale is 1; the check skips the
        // rewrite when the scale is already 1.
        if (config.fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Deprecated
    public List<Activity> getStackActivityList() {
        return EpointAppManager.getInstance().getStackActivityList();
    }

    @Deprecated
    public Activity getStackTopActivity() {
        return EpointAppManager.getInstance().getStackTopActivity();
    }

    public void initImageLoader() {
        // ImageLoader.getInstance() must be initialized this way before it displays images;
        // ImageDownloaderFactory supplies the downloader used for image URIs.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getApplicationContext());
        builder.imageDownloader(new ImageDownloaderFactory(this));
        ImageLoaderConfiguration config = builder.build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * app是否在前台
     *
     * @return true:在前台 false:在后台
     */
    @Deprecated
    public boolean isAppForeground() {
        return EpointAppManager.getInstance().isAppForeground();
    }

    /**
     * 判断app的进程是否被杀死 此时需要在前台,判断是否在前台的原因是 避免有的手机自动杀死进程了,但是app的activity此时还是活动的
     *
     * @return true:进程被杀死 false:进程未被杀死
     */
    @Deprecated
    public boolean isAppKilled() {
        return EpointAppManager.getInstance().isAppKilled();
    }

    /**
     * 判断此进程是不是Android应用默认创建的进程
     *
     * @return true:是默认进程 false:不是默认进程
     */
    public boolean isMainProcess() {
        return EpointAppManager.getInstance().isMainProcess();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here applies the font-scale reset before super passes the new
        // configuration on.
        if (newConfig.fontScale != 1) {//此行，仅用于保证getResources()执行
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化AppContext
        AppContext appContext = AppContext.INSTANCE;
        appContext.init(this, false);
        //初始化MMKV
        MMKV.initialize(this);
        setInitActivityClass();
        // initInstance runs before EpointAppManager.init, so getInstance already succeeds while
        // the manager is being set up.
        initInstance(this);
        //初始化EpointAppManager
        EpointAppManager.getInstance().init(this);
        // The anonymous listener forwards to the instance hooks, so subclasses receive these
        // events by overriding onForeground and onBackground.
        EpointAppManager.getInstance().setAppStateListener(new EpointAppManager.AppStateListener() {
            @Override
            public void onForeground(Activity activity, boolean isForeground) {
                FrmApplication.this.onForeground(activity, isForeground);
            }

            @Override
            public void onBackground() {
                FrmApplication.this.onBackground();
            }
        });
    }

    @Deprecated
    public void quitLogin() {
        EpointAppManager.getInstance().quitLogin();
    }

    public void setAppIsKilled(boolean appIsKilled) {
        EpointAppManager.getInstance().setAppIsKilled(appIsKilled);
    }

    @Deprecated
    public void setInitActivityClass() {
        EpointAppManager.getInstance().setInitActivityClass();
    }

    /**
     * Empty hooks; subclasses override them to react when EpointAppManager reports the app moving
     * to the background or foreground.
     */
    public void onBackground() {
    }

    public void onForeground(Activity activity, boolean isForeground) {
    }

}
