// Stand-in for Facebook SoLoader (loads native libraries; here nothing native is loaded: the Yoga stand-in is Java).
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
    }
}
