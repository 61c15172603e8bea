/*
 * Downloads one byte range of a URL into a shared local file on its own thread. It reports
 * progress, completion and errors through volatile fields that another thread polls through the
 * getters. run first tries download206, which asks for bytes startPosition to endPosition with a
 * Range header and writes them at the same offsets in the file. If that throws, run falls back to
 * download200, which fetches the whole body from offset 0. Both paths stop early when the owning
 * FrmDownLoadThread sets cancelDownload, which is checked after every chunk, and each has parallel
 * HTTPS and plain HTTP branches.
 */
package com.quaralia.wssb.download;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class FrmFileDownLoadThread extends Thread {
    private static final int BUFFER_SIZE = 1024;
    /**
     * These are static, so all instances share them, and each call of download200 or download206
     * replaces them.
     */
    private static SSLContext ctx;
    private static SSLSocketFactory socketFactory;
    private static HostnameVerifier verifier;
    private String errorMsg;
    private File file;
    /**
     * Set only by a download method once it stops reading, and read by other threads through
     * isFinished, hence volatile.
     */
    private volatile boolean finished = false;
    /**
     * Set when either method gets a response code it does not accept, or when the fallback
     * download200 throws; errorMsg then holds the matching text.
     */
    private volatile boolean isError = false;
    /**
     * Absolute file offset of the next byte download206 writes. It starts at startPosition and
     * only this thread touches it.
     */
    private int curPosition;
    /**
     * Bytes of this range stored so far. Only this thread writes it; other threads read it through
     * getDownloadSize.
     */
    private volatile int downloadSize = 0;
    /**
     * Inclusive last byte of the range, as in an HTTP Range header, so the range holds endPosition
     * - startPosition + 1 bytes.
     */
    private int endPosition;
    private int startPosition;
    private URL url;
    /**
     * The owning download, whose cancelDownload flag is polled after each chunk is written.
     */
    public FrmDownLoadThread downLoadThread;

    public FrmFileDownLoadThread(URL url, File file, int startPosition, int endPosition, FrmDownLoadThread downLoadThread) {
        this.url = url;
        this.file = file;
        this.startPosition = startPosition;
        this.curPosition = startPosition;
        this.endPosition = endPosition;
        this.downLoadThread = downLoadThread;
    }

    /**
     * Fetches the whole resource without a Range header and writes it from file offset 0. It first
     * resets downloadSize, so any count left by a failed download206 is dropped. A status other
     * than 200 sets isError with the code in errorMsg. On a 200, finished is set after the read
     * loop whether it ended at end of stream or on cancel.
     */
    private void download200() throws IOException {
        byte[] buf = new byte[1024];
        this.downloadSize = 0;
        try {
            // Any failure while building the TLS context is caught and ignored, so the download
            // goes on regardless.
            ctx = SSLContext.getInstance("TLS");
            ctx.init(new KeyManager[0], new TrustManager[]{new CQNetUtil.DefaultTrustManager(null)}, new SecureRandom());
            // The session timeout is given in seconds, and up to 1000 sessions are cached.
            ctx.getClientSessionContext().setSessionTimeout(15);
            ctx.getClientSessionContext().setSessionCacheSize(1000);
            socketFactory = ctx.getSocketFactory();
        } catch (Exception e) {
        }
        verifier = new HostnameVerifier();
        // The protocol match ignores case; any protocol other than https takes the plain HTTP
        // branch.
        if ("https".equalsIgnoreCase(this.url.getProtocol())) {
            HttpsURLConnection urlConn = (HttpsURLConnection) this.url.openConnection();
            urlConn.setDoInput(true);
            urlConn.setDoOutput(false);
            // The 60-second read and connect timeouts are set only on the HTTPS branch; the HTTP
            // branch keeps the connection defaults.
            urlConn.setReadTimeout(60000);
            urlConn.setConnectTimeout(60000);
            urlConn.setUseCaches(false);
            urlConn.setAllowUserInteraction(true);
            Log.i("tracy", "startPosition=" + startPosition + "endPosition=" + endPosition);
            RandomAccessFile threadfile = new RandomAccessFile(this.file, "rw");
            // Seeks to 0 whatever startPosition is, because the full body is written from the
            // start of the file.
            threadfile.seek(0);
            int code = urlConn.getResponseCode();
            Log.i("tracy", "getResponseCode=" + code);
            if (code != 200) {
                this.isError = true;
                this.errorMsg = "下载中断，服务器ResponseCode=" + code;
            } else {
                BufferedInputStream inStream = new BufferedInputStream(urlConn.getInputStream());
                while (true) {
                    // Reads up to 1024 bytes per pass until end of stream. Each chunk is written
                    // before the cancel flag is checked, so at most one more chunk lands after
                    // cancelDownload is set.
                    int temp = inStream.read(buf, 0, 1024);
                    if (temp == -1) {
                        break;
                    }
                    threadfile.write(buf, 0, temp);
                    this.downloadSize += temp;
                    if (this.downLoadThread.cancelDownload) {
                        Log.i("tracy", "FileThread cancelDownload");
                        urlConn.disconnect();
                        break;
                    }
                }
                this.finished = true;
                inStream.close();
                threadfile.close();
            }
        } else {
            HttpURLConnection urlConn2 = (HttpURLConnection) this.url.openConnection();
            urlConn2.setAllowUserInteraction(true);
            Log.i("tracy", "startPosition=" + startPosition + "endPosition=" + endPosition);
            RandomAccessFile threadfile2 = new RandomAccessFile(this.file, "rw");
            // The finally block closes the file even when getResponseCode or a read throws.
            try {
            threadfile2.seek(0);
            int code = urlConn2.getResponseCode();
            Log.i("tracy", "getResponseCode=" + code);
            if (code != 200) {
                this.isError = true;
                this.errorMsg = "下载中断，服务器ResponseCode=" + code;
            } else {
                BufferedInputStream inStream2 = new BufferedInputStream(urlConn2.getInputStream());
                while (true) {
                    int temp = inStream2.read(buf, 0, 1024);
                    if (temp == -1) {
                        break;
                    }
                    threadfile2.write(buf, 0, temp);
                    this.downloadSize += temp;
                    if (this.downLoadThread.cancelDownload) {
                        Log.i("tracy", "FileThread cancelDownload");
                        urlConn2.disconnect();
                        break;
                    }
                }
                this.finished = true;
                inStream2.close();
                threadfile2.close();
            }
            } finally {
                threadfile2.close();
            }
        }
        Log.i("tracy", "downloadSize=" + this.downloadSize + "endPosition=" + endPosition);
    }

    /**
     * Requests bytes startPosition to endPosition and writes them at the same offsets, so several
     * instances can fill disjoint parts of one file. It accepts a 206, and also a 200 when the
     * range starts at 0, since a full body then begins at the right offset. Any other code sets
     * isError. finished is set only when exactly endPosition - startPosition + 1 bytes were
     * counted.
     */
    private void download206() throws IOException {
        byte[] buf = new byte[1024];
        try {
            ctx = SSLContext.getInstance("TLS");
            ctx.init(new KeyManager[0], new TrustManager[]{new CQNetUtil.DefaultTrustManager(null)}, new SecureRandom());
            ctx.getClientSessionContext().setSessionTimeout(15);
            ctx.getClientSessionContext().setSessionCacheSize(1000);
            socketFactory = ctx.getSocketFactory();
        } catch (Exception e) {
        }
        verifier = new HostnameVerifier();
        if ("https".equalsIgnoreCase(this.url.getProtocol())) {
            HttpsURLConnection urlConn = (HttpsURLConnection) this.url.openConnection();
            urlConn.setDoInput(true);
            urlConn.setDoOutput(false);
            urlConn.setReadTimeout(60000);
            urlConn.setConnectTimeout(60000);
            urlConn.setUseCaches(false);
            urlConn.setAllowUserInteraction(true);
            // The range end is inclusive: bytes=0-1023 asks for 1024 bytes.
            urlConn.setRequestProperty("Range", "bytes=" + this.startPosition + "-" + this.endPosition);
            Log.i("tracy", "startPosition=" + this.startPosition + "endPosition=" + this.endPosition);
            RandomAccessFile threadfile = new RandomAccessFile(this.file, "rw");
            // Positions the file at the range start, so the response bytes land at their own
            // offsets in the shared file.
            threadfile.seek(this.startPosition);
            int code = urlConn.getResponseCode();
            Log.i("tracy", "getResponseCode=" + code);
            if (code == 206 || (code == 200 && this.startPosition == 0)) {
                BufferedInputStream inStream = new BufferedInputStream(urlConn.getInputStream());
                // The loop stops once curPosition passes endPosition, at end of stream, or on
                // cancel. Each pass writes its whole chunk to the file.
                while (this.curPosition <= this.endPosition) {
                    int temp = inStream.read(buf, 0, 1024);
                    if (temp != -1) {
                        threadfile.write(buf, 0, temp);
                        this.curPosition += temp;
                        // the range end is inclusive, so only count bytes up to endPosition
                        if (this.curPosition > this.endPosition) {
                            // With startPosition 0 and endPosition 2047, the second 1024-byte read
                            // moves curPosition from 1024 to 2048, one past the end. This adds
                            // 1024 - (2048 - 2047) + 1 = 1024, for a total of 2048.
                            this.downloadSize += (temp - (this.curPosition - this.endPosition)) + 1;
                        } else {
                            this.downloadSize += temp;
                        }
                        if (this.downLoadThread.cancelDownload) {
                            Log.i("tracy", "FileThread cancelDownload");
                            urlConn.disconnect();
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // Compares the range length, endPosition - startPosition + 1, with the bytes
                // counted. A short count, as after an early end of stream or a cancel before the
                // end, leaves finished false.
                if (this.endPosition - this.startPosition == this.downloadSize - 1) {
                    this.finished = true;
                    Log.i("tracy", "FileThread finished---------------------");
                } else {
                    Log.i("tracy", "FileThread break---------------------");
                }
                inStream.close();
                threadfile.close();
            } else {
                // A rejected code does not throw, so run does not fall back to download200 in this
                // case.
                this.isError = true;
                this.errorMsg = "下载中断，服务器ResponseCode=" + code;
            }
        } else {
            HttpURLConnection urlConn2 = (HttpURLConnection) this.url.openConnection();
            urlConn2.setAllowUserInteraction(true);
            urlConn2.setRequestProperty("Range", "bytes=" + this.startPosition + "-" + this.endPosition);
            Log.i("tracy", "startPosition=" + this.startPosition + "endPosition=" + this.endPosition);
            RandomAccessFile threadfile2 = new RandomAccessFile(this.file, "rw");
            try {
            threadfile2.seek(this.startPosition);
            int code2 = urlConn2.getResponseCode();
            Log.i("tracy", "getResponseCode=" + code2);
            // Uses the same acceptance rule and byte counting as the HTTPS branch above.
            if (code2 == 206 || (code2 == 200 && this.startPosition == 0)) {
                BufferedInputStream inStream2 = new BufferedInputStream(urlConn2.getInputStream());
                while (this.curPosition <= this.endPosition) {
                    int temp2 = inStream2.read(buf, 0, 1024);
                    if (temp2 != -1) {
                        threadfile2.write(buf, 0, temp2);
                        this.curPosition += temp2;
                        if (this.curPosition > this.endPosition) {
                            this.downloadSize += (temp2 - (this.curPosition - this.endPosition)) + 1;
                        } else {
                            this.downloadSize += temp2;
                        }
                        if (this.downLoadThread.cancelDownload) {
                            Log.i("tracy", "FileThread cancelDownload");
                            urlConn2.disconnect();
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (this.endPosition - this.startPosition == this.downloadSize - 1) {
                    this.finished = true;
                    Log.i("tracy", "FileThread finished---------------------");
                } else {
                    Log.i("tracy", "FileThread break---------------------");
                }
                inStream2.close();
                threadfile2.close();
            } else {
                this.isError = true;
                this.errorMsg = "下载中断，服务器ResponseCode=" + code2;
            }
            } finally {
                threadfile2.close();
                urlConn2.disconnect();
            }
        }
        Log.i("tracy", "downloadSize=" + this.downloadSize + "endPosition=" + endPosition);
    }

    /**
     * Called from other threads to show progress; it returns the running count of whichever
     * download method ran last.
     */
    public int getDownloadSize() {
        return this.downloadSize;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public boolean isError() {
        return this.isError;
    }

    public boolean isFinished() {
        return this.finished;
    }

    /**
     * Any exception from download206, such as an I/O failure, leads to a full download through
     * download200. If that also throws, its message becomes errorMsg and isError is set.
     * String.valueOf turns a null message into the text "null".
     */
    @Override
    public void run() {
        try {
            download206();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("tracy", String.valueOf(e.getMessage()));
            try {
                download200();
            } catch (Exception e1) {
                e1.printStackTrace();
                this.errorMsg = String.valueOf(e1.getMessage());
                this.isError = true;
            }
        }
    }
}
