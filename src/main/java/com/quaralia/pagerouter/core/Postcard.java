/*
 * Carries one navigation. The with methods fill a single Bundle and settings and return this for
 * chaining. Each navigation overload passes the card, an owner and a request code to the
 * PageRouter singleton. PageRouter reads the path, extras, flags, transition and target, and
 * stores the matched route entry through setMeta, so getMeta is null until a route is found.
 */
package com.quaralia.pagerouter.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.core.callback.NavigationCallback;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A trip to one path: the extras, flags and transition to go with it. navigation(...) goes there
 * through PageRouter.
 */
public class Postcard {
    private final String path;
    private final Bundle extras = new Bundle();
    /**
     * 0 leaves the intent's flags untouched.
     */
    private int flags = 0;
    /**
     * -1 means no transition; both values must be set for one to apply.
     */
    private int enterAnim = -1;
    private int exitAnim = -1;
    /**
     * Context source for FUNC routes when no owner is passed.
     */
    private Object target;
    private AbsMate meta;

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getFlags() {
        return flags;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    public Object getTarget() {
        return target;
    }

    public AbsMate getMeta() {
        return meta;
    }

    /**
     * Package-private, so only PageRouter sets the entry.
     */
    void setMeta(AbsMate meta) {
        this.meta = meta;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Postcard withSerializable(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public Postcard withStringArray(String key, String[] value) {
        extras.putStringArray(key, value);
        return this;
    }

    public Postcard withParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
        extras.putParcelableArrayList(key, value);
        return this;
    }

    public Postcard withBundle(Bundle bundle) {
        if (bundle != null) {
            // Keys already present are overwritten by the bundle's values, and later with calls
            // overwrite them again.
            extras.putAll(bundle);
        }
        return this;
    }

    public Postcard withFlags(int flags) {
        // Replaces any earlier flags rather than combining with them.
        this.flags = flags;
        return this;
    }

    public Postcard withTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    public Postcard withTarget(Object target) {
        this.target = target;
        return this;
    }

    public Object navigation() {
        // With no owner, an activity is started from the application context with NEW_TASK.
        return navigation(null);
    }

    public Object navigation(Context context) {
        // -1 asks for no result.
        return PageRouter.getsInstance().navigation(context, this, -1, null);
    }

    public Object navigation(Context context, int requestCode) {
        return PageRouter.getsInstance().navigation(context, this, requestCode, null);
    }

    public Object navigation(androidx.fragment.app.Fragment fragment, int requestCode) {
        return PageRouter.getsInstance().navigation(fragment, this, requestCode, null);
    }

    public Object navigation(android.app.Fragment fragment, int requestCode) {
        return PageRouter.getsInstance().navigation(fragment, this, requestCode, null);
    }

    /**
     * owner is a Context, an androidx Fragment or an android.app.Fragment.
     */
    public Object navigation(Object owner, int requestCode, NavigationCallback callback) {
        return PageRouter.getsInstance().navigation(owner, this, requestCode, callback);
    }
}
