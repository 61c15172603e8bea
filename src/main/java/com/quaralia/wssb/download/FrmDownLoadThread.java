/*
 * Runs one download on its own thread. run first asks the server for the size, through
 * Content-Length or Content-Range, and for a file name through Content-Disposition. It then splits
 * whatever lies beyond the local file's current length into blocks of PerSize MB and downloads
 * them one after another. Each block is fetched by an FrmFileDownLoadThread that this thread polls
 * once a second. Progress, pause, error and completion go to the shared static listener and to the
 * Frame_DownLoad row for downloadId. Most ending paths ask FrmDownLoadManager to start the next
 * queued download, and some do so only when a listener is set.
 */
package com.quaralia.wssb.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.quaralia.frame.core.c.a_2;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class FrmDownLoadThread extends Thread
{

    /**
     * Holds the block count, which run recomputes from the bytes left to fetch.
     */
    private int threadNum = 5;
    /**
     * Holds the server byte count, or -1 when the server gives no length; run handles -1 as one
     * block fetched from byte 0.
     */
    private int fileSize = 0;
    /**
     * Holds the local length at start plus the bytes of finished blocks; progress reports add the
     * current block's bytes on top.
     */
    private int downloadedSize = 0;


    /**
     * This field is static, so one listener serves every download thread at once.
     */
    static FrmDownLoadListener downLoadListener;
    /**
     * Sets the block size in megabytes: 5 MB, that is 5,242,880 bytes per block.
     */
    private static int PerSize = 5;
    /**
     * Sets how many one-second polls without growth pass before a download fails: 30 polls, about
     * 30 seconds.
     */
    private static int Wait_Times = 30;
    private int blockSize;
    /**
     * The field is volatile so that a pause set from another thread is seen by run's polling loop.
     */
    public volatile boolean cancelDownload;
    private long downloadId;
    private Context context;

    /**
     * Counts consecutive one-second polls in which the total did not grow.
     */
    int waitTimes;

    /**
     * Holds the total bytes at the last poll where the total grew.
     */
    int lastDownloadSize;

    String urlStr;

    /**
     * Holds the full local path; run may swap its last part for the name the server supplies.
     */
    String fileName;
    String threadNo;

    File localFile;

    /**
     * Draws a new id from FrmDownLoadManager.genDownloadId; used for new downloads.
     */
    public FrmDownLoadThread(String urlStr, String fileName)
    {
        this.urlStr = urlStr;
        this.fileName = fileName;
        this.downloadId = FrmDownLoadManager.getInstance(context)
                .genDownloadId();
    }

    /**
     * Keeps a given id; used for resumed and queued downloads.
     */
    public FrmDownLoadThread(String urlStr, String fileName, long downloadId)
    {
        this.urlStr = urlStr;
        this.fileName = fileName;
        this.downloadId = downloadId;
    }

    private static SSLSocketFactory socketFactory;
    private static HostnameVerifier verifier;
    private static SSLContext ctx;

    public static void setDownloadListener(FrmDownLoadListener listener)
    {
        downLoadListener = listener;
    }

    public long getDownloadId()
    {
        return downloadId;
    }

    /**
     * Deletes the whole Frame_DownLoad row for the id; run calls this when the local file
     * disappears mid-download.
     */
    void removeDownloadById(long downloadId)
    {
        SQLiteDatabase db = a_2.a().getWritableDatabase();
        db.delete("Frame_DownLoad", "DownloadId = ?",
                new String[]{String.valueOf(downloadId)});
    }

    /**
     * Any exception from the probe, the parsing or the block loop lands in the catch at the end of
     * this method.
     */
    @Override
    public void run()
    {
        try
        {
            waitTimes = 0;

            try
            {
                // These are shared static fields, overwritten by every running download; failures
                // in this setup are caught and ignored.
                ctx = SSLContext.getInstance("TLS");
                ctx.init(new KeyManager[0], new TrustManager[]{new CQNetUtil.DefaultTrustManager()}, new SecureRandom());
                ctx.getClientSessionContext().setSessionTimeout(15);
                ctx.getClientSessionContext().setSessionCacheSize(1000);

                socketFactory = ctx.getSocketFactory();
            } catch (Exception e) {

            }
            verifier = new HostnameVerifier() {
                @Override
                public boolean verify(String arg0, SSLSession arg1) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(arg0, arg1);
                }
            };
            URL url = new URL(urlStr);

            List<String> lengthList = null;
            List<String> rangeList = null;
            List<String> dispositionList = null;

            // This probe uses only the response headers and disconnects without reading the body.
            // The https probe gets 60-second timeouts, while the http probe keeps the connection
            // defaults.
            if (urlStr.startsWith("https")) {
                HttpsURLConnection fileConn = (HttpsURLConnection) url.openConnection();
                fileConn.setDoInput(true);
                fileConn.setDoOutput(false);
                fileConn.setReadTimeout(60000);
                fileConn.setConnectTimeout(60000);
                fileConn.setUseCaches(false);
                fileSize = fileConn.getContentLength();

                Map<String, List<String>> headerMap = fileConn.getHeaderFields();
                lengthList = headerMap.get("Content-Length");
                rangeList = headerMap.get("Content-Range");
                dispositionList = headerMap.get("Content-Disposition");
                fileConn.disconnect();
            } else {
                HttpURLConnection fileConn = (HttpURLConnection) url.openConnection();
                fileSize = fileConn.getContentLength();
                Map<String, List<String>> headerMap = fileConn.getHeaderFields();
                lengthList = headerMap.get("Content-Length");
                rangeList = headerMap.get("Content-Range");
                dispositionList = headerMap.get("Content-Disposition");
                fileConn.disconnect();
            }

            // Content-Length wins over Content-Range; from a range such as "bytes 0-99/1000", the
            // part after the slash gives 1000. With neither header, fileSize keeps the value from
            // getContentLength.
            if (lengthList != null) {
                String length = lengthList.get(0);
                fileSize = Integer.parseInt(length);
            } else if (rangeList != null) {
                String length = rangeList.get(0);
                fileSize = Integer.parseInt(length.substring(length.indexOf("/") + 1));
            }

            localFile = new File(fileName);
            String localFileName = localFile.getName();

            // A value such as attachment; filename="a%20b.pdf" becomes "a b.pdf". The text after
            // the first '=' is taken, one quote is stripped at each end, the result is URL-decoded
            // and cut after its last slash or backslash, and "." or ".." is blanked. Without an
            // '=', the whole header value is used.
            if (dispositionList != null) {
                String dispositionValue = dispositionList.get(0);
                if (dispositionValue.contains("=")) {
                    dispositionValue = dispositionValue.substring(dispositionValue.indexOf("=") + 1);
                    if (dispositionValue.startsWith("\"")) {
                        dispositionValue = dispositionValue.substring(1);
                    }
                    if (dispositionValue.endsWith("\"")) {
                        dispositionValue = dispositionValue.substring(0, dispositionValue.length() - 1);
                    }
                }

                String fName = URLDecoder.decode(dispositionValue);
                fName = fName.substring(Math.max(fName.lastIndexOf('/'), fName.lastIndexOf('\\')) + 1);
                if (".".equals(fName) || "..".equals(fName)) {
                    fName = "";
                }

                // The server name replaces the local one only when it is non-empty, differs from
                // it, and the local name appears in the URL. For example, /d/attach/dl with URL
                // .../dl?id=1 and server name a.pdf becomes /d/attach/a.pdf.
                if (!TextUtils.isEmpty(fName) && urlStr.contains(localFileName) && !localFileName.equals(fName)) {

                    // Only the last occurrence of the old name, the file name itself, is swapped.
                    // Directory parts stay as they are.
                    fileName = fileName.substring(0, fileName.lastIndexOf(localFileName)) + fName;

                    localFile = new File(fileName);
                    //如果重新拼接后文件已存在 需要重命名
                    if (localFile.exists()) {

                        // If that path is taken, the next free name from reFileName is used, for
                        // example a.pdf becomes a_1.pdf.
                        fileName = fileName.substring(0, fileName.lastIndexOf(fName)) + FrmDownLoadManager.reFileName(localFile.getParent(), fName);
                        localFile = new File(fileName);

                    }

                    // The new Name and LocalPath are written to this download's row.
                    updateFilePath(fileName);

                }
            }
            // The total size and Status 0 are written to the row only when a listener is set.
            if (downLoadListener != null)
            {
                updateDownLoadFileSize(fileSize, downloadId);
                // 更新进度条最大大小。
                updateDownloadStatus(0, fileSize);
                downLoadListener.onStart(downloadId, fileSize);
            }
            // A missing local file has length 0, so a fresh download starts at byte 0 and a
            // partial one resumes after its last byte. A local file already equal to the server
            // size is reported as finished with Status 4, without fetching anything.
            long tempFileLength = localFile.length();
            // 如果本地文件大小和服务器文件大小一样，则不再下载。
            if (tempFileLength == fileSize)
            {
                if (context != null)
                {
                    Intent intent = new Intent(FrmDownLoadManager.Brocast_Action_Download_Finish);
                    intent.putExtra(FrmDownLoadManager.DownloadId, downloadId);
                    context.sendBroadcast(intent);
                }

                if (downLoadListener != null)
                {
                    downLoadListener.onPercent(downloadId, fileSize, fileSize);
                    downLoadListener.onFinish(downloadId, fileName);
                    updateDownloadStatus(4, fileSize);
                    FrmDownLoadManager.getInstance(context)
                            .nextDownloadModel(downloadId);
                    return;
                }


            }
            else
            {
                // Sets the number of whole blocks, using the full size for a fresh download or
                // only the remaining bytes for a resume.
                if (tempFileLength == 0)
                {
                    // 下载开始，按每块 PerSize MB 计算分块数
                    threadNum = fileSize / (PerSize * 1024 * 1024);
                }
                else
                {
                    // 继续下载，按剩余大小计算分块数
                    threadNum = ((int) (fileSize - tempFileLength))
                            / (PerSize * 1024 * 1024);
                }

            }

            // The remainder is tested on what remains to be downloaded.
            if ((fileSize - tempFileLength) % (PerSize * 1024 * 1024) != 0)
            {
                // For example, a fresh 12 MB download gives 12 / 5 = 2 whole blocks with 2 MB left
                // over, so 3 blocks. Resuming 12 MB with 7 MB on disk gives 5 / 5 = 1 block with
                // nothing left over, so 1 block.
                threadNum++;
            }
            blockSize = PerSize * 1024 * 1024;
            downloadedSize = (int) tempFileLength;
            lastDownloadSize = downloadedSize;
            // When the size is unknown, the partial file is deleted and one block is fetched from
            // byte 0.
            if (fileSize == -1)
            {
                localFile.delete();
                threadNum = 1;
            }
            for (int i = 0; i < threadNum; i++)
            {
                // Block i covers tempFileLength + i * blockSize up to the start of the next block
                // minus 1, clipped to fileSize - 1. For example, block 2 of a fresh 12 MB download
                // runs from byte 10,485,760 to byte 12,582,911.
                int startPos = (int) ((i * blockSize) + tempFileLength);
                int endPos = (int) (((i + 1) * blockSize) - 1 + tempFileLength);
                if (endPos >= fileSize)
                {
                    endPos = fileSize - 1;
                }
                if (fileSize == -1)
                {
                    startPos = 0;
                    downloadedSize = 0;
                    lastDownloadSize = 0;
                    endPos = PerSize * 1024 * 1024 * 1024;
                }
                FrmFileDownLoadThread fileThread = new FrmFileDownLoadThread(
                        url, localFile, startPos, endPos, this);
                fileThread.setName("Thread" + i);
                // Blocks run one at a time: this loop waits for each block thread to finish before
                // the next one starts.
                fileThread.start();

                while (!fileThread.isFinished())
                {
                    // 每秒检查一次下载状态
                    if (cancelDownload)
                    {
                        // On pause, the row gets Status 1 with only the bytes of finished blocks,
                        // and the pause is reported; this happens only when a listener is set.
                        Log.i("FrmDownLoadThread", "Thread========cancelDownload");
                        if (downLoadListener != null)
                        {
                            updateDownloadStatus(1, downloadedSize);
                            downLoadListener.onPanse(downloadId);

                            FrmDownLoadManager.getInstance(context)
                                    .nextDownloadModel(downloadId);

                        }
                        return;

                    }
                    // On a block error the partial file is deleted, and the next queued download
                    // is started.
                    if (fileThread.isError())
                    {
                        localFile.delete();
                        // The row is left with Status 2 and a size of 0.
                        updateDownloadStatus(2, 0);
                        if (downLoadListener != null)
                        {
                            downLoadListener.onError(downloadId,
                                    fileThread.getErrorMsg());
                        }
                        FrmDownLoadManager.getInstance(context)
                                .nextDownloadModel(downloadId);
                        return;
                    }
                    sleep(1000);
                    // If the local file is deleted from outside during the download, the row is
                    // removed entirely and an error is reported.
                    if (!localFile.exists())
                    {
                        this.removeDownloadById(downloadId);
                        if (downLoadListener != null) {
                            downLoadListener.onError(downloadId, "本地文件不存在或被更改");
                        }
                        FrmDownLoadManager.getInstance(context)
                                .nextDownloadModel(downloadId);
                        return;
                    }
                    if (downLoadListener != null)
                    {
                        // When the size is unknown, the total passed to the listener is 0.
                        if (fileSize == -1)
                        {
                            downLoadListener.onPercent(downloadId,
                                    downloadedSize + fileThread.getDownloadSize(),
                                    0);
                        }
                        else
                        {
                            downLoadListener.onPercent(downloadId,
                                    downloadedSize + fileThread.getDownloadSize(),
                                    fileSize);
                        }
                    }
                    // A poll with no growth counts as one wait while the total is below the known
                    // size or the size is unknown; any growth resets the count and records the new
                    // total.
                    if ((downloadedSize + fileThread.getDownloadSize()) == lastDownloadSize
                            && (lastDownloadSize < fileSize || fileSize == -1))
                    {
                        waitTimes++;
                    }
                    else
                    {
                        waitTimes = 0;
                        lastDownloadSize = downloadedSize
                                + fileThread.getDownloadSize();
                    }
                    if (waitTimes >= Wait_Times)
                    {
                        // After Wait_Times polls without growth, the row gets Status 2 with the
                        // bytes of finished blocks.
                        updateDownloadStatus(2, downloadedSize);
                        if (downLoadListener != null)
                        {
                            downLoadListener.onError(downloadId, "下载文件失败！");
                        }
                        FrmDownLoadManager.getInstance(context)
                                .nextDownloadModel(downloadId);
                        return;
                    }
                }
                // 把分段下载的大小叠加起来，计算下载总量
                downloadedSize += fileThread.getDownloadSize();
            }

            if (downLoadListener != null)
            {
                // Every block is done: the row gets Status 4 with the summed size.
                updateDownloadStatus(4, downloadedSize);
                downLoadListener.onFinish(downloadId, fileName);
                FrmDownLoadManager.getInstance(context)
                        .nextDownloadModel(downloadId);
            }

            // The broadcast is sent only when setContext was called, which
            // FrmDownLoadManager.downLoad does for new downloads.
            if (context != null)
            {
                Intent intent = new Intent(FrmDownLoadManager.Brocast_Action_Download_Finish);
                intent.putExtra(FrmDownLoadManager.DownloadId, downloadId);
                context.sendBroadcast(intent);
            }

        }
        catch (Exception e)
        {
            // Exceptions are reported only when a listener is set; without one, nothing is
            // reported and no queued download is started.
            if (downLoadListener != null)
            {
                e.printStackTrace();
                downLoadListener.onError(downloadId, e.getMessage());
                FrmDownLoadManager.getInstance(context)
                        .nextDownloadModel(downloadId);
            }

        }
    }

    /**
     * Only sets the flag; run checks it between its one-second sleeps.
     */
    public void setCancelDownlaod(boolean isCancel)
    {
        cancelDownload = isCancel;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    /**
     * Stores the total byte count in FileSize for this id.
     */
    void updateDownLoadFileSize(int fileSize, long downloadId)
    {
        SQLiteDatabase db = a_2.a().getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("FileSize", fileSize);
        db.update("Frame_DownLoad", cv, "DownloadId = ?",
                new String[]{String.valueOf(downloadId)});
    }


    void updateDownLoadPercent(int percent, long downloadId)
    {
        SQLiteDatabase db = a_2.a().getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("FileSize", percent);
        db.update("Frame_DownLoad", cv, "DownloadId = ?",
                new String[]{String.valueOf(downloadId)});
    }

    /**
     * Writes both Status and FileSize, so FileSize holds bytes done at pause or error and not the
     * total that updateDownLoadFileSize stored earlier.
     */
    void updateDownloadStatus(int status, int downloadSize)
    {
        SQLiteDatabase db = a_2.a().getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("Status", status);
        cv.put("FileSize", downloadSize);
        db.update("Frame_DownLoad", cv, "DownloadId = ?",
                new String[]{String.valueOf(downloadId)});
    }

    /**
     * Name gets the text after the last '/' and LocalPath gets the full path.
     */
    void updateFilePath(String filePath)
    {
        SQLiteDatabase db = a_2.a().getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("Name", filePath.substring(filePath.lastIndexOf("/") + 1));
        cv.put("LocalPath", filePath);
        db.update("Frame_DownLoad", cv, "DownloadId = ?",
                new String[]{String.valueOf(downloadId)});
    }
}
