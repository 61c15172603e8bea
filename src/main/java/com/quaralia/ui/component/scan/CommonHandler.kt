/*
 * Runs barcode decoding of camera frames on a background HandlerThread and hands the results back
 * to this handler's thread. Each frame request goes through restart, which asks cameraOperation to
 * deliver the next frame to the decode handler at a given zoom. The decode handler converts the
 * NV21 bytes to a bitmap and decodes it. It then either requests another frame or, after a 300 ms
 * settle period, posts the results here and stops the preview. Both threads read and write
 * waitFlag and isWaitting to sequence that wait.
 */
package com.quaralia.ui.component.scan

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils

import com.quaralia.ui.component.scan.custom.CustomMutilCaptureActivity
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanFrame
import com.huawei.hms.ml.scan.HmsScanFrameOptions

import java.io.ByteArrayOutputStream

class CommonHandler(val activity: Activity, val cameraOperation: CameraOperation) :
    Handler() {

    //为 false 时，等待期间会发送延时消息 1
    private var isWaitting = false

    //wait标志位
    private var waitFlag = true

    /**
     * Owns the decode looper; quit stops the looper and joins this thread.
     */
    private var decodeThread: HandlerThread? = null
    private var decodeHandle: Handler? = null


    init {
        //背景开启一个新的线程进行Bitmap的解码
        decodeThread = HandlerThread("DecodeThread")
        decodeThread!!.start()
        // A frame message carries the width in arg1, the height in arg2 and the NV21 bytes in obj.
        // Each branch below either requests another frame or stops the preview, so frames keep
        // coming until a result is delivered.
        decodeHandle = object : Handler(decodeThread!!.looper) {
            override fun handleMessage(msg: Message) {
                val width = msg.arg1
                val height = msg.arg2
                val data = msg.obj as ByteArray
                val hmsScans = decodeSyn(
                    width,
                    height,
                    data,
                    this@CommonHandler.activity,
                    8191
                )
                if (hmsScans == null || hmsScans.isEmpty()) {
                    restart(DEFAULT_ZOOM)
                } else {
                    // A first result with no value but a zoom other than 1.0 acts as a zoom hint,
                    // so the next frame is requested at that zoom.
                    if (TextUtils.isEmpty(hmsScans[0]!!.originalValue) && hmsScans[0]!!.zoomValue != DEFAULT_ZOOM) {
                        restart(hmsScans[0]!!.zoomValue)
                        return
                    }
                    if (!TextUtils.isEmpty(hmsScans[0]!!.originalValue)) {
                        // The first readable code only starts the wait. isWaitting lets only one
                        // delayed message 1 be queued, and scanning goes on at default zoom. Once
                        // message 1 clears waitFlag, the next readable frame is delivered. For
                        // example, a code seen at 0 ms and again at 350 ms is reported from the
                        // 350 ms frame.
                        if (waitFlag) {
                            if (!isWaitting) {
                                isWaitting = true
                                this@CommonHandler.sendEmptyMessageDelayed(1, 300)
                            }
                            restart(DEFAULT_ZOOM)
                        } else {
                            // Re-arming waitFlag makes any later scan wait again. The frame
                            // message's what is copied, and handleMessage only delivers it when it
                            // is 0.
                            waitFlag = true
                            val obtain = Message()
                            obtain.what = msg.what
                            obtain.obj = hmsScans
                            this@CommonHandler.sendMessage(obtain)
                            cameraOperation.stopPreview()
                        }
                    } else {
                        restart(DEFAULT_ZOOM)
                    }
                }
            }
        }
        cameraOperation.startPreview()
        restart(DEFAULT_ZOOM)
    }


    /**
     * Passes the frame through a quality-100 JPEG so that BitmapFactory can build a Bitmap from
     * the NV21 data.
     */
    private fun convertToBitmap(width: Int, height: Int, data: ByteArray): Bitmap {
        val image = YuvImage(data, ImageFormat.NV21, width, height, null)
        val os = ByteArrayOutputStream()
        image.compressToJpeg(Rect(0, 0, width, height), 100, os)
        return BitmapFactory.decodeByteArray(os.toByteArray(), 0, os.toByteArray().size)

    }

    private fun decodeSyn(
        width: Int,
        height: Int,
        data: ByteArray,
        activity: Activity,
        mode: Int
    ): Array<HmsScan?>? = HmsScanFrame(convertToBitmap(width, height, data)).let {
        // Multi mode lets one frame yield several codes, and photo mode is off.
        val hmsScans =
            ScanUtil.decode(
                activity,
                it,
                HmsScanFrameOptions.Creator()
                    .setHmsScanTypes(mode, *IntArray(0))
                    .setMultiMode(true)
                    .setPhotoMode(false).create()
            ).hmsScans
        // Null unless a first result exists, so callers treat null as no code found.
        if (hmsScans != null && hmsScans.isNotEmpty() && hmsScans[0] != null) {
            Array(hmsScans.size) { i -> hmsScans[i] }
        } else {
            null
        }
    }


    //停止解码
    fun quit() {
        try {
            cameraOperation.stopPreview()
            decodeHandle!!.looper.quit()
            // Waits at most 500 ms for the decode thread to end; an interrupt is swallowed.
            decodeThread!!.join(500L)
        } catch (ignored: InterruptedException) {
        }
    }

    fun restart(zoom: Double) {
        cameraOperation.callbackFrame(decodeHandle, zoom)
    }


    //0：回传扫码结果；1：结束等待
    override fun handleMessage(message: Message) {
        when (message.what) {
            0 -> {
                val obj = message.obj
                // Any obj other than an HmsScan array is ignored.
                val scanResults: Array<HmsScan?>? = if (obj is Array<*> && obj.isArrayOf<HmsScan>()) {
                    @Suppress("UNCHECKED_CAST")
                    obj as Array<HmsScan?>
                } else {
                    null
                }

                if (scanResults != null) {
                    (activity as CustomMutilCaptureActivity)
                        .let {
                            it.scanResult(scanResults.requireNoNulls())
                        }
                }
            }
            1 -> {
                // Ends the wait, so the next frame with a decoded value is delivered.
                waitFlag = false
                isWaitting = false
            }
        }
    }


    companion object {
        const val TAG = "MainHandler"
        const val DEFAULT_ZOOM = 1.0

    }

}
