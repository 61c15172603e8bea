/*
 * Hosts the Huawei scan screen: onCreate reads the extra barcode type, requests camera plus media
 * or storage permission, and launches the scanner through startScan once access is granted. The
 * scan result comes back in onActivityResult, which hands a non-empty value to
 * CaptureHelper.globalCallback, clears that callback and finishes. State is shared with
 * CaptureHelper through its static globalCallback and scanning fields. onDestroy resets both when
 * the activity finishes.
 */
package com.quaralia.ui.component.scan.middleware

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.ui.component.scan.CaptureHelper
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.huawei.hms.ml.scan.HmsScanBase
import app.startup.AppContext
import app.permission.PermissionRequester
import app.util.AndroidVersion
import g.f.q.log.LogFormatter
import g.f.q.log.LogSettings
import io.reactivex.disposables.CompositeDisposable

/**
 * 承载华为扫码界面，页面销毁时清空扫码的全局回调
 */
@Route(path = "/frame/scan")
class CaptureHolderActivity : FragmentActivity() {
    /**
     * Second format scanned alongside QR codes; it falls back to DATAMATRIX when the "type" extra
     * is missing or not numeric.
     */
    private var scanType: Int = HmsScanBase.DATAMATRIX_SCAN_TYPE
    private val compositeDisposable = CompositeDisposable()
    /**
     * Saved in onSaveInstanceState so that a recreated activity does not ask for permission again
     * or launch a second scanner.
     */
    private var scanStarted = false

    private fun startScan() {
        // 拉起默认扫码界面
        scanStarted = true
        ScanUtil.startScan(
            this,
            CAPTURE_HOLDER_REQUEST_CODE,
            HmsScanAnalyzerOptions.Creator()
                .setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE, scanType)
                .create()
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled scan or a foreign request code skips the callback, but it still clears the
        // callback and finishes below.
        if (CAPTURE_HOLDER_REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            // A missing extra or a missing scan yields null here, which the empty check below then
            // filters out.
            val scan = data?.extras?.get("SCAN_RESULT") as HmsScan?
            val result = scan?.originalValue // 返回扫码结果
            if (!result.isNullOrEmpty()) {
                CaptureHelper.globalCallback?.invoke(result)
            }
        }
        // The callback is cleared after every result, so each registration fires at most once.
        CaptureHelper.globalCallback = null
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // activity拉起
        scanType = try {
            // For example, "abc" makes toInt throw NumberFormatException, and the catch returns
            // DATAMATRIX.
            intent.extras?.getString("type")?.toInt() ?: HmsScanBase.DATAMATRIX_SCAN_TYPE
        } catch (e: Exception) {
            HmsScanBase.DATAMATRIX_SCAN_TYPE
        }
        scanStarted = savedInstanceState?.getBoolean("scan_started") ?: false
        if (scanStarted) {
            return
        }
        // Media-image permission is used only when both the target SDK and the device are 33 or
        // higher; otherwise write-storage permission is requested.
        val permissionArray = if (AndroidVersion.targetSdkVersion() >= 33 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        // The rationale joins the camera text with the image or storage text, using the same
        // version test so it matches the requested array.
        PermissionRequester.enqueue(
            supportFragmentManager, permissionArray,
                        "${getString(com.quaralia.ui.R.string.permission_camera_description)}，${
                            if (AndroidVersion.targetSdkVersion() >= 33 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                AppContext.application.getString(com.quaralia.core.util.R.string.permission_image_description)
                            } else {
                                AppContext.application.getString(com.quaralia.core.util.R.string.permission_storage_description)
                            }
                        }"
        ) { granted ->
            if (granted) {
                startScan()
            } else {
                timber.log.Timber.tag(LogSettings.defaultTag).i(LogFormatter.format("permission not granted"))
                finish()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("scan_started", scanStarted)
    }

    override fun onDestroy() {
        // Clearing the callback and resetting the scanning flag when finishing covers exits where
        // no result arrived, so a later scan can start.
        compositeDisposable.dispose()
        // Destruction without finishing, such as a configuration change, keeps the callback so the
        // recreated activity can still deliver the result.
        if (isFinishing) {
            CaptureHelper.globalCallback = null
            CaptureHelper.scanning = false
        }
        super.onDestroy()
    }

    companion object {
        /**
         * Links the launch in startScan to the check in onActivityResult.
         */
        const val CAPTURE_HOLDER_REQUEST_CODE = 136
    }
}
