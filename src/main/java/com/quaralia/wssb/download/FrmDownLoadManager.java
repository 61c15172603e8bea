/*
 * Starts, resumes, pauses and queues file downloads, one FrmDownLoadThread per download id. A
 * single shared instance keeps a map from id to thread. downLoad works out the target directory
 * and file name, creates the thread, and either starts it or sets model.b to 3 when five or more
 * Frame_DownLoad rows have Status 0. When a thread finishes, pauses or fails, it calls
 * nextDownloadModel, which starts a row with Status 3. Ids come from a counter read and written
 * through a_2, and the listener set here is shared by every thread.
 */
package com.quaralia.wssb.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.c.a.a_2;
import com.quaralia.frame.core.d.c;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;

public class FrmDownLoadManager
{

    /**
     * FrmDownLoadThread sends this broadcast action when a file is complete; the extra named by
     * DownloadId holds the id as a long.
     */
    public static final String Brocast_Action_Download_Finish = "Brocast_Action_Download_Finish";

    public static final String DownloadId = "DownloadId";

    /**
     * Key under which genDownloadId reads and writes the last id it handed out.
     */
    private static final String Gen_DownloadId = "Gen_DownloadId";

    // 最大同时下载数
    private static final int MAX_DOWNLOAD_COUNT = 5;
    Context context;
    /**
     * Maps each download id to its thread; resume replaces entries, and nothing in this class
     * removes them.
     */
    private HashMap<Long, FrmDownLoadThread> idKeyAndThreadValue;

    private static FrmDownLoadManager downLoadManager;

    FrmDownLoadManager(Context context)
    {
        this.context = context;
        idKeyAndThreadValue = new HashMap<Long, FrmDownLoadThread>();
    }

    /**
     * Creates the single instance on the first call and keeps the context given then; contexts
     * passed in later calls are ignored.
     */
    public static FrmDownLoadManager getInstance(Context context)
    {
        if (downLoadManager == null)
            downLoadManager = new FrmDownLoadManager(context);
        return downLoadManager;
    }

    /**
     * Uses model.e as the directory and model.c as the name.
     */
    private String reFileName(c model) {
        return reFileName(model.e, model.c);
    }


    /**
     * Returns the first free name of the form base_n plus the suffix in fileDir, starting at n =
     * 1. The split is at the first dot, so "report.tar.gz" becomes "report_1.tar.gz", and a name
     * with no dot just gets "_1" appended. The loop runs until some name is free.
     */
    public static String reFileName(String fileDir, String name) {
        String newName;
        String suffix = "";
        int i = 0;

        if(name.indexOf(".") == -1) {
            newName = name;
        } else {
            suffix = name.substring(name.indexOf("."));
            newName = name.substring(0, name.indexOf("."));
        }

        while(true) {
            ++i;
            String tempName = newName + "_" + i + suffix;
            File file = new File(fileDir + "/" + tempName);
            if(!file.exists()) {
                return tempName;
            }
        }
    }

    /**
     * 根据下载ID 继续下载
     */
    public void contineDownlaod(c model)
    {
        // Starts a thread only when no thread is mapped for model.f or the mapped one has its
        // cancel flag set; a running thread is left alone. Threads made here get no setContext
        // call, so they send no finish broadcast.
        FrmDownLoadThread downLoadThread = idKeyAndThreadValue.get(model.f);
        if (downLoadThread != null)
        {
            if (downLoadThread.cancelDownload == true)
            {
                downLoadThread = new FrmDownLoadThread(model.a, model.g,
                        model.f);
                downLoadThread.start();
                idKeyAndThreadValue.put(model.f, downLoadThread);
            }
        }
        else
        {
            downLoadThread = new FrmDownLoadThread(model.a, model.g, model.f);
            downLoadThread.start();
            idKeyAndThreadValue.put(model.f, downLoadThread);
        }
    }

    public void downLoad(c model, boolean replace)
    {
        // An empty directory falls back to the storage path plus "/attach".
        if (TextUtils.isEmpty(model.e))
        {
            model.e = AppUtil.getStoragePath() + "/attach";
        }
        if (TextUtils.isEmpty(model.c))
        {
            // An empty name is taken from the text after the URL's last slash. If that text has a
            // query, the query is cut, the rest is URL-decoded and cut again at its last slash.
            // For example, "file%2Fx.pdf?x=1" becomes "file%2Fx.pdf", then "file/x.pdf", then
            // "x.pdf".
            model.c = model.a.substring(model.a.lastIndexOf("/")
                    + 1);
            if (model.c.contains("?"))
            {
                model.c = model.c.substring(0, model.c.indexOf("?"));
                model.c = URLDecoder.decode(model.c);
                model.c = model.c.substring(model.c.lastIndexOf("/") + 1);
            }
        }
        model.g = model.e
                + "/" + model.c;
        // Nothing is downloaded when the directory neither exists nor can be created.
        if (fileIsExists(model.e))
        {
            File file = new File(model.g);
            // With replace true, an existing file is kept and the download goes to the next free
            // name_n; with replace false, the path stays as it is.
            if (replace && file.exists()) {

                model.c = reFileName(model);
                model.g = model.e + "/" + model.c;
            }
            // The two-argument constructor draws a fresh id from genDownloadId, and that id
            // becomes both model.f and the map key.
            FrmDownLoadThread downThread = new FrmDownLoadThread(model.a,
                    model.g);
            downThread.setContext(context);
            model.f = downThread.getDownloadId();
            idKeyAndThreadValue.put(model.f, downThread);
            // The limit counts Status 0 rows in the database, not threads in the map. At five or
            // more, model.b is set to 3 and the thread is mapped but not started.
            if (isDownloadMaxCount())
            {
                model.b = 3;
            }
            else
            {
                downThread.start();
            }
        }
    }

