package com.quaralia.enx.constants;

/**
 * NEConstants 常量类
 */
public class NEConstants {
    /**
     * 所有日志打印的标识
    */
    public static String ALL_TAG = "NEUI";
    /**
      *console 打印的标识
     */
    public static String NE_MODULE_CONSOLE = "[" + ALL_TAG + "_CONSOLE]";
    /**
      *engine tag
     */
    public static String NE_THREAD_TAG = ALL_TAG + "-V8-THREAD";
}
