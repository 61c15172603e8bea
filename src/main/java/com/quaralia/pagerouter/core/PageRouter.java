/*
 * Keeps three maps. groupIndex maps a group name to group table classes gathered from root tables
 * at init, routes caches path entries once their group is loaded, and loadedGroups records the
 * groups already tried. navigation looks the postcard's path up through findRoute and stores the
 * entry on the postcard. It then starts an activity, builds a fragment with the extras as
 * arguments, or builds and invokes a FUNC object, telling an optional callback onLost, onFound and
 * onArrival. init has to run first: with an empty groupIndex every path is unknown.
 */
package com.quaralia.pagerouter.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.callback.NavigationCallback;
import com.quaralia.pagerouter.core.template.IFunc;
import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.pagerouter.core.template.IRouteRoot;

import lib.frame.app.router.RouterConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Page router: paths like "/activity/loginaccount" are looked up in the route tables that the
 * roots of init list, and the page is started (activity) or built (fragment, func).
 * A path's group is its first segment; a group's tables are loaded the first time one of its
 * paths is asked for, in the order the roots listed them, so a later table wins a shared path.
 */
public class PageRouter {
    /**
     * A module name is appended to this; e.g. module "ui" gives class PageRouter_Root_ui.
     */
    private static final String ROOT_PREFIX = "com.quaralia.pagerouter.routes.PageRouter_Root_";

    /**
     * volatile so the double-checked lock in getsInstance never hands out a half-built router.
     */
    private static volatile PageRouter sInstance;
    /**
     * Context used when the owner gives none; it stays null until init runs.
     */
    private static Application sApplication;

    private final Map<String, List<Class<? extends IRouteGroup>>> groupIndex = new HashMap<>();
    private final Map<String, AbsMate> routes = new HashMap<>();
    /**
     * A group is marked before its tables load, so a failing table or a path the group lacks is
     * never retried, and later misses return null at once.
     */
    private final Set<String> loadedGroups = new HashSet<>();

    private PageRouter() {
    }

    public static PageRouter getsInstance() {
        if (sInstance == null) {
            synchronized (PageRouter.class) {
                if (sInstance == null) {
                    sInstance = new PageRouter();
                }
            }
        }
        return sInstance;
    }

    public static void init(Application application, RouterConfig config) {
        init(application, config.getRouteRoots(), config.getModules());
    }

