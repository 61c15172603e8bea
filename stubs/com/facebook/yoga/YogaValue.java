// Stand-in for Facebook Yoga (native libyoga.so cannot load on the host JVM): a style value with its unit.
package com.facebook.yoga;

public class YogaValue {
    static final YogaValue UNDEFINED = new YogaValue(Float.NaN, YogaUnit.UNDEFINED);
    static final YogaValue AUTO = new YogaValue(Float.NaN, YogaUnit.AUTO);

    public final float value;
    public final YogaUnit unit;

    public YogaValue(float value, YogaUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    /** The value in points against the given base (percent of base), or NaN when not fixed. */
    float resolve(float base) {
        if (unit == YogaUnit.POINT) return value;
        if (unit == YogaUnit.PERCENT) return value * base / 100f;
        return Float.NaN;
    }
}
