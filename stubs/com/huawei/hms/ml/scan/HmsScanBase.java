// Stand-in for the HMS Scan Kit format constants (vendor SDK, not served): one bit per barcode format, 8191 = all
// (the kit's bit order, ScanUtil's FORMATS); only the ones called are here.
package com.huawei.hms.ml.scan;

public class HmsScanBase {
    public static final int QRCODE_SCAN_TYPE = 1;
    public static final int DATAMATRIX_SCAN_TYPE = 1 << 2;
    public static final int ALL_SCAN_TYPE = (1 << 13) - 1;
}
