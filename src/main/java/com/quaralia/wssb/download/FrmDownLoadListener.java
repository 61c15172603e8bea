/*
 * Callbacks through which a download reports, each keyed by download id: start with the total
 * size, progress as bytes done against the total, finish with the file path, error with a message,
 * and pause.
 */
package com.quaralia.wssb.download;

public interface FrmDownLoadListener
{
    /**
     * 开始下载，maxPrograss 为文件大小
     */

    void onStart(long downLoadId,int maxPrograss);

    /**
     * 返回 文件存储路径
     */

    void onFinish(long downLoadId,String fileName);

    /**
     * @param prograss 已下载大小
     */

    void onPercent(long downLoadId,int prograss,int maxPrograss);

    void onError(long downLoadId,String error);

    void onPanse(long downLoadId);
}
