/*
 * Builds weight and italic variants of one bundled font file and keeps each variant in a shared
 * static map, so repeated requests reuse the same Typeface.
 */
package com.quaralia.enx.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typeface设置工具类
 */
public class NETypeFaceUtil {

    /**
     * 字体缓存的Map
     */
    public final static Map<String, Typeface> typefaceCache = new HashMap<>();

    /**
     * 使用Roboto字体,通过变种，实现全部文字的使用需求。
     *
     * @param context Context
     * @param weight 字重
     * @param itaic 是否斜体
     * @return Typeface
     */
    public static Typeface getTypeface(Context context, int weight, boolean itaic) {
        // The key joins both inputs; for example, weight 500 upright is "500_false".
        Typeface cache = typefaceCache.get(weight + "_" + itaic);
        if (cache == null) {
            cache = new Typeface.Builder(context.getAssets(), "fonts/RobotoFlex.ttf")
                    .setWeight(weight)
                    .setItalic(itaic)
                    .build();
            typefaceCache.put(weight + "_" + itaic, cache);
        }
        return cache;
    }
}
