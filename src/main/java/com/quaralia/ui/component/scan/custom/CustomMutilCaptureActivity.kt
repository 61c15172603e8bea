/*
 * Full-screen scanning screen that shows the camera preview on a resized surface and lets the user
 * switch the torch, pick a gallery image to decode, or close. It reports one decoded value through
 * CaptureHelper.globalCallback and then finishes. Camera start follows the surface lifecycle:
 * onResume either registers SurfaceCallBack or, when isShow says the surface already exists, calls
 * initCamera directly, and onPause takes the handler and camera down. The camera object exists
 * only after camera permission is granted, so every camera call goes through a null-safe
 * reference. Each successful result path follows the same order: invoke the callback, clear it,
 * finish.
 */
package com.quaralia.ui.component.scan.custom

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.Display
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import com.quaralia.pagerouter.annotation.Route
import com.quaralia.ui.R
import com.quaralia.ui.baseactivity.service.IBaseActivityServiceProvider
import com.quaralia.ui.component.scan.CameraOperation
import com.quaralia.ui.component.scan.CaptureHelper
import com.quaralia.ui.component.scan.CommonHandler
import com.quaralia.ui.component.scan.HmsScanGraphic
import com.quaralia.ui.component.scan.ScanResultView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanBase
import com.huawei.hms.ml.scan.HmsScanFrame
import com.huawei.hms.ml.scan.HmsScanFrameOptions

import app.util.AndroidVersion
import app.device.PermissionUtils
import app.permission.PermissionRequester
import app.service.ServiceLocator
import base.frame.ui.databinding.ScanActivityBinding2
import lib.frame.ui.widget.dialog.DialogHelper

import java.io.IOException

@Route(path = "/frame/custommultiscan")
class CustomMutilCaptureActivity : FragmentActivity() {

    val PERMISSION_CAMERA: Array<String> = arrayOf(
        Manifest.permission.CAMERA,
    )
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume and onPause read it to decide
     * whether to open the camera now or wait for the surface callback.
     */
    var isShow = false
    /**
     * Stays null until camera permission is granted in onCreate, so until then initCamera, the
     * torch button and onPause make no camera calls.
     */
    private var cameraOperation: CameraOperation? = null
    /**
     * Created by the first initCamera and set back to null in onPause; while it is non-null,
     * initCamera restarts it instead of creating a new one.
     */
    private var handler: CommonHandler? = null
    /**
     * Looked up when the instance is constructed, before attachBaseContext runs, which is why
     * attachBaseContext can already use it.
     */
    private val activityServiceProvider: IBaseActivityServiceProvider? =
        ServiceLocator.loadService(IBaseActivityServiceProvider::class.java)
    private lateinit var surfaceCallBack: SurfaceCallBack
    private var surfaceHolder: SurfaceHolder? = null
    val binding by lazy {
        ScanActivityBinding2.inflate(layoutInflater)
    }
    /**
     * Type mask passed to the gallery decode options; onCreate may replace it from the "type"
     * extra.
     */
    private var scanType = 8191

    /**
     * 适配屏幕大小区域，防止图像拉伸
     *
     * @param surfaceView SurfaceView
     */
    private fun adjustSurface(surfaceView: SurfaceView) {

        // The cast assumes the SurfaceView's parent is a FrameLayout; the params object is edited
        // in place rather than replaced.
        val params: FrameLayout.LayoutParams =
            surfaceView.layoutParams as FrameLayout.LayoutParams

        if (this.getSystemService(WINDOW_SERVICE) != null) {
            val display: Display =
                (this.getSystemService(WINDOW_SERVICE) as WindowManager).defaultDisplay
            val point = Point()
            display.getRealSize(point)
            val width: Float = point.x.toFloat()
            val height: Float = point.y.toFloat()
            // Keeps a 1080:1920 shape and fills the screen by fitting the side with the larger
            // ratio. Example: on a 1080x2400 screen the ratios are 1.0 and 1.25, so the else
            // branch runs: scale 1.25, realWidth 1350, and leftMargin -135 cuts the 270 extra
            // pixels equally from both sides.
            if (width / 1080 > height / 1920) {
                val scale: Float = width / 1080
                val realHeight: Int = (scale * 1920).toInt()
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = realHeight

                // 设置"取景框"交叉处于屏幕居中位置
                val h = (-(realHeight - height) / 2).toInt()
                // Only a negative offset is applied; when rounding leaves the computed size no
                // larger than the screen, the margin is left unchanged.
                if (h < 0) {
                    params.topMargin = h
                }
            } else {
                val scale: Float = height / 1920
                val realWidth: Int = (scale * 1080).toInt()
                params.width = realWidth
                params.height = ViewGroup.LayoutParams.MATCH_PARENT

                // 设置"取景框"交叉处于屏幕居中位置
                val w = (-(realWidth - width) / 2).toInt()
                if (w < 0) {
                    params.leftMargin = w
                }
            }
        }
    }

