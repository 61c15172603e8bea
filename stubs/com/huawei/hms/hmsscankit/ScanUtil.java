// Stand-in for the HMS Scan Kit utilities (vendor SDK, not served): decoding a picture and building a code image are
// done with ZXing; the kit's own camera scanning screen does not exist on this host, so startScan opens nothing.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanFrame;
import com.huawei.hms.ml.scan.HmsScanFrameOptions;
import com.huawei.hms.ml.scan.HmsScanResult;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ScanUtil {

    /**
     * The formats in HmsScanBase's bit order.
     */
    private static final BarcodeFormat[] FORMATS = {
            BarcodeFormat.QR_CODE, BarcodeFormat.AZTEC, BarcodeFormat.DATA_MATRIX, BarcodeFormat.PDF_417,
            BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.EAN_13,
            BarcodeFormat.EAN_8, BarcodeFormat.ITF, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODABAR};

    /**
     * The codes found in the picture among the option's formats; empty when there is none.
     */
    public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, HmsScanAnalyzerOptions options) {
        try {
            return new HmsScan[]{scan(new MultiFormatReader().decode(binary(bitmap), hints(options.scanTypes)))};
        } catch (NotFoundException e) {
            return new HmsScan[0];
        }
    }

    /**
     * The codes found in the frame among the option's formats: every one in multi mode, else the first; empty when
     * there is none.
     */
    public static HmsScanResult decode(Context context, HmsScanFrame frame, HmsScanFrameOptions options) {
        BinaryBitmap binary = binary(frame.bitmap);
        Map<DecodeHintType, Object> hints = hints(options.scanTypes);
        try {
            Result[] results = options.multiMode
                    ? new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(binary, hints)
                    : new Result[]{new MultiFormatReader().decode(binary, hints)};
            HmsScan[] scans = new HmsScan[results.length];
            for (int i = 0; i < results.length; i++) {
                scans[i] = scan(results[i]);
            }
            return new HmsScanResult(scans);
        } catch (NotFoundException e) {
            return new HmsScanResult(new HmsScan[0]);
        }
    }

    private static BinaryBitmap binary(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
    }

    /**
     * Decode hints for the formats whose HmsScanBase bits are set in scanTypes.
     */
    private static Map<DecodeHintType, Object> hints(int scanTypes) {
        List<BarcodeFormat> formats = new ArrayList<>();
        for (int i = 0; i < FORMATS.length; i++) {
            if ((scanTypes & (1 << i)) != 0) {
                formats.add(FORMATS[i]);
            }
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        return hints;
    }

    private static HmsScan scan(Result result) {
        return new HmsScan(result.getText(), 1 << indexOf(result.getBarcodeFormat()), bounds(result));
    }

    /**
     * A code image of the content in the format (one HmsScanBase bit) with the option's margin and colours.
     */
    public static Bitmap buildBitmap(String content, int type, int width, int height, HmsBuildBitmapOption option)
            throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.MARGIN, option.margin);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = new MultiFormatWriter().encode(content, FORMATS[Integer.numberOfTrailingZeros(type)], width, height, hints);
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? option.color : option.backgroundColor;
            }
        }
        return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /**
     * The kit's full-screen camera scanner is not available here: nothing is opened and no result comes back.
     */
    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        return 0;
    }

    private static int indexOf(BarcodeFormat format) {
        for (int i = 0; i < FORMATS.length; i++) {
            if (FORMATS[i] == format) {
                return i;
            }
        }
        return 0;
    }

    private static Rect bounds(Result result) {
        ResultPoint[] points = result.getResultPoints();
        if (points == null || points.length == 0) {
            return new Rect();
        }
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = 0, bottom = 0;
        for (ResultPoint p : points) {
            left = Math.min(left, p.getX());
            top = Math.min(top, p.getY());
            right = Math.max(right, p.getX());
            bottom = Math.max(bottom, p.getY());
        }
        return new Rect((int) left, (int) top, (int) right, (int) bottom);
    }
}
