package com.quaralia.ui.component.scan;

/**
 * The page scan: the request code under which a scan asked by a web page is dispatched to the
 * page's controller, which then runs the scan screen through ScanCodeHelper.
 */
public class ScanCaptureActivity {

    public static final int REQUEST_CODE = 0x1011;
}