    /**
     * Lets the shared activity service wrap the base context when the service is found; otherwise
     * the given context is attached unchanged.
     */
    override fun attachBaseContext(newBase: Context?) {
        if (activityServiceProvider != null) {
            super.attachBaseContext(activityServiceProvider.attachBaseContext(newBase))
        } else {
            super.attachBaseContext(newBase)
        }
    }

    /**
     * Opens the camera on the current surface. With no handler yet, constructing CommonHandler is
     * the only start step; a surviving handler instead gets an explicit startPreview and
     * restart(1.0). In both cases the result overlay is cleared and hidden, which is how
     * onBackPressed returns to live scanning.
     */
    private fun initCamera() {
        try {
            cameraOperation?.open(surfaceHolder)
            // Returns when permission has not been granted yet, leaving the handler and overlay
            // untouched.
            val operation = cameraOperation ?: return
            if (handler == null) {
                handler = CommonHandler(this, operation)
            } else {
                cameraOperation?.startPreview()
                handler?.restart(1.0)
            }
            binding.scanResultView.clear()
            binding.scanResultView.setVisibility(View.GONE)
        } catch (e: IOException) {
        }
    }

    /**
     * Adds one scan to the result overlay as a graphic; scanResult calls it once per scan.
     */
    fun addView(hmsScan: HmsScan) {
        val mOverlayView: ScanResultView = binding.scanResultView
        val hmsScanGraphic = HmsScanGraphic(mOverlayView, hmsScan)
        binding.scanResultView.add(hmsScanGraphic)
    }

