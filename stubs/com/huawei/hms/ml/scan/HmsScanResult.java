// Stand-in for the HMS Scan Kit decode result (vendor SDK, not served): the codes found in one frame.
package com.huawei.hms.ml.scan;

public class HmsScanResult {

    private final HmsScan[] hmsScans;

    public HmsScanResult(HmsScan[] hmsScans) {
        this.hmsScans = hmsScans;
    }

    public HmsScan[] getHmsScans() {
        return hmsScans;
    }
}
