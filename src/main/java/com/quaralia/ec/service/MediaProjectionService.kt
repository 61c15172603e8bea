/*
 * Runs a foreground service for screen capture. Each start makes sure a low-importance
 * notification channel exists and builds a notification. On Q and later it goes to the foreground
 * with the media-projection type, then hands the request code, result code and start intent to the
 * ProjectionState singleton. Destroying the service stops any projection held in its field.
 */
package com.quaralia.ec.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.projection.MediaProjection
import android.os.Build
import android.os.IBinder
import com.quaralia.ec.R
import androidx.core.app.NotificationCompat
import app.activity.ProjectionState

class MediaProjectionService : Service() {

    override fun onBind(intent: Intent): IBinder? = null

    @JvmField
    var projection: MediaProjection? = null

    override fun onDestroy() {
        super.onDestroy()
        projection?.stop()
    }

    fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "media_channel", "屏幕录制", NotificationManager.IMPORTANCE_LOW
            )
            val service = getSystemService(NotificationManager::class.java)
            service!!.createNotificationChannel(channel)
        }
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        createNotificationChannel()// 构建通知
        val notification: Notification = NotificationCompat.Builder(this, "media_channel").apply {
            setContentTitle("屏幕录制中")
            setContentText("正在录制屏幕内容")
            setSmallIcon(R.drawable.ec_logo_grey)
        }.build()

        // 开启前台服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // This comes before the setResult call, so the media-projection foreground service is
            // already running when ProjectionState receives the result; below Q this call is
            // skipped.
            startForeground(
                1001, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION
            )
        }

        // Missing extras read as 0, and the start intent itself is passed along as the result
        // data.
        ProjectionState.getInstance().setResult(
            intent.getIntExtra("requestCode", 0),
            intent.getIntExtra("resultCode", 0),
            intent
        )

        // The system does not recreate the service after it is killed.
        return START_NOT_STICKY
    }


}