    /**
     * Handles only the gallery pick request 4371 sent by albumButton; cancelled picks and missing
     * data are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (RESULT_OK != resultCode) {
            return
        }
        if (data != null) {
            when (requestCode) {
                4371 -> {
                    val bitmapImage =
                        MediaStore.Images.Media.getBitmap(this.contentResolver, data.data)
                    val frame: HmsScanFrame = HmsScanFrame(bitmapImage)
                    // Decodes the picked bitmap in multi mode and photo mode, using scanType as
                    // the type mask.
                    val options: HmsScanFrameOptions =
                        HmsScanFrameOptions.Creator().setHmsScanTypes(scanType).setMultiMode(true)
                            .setPhotoMode(true).create()
                    val decodeResult =
                        ScanUtil.decode(this@CustomMutilCaptureActivity, frame, options)
                    val result: Array<HmsScan>? = decodeResult.hmsScans
                    // Only a non-empty first value counts as success: it is delivered and the
                    // callback is cleared so it cannot fire twice. Otherwise the callback receives
                    // an empty string, stays set, and the screen stays open.
                    if (result != null && result.isNotEmpty() && result[0] != null && result[0].originalValue?.isNotEmpty() == true) {
                        CaptureHelper.globalCallback?.invoke(result[0].originalValue)
                        CaptureHelper.globalCallback = null
                        finish()
                    } else {
                        CaptureHelper.globalCallback?.invoke("")
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // While the multi-result overlay is showing, Back restarts live scanning instead of
        // leaving.
        if (binding.scanResultView.visibility == View.VISIBLE) {
            initCamera()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.statusBarColor = Color.TRANSPARENT
        window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        // A numeric "type" extra overrides scanType. Missing extras or a missing key fall back to
        // 8191, and a non-numeric string falls back to HmsScanBase.DATAMATRIX_SCAN_TYPE.
        scanType = intent.extras?.let {
            try {
                it.getString("type")?.toInt() ?: 8191
            } catch (e: Exception) {
                HmsScanBase.DATAMATRIX_SCAN_TYPE
            }
        } ?: 8191
        setContentView(binding.root)
        isShow = false
        // The callback must exist before onResume can register it.
        surfaceCallBack = SurfaceCallBack()
        adjustSurface(binding.surfaceView)
        surfaceHolder = binding.surfaceView.holder
        // Granting permission only creates the camera object; opening it waits for the surface
        // callback or onResume. On refusal, both dialog buttons finish the screen, and one opens
        // the app settings first.
        PermissionRequester.requestCameraPermission(supportFragmentManager) {
            if (it) {
                //请在onResume中打开摄像头。
                cameraOperation = CameraOperation(this)
            } else {
                DialogHelper.showConfirmDialog(
                    this,
                    this.getString(R.string.permission_camera),
                    { _, _ ->
                        PermissionUtils.openAppSettings(this)
                        finish()
                    },
                    { _, _ -> finish() })
            }
        }

        binding.lightButton.setOnClickListener {
            // The icon follows the torch state read before switching: on before the click gives
            // the normal icon, otherwise the clicked icon.
            if (cameraOperation != null && cameraOperation!!.lightStatus) {
                cameraOperation?.switchLight()
                binding.lightButton.setImageResource(R.drawable.img_scan_btn_light_normal)
            } else {
                cameraOperation?.switchLight()
                binding.lightButton.setImageResource(R.drawable.img_scan_btn_light_clicked)
            }
        }
        binding.albumButton.setOnClickListener {
            // A refused media permission only shows a dialog and keeps the screen open. The image
            // wording appears only when both the target SDK and the running SDK are at least
            // TIRAMISU.
            PermissionRequester.requestMediaPermission(supportFragmentManager) {
                if (it) {
                    val pickIntent =
                        Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        )
                    pickIntent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*"
                    )
                    // The result arrives in onActivityResult under the same request code.
                    startActivityForResult(pickIntent, 4371)
                } else {
                    DialogHelper.showConfirmDialog(
                        this,
                        if (AndroidVersion.targetSdkVersion() >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            this.getString(R.string.permission_image)
                        } else {
                            this.getString(R.string.permission_storage)
                        },
                        { dialog, _ ->
                            PermissionUtils.openAppSettings(this)
                            dialog?.dismiss()
                        },
                        { dialog, _ -> dialog?.dismiss() })
                }
            }

        }
        binding.closeButton.setOnClickListener {
            finish()
        }

    /**
     * "扫描线"移动范围：0~0.9
     * 单程时长1.5s，循环播放。
     */
        val animation = TranslateAnimation(
            TranslateAnimation.ABSOLUTE,
            0f, TranslateAnimation.ABSOLUTE, 0f,
            TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
            TranslateAnimation.RELATIVE_TO_PARENT, 0.9f
        )
        animation.duration = 1500
        animation.repeatCount = TranslateAnimation.INFINITE
        // Each sweep starts again from the top instead of reversing.
        animation.repeatMode = TranslateAnimation.RESTART
        animation.interpolator = LinearInterpolator()
        // scanResult sets this back to null when results are shown, which removes the moving line.
        binding.scanLineView.animation = animation


    }

    override fun onDestroy() {
        super.onDestroy()
        // When finishing, clears the static callback so it does not keep a reference to this
        // screen, and marks scanning as finished.
        if (isFinishing) {
            CaptureHelper.globalCallback = null
            CaptureHelper.scanning = false
        }
    }

    /**
     * The handler is stopped first, then the preview and the camera. The surface callback is
     * removed only when no surface exists; while the surface is alive it stays registered, and
     * onResume reopens the camera directly.
     */
    override fun onPause() {
        if (handler != null) {
            handler?.quit()
            handler = null
        }
        cameraOperation?.stopPreview()
        cameraOperation?.close()

        if (!isShow) {
            surfaceHolder?.removeCallback(surfaceCallBack)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // When the surface survived the pause, no surfaceCreated will follow, so the camera is
        // opened here; otherwise opening waits for SurfaceCallBack.surfaceCreated.
        if (isShow) {
            initCamera()
        } else {
            surfaceHolder?.addCallback(surfaceCallBack)
        }
    }

    /**
     * 显示本地图片解码结果。
     *
     * @param scans 解码结果
     */
    fun scanResult(scans: Array<HmsScan>) {
        // Earlier graphics are cleared first, so an empty array leaves the overlay blank and live
        // scanning running.
        binding.scanResultView.clear()
        if (scans.isEmpty()) {
            return
        }
        // Overlay coordinates use the same 1080x1920 frame that adjustSurface keeps the preview
        // shaped to.
        binding.scanResultView.setCameraInfo(1080, 1920)
        binding.scanResultView.invalidate()
        binding.hintView.visibility = View.GONE
        binding.scanLineView.animation = null
        // A single result is returned at once. With several, all are drawn on the overlay and the
        // one the user taps is returned; then the callback is cleared and the screen closes.
        if (scans.size == 1) {
            CaptureHelper.globalCallback?.invoke(scans[0].originalValue)
            CaptureHelper.globalCallback = null
            finish()
        } else {
            binding.scanResultView.setVisibility(View.VISIBLE)

            binding.scanResultView.setOnClickQrCordeListener {
                CaptureHelper.globalCallback?.invoke(it.originalValue)
                CaptureHelper.globalCallback = null
                finish()
            }

            for (hmsscan in scans) {
                addView(hmsscan)
            }
        }
    }

    /**
     * Keeps isShow in step with the surface: the first surfaceCreated opens the camera, and
     * surfaceDestroyed clears the flag so the next resume waits for a new surface.
     */
    inner class SurfaceCallBack : SurfaceHolder.Callback {
        override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
            if (!isShow) {
                isShow = true
                initCamera()
            }
        }

        override fun surfaceChanged(surfaceHolder: SurfaceHolder, format: Int, width: Int, height: Int) {}
        override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
            isShow = false
        }
    }

}
