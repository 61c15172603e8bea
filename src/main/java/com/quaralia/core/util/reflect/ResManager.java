/*
 * Turns a resource type and name into an id from the running app's package; getStringInt, getIdInt
 * and getColorInt only fix the type.
 */
package com.quaralia.core.util.reflect;

import android.content.Context;

import app.startup.AppContext;

/**
 * Looks resources up by name in the app package; 0 when there is none.
 */
public class ResManager {

    public static int getResourseIdByName(String type, String name) {
        Context context = AppContext.INSTANCE.getApplication();
        // getIdentifier takes the name before the type, the reverse order of this method's
        // parameters.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringInt(String name) {
        return getResourseIdByName("string", name);
    }

    public static int getIdInt(String name) {
        return getResourseIdByName("id", name);
    }

    public static int getColorInt(String name) {
        return getResourseIdByName("color", name);
    }
}
