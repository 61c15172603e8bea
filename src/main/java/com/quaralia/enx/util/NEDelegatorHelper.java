/*
 * Holds the process-wide UI and image delegators, with default implementations that callers can
 * swap out. Code looks up the current delegator through the lazily created singleton, so a
 * replacement takes effect for every lookup made after it is set.
 */
package com.quaralia.enx.util;

import com.quaralia.enx.util.delegators.INEImageDelegator;
import com.quaralia.enx.util.delegators.INEUIDelegator;
import com.quaralia.enx.util.delegators.NEImageDelegator;
import com.quaralia.enx.util.delegators.NEUIDelegator;

public class NEDelegatorHelper {

    /**
     * volatile makes the double-checked locking in singleToken publish a fully built instance to
     * other threads.
     */
    public static volatile NEDelegatorHelper instance;

    /**
     * 单例
     */
    public static NEDelegatorHelper singleToken() {
        if (instance == null) {
            synchronized (NEDelegatorHelper.class) {
                if (instance == null) {
                    instance = new NEDelegatorHelper();
                }
            }
        }
        return instance;
    }

    /**
     * INEUIDelegator
     */
    public INEUIDelegator neuiDelegator = new NEUIDelegator();

    public INEUIDelegator getNeuiDelegator() {
        return neuiDelegator;
    }

    /**
     * 设置 INEUIDelegator
     */
    public void setNeuiDelegator(INEUIDelegator neuiDelegator) {
        // There is no null check; a null replaces the default, and getNeuiDelegator then returns
        // null.
        this.neuiDelegator = neuiDelegator;
    }

    /**
     * INEImageDelegator
     */
    public INEImageDelegator imageDelegator = new NEImageDelegator();

    public INEImageDelegator getImageDelegator() {
        return imageDelegator;
    }

    /**
     * 设置 INEImageDelegator
     */
    public void setImageDelegator(INEImageDelegator imageDelegator) {
        // Like setNeuiDelegator, this replaces the default with no null check.
        this.imageDelegator = imageDelegator;
    }

}
