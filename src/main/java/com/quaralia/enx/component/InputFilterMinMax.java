/*
 * Keeps an input field to whole numbers in a range: filter rebuilds the text the edit would
 * produce and lets it through only if it parses as an int within both bounds, inclusive and in
 * either order.
 */
package com.quaralia.enx.component;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter {
    //定义最大值和最小值
    public int min;
    public int max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public InputFilterMinMax(String min, String max) {
        try {
            // A failed parse of min leaves both fields at 0; a failed parse of max alone leaves
            // only max at 0.
            this.min = Integer.parseInt(min);
            this.max = Integer.parseInt(max);
        } catch (Exception e) {

        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            //获取输入筐的内容
            String input = dest.subSequence(0, dstart).toString() + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length()).toString();
            //将内容转成数字
            int value = Integer.parseInt(input);
            if (isInRange(min, max, value)) {
                return null;
            }
        } catch (NumberFormatException nfe) {
        }
        // An empty string drops the typed text, so with range 1 to 100 and "10" shown, typing "5"
        // gives "105" and is dropped.
        return "";
    }

    //判断区间
    private boolean isInRange(int bound1, int bound2, int value) {
        return bound2 > bound1 ? value >= bound1 && value <= bound2 : value >= bound2 && value <= bound1;
    }
}