    /**
     * The given roots are loaded first, then the root table PageRouter_Root_&lt;module&gt; of each
     * module in order. A module without a root table is skipped.
     */
    public static void init(Application application, IRouteRoot[] roots, String[] modules) {
        sApplication = application;
        PageRouter router = getsInstance();
        // Locks the same object that synchronized findRoute locks, so init and lookups never touch
        // groupIndex at the same time.
        synchronized (router) {
            if (roots != null) {
                for (IRouteRoot root : roots) {
                    if (root != null) {
                        root.loadInto(router.groupIndex);
                    }
                }
            }
            if (modules != null) {
                for (String module : modules) {
                    try {
                        // The root class needs a public no-argument constructor.
                        IRouteRoot root = (IRouteRoot) Class.forName(ROOT_PREFIX + module).newInstance();
                        root.loadInto(router.groupIndex);
                    } catch (ClassNotFoundException e) {
                        // this module has no route table
                    } catch (InstantiationException | IllegalAccessException e) {
                        // The class exists but cannot be built; the error is logged and the
                        // remaining modules still load.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /**
     * The route entry of a path, or null when no table has it.
     */
    public synchronized AbsMate findRoute(String path) {
        if (path == null) {
            return null;
        }
        AbsMate meta = routes.get(path);
        if (meta != null) {
            return meta;
        }
        String group = groupOf(path);
        // A group already loaded that lacks the path gives null without reloading.
        if (group == null || loadedGroups.contains(group)) {
            return null;
        }
        loadedGroups.add(group);
        List<Class<? extends IRouteGroup>> groups = groupIndex.get(group);
        if (groups != null) {
            // Tables load in list order, and a later table's put replaces an earlier entry for the
            // same path.
            for (Class<? extends IRouteGroup> groupClass : new ArrayList<>(groups)) {
                try {
                    // A table that cannot be built is logged and skipped; the others still load.
                    groupClass.newInstance().loadInto(routes);
                } catch (InstantiationException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return routes.get(path);
    }

    private static String groupOf(String path) {
        // "/activity/login" splits into "", "activity" and "login", giving group "activity"; "/"
        // splits into nothing, so the result is null.
        String[] parts = path.split("/");
        return parts.length > 1 && !parts[1].isEmpty() ? parts[1] : null;
    }

    Object navigation(Object owner, Postcard postcard, int requestCode, NavigationCallback callback) {
        AbsMate meta = findRoute(postcard.getPath());
        // An entry without a class counts as lost, just like a missing one.
        if (meta == null || meta.destination == null) {
            Log.w("PageRouter", "no route for " + postcard.getPath());
            if (callback != null) {
                callback.onLost(postcard);
            }
            return null;
        }
        // Set before onFound so the callback can read the entry.
        postcard.setMeta(meta);
        if (callback != null) {
            callback.onFound(postcard);
        }
        Object result = null;
        try {
            if (meta.type == RouteType.ACTIVITY) {
                // For an activity, navigation returns null.
                startActivity(owner, postcard, meta.destination, requestCode);
            } else if (meta.type == RouteType.FRAGMENT) {
                Object fragment = meta.destination.newInstance();
                if (fragment instanceof androidx.fragment.app.Fragment) {
                    ((androidx.fragment.app.Fragment) fragment).setArguments(postcard.getExtras());
                } else if (fragment instanceof android.app.Fragment) {
                    ((android.app.Fragment) fragment).setArguments(postcard.getExtras());
                }
                result = fragment;
            } else {
                // A FUNC gets its context from the owner, or from the postcard's target when no
                // owner is given.
                result = meta.destination.newInstance();
                if (result instanceof IFunc) {
                    ((IFunc) result).invoke(contextOf(owner != null ? owner : postcard.getTarget()), postcard);
                }
            }
        } catch (InstantiationException | IllegalAccessException e) {
            // Reflection failures become an unchecked exception, so onArrival is not called.
            throw new IllegalStateException("route " + postcard.getPath() + " cannot be built", e);
        }
        if (callback != null) {
            callback.onArrival(postcard);
        }
        return result;
    }

    private static Context contextOf(Object owner) {
        Context context;
        if (owner instanceof Context) {
            context = (Context) owner;
        } else if (owner instanceof androidx.fragment.app.Fragment) {
            context = ((androidx.fragment.app.Fragment) owner).getContext();
        } else if (owner instanceof android.app.Fragment) {
            context = ((android.app.Fragment) owner).getActivity();
        } else {
            context = null;
        }
        // Falls back to the application, for example when a fragment is detached and has no
        // context.
        return context == null ? sApplication : context;
    }

    private void startActivity(Object owner, Postcard postcard, Class<?> destination, int requestCode) {
        Context context = contextOf(owner);
        Intent intent = new Intent(context, destination);
        intent.putExtras(postcard.getExtras());
        if (postcard.getFlags() != 0) {
            // setFlags replaces the intent's flags; NEW_TASK is added afterwards, so it is kept.
            intent.setFlags(postcard.getFlags());
        }
        // Starting an activity from a context that is not an Activity needs NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A negative requestCode means a plain start. Otherwise a fragment owner receives the
        // result itself, and an activity context receives it next.
        if (requestCode >= 0 && owner instanceof androidx.fragment.app.Fragment) {
            ((androidx.fragment.app.Fragment) owner).startActivityForResult(intent, requestCode);
        } else if (requestCode >= 0 && owner instanceof android.app.Fragment) {
            ((android.app.Fragment) owner).startActivityForResult(intent, requestCode);
        } else if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        // The transition applies only when both animations were set and the context is an
        // Activity.
        if (context instanceof Activity && postcard.getEnterAnim() != -1 && postcard.getExitAnim() != -1) {
            ((Activity) context).overridePendingTransition(postcard.getEnterAnim(), postcard.getExitAnim());
        }
    }
}
