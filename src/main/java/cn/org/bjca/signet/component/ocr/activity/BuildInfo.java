/*
 * Compile-time constants for a release build of this package, with debugging disabled.
 */
package cn.org.bjca.signet.component.ocr.activity;

public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String PACKAGE_NAME = "cn.org.bjca.signet.component.ocr.activity";
}
