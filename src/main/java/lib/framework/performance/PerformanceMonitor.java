/*
 * Times applet screens through the process-wide activity lifecycle callbacks, keyed by each
 * screen's applet id in the shared AppStats. Once init has run, each creation of an applet screen
 * stamps the start of both its cold start and its resume, and each resume of one stamps their end.
 * Screens without an applet id are skipped. The single instance keeps only whether the callbacks
 * are already registered.
 */
package lib.framework.performance;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.quaralia.ec.view.ECWebActivity;

import app.bundle.AppStats;

/**
 * The performance plugin's monitor: once started, it times each applet's start and its page's first showing in
 * AppStats (the figures the applet's performance page shows); the page's own load end is timed by its
 * DOMContentLoaded event.
 */
public class PerformanceMonitor {
    private static final PerformanceMonitor INSTANCE = new PerformanceMonitor();

    public static PerformanceMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Set on the first init and never cleared, so the callbacks are registered once per process
     * however many times init is called; init is synchronized so two threads cannot both see
     * false.
     */
    private boolean started;

    public synchronized void init(Context context) {
        if (started) {
            return;
        }
        started = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                String appId = appId(activity);
                if (appId != null) {
                    // One timestamp serves both resets, so cold start and resume are measured from
                    // the same instant.
                    long now = System.currentTimeMillis();
                    AppStats.Companion.getShared().resetColdStart(appId, now);
                    AppStats.Companion.getShared().resetResume(appId, now);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                String appId = appId(activity);
                if (appId != null) {
                    // Runs on every resume, including a return to a screen already created, with
                    // the same wall-clock milliseconds used by the resets.
                    long now = System.currentTimeMillis();
                    AppStats.Companion.getShared().endColdStart(appId, now);
                    AppStats.Companion.getShared().endResume(appId, now);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** The applet an applet screen shows; null for any other screen. */
    private static String appId(Activity activity) {
        String appId = activity instanceof ECWebActivity ? activity.getIntent().getStringExtra("appId") : null;
        // An empty extra is treated like a missing one, so an empty string never becomes an
        // AppStats key.
        return appId == null || appId.isEmpty() ? null : appId;
    }
}
