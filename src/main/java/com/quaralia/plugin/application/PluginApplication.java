/*
 * Loads plugin logic classes named in the "plugin_provider" string-array resource, keeps them in
 * mLogicList, and later creates and starts them, passing each one the application's configuration,
 * memory and terminate callbacks. initPlugins or registerApplicationLogic must run before
 * instantiateLogic, since instantiation only walks entries already in the list. Callbacks reach
 * only entries whose logic object exists, so entries that are registered but not yet instantiated
 * get none of them.
 */
package com.quaralia.plugin.application;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.quaralia.core.application.FrmApplication;
import com.quaralia.core.util.reflect.ResManager;

import app.module.plugin.logic.PluginLogic;
import app.module.plugin.logic.LogicEntry;

import java.util.ArrayList;

/**
 * 插件应用application
 *
 */

public abstract class PluginApplication extends FrmApplication {
    //插件生命周期管理列表
    public ArrayList<LogicEntry> mLogicList;

    /**
     * This only registers classes; no plugin instance exists until instantiateLogic is called.
     */
    public void initPlugins() {
        //初始化插件
        initializeLogic();
    }

    /**
     * 读取配置的插件逻辑类并注册
     */
    public void initializeLogic() {
        // The array is found by name at run time; a result of zero or less means the resource is
        // absent, and then nothing is registered.
        int resId = ResManager.getResourseIdByName("array", "plugin_provider");
        if (resId > 0) {
            String[] pluginNames = getResources().getStringArray(resId);
            for (String pluginName : pluginNames) {
                // Empty names are skipped, and a name that cannot be loaded only prints its stack
                // trace, so the loop goes on with the next name.
                if (!TextUtils.isEmpty(pluginName)) {
                    try {
                        Class pluginClass = Class.forName(pluginName);
                        // Only the direct superclass is compared, so a class that extends a
                        // subclass of PluginLogic is silently left out.
                        if (pluginClass.getSuperclass() == PluginLogic.class) {
                            registerApplicationLogic(pluginClass);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 实例化各个逻辑模块
     */
    public void instantiateLogic() {
        if (mLogicList != null) {
            for (LogicEntry entry : mLogicList) {
                if (entry == null) {
                    continue;
                }
                try {
                    // Uses the no-argument constructor; if that fails the field is not assigned,
                    // and the null check below skips start-up whenever it holds null.
                    entry.logic = entry.logicClass.newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    e.printStackTrace();
                }
                if (entry.logic != null) {
                    // The application is set before onCreate because plugin logic such as the push
                    // plugin reads mApplication inside onCreate.
                    entry.logic.setApplication(this);
                    entry.logic.onCreate();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mLogicList != null) {
            for (LogicEntry entry : mLogicList) {
                // Skips null entries and entries never instantiated; onLowMemory, onTerminate and
                // onTrimMemory forward with the same check.
                if (entry != null && entry.logic != null) {
                    entry.logic.onConfigurationChanged(newConfig);
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mLogicList != null) {
            for (LogicEntry entry : mLogicList) {
                if (entry != null && entry.logic != null) {
                    entry.logic.onLowMemory();
                }
            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (mLogicList != null) {
            for (LogicEntry entry : mLogicList) {
                if (entry != null && entry.logic != null) {
                    entry.logic.onTerminate();
                }
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (mLogicList != null) {
            for (LogicEntry entry : mLogicList) {
                if (entry != null && entry.logic != null) {
                    entry.logic.onTrimMemory(level);
                }
            }
        }
    }

    /**
     * 注册逻辑
     *
     * @param logicClass 逻辑类
     */
    public void registerApplicationLogic(Class<? extends PluginLogic> logicClass) {
        if (mLogicList == null) {
            mLogicList = new ArrayList<>();
        }
        // Duplicates are matched by class name, so registering the same class twice keeps only the
        // first entry.
        if (mLogicList.size() > 0) {
            for (LogicEntry entry : mLogicList) {
                if (logicClass.getName().equals(entry.logicClass.getName())) {
                    //如果当前名称已经存在,则直接退出
                    return;
                }
            }
        }
        // The class named in the check below is created and started at once and is never stored,
        // so it receives none of the forwarded lifecycle callbacks.
        LogicEntry entry = new LogicEntry(logicClass);
        //ejs插件逻辑立即实例化，不加入列表
        if (entry.logicClass.getName().equals("com.quaralia.ejs.plugin.ApplicationLogic")) {
            try {
                entry.logic = entry.logicClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
            if (entry.logic != null) {
                entry.logic.setApplication(this);
                entry.logic.onCreate();
            }
        } else {
            mLogicList.add(entry);
        }
    }
}
