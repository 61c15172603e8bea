/*
 * Converts bitmaps to and from Base64, renders QR codes as black-and-white bitmaps with ZXing, and
 * decodes QR text from a bitmap, a Base64 string, a local file or an HTTP(S) address. For
 * addresses, fetchBitmap downloads the image on a lazily built pool of ten threads while the
 * caller blocks. It hands the image over through the static lastBitmap, which decodeQrFromSource
 * reads and clears under the class lock. encodeBase64 and decodeQrCode recycle the bitmap they
 * receive, so callers must not use it afterwards.
 */
package app.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import app.concurrent.ThreadPool;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * 二维码生成和解码工具类
 */
public class QrCodeUtil {
    /**
     * 将Base64编码转化为Bitmap
     */
    public static Bitmap decodeBase64(String base64String) {
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not an image; decodeQrCode accepts that null.
        byte[] decoded = Base64.decode(base64String, Base64.DEFAULT);
        Bitmap bm = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);

        return bm;
    }

    /**
     * 将Bitmap转化为Base64编码
     */
    public static String encodeBase64(Bitmap bm) {
        StringBuffer base64Buffer = new StringBuffer();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // JPEG at quality 100 drops any alpha channel, and NO_WRAP keeps the text on one line.
            // An IOException leaves the buffer empty, so "" is returned.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            baos.flush();
            baos.close();
            base64Buffer.append(Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP));

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block recycles the bitmap whether or not encoding succeeded, so the
            // caller's reference is unusable after this call.
            bm.recycle();
            System.gc();
        }

        return base64Buffer.toString();
    }


    /**
     * 编码生成图片,参数：编码内容，格式，大小
     */
    public static Bitmap encodeQrCode(String content, BarcodeFormat format, int imgWidth, int imgHeight)
            throws WriterException {
        // 配置参数
        Map<EncodeHintType, Object> map = new Hashtable<EncodeHintType, Object>();
        // Margin 0 removes the quiet zone, so the modules run to the matrix edge.
        map.put(EncodeHintType.MARGIN, 0); // 设置白边大小
        map.put(EncodeHintType.CHARACTER_SET, "UTF-8"); // 设置字符集编码类型

        BitMatrix matrix = null;
        QRCodeWriter writer = new QRCodeWriter();
        // QRCodeWriter accepts only BarcodeFormat.QR_CODE and throws IllegalArgumentException for
        // other formats. The size is then read back from the matrix rather than taken from the
        // arguments.
        matrix = writer.encode(content, format, imgWidth, imgHeight, map);

        int width = matrix.getWidth();
        int height = matrix.getHeight();

        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    // Rows are laid out one after another: with width 3, module (x=1, y=2) lands
                    // at 2*3+1 = 7. Set modules become opaque black and the rest opaque white.
                    pixels[y * width + x] = 0xff000000;
                } else {
                    pixels[y * width + x] = 0xffffffff;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }

    public static String encodeQrCodeToString(String content, BarcodeFormat format, int imgWidth,
                                              int imgHeight) throws WriterException {

        // 二维码生成Base64
        return encodeBase64(encodeQrCode(content, format, imgWidth, imgHeight));
    }

    /**
     * Built on the first fetchBitmap call and reused afterwards. lastBitmap carries the downloaded
     * image from the worker thread back to the caller.
     */
    public static ThreadPool executor;
    public static Bitmap lastBitmap = null;

    public static Bitmap setLastBitmap(Bitmap bitmap) {
        QrCodeUtil.lastBitmap = bitmap;
        return bitmap;
    }

    public static Bitmap getLastBitmap() {
        return QrCodeUtil.lastBitmap;
    }


    /**
     * Blocks the calling thread until the download ends. A 200 response is decoded into
     * lastBitmap, and any other status yields null. An exception is printed, and the future's
     * result is then not assigned.
     */
    public static void fetchBitmap(String url) {
        if (executor == null) {
            ThreadPool.Builder builder = ThreadPool.Builder.newBuilder();
            builder.setPoolSize(10);
            executor = builder.build();
        }

        Future<Bitmap> future = executor.submit(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                URL url1 = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
                try {
                    conn.setConnectTimeout(5000);
                    conn.setRequestMethod("GET");
                    int responseCode = conn.getResponseCode();
                    if (responseCode == 200) {
                        InputStream in = conn.getInputStream();
                        try {
                            setLastBitmap(BitmapFactory.decodeStream(in));
                        } finally {
                            in.close();
                        }
                        return getLastBitmap();
                    }
                    return null;
                } finally {
                    conn.disconnect();
                }
            }
        });

        // 阻塞当前线程直到获得结果
        try {
            QrCodeUtil.lastBitmap = future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解码二维码
     */
    public static String decodeQrCode(Bitmap bitmap) {
        // Returns an empty string for a null bitmap or when no valid QR code is found, and
        // recycles the bitmap in either case once decoding has been attempted.
        String contents = "";
        if (bitmap == null) {
            return contents;
        }
        // 设置二维码内容的编码
        Map<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        int pxs[] = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pxs, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pxs);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {

            contents = reader.decode(binaryBitmap, hints).getText();
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        } finally {
            reader.reset();
            bitmap.recycle();
        }

        return contents;
    }


    /**
     * @param qrSource 二维码的来源，本地文件路径或以http、https开头的地址
     */
    public static String decodeQrFromSource(String qrSource) {
        // An empty source returns null, while a source that yields no code returns "".
        if (TextUtils.isEmpty(qrSource)) {
            return null;
        }
        String qrCodeStr;
        if (qrSource.startsWith("http://") || qrSource.startsWith("https://")) {
            //如果是网络格式通过Http获取后再变成Bitmap 再解码
            Bitmap bitmap;
            // Fetching, reading and clearing lastBitmap happen under the class lock, so two calls
            // here cannot swap images. Clearing it also keeps the next call from decoding this
            // image again if its own download fails.
            synchronized (QrCodeUtil.class) {
                fetchBitmap(qrSource);
                bitmap = QrCodeUtil.getLastBitmap();
                if (bitmap != null) {
                    QrCodeUtil.setLastBitmap(null);
                }
            }
            qrCodeStr = QrCodeUtil.decodeQrCode(bitmap);
        } else {
            // Bounds are read first without allocating pixels, then the sample size scales the
            // height toward 200 px.
            int sampleSize = 200; // 按图片高度200像素计算采样率

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(qrSource, options);
            options.inJustDecodeBounds = false;
            // Example: an outHeight of 1000 gives 1000 / 200 = 5, which the decoder rounds down to
            // the power of two 4. A height under 200 gives 0, which is raised to 1. If the file
            // cannot be decoded, the bitmap is null and decodeQrCode returns "".
            int mSampleSize = (int) (options.outHeight / (float) sampleSize);
            if (mSampleSize <= 0)
                mSampleSize = 1;
            options.inSampleSize = mSampleSize;
            Bitmap bmp = BitmapFactory.decodeFile(qrSource, options);

            qrCodeStr = QrCodeUtil.decodeQrCode(bmp);
        }
        return qrCodeStr;
    }

    /**
     * 解码二维码通过base64模式
     */
    public static String decodeQrFromBase64(String base64String) {
        // Malformed Base64 makes decodeBase64 throw instead of returning "".
        Bitmap bitmap = QrCodeUtil.decodeBase64(base64String);

        return QrCodeUtil.decodeQrCode(bitmap);

    }
}