    /**
     * Returns true for an existing directory and otherwise tries mkdirs; an existing plain file at
     * that path makes mkdirs return false.
     */
    boolean fileIsExists(String strFile)
    {
        File f = new File(strFile);
        if (f.exists() && f.isDirectory())
        {
            return true;
        }
        return f.mkdirs();
    }

    /**
     * Reads the last id through a_2.b, treats null or empty as 0, writes back id + 1 and returns
     * it, so the first id is 1. A value that is not a number makes Long.parseLong throw
     * NumberFormatException.
     */
    public long genDownloadId()
    {
        String id = a_2.b(Gen_DownloadId);
        if (id == null || "".equals(id))
            id = "0";
        long id_long = Long.parseLong(id);
        a_2.a(Gen_DownloadId, String.valueOf(id_long + 1));
        return id_long + 1;
    }

    /**
     * 获取正在下载中的数
     */
    int getDownloadCount()
    {
        // Counts the rows in Frame_DownLoad whose Status is 0, and yields 0 when the query returns
        // no row.
        SQLiteDatabase db = com.quaralia.frame.core.c.a_2.a().getWritableDatabase();
        Cursor rowcount = db.rawQuery(
                "select count(*) from Frame_DownLoad where Status=0", null);
        int result = 0;
        if (rowcount.moveToNext())
        {
            result = rowcount.getInt(0);
        }
        rowcount.close();
        return result;
    }

    /**
     * 根据downloadId判断线程里面是否有下载任务
     */
    public boolean hasDownloadInThread(long downloadId)
    {
        FrmDownLoadThread downThread = idKeyAndThreadValue.get(downloadId);
        if (downThread == null)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * 判断是否已经到达最大下载数
     */
    boolean isDownloadMaxCount()
    {
        // Five or more running rows means the limit has been reached.
        int downloadCount = getDownloadCount();
        return downloadCount >= MAX_DOWNLOAD_COUNT;
    }

    /**
     * 从数据库取等待下载数据
     */
    public void nextDownloadModel(long downloadid)
    {
        // Takes only the first row with Status 3, builds a model from its columns, and starts a
        // thread for its Url, LocalPath and DownLoadId. At most one queued download starts per
        // call.
        SQLiteDatabase db = com.quaralia.frame.core.c.a_2.a().getWritableDatabase();
        Cursor rowcount = db.rawQuery(
                "select * from Frame_DownLoad where Status = 3", null);
        c model = null;
        if (rowcount.moveToNext()) {
            model = new c();

            model.f = rowcount.getLong(rowcount
                    .getColumnIndex("DownLoadId"));
            model.b = rowcount.getInt(rowcount
                    .getColumnIndex("Status"));
            model.h = rowcount.getString(rowcount.getColumnIndex("Type"));
            model.d = rowcount.getString(rowcount.getColumnIndex("FileSize"));
            model.g = rowcount.getString(rowcount
                    .getColumnIndex("LocalPath"));
            model.c = rowcount.getString(rowcount.getColumnIndex("Name"));
            model.a = rowcount.getString(rowcount.getColumnIndex("Url"));
            model.e = rowcount.getString(rowcount.getColumnIndex("FileDir"));
            model.i = rowcount.getString(rowcount
                    .getColumnIndex("FileType"));

        }
        rowcount.close();
        if (model != null) {
            // There is no setContext call here either, so this thread sends no finish broadcast.
            FrmDownLoadThread thread = new FrmDownLoadThread(model.a, model.g, model.f);
            thread.start();
            idKeyAndThreadValue.put(model.f, thread);
        }
    }


    /**
     * Only sets the cancel flag; the thread sees it at its next once-a-second check and reports
     * the pause. The map entry stays, which lets contineDownlaod start a new thread for the same
     * id.
     */
    public void pauseDownload(long downloadId)
    {
        FrmDownLoadThread downLoadThread = idKeyAndThreadValue.get(downloadId);
        if (downLoadThread != null)
        {
            downLoadThread.setCancelDownlaod(true);
        }

    }

    /**
     * The listener is a static field of FrmDownLoadThread, so one listener serves every download,
     * and setting a new one also replaces it for threads already running.
     */
    public void setDwonLoadListener(FrmDownLoadListener downloadListener)
    {
        FrmDownLoadThread.setDownloadListener(downloadListener);
    }
}
