/*
 * Runs one permission request for PermissionRequester and reports the result through
 * PermissionRequester.callback. Arguments passed before onCreate are only stored, because
 * requestPermissionsIfNeeded returns early until permissionRequested is set; onCreate then sets
 * the flag and replays them. For the all-files-access action it opens the system settings screen
 * and checks again in onActivityResult. For ordinary permissions it may show a full-screen overlay
 * with the description, calls requestPermissions, and checks again in onRequestPermissionsResult.
 * Each path ends in finishPermissionRequest, which removes the overlay and clears the callback
 * before invoking it.
 */
package app.permission

import android.annotation.TargetApi
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.databinding.PermissionBinding
import app.device.PermissionUtils
import app.util.AndroidVersion
import com.quaralia.core.util.R

/**
 * 权限申请界面
 */
open class PermissionFragment : Fragment() {

    var permissions: Array<String>? = null
    /**
     * Stays false until onCreate; while it is false, requestPermissionsIfNeeded only records its
     * arguments.
     */
    private var permissionRequested = false
    var pendingDescription: String? = null
    /**
     * Request code for the settings-screen path; ordinary permission requests use 1.
     */
    private val requestCode = 2

    lateinit var binding: PermissionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //防止配置更改自动刷新
        retainInstance = true
        // Inflated once here; showOverlay and removeOverlay attach and detach this same root view.
        binding = PermissionBinding.inflate(layoutInflater)

        //只有第一次创建的时候才可以申请权限
        if (!permissionRequested) {
            permissionRequested = true
            requestPermissionsIfNeeded(permissions, pendingDescription)
        }
    }

    /**
     * 开始申请权限
     *
     * @param permissions 要申请的权限
     * @param description 描述
     */
    fun requestPermissionsIfNeeded(permissions: Array<String>?, description: String?) {
        this.permissions = permissions
        this.pendingDescription = description
        // Null permissions do nothing; before onCreate the values are kept so that onCreate can
        // replay them.
        if (permissions == null || !permissionRequested) return
        // Only a one-element array holding this action string takes the settings path; if it is
        // mixed with other permissions, it goes to requestPermissions.
        if (permissions.size == 1 && permissions[0] == "android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION") {
            // Android 11 的适配中 需要申请所有文件的访问权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                requestAllFilesAccess()
            } else {
                // 如果不是 Android 11 的设备，直接返回失败
                finishPermissionRequest(false)
            }

        } else {
            if (PermissionUtils.checkPermissionAllGranted(context, permissions)) {
                // 有则释放当前悬浮窗并继续执行后续逻辑
                finishPermissionRequest(true)
            } else {
                if (description != null) {
                    showOverlay(description)
                    pendingDescription = description
                }
                // 没有则继续申请
                requestPermissions(permissions, 1)
            }
        }
    }

    /**
     * 请求所有文件的访问权限
     */
    @TargetApi(30)
    private fun requestAllFilesAccess() {
        // 先判断有没有权限
        if (Environment.isExternalStorageManager()) {
            finishPermissionRequest(true)
            return
        }

        val intent = Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION")
        intent.data = Uri.parse("package:" + AndroidVersion.getAppPackageName(context))
        // The result arrives in onActivityResult with request code 2.
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
            // 重新检查权限
            finishPermissionRequest(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Environment.isExternalStorageManager() else false)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Code 1 matches the requestPermissions call above; other codes are ignored.
        if (requestCode != 1) {
            return
        }

        // 重新检查权限
        if (!PermissionUtils.checkPermissionAllGranted(context, this.permissions)) {
            // 失败则返回
            finishPermissionRequest(false)
        } else {
            // 成功则返回
            finishPermissionRequest(true)
        }
    }

    fun showOverlay(description: String) {
        // With no activity or window, the overlay is skipped silently.
        val decorView = activity?.window?.decorView as FrameLayout?
        decorView?.addView(binding.root, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT))
        binding.tvDescription.text = getString(R.string.frm_permission_description, description)
    }

    fun removeOverlay() {
        val decorView = activity?.window?.decorView as FrameLayout?
        decorView?.removeView(binding.root)
    }

    /**
     * 结束权限申请
     *
     * @param success true表示权限申请成功,false表示失败
     */
    private fun finishPermissionRequest(success: Boolean) {
        // 如果当前有悬浮窗口则移除
        removeOverlay()
        // 执行回调
        val callback = PermissionRequester.callback
        // Cleared before the call, so a callback that starts the next queued request can set its
        // own callback without that value being wiped afterwards.
        PermissionRequester.callback = null
        callback?.let { it(success) }
    }
}
