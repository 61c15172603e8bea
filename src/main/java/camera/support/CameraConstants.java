/*
 * Holds two mutable static settings: an on flag and threshold 26.
 */
package camera.support;

public class CameraConstants {
    public static boolean enabled = true;
    public static int threshold = 26;
}
