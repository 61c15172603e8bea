package com.quaralia.ui.component.scan

import android.content.Context
import android.hardware.Camera
import android.os.Handler
import android.view.Surface
import android.view.SurfaceHolder
import android.view.WindowManager

import java.io.IOException

/**
 * The back camera behind the multi-code scanner: opens it onto the preview surface, hands single preview frames
 * (NV21) to a decode handler, and turns the torch on and off.
 */
class CameraOperation(private val context: Context) {

    private var camera: Camera? = null
    private var previewing = false

    var lightStatus = false
        private set

    /**
     * Opening again while the camera is open only re-attaches the surface.
     */
    @Throws(IOException::class)
    fun open(holder: SurfaceHolder?) {
        if (camera == null) {
            val opened = Camera.open() ?: throw IOException("no back camera")
            opened.setDisplayOrientation(displayOrientation())
            val parameters = opened.parameters
            if (parameters.supportedFocusModes?.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) == true) {
                parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                opened.parameters = parameters
            }
            camera = opened
        }
        camera!!.setPreviewDisplay(holder)
    }

    fun startPreview() {
        val current = camera ?: return
        if (!previewing) {
            current.startPreview()
            previewing = true
        }
    }

    fun stopPreview() {
        val current = camera ?: return
        if (previewing) {
            current.stopPreview()
            previewing = false
        }
    }

    fun close() {
        camera?.release()
        camera = null
        previewing = false
        lightStatus = false
    }

    /**
     * Sends the next preview frame to the handler as message 0: arg1 width, arg2 height, obj the NV21 bytes. The
     * zoom is the factor to scan at (1.0 = none), taken to the nearest step the camera has.
     */
    fun callbackFrame(handler: Handler?, zoom: Double) {
        val current = camera ?: return
        if (handler == null || !previewing) {
            return
        }
        val parameters = current.parameters
        if (parameters.isZoomSupported) {
            val ratios = parameters.zoomRatios
            var index = 0
            for (i in ratios.indices) {
                if (Math.abs(ratios[i] - zoom * 100) < Math.abs(ratios[index] - zoom * 100)) {
                    index = i
                }
            }
            if (parameters.zoom != index) {
                parameters.zoom = index
                current.parameters = parameters
            }
        }
        current.setOneShotPreviewCallback { data, cam ->
            val size = cam.parameters.previewSize
            handler.obtainMessage(0, size.width, size.height, data).sendToTarget()
        }
    }

    fun switchLight() {
        val current = camera ?: return
        val parameters = current.parameters
        parameters.flashMode = if (lightStatus) Camera.Parameters.FLASH_MODE_OFF else Camera.Parameters.FLASH_MODE_TORCH
        current.parameters = parameters
        lightStatus = !lightStatus
    }

    /**
     * The turn that shows the back camera's picture upright on the current screen rotation.
     */
    private fun displayOrientation(): Int {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info)
        val rotation = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation
        val degrees = when (rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        return (info.orientation - degrees + 360) % 360
    }
}
