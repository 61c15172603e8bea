/*
 * Turns style strings into Android color ints and pixel sizes. Sizes scale by the static density
 * and window fields, so those must be assigned before parsing. Calc expressions and percentages
 * route back through parseToSize, whose parse errors go to the NEManager exception handler and
 * yield 0. Color parsing accepts hex, rgb() and rgba() forms; it falls back to white in some cases
 * and lets others throw to the caller.
 */
package com.quaralia.enx.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.quaralia.enx.core.NEManager;

/**
 * 针对Style中的String值进行解析的工具类
 */
public class NEStringParseUtil {

    public static int windowHeight;

    public static int windowWidth;

    /**
     * Multiplier for px values, so "10px" with density 2.5 gives 25; left at the default 0, every
     * px size comes out 0.
     */
    public static float density;

    /**
     * 是否为合法的色彩值
     * @param value String
     * @return boolean
     */
    public static boolean isColorString(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // Any non-empty value counts as a color except a linear-gradient string, which passes only
        // if Color.parseColor accepts it whole.
        if (value.startsWith("#")) {
            return true;
        }
        if (value.startsWith("rgb(")) {
            return true;
        }
        if (value.startsWith("rgba(")) {
            return true;
        }
        if (value.startsWith("linear-gradient(")) {
            boolean result = false;
            try {
                Color.parseColor(value);
                result = true;
            } catch (Exception e) {
            }
            return result;
        }
        return true;
    }

    /**
     * 解析calc表达式
     *
     * @param value calc表达式(如:calc(10px + 5vw))
     * @return float
     */
    public static float parseCalcExpression(String value) {
        // Strips the wrapper and every closing bracket, then the first operator found in the order
        // +, -, *, / decides the split, and only the first two pieces are used. For example,
        // "calc(10px + 5vw)" with density 2 and windowWidth 1080 gives 20 + 54 = 74.
        value = value.replace("calc(", "").replace(")", "");
        if (!value.contains("+") && !value.contains("-") && !value.contains("*") && !value.contains("/")) {
            return 0;
        }
        if (value.contains("+")) {
            String values[] = value.split("\\+");
            return parseToSize(values[0]) + parseToSize(values[1]);
        }
        if (value.contains("-")) {
            String values[] = value.split("\\-");
            return parseToSize(values[0]) - parseToSize(values[1]);
        }
        if (value.contains("*")) {
            String values[] = value.split("\\*");
            return parseToSize(values[0]) * parseToSize(values[1]);
        }
        if (value.contains("/")) {
            String values[] = value.split("\\/");
            return parseToSize(values[0]) / parseToSize(values[1]);
        }
        return 0;
    }

    /**
     * 解析RGB颜色值
     *
     * @param s 如:rgb(0, 0, 0)
     * @return 颜色int值
     */
    public static int parseRgbColor(String s) {
        if (s.startsWith("rgba")) {
            // Drops "rgba(" and the last character. Alpha is a 0–1 fraction scaled to 0–255 and
            // truncated, so 0.5 becomes 127. A wrong part count gives white, but a non-numeric
            // part throws NumberFormatException.
            String colorStr = s.substring(5, s.length() - 1);
            String[] rgba = colorStr.split(",");
            if (rgba.length != 4) {
                return Color.WHITE;
            }
            int r = Integer.parseInt(rgba[0].trim());
            int g = Integer.parseInt(rgba[1].trim());
            int b = Integer.parseInt(rgba[2].trim());
            int a = (int) (255 * Float.parseFloat(rgba[3].trim()));
            return Color.argb(
                    a,
                    r,
                    g,
                    b
            );
        } else {
            String colorStr = s.substring(4, s.length() - 1);
            String[] rgb = colorStr.split(",");
            if (rgb.length != 3) {
                return Color.WHITE;
            }
            int r = Integer.parseInt(rgb[0].trim());
            int g = Integer.parseInt(rgb[1].trim());
            int b = Integer.parseInt(rgb[2].trim());
            return Color.rgb(r, g, b);
        }
    }

    /**
     * 解析成颜色
     * @param s String
     * @return int
     */
    public static int parseToColor(String s) {
        if (s.startsWith("#")) {
            String colorStr = s.substring(1);
            // A three-digit form is widened by doubling each digit behind an opaque FF alpha, so
            // #f80 is read as #FFff8800. Six digits also get FF, and other lengths go to
            // Color.parseColor unchanged.
            if (colorStr.length() == 3) {
                String colorBytes[] = colorStr.split("");
                return Color.parseColor("#FF" + colorBytes[0] + colorBytes[0] + colorBytes[1] + colorBytes[1] + colorBytes[2] + colorBytes[2]);
            } else if (colorStr.length() == 6) {
                return Color.parseColor("#FF" + colorStr);
            }
            return Color.parseColor(s);
        } else if (s.startsWith("rgb")) {
            return parseRgbColor(s);
        } else {
            // Named colors and other forms fall back to white when Color.parseColor rejects them.
            try {
                return Color.parseColor(s);
            } catch (Exception e) {
                return Color.WHITE;
            }
        }
    }

    /**
     * 解析成尺寸
     * @param value String
     * @return float
     */
    public static float parseToSize(String value) {
        value = value.trim();
        if (value.startsWith("calc(")) {
            return parseCalcExpression(value);
        }
        if (value.startsWith(".")) {
            value = "0"+ value;
        }
        try {
            if (value.endsWith("px")) {
                return Float.parseFloat(value.substring(0, value.length() - 2)) * density;
            }
            // Viewport units are percentages of the window, so "50vw" with windowWidth 1080 gives
            // 540.
            if (value.endsWith("vw")) {
                return Float.parseFloat(value.substring(0, value.length() - 2)) * windowWidth / 100f;
            }
            if (value.endsWith("vh")) {
                return Float.parseFloat(value.substring(0, value.length() - 2)) * windowHeight / 100f ;
            }
            return Float.parseFloat(value);
        } catch (Exception e) {
            NEManager.singleToken().getHandlerException().onHandleException(e);
            return 0;
        }
    }

    /**
     * 对于有百分号的用百分比来进行解析
     * @param value String
     * @param full int
     * @return float
     */
    public static float parseWithPercent(String value, int full) {
        // The percentage is taken of the given full size, so "25%" of 400 is 100; a bad number
        // here throws instead of reaching the exception handler.
        if (value.endsWith("%")) {
            return full * Float.parseFloat(value.replace("%", "")) / 100f;
        } else {
            return parseToSize(value);
        }
    }
}
