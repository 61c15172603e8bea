/*
 * Hosts a full-screen camera scanner built on the HMS Scan Kit RemoteView and reports decoded text
 * through the shared CaptureHelper.globalCallback. onCreate reads the requested scan format,
 * builds the RemoteView, and adds it to the layout only after camera permission is granted. The
 * activity's lifecycle calls are forwarded to that view. A gallery image can be decoded instead
 * through onActivityResult. onDestroy clears the shared CaptureHelper state once the activity is
 * finishing.
 */
package com.quaralia.ui.component.scan.custom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.permission.PermissionRequester
import app.device.PermissionUtils
import app.service.ServiceLocator
import app.core.ui.databinding.ScanActivityBinding
import lib.frame.ui.widget.dialog.DialogHelper
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.ui.R
import com.quaralia.ui.baseactivity.service.IBaseActivityServiceProvider
import com.quaralia.ui.component.scan.CaptureHelper
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.huawei.hms.ml.scan.HmsScanBase
import java.lang.ref.WeakReference

@Route(path = "/frame/customsinglescan")
class CustomCaptureActivity : FragmentActivity() {
    /**
     * Scan-format value handed both to the RemoteView and to the gallery decoder. onCreate
     * overwrites it from the intent before either one uses it.
     */
    private var scanType = 8191
    var remoteView: RemoteView? = null
    private val binding: ScanActivityBinding by lazy {
        ScanActivityBinding.inflate(layoutInflater)
    }
    private val activityServiceProvider =
        ServiceLocator.getService(IBaseActivityServiceProvider::class.java)

    /**
     * If the base-activity service is registered, the context it returns is attached in place of
     * newBase. Otherwise newBase is attached unchanged.
     */
    override fun attachBaseContext(newBase: Context?) {
        activityServiceProvider?.let {
            super.attachBaseContext(it.attachBaseContext(newBase))
        } ?: super.attachBaseContext(newBase)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code 4371 matches the one the album button passes to startActivityForResult,
        // so only gallery picks are handled here.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 4371) {
            val uri = data.data
            val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
            val options = HmsScanAnalyzerOptions.Creator().setHmsScanTypes(scanType).setPhotoMode(true).create()
            val result = ScanUtil.decodeWithBitmap(this, bitmap, options)
            if (result != null && result.isNotEmpty() &&
                result[0].originalValue.isNullOrEmpty().not()
            ) {
                CaptureHelper.globalCallback?.invoke(result[0].originalValue)
                CaptureHelper.globalCallback = null
                finish()
            } else {
                // On a failed decode the callback receives an empty string but is neither cleared
                // nor is the activity finished. The user can keep scanning or pick another image.
                CaptureHelper.globalCallback?.invoke("")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The "type" extra arrives as a string. A missing extra gives 8191, and a non-numeric one
        // such as "abc" throws during toInt and falls back to DATAMATRIX_SCAN_TYPE.
        scanType = try {
            intent.extras?.getString("type")?.toInt() ?: 8191
        } catch (e: Exception) {
            HmsScanBase.DATAMATRIX_SCAN_TYPE
        }

        // Window features must be requested before setContentView adds content, so this call has
        // to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.apply {
            statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }
        setContentView(binding.root)

        remoteView = RemoteView.Builder().setContext(
            WeakReference(this).get() as Activity
        ).setBoundingBox(Rect().apply {
            left = 0
            right = resources.displayMetrics.widthPixels
            top = 0
            bottom = resources.displayMetrics.heightPixels
        }).setFormat(scanType).build()?.apply {
            // The if guards only the invoke call. Clearing the callback and finishing run on every
            // result, so an empty result also closes the screen without notifying the caller.
            setOnResultCallback { result ->
                if (result != null && result.isNotEmpty() && result[0] != null &&
                    result[0].originalValue.isNullOrEmpty().not()
                )
                //Obtain the decoding result.

                    CaptureHelper.globalCallback?.invoke(result[0].originalValue)

                CaptureHelper.globalCallback = null
                finish()
            }
        }

        // The RemoteView is created regardless, but its onCreate and its insertion into the
        // container happen only once permission is granted. When permission is denied, either
        // dialog choice finishes the activity.
        PermissionRequester.requestCameraPermission(supportFragmentManager) {
            if (it) {
                remoteView?.onCreate(savedInstanceState)
                binding.scanContainer.addView(remoteView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

            } else {
                DialogHelper.showPermissionDialog(
                    this,
                    getString(R.string.permission_camera),
                    { _, _ ->
                        PermissionUtils.openAppSettings(this)
                        finish()
                    }) { _, _ -> finish() }
            }
        }

        binding.flashButton.run {
            setOnClickListener {
                // Both branches toggle the light. The icon is chosen from the state before the
                // toggle, so a light that was on shows the normal icon afterwards.
                if (remoteView?.lightStatus == true) {
                    remoteView?.switchLight()
                    setImageResource(R.drawable.img_scan_btn_light_normal)
                } else {
                    remoteView?.switchLight()
                    setImageResource(R.drawable.img_scan_btn_light_clicked)
                }
            }
        }


        binding.albumButton.run {
            setOnClickListener {
                // Pick an image from the gallery to decode.
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                startActivityForResult(intent, 4371)
            }
        }

        binding.backButton.run {
            setOnClickListener {
                finish()
            }
        }


        // Set the scanning line animation.
        val animation = TranslateAnimation(
            TranslateAnimation.ABSOLUTE,
            0f,
            TranslateAnimation.ABSOLUTE,
            0f,
            TranslateAnimation.RELATIVE_TO_PARENT,
            0f,
            TranslateAnimation.RELATIVE_TO_PARENT,
            0.9f
        )
        animation.duration = 1500
        animation.repeatCount = -1
        animation.repeatMode = Animation.RESTART
        animation.interpolator = LinearInterpolator()
        binding.scanLine.animation = animation
    }

    override fun onStart() {
        super.onStart()
        remoteView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        remoteView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        remoteView?.onPause()
    }

    override fun onStop() {
        super.onStop()
        remoteView?.onStop()
    }

    /**
     * The RemoteView's onDestroy runs on every destroy. When the destroy comes from a
     * configuration change rather than finishing, the caller's callback survives for the recreated
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        remoteView?.onDestroy()
        // When finishing, the shared CaptureHelper state is reset even when no code was read.
        if (isFinishing) {
            CaptureHelper.globalCallback = null
            CaptureHelper.scanning = false
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        // The result is passed to the RemoteView before the activity's own handling, so the camera
        // can react to permissions it requested itself.
        remoteView?.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
