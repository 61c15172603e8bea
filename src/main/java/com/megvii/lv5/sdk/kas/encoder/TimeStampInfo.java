/*
 * Serializable holder of one long timestamp, zero by default, readable directly or through its
 * getter and setter.
 */
package com.megvii.lv5.sdk.kas.encoder;

import java.io.Serializable;

public class TimeStampInfo implements Serializable {
    public long timeStamp = 0;
    public TimeStampInfo() {
    }
    public long getTimeStamp() {
        return timeStamp;
    }
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
