// Stand-in for the HMS Scan Kit frame decode options (vendor SDK, not served): which formats to look for, and whether
// every code in the frame is wanted or just one.
package com.huawei.hms.ml.scan;

public class HmsScanFrameOptions {

    public final int scanTypes;
    public final boolean multiMode;
    public final boolean photoMode;

    private HmsScanFrameOptions(int scanTypes, boolean multiMode, boolean photoMode) {
        this.scanTypes = scanTypes;
        this.multiMode = multiMode;
        this.photoMode = photoMode;
    }

    public static class Creator {
        private int scanTypes = HmsScanBase.ALL_SCAN_TYPE;
        private boolean multiMode;
        private boolean photoMode;

        public Creator setHmsScanTypes(int type, int... moreTypes) {
            scanTypes = type;
            for (int t : moreTypes) {
                scanTypes |= t;
            }
            return this;
        }

        public Creator setMultiMode(boolean multiMode) {
            this.multiMode = multiMode;
            return this;
        }

        public Creator setPhotoMode(boolean photoMode) {
            this.photoMode = photoMode;
            return this;
        }

        public HmsScanFrameOptions create() {
            return new HmsScanFrameOptions(scanTypes, multiMode, photoMode);
        }
    }
}
