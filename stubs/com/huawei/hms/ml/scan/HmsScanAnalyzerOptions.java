// Stand-in for the HMS Scan Kit decode options (vendor SDK, not served): which formats to look for.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {

    public final int scanTypes;
    /**
     * Stored only; ScanUtil here never reads it, while in Scan Kit it selects still-picture
     * decoding.
     */
    public final boolean photoMode;

    private HmsScanAnalyzerOptions(int scanTypes, boolean photoMode) {
        this.scanTypes = scanTypes;
        this.photoMode = photoMode;
    }

    public static class Creator {
        private int scanTypes = HmsScanBase.ALL_SCAN_TYPE;
        private boolean photoMode;

        public Creator setHmsScanTypes(int type, int... moreTypes) {
            scanTypes = type;
            for (int t : moreTypes) {
                scanTypes |= t;
            }
            return this;
        }

        public Creator setPhotoMode(boolean photoMode) {
            this.photoMode = photoMode;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(scanTypes, photoMode);
        }
    }
}
