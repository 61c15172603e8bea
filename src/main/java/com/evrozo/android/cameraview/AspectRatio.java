package com.evrozo.android.cameraview;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SparseArrayCompat;

import camera.support.PictureSize;

/**
 * Immutable class for describing proportional relationship between width and height.
 */
@SuppressWarnings("NullableProblems")
public class AspectRatio implements Comparable<AspectRatio>, Parcelable {

    /**
     * Immutable. Instances from of() are reduced to lowest terms and shared.
     */
    public final int width, height;

    /**
     * A two-level cache keyed by reduced width, then reduced height.
     */
    public static final SparseArrayCompat<SparseArrayCompat<AspectRatio>> cache = new SparseArrayCompat<>(16);

    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Euclid's algorithm. Example: gcd(1920, 1080) goes 1080, 840, 240, 120 and returns 120, so
     * 1920:1080 reduces to 16:9. gcd(0, 0) is 0.
     */
    public static int gcd(int a, int b) {
        while (b != 0) {
            int c = a;
            a = b;
            b = c % b;
        }
        return a;
    }

    /**
     * Parses the specified string as an aspect ratio. The format of the string must be
     * <code><i>width</i>:<i>height</i></code> with both <i>width</i> and <i>height</i>
     * being integers.
     *
     * @param s The string to parse.
     * @return The parsed aspect ratio.
     * @throws IllegalArgumentException if the string cannot be parsed as described above.
     */
    public static AspectRatio parse(String s) {
        int position = s.indexOf(':');
        if (position == -1) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s);
        }
        try {
            // Whitespace is not trimmed, so " 4:3" fails with IllegalArgumentException.
            int x = Integer.parseInt(s.substring(0, position));
            int y = Integer.parseInt(s.substring(position + 1));
            return AspectRatio.of(x, y);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s, e);
        }
    }

    /**
     * Create an AspectRatio out of the given parameters. This method guarantees
     * that the two AspectRatio with the same size will yield {@code true} for
     * {@code .equals()} test.
     *
     * @param x width of the aspect ratio.
     * @param y height of the aspect ratio.
     * @return The AspectRatio created.
     */
    public static AspectRatio of(int x, int y) {
        // "0:0" divides by zero and throws ArithmeticException instead of
        // IllegalArgumentException.
        int gcd = gcd(x, y);
        x /= gcd;
        y /= gcd;
        // The public constructor bypasses this reduction. new AspectRatio(8, 6) is not equal to
        // of(8, 6), which is 4:3.
        SparseArrayCompat<AspectRatio> arr = cache.get(x);
        if (arr == null) {
            AspectRatio ratio = new AspectRatio(x, y);
            arr = new SparseArrayCompat<>();
            arr.put(y, ratio);
            cache.put(x, arr);
            return ratio;
        } else {
            AspectRatio ratio = arr.get(y);
            if (ratio == null) {
                ratio = new AspectRatio(x, y);
                arr.put(y, ratio);
            }
            return ratio;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * @return The ratio equal to {@code (float) width / (float) height}.
     */
    public float getRatio() {
        return (float) width / height;
    }

    /**
     * @return The inverse of this aspect ratio.
     */
    public AspectRatio inverse() {
        //noinspection SuspiciousNameCombination
        return AspectRatio.of(height, width);
    }

    @Override
    public String toString() {
        return width + ":" + height;
    }

    @Override
    public int compareTo(AspectRatio another) {
        // Orders by float value and never returns 0 for unequal ratios.
        if (equals(another)) {
            return 0;
        } else if (this.getRatio() - another.getRatio() > 0) {
            return 1;
        }
        return -1;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof AspectRatio) {
            AspectRatio ratio = (AspectRatio) o;
            return width == ratio.width && height == ratio.height;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // height combined with width rotated by 16 bits
        int result = height;
        int width = this.width;
        // Example: 4:3 gives (4 << 16) ^ 3 = 262147.
        result ^= ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
        return result;
    }

    public boolean matches(PictureSize size) {
        // The size is reduced first, so 1920x1080 matches 16:9. A 0x0 size throws
        // ArithmeticException.
        int gcd = gcd(size.getWidth(), size.getHeight());
        int x = size.getWidth() / gcd;
        int y = size.getHeight() / gcd;
        return width == x && height == y;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<AspectRatio> CREATOR
            = new Creator<AspectRatio>() {

        @Override
        public AspectRatio createFromParcel(Parcel source) {
            // Arguments are evaluated left to right, reading width then height in writeToParcel's
            // order.
            return AspectRatio.of(source.readInt(), source.readInt());
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }

    };

}
