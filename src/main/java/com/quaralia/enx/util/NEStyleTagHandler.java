/*
 * Converts the inline style attribute of div, span and p tags into Android text spans for Markwon.
 * Each semicolon-separated declaration is split on the colon. Five properties (color,
 * background-color, font-size, font-weight and font-style) each map to one span, built by a helper
 * that falls back to a default on bad input. The spans are gathered on an empty
 * SpannableStringBuilder and returned as an array, or null when the tag has no style.
 */
package com.quaralia.enx.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.html.HtmlTag;
import io.noties.markwon.html.tag.SimpleTagHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 对于动态行内样式进行解析处理。
 */
public class NEStyleTagHandler extends SimpleTagHandler {

    @Override
    public Object getSpans(MarkwonConfiguration tag, RenderProps parser, HtmlTag node) {
        // A missing or empty style returns null, so the tag adds no styling.
        String value = (String) node.attributes().get("style");
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return parseStyleSpans(value);
    }

    @Override
    public Collection<String> supportedTags() {
        List<String> ret = new ArrayList<>();
        ret.add("div");
        ret.add("span");
        ret.add("p");
        return ret;
    }

    /**
     * 解析span样式
     * @param value String
     * @return Object
     */
    private Object[] parseStyleSpans(String value) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        // Declarations with anything other than exactly one colon are skipped, so a value
        // containing ":" is ignored. Unknown keys are ignored too, and a repeated key adds a
        // second span.
        String[] styles = value.split(";");
        for (String style : styles) {
            String[] kv = style.split(":");
            if (kv.length == 2) {
                String key = kv[0].trim();
                String val = kv[1].trim();
                switch (key) {
                    case "color":
                        // Each span is attached to the zero-length range 0..0 of the empty
                        // builder, which only serves as a holder; Markwon applies the spans to the
                        // tag's text range.
                        sb.setSpan(createColorSpan(val), 0, 0, 0);
                        break;
                    case "background-color":
                        sb.setSpan(createBackgroundColorSpan(val), 0, 0, 0);
                        break;
                    case "font-size":
                        sb.setSpan(createFontSizeSpan(val), 0, 0, 0);
                        break;
                    case "font-weight":
                        sb.setSpan(createFontWeightSpan(val), 0, 0, 0);
                        break;
                    case "font-style":
                        sb.setSpan(createFontStyleSpan(val), 0, 0, 0);
                        break;
                }
            }
        }

        return sb.getSpans(0, sb.length(), Object.class);
    }

    /**
     * 创建颜色Span
     * @param value String
     * @return ForegroundColorSpan
     */
    private ForegroundColorSpan createColorSpan(String value) {
        // Parse failures from NEStringParseUtil, such as a bad rgb() part, become black; some
        // invalid names already come back as white without throwing.
        try {
            int color = NEStringParseUtil.parseToColor(value);
            return new ForegroundColorSpan(color);
        } catch (Exception e) {
            return new ForegroundColorSpan(Color.BLACK);
        }
    }

    /**
     * 创建背景色Span
     * @param value String
     * @return BackgroundColorSpan
     */
    private BackgroundColorSpan createBackgroundColorSpan(String value) {
        try {
            int color = NEStringParseUtil.parseToColor(value);
            return new BackgroundColorSpan(color);
        } catch (Exception e) {
            return new BackgroundColorSpan(Color.TRANSPARENT);
        }
    }

    /**
     * 创建字体大小
     * @param value String
     * @return AbsoluteSizeSpan
     */
    private AbsoluteSizeSpan createFontSizeSpan(String value) {
        // px, sp and dp are all read as density-independent sizes, as is a bare number because dip
        // starts true; "14px" gives 14. Decimals such as "14.5px" fail Integer.parseInt and fall
        // back to 16.
        try {
            int size;
            boolean dip = true;
            if (value.endsWith("px")) {
                size = Integer.parseInt(value.replace("px", "").trim());
                dip = true;
            } else if (value.endsWith("sp")) {
                size = Integer.parseInt(value.replace("sp", "").trim());
                dip = true;
            } else if (value.endsWith("dp")) {
                size = Integer.parseInt(value.replace("dp", "").trim());
                dip = true;
            } else {
                size = Integer.parseInt(value);
            }
            return new AbsoluteSizeSpan(size, dip);
        } catch (Exception e) {
            return new AbsoluteSizeSpan(16, true);
        }
    }

    /**
     * 创建字体粗细
     * @param value String
     * @return StyleSpan
     */
    private StyleSpan createFontWeightSpan(String value) {
        // Only bold, bolder and 700–900 make text bold; other weights such as 600 become normal.
        if ("bold".equalsIgnoreCase(value) || "bolder".equalsIgnoreCase(value) || "700".equals(value) || "800".equals(value) || "900".equals(value)) {
            return new StyleSpan(Typeface.BOLD);
        } else {
            return new StyleSpan(Typeface.NORMAL);
        }
    }

    /**
     * 创建字体样式
     * @param value String
     * @return StyleSpan
     */
    private StyleSpan createFontStyleSpan(String value) {
        // Oblique is rendered as italic.
        if ("italic".equalsIgnoreCase(value) || "oblique".equalsIgnoreCase(value)) {
            return new StyleSpan(Typeface.ITALIC);
        } else {
            return new StyleSpan(Typeface.NORMAL);
        }
    }
}
