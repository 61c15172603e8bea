// Stand-in for the HMS Scan Kit frame (vendor SDK, not served): the picture a decode call reads codes from.
package com.huawei.hms.ml.scan;

import android.graphics.Bitmap;

public class HmsScanFrame {

    public final Bitmap bitmap;

    public HmsScanFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
