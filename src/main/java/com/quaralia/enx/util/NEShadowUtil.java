/*
 * Turns a box-shadow string into ShadowLayer objects for NEShadowDrawable. splitTopLevel cuts only
 * outside parentheses, so the commas inside rgba(...) stay in one colour token. Each comma part is
 * cut on spaces, and each token is sorted by its first character into inset, size or colour.
 */
package com.quaralia.enx.util;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a CSS box-shadow value: layers apart by top-level commas, each
 * "[inset] offset-x offset-y [blur [spread]] [color]" with sizes as parseToSize reads them.
 */
public class NEShadowUtil {

    public static class ShadowLayer {
        public float offsetX;
        public float offsetY;
        public float blur;
        public float spread;
        /**
         * Stays black when a layer has no colour token.
         */
        public int color = Color.BLACK;
        public boolean inset;
    }

    public static List<ShadowLayer> parseBoxShadow(String css) {
        List<ShadowLayer> layers = new ArrayList<>();
        if (TextUtils.isEmpty(css) || css.trim().equals("none")) {
            return layers;
        }
        for (String part : splitTopLevel(css, ',')) {
            ShadowLayer layer = new ShadowLayer();
            List<Float> sizes = new ArrayList<>();
            for (String token : splitTopLevel(part.trim(), ' ')) {
                if (token.isEmpty()) {
                    continue;
                }
                if (token.equals("inset")) {
                    layer.inset = true;
                } else if (Character.isDigit(token.charAt(0)) || token.charAt(0) == '-' || token.charAt(0) == '.') {
                    sizes.add(NEStringParseUtil.parseToSize(token));
                } else {
                    layer.color = NEStringParseUtil.parseToColor(token);
                }
            }
            // A layer with fewer than two sizes is dropped; e.g. "inset red" adds nothing.
            if (sizes.size() < 2) {
                continue;
            }
            layer.offsetX = sizes.get(0);
            layer.offsetY = sizes.get(1);
            layer.blur = sizes.size() > 2 ? sizes.get(2) : 0;
            // Sizes after the fourth are ignored.
            layer.spread = sizes.size() > 3 ? sizes.get(3) : 0;
            layers.add(layer);
        }
        return layers;
    }

    private static List<String> splitTopLevel(String value, char separator) {
        List<String> parts = new ArrayList<>();
        int depth = 0, start = 0;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '(') depth++;
            else if (c == ')') depth--;
            else if (c == separator && depth == 0) {
                parts.add(value.substring(start, i));
                start = i + 1;
            }
        }
        // The tail is always added, so "a," yields "a" and an empty part, which then has no sizes
        // and is dropped.
        parts.add(value.substring(start));
        return parts;
    }
}
