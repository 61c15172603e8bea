/*
 * Converts Han characters one at a time into toneless lowercase ASCII pinyin with ICU's
 * Transliterator, copying every other character unchanged and joining syllables without
 * separators.
 */
package com.quaralia.app.startup.pinyin;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音
 */
public class PinyinUtil {

    /**
     * Built on the first non-empty call and reused after that.
     */
    private static Transliterator transliterator;

    /**
     * 将字符串中的汉字转为不带声调的小写拼音并连写，非汉字字符原样保留
     *
     * @param hanzi 待转换的字符串
     * @return 拼音
     */
    public static String hanzi2pinyin(String hanzi) {
        if (hanzi == null || hanzi.isEmpty()) {
            return "";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hanzi.length(); i++) {
            char c = hanzi.charAt(i);
            // A char that is half of a surrogate pair never matches HAN, so Han characters outside
            // the basic plane are copied as they are.
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                // trim drops spaces the transform may put around a syllable, so "张三" gives
                // "zhangsan".
                sb.append(transliterator.transliterate(String.valueOf(c)).trim());
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
