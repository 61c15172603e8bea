/*
 * A process-wide singleton. Once init registers its lifecycle callbacks, it mirrors each created
 * activity into ActivityStack, counts started activities to tell foreground from background, and
 * tracks the last resumed activity and a last-active time. The application supplies listeners for
 * state changes, re-login and logout, which reLogin and quitLogin simply run. restart clears the
 * stack and relaunches the class recorded by setInitActivityClass, so that method must run first
 * for restart to open anything.
 */
package com.quaralia.core.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

import app.startup.AppContext;
import lib.frame.page.stack.manager.ActivityStack;

/**
 * Keeps the app's activity stack and foreground state, and hands logout / re-login to the
 * listeners the application sets.
 */
public class EpointAppManager {

    /**
     * Called from the lifecycle callbacks: onForeground when the started count goes from 0 to 1,
     * and onBackground when it falls to 0.
     */
    public interface AppStateListener {
        /**
         * @param backToFront true when the app comes back from the background, false on its first
         *                    start in this process
         */
        void onForeground(Activity activity, boolean backToFront);

        void onBackground();
    }

    /**
     * This uses double-checked locking on a volatile field, so concurrent first calls share one
     * instance.
     */
    private static volatile EpointAppManager instance;

    private Application application;
    private Class<?> initActivityClass;
    private AppStateListener appStateListener;
    private Runnable reLoginListener;
    private Runnable logoutListener;
    private Activity foreActivity;
    /**
     * Counts activities that are started and not yet stopped, leaving out stops caused by
     * configuration changes.
     */
    private int startedCount = 0;
    /**
     * Set to true the first time the count reaches 0 and never reset in this class. Every
     * foreground after that reports backToFront as true.
     */
    private boolean wasInBackground = false;
    /**
     * Counts stops caused by a configuration change, so that the matching restart of the recreated
     * activity is not counted again.
     */
    private int changingConfigurations = 0;
    private long lastActiveTime = System.currentTimeMillis();
    /**
     * Starts as true; only setAppIsKilled changes it.
     */
    private boolean appIsKilled = true;

    public static EpointAppManager getInstance() {
        if (instance == null) {
            synchronized (EpointAppManager.class) {
                if (instance == null) {
                    instance = new EpointAppManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each call registers another set of callbacks, which would count every event twice. Call it
     * once, from the Application.
     */
    public void init(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStack.push(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Rotation trace: with A showing (count 1), A stops while changing configuration,
                // so changingConfigurations becomes 1 and the count stays 1. The recreated A then
                // starts, and this branch brings changingConfigurations back to 0 and returns.
                // Neither background nor foreground fires.
                if (changingConfigurations > 0) {
                    changingConfigurations--;
                    return;
                }
                startedCount++;
                // Only the step from 0 to 1 reports foreground. For example, starting B on top of
                // a visible A raises the count to 2 and calls nothing.
                if (startedCount == 1) {
                    foreActivity = activity;
                    boolean backToFront = wasInBackground;
                    if (appStateListener != null) {
                        appStateListener.onForeground(activity, backToFront);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resume, not start, decides foreActivity, so it always names the activity resumed
                // most recently.
                foreActivity = activity;
                lastActiveTime = System.currentTimeMillis();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                lastActiveTime = System.currentTimeMillis();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (activity.isChangingConfigurations()) {
                    changingConfigurations++;
                    return;
                }
                // The guard keeps the count from going negative when a stop arrives without a
                // matching counted start.
                if (startedCount > 0) {
                    startedCount--;
                }
                if (startedCount == 0) {
                    wasInBackground = true;
                    if (appStateListener != null) {
                        appStateListener.onBackground();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStack.remove(activity);
                // The reference is cleared only when the destroyed activity is the current one, so
                // a closing activity below it does not wipe foreActivity.
                if (foreActivity == activity) {
                    foreActivity = null;
                }
            }
        });
    }

    /**
     * Records the app's launcher activity, which restart() opens again.
     */
    public void setInitActivityClass() {
        Context context = AppContext.getApplication();
        // The package manager returns null when the app has no launcher activity. In that case
        // nothing is recorded.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        if (component != null) {
            try {
                initActivityClass = Class.forName(component.getClassName());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void setAppStateListener(AppStateListener listener) {
        this.appStateListener = listener;
    }

    public void setReLoginListener(Runnable listener) {
        this.reLoginListener = listener;
    }

    public void setLogoutListener(Runnable listener) {
        this.logoutListener = listener;
    }

    public void reLogin() {
        if (reLoginListener != null) {
            reLoginListener.run();
        }
    }

    public void quitLogin() {
        if (logoutListener != null) {
            logoutListener.run();
        }
    }

    /**
     * Closes every activity and opens the launcher activity in a new task.
     */
    public void restart() {
        // This falls back to AppContext when init has not run yet.
        Context context = application != null ? application : AppContext.getApplication();
        ActivityStack.clearAll();
        // Without a recorded class, restart only clears the stack and opens nothing.
        if (initActivityClass != null) {
            Intent intent = new Intent(context, initActivityClass);
            // NEW_TASK is required when starting from the application context. CLEAR_TASK clears
            // whatever remains in that task before the launcher activity opens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * A request finished: the app counts as active now.
     */
    public void onRequestFinished() {
        // Together with resume and pause, this keeps getLastActiveTime current, so callers can
        // measure how long the app has been idle.
        lastActiveTime = System.currentTimeMillis();
    }

    public List<Activity> getActivities() {
        // This returns ActivityStack's own list, not a copy.
        return ActivityStack.activities;
    }

    public List<Activity> getStackActivityList() {
        // A copy: later pushes and removals in ActivityStack do not change it.
        return new ArrayList<>(ActivityStack.activities);
    }

    /**
     * getTopActivity, getStackTopActivity and getCurrentActivity all return the same ActivityStack
     * top.
     */
    public Activity getTopActivity() {
        return ActivityStack.getTopActivity();
    }

    public Activity getStackTopActivity() {
        return ActivityStack.getTopActivity();
    }

    public Activity getCurrentActivity() {
        return ActivityStack.getTopActivity();
    }

    public Activity getForeActivity() {
        return foreActivity;
    }

    public long getLastActiveTime() {
        return lastActiveTime;
    }

    public boolean isActivityStackEmpty() {
        return ActivityStack.activities.isEmpty();
    }

    public boolean isAppForeground() {
        // True while at least one activity is started, with configuration-change restarts left out
        // of the count.
        return startedCount > 0;
    }

    public boolean isAppKilled() {
        return appIsKilled;
    }

    public void setAppIsKilled(boolean appIsKilled) {
        this.appIsKilled = appIsKilled;
    }

    public boolean isMainProcess() {
        Context context = application != null ? application : AppContext.getApplication();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    // The default process is named after the package. A process declared with a
                    // different name in the manifest therefore returns false.
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        // When the manager or the process list is unavailable, or this pid is not listed, the
        // process is treated as the main one.
        return true;
    }
}
