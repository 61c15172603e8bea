/*
 * Decides how web-page dialogs and media permission requests are answered. Alerts and file
 * choosers are left alone by returning false, and confirm dialogs are accepted at once. A
 * permission request that names microphone or camera capture goes through the app's runtime
 * permission queue. That queue uses the current activity's fragment manager, and its asynchronous
 * result later grants or denies the request. Any other resource is granted directly, and false is
 * returned only when the origin is null or handling throws.
 */
package com.quaralia.workarea.project.impl

import android.net.Uri
import android.text.TextUtils
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.quaralia.core.util.EpointAppManager
import com.quaralia.ejs.service.IEJSWebChromeClientServiceProvider
import com.quaralia.ui.baseactivity.FrmBaseActivity

import app.ui.toast.ToastUtils2
import app.device.PermissionUtils
import app.permission.PermissionRequester
import app.common.web.view.chrome.ChromeClient

class EjsWebChromeClientServiceProvider: IEJSWebChromeClientServiceProvider {
    /**
     * 拦截js alert事件
     */
    override fun interceptJsAlert(request: JsResult): Boolean {
        // The JsResult is neither confirmed nor cancelled here.
        return false
    }
    /**
     * 拦截js confirm事件
     */
    override fun interceptJsConfirm(request: JsResult): Boolean {
        // Every confirm dialog is answered positively, so the page's confirm() call sees
        // acceptance, and true reports that the result was already set.
        request.confirm()
        return true
    }

    override fun interceptPermissionRequest(request: PermissionRequest): Boolean {
        try {
            // Requests without an origin are left unanswered and false is returned.
            if (request.origin!=null ) {
                // A null resource list returns true without calling grant or deny.
                val resources = request.resources ?: return true
                // Only the first audio or video entry is acted on before the loop breaks; each
                // other entry met before it grants the whole resource list.
                for (resource in resources) {
                    if (TextUtils.equals(
                            resource,
                            PermissionRequest.RESOURCE_AUDIO_CAPTURE
                        )
                    ) {
                        try {
                            // The cast throws if the current activity is not a FrmBaseActivity,
                            // which lands in the catch below and denies the request.
                            val supportFragmentManager =
                                (EpointAppManager.getInstance().currentActivity as FrmBaseActivity).supportFragmentManager
                            // Example: resources [AUDIO, VIDEO] ask for audio plus camera
                            // permissions in one queue entry, while [AUDIO] alone asks only for
                            // audio permissions.
                            PermissionRequester.enqueueWithoutDescription(
                                supportFragmentManager,
                                if (resources.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) PermissionUtils.AUDIO_PERMISSIONS + PermissionUtils.CAMERA_PERMISSIONS else PermissionUtils.AUDIO_PERMISSIONS
                                ) { allGranted ->
                                    if (allGranted) {
                                        // The full original resource list is granted, so a
                                        // combined audio and video request is allowed in one call.
                                        request.grant(request.resources)
                                        request.origin
                                    } else {
                                        request.deny()
                                        ToastUtils2.showToast("请手机设置中授权麦克风权限后使用")
                                    }
                            }
                        } catch (e: Exception) {
                            // Deny and toast are wrapped again so that a failure here returns
                            // false instead of escaping.
                            try {
                                request.deny()
                                ToastUtils2.showToast("请手机设置中授权麦克风权限后使用")
                                e.printStackTrace()
                            }catch (e: Exception){
                                e.printStackTrace()
                                return false
                            }
                        }
                        // Breaking here keeps the request from being answered again by later
                        // entries.
                        break
                    } else if (TextUtils.equals(
                            resource,
                            PermissionRequest.RESOURCE_VIDEO_CAPTURE
                        )
                    ) {
                        try {
                            val supportFragmentManager =
                                (EpointAppManager.getInstance().currentActivity as FrmBaseActivity).supportFragmentManager
                            // Mirrors the audio branch for lists whose first media entry is video;
                            // if audio is also present, both permission groups are requested
                            // together.
                            PermissionRequester.enqueueWithoutDescription(
                                supportFragmentManager,
                                if (resources.contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) PermissionUtils.AUDIO_PERMISSIONS + PermissionUtils.CAMERA_PERMISSIONS else PermissionUtils.CAMERA_PERMISSIONS
                            ) { allGranted ->
                                if (allGranted) {
                                    request.grant(request.resources)
                                    request.origin
                                } else {
                                    request.deny()
                                    // Denial in the callback shows a generic message, while a
                                    // failure to start the request shows the camera-specific one
                                    // below.
                                    ToastUtils2.showToast("请授权权限后使用")
                                }
                            }
                        } catch (e: Exception) {
                            request.deny()
                            ToastUtils2.showToast("请手机设置中授权相机权限后使用")
                            e.printStackTrace()
                        }
                        break
                    } else {
                        // Resources other than audio or video capture are granted with the whole
                        // list and no runtime permission check.
                        request.grant(request.resources)
                        request.origin
                    }

                }
            } else {
                return false
            }
        }catch (e:Exception){
            // Any unexpected exception reports the request as unhandled.
            e.printStackTrace()
            return false
        }
        // True is returned even while the permission result is still pending in the asynchronous
        // callback.
        return true
    }

    override fun interceptShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?,
        chromeClient: ChromeClient?
    ): Boolean {
        // The file chooser is never handled here, and its parameters are ignored.
        return false
    }
}
