/*
 * Replaces the web container's file chooser menu and puts a camera permission step in front of
 * photo and video capture. Menu taps are routed by comparing the clicked text with four titles
 * loaded at construction. Album and file go straight to the framework chooser, while camera and
 * video go through the permission path first. Every path that gives up answers the pending chooser
 * with filePathCallback(null).
 */
package com.quaralia.workarea.project.impl

import android.text.TextUtils
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.quaralia.workarea.R

import app.device.PermissionUtils
import app.permission.PermissionRequester
import app.startup.AppContext
import app.ejs.page.FileChooserHandler
import vendor.platform.web.page.PageHost
import lib.frame.ui.widget.dialog.DialogHelper
import app.ui.menu.BottomMenuView as BottomMenu

/**
 * 说明：EJS 容器文件选择。弹出底部菜单；拍照/录像前先申请相机权限。
 */
class QsbEjsFileChooser(private val ejsFragment: PageHost) : FileChooserHandler(ejsFragment) {

    private val hostFragment: Fragment = ejsFragment.pageControl.fragment

    private val imageTitle = AppContext.application.getString(R.string.album)
    private val cameraTitle = AppContext.application.getString(R.string.take_photo)
    private val fileTitle = AppContext.application.getString(R.string.file_name)
    private val videoTitle = AppContext.application.getString(R.string.record_video)

    private fun needsCameraPermissionPurpose(fileType: String?): Boolean {
        if (fileType.isNullOrEmpty() || fileType == "*/*") return false
        val part = fileType.substringAfterLast("/")
        return part == "camera" || part == "video"
    }

    /**
     * Calls the superclass directly because this class's override of dealOpenFileChooser would run
     * the permission check again.
     */
    private fun openWithFramework(fileType: String, allowMultiple: Boolean) {
        super.dealOpenFileChooser(fileType, allowMultiple)
    }

    private fun requestCameraPermissionThenOpen(fileType: String, allowMultiple: Boolean) {
        // Without a host activity no dialog can be shown, so the chooser is answered with null.
        val activity = hostFragment.activity ?: run {
            filePathCallback(null)
            return
        }
        // Permissions that are already granted skip the explanation dialog.
        if (PermissionUtils.hasAllPermissions(activity, PermissionUtils.CAMERA_PERMISSIONS)) {
            openWithFramework(fileType, allowMultiple)
            return
        }
        // Allow starts the permission request. Cancelling the dialog and denying the request both
        // end with a null answer; a denial shows a notice first.
        DialogHelper.showConfirmDialog(
            activity,
            activity.getString(R.string.ejs_camera_permission_title),
            activity.getString(R.string.ejs_camera_permission_hint),
            true,
            activity.getString(R.string.allow),
            activity.getString(R.string.cancel),
            { _, _ ->
                PermissionRequester.enqueueWithoutDescription(
                    activity.supportFragmentManager,
                    PermissionUtils.CAMERA_PERMISSIONS
                ) { granted ->
                    if (granted) {
                        openWithFramework(fileType, allowMultiple)
                    } else {
                        DialogHelper.showMessage(activity, activity.getString(R.string.ejs_camera_permission_name))
                        filePathCallback(null)
                    }
                }
            },
            { _, _ ->
                filePathCallback(null)
            }
        )
    }

    override fun dealOpenFileChooser(fileType: String?, allowMultiple: Boolean) {
        if (needsCameraPermissionPurpose(fileType)) {
            requestCameraPermissionThenOpen(fileType ?: "", allowMultiple)
            return
        }
        super.dealOpenFileChooser(fileType, allowMultiple)
    }

    override fun showMenuItem(items: Array<String>?, showVideo: Boolean, allowMultiple: Boolean) {
        var list = items
        // A null list, an empty list, or one whose first entry is blank falls back to camera and
        // album.
        if (list == null || list.isEmpty() || TextUtils.isEmpty(list[0])) {
            list = arrayOf(cameraTitle, imageTitle)
        }

        val activity = hostFragment.activity ?: run {
            filePathCallback(null)
            return
        }

        val menu = BottomMenu(activity)
        // Items are matched by their displayed text, so a label equal to none of the four titles
        // opens nothing.
        menu.setOnItemClickListener { _, view ->
            val tv = view as? TextView
            val label = tv?.text?.toString()

            when (label) {
                imageTitle -> {
                    // showVideo widens the album choice to both images and videos.
                    openWithFramework(if (showVideo) "imagevideo" else "image", allowMultiple)
                }
                cameraTitle -> {
                    requestCameraPermissionThenOpen("camera", allowMultiple)
                }
                fileTitle -> {
                    openWithFramework("file", allowMultiple)
                }
                videoTitle -> {
                    requestCameraPermissionThenOpen("video", allowMultiple)
                }
            }
        }
        // Only a true cancel flag answers the chooser with null.
        menu.setOnCancelListener { cancel ->
            if (cancel) {
                filePathCallback(null)
            }
        }
        menu.setItems(list)
        menu.show()
    }
}
