package app.permission

import android.os.Build
import app.device.PermissionUtils
import app.startup.AppContext
import app.util.AndroidVersion
import com.quaralia.core.util.R
import androidx.fragment.app.FragmentManager

/**
 * 权限申请协调器，通过一个 PermissionFragment 依次处理权限请求，负责：
 * 	 1.通过 Triple 队列保证多个权限请求按顺序执行（dispatching + callback）；
 * 	 2.在 FragmentManager 里查找/创建 PermissionFragment（Fragment 主要用于承载 requestPermissions 并在配置变化时保留）；
 * 	 3.处理「无权限说明（如 Android 11 的全盘存储权限）」的入队逻辑；
 * 	 4.FragmentManager 不可用时清空队列
 * 	 注意点：
 *   	*回调在用户对系统权限申请作出响应后执行
 */
internal object PermissionRequester {

    // 保存正在处理的队列（每项包含权限数组、描述、callback）
    private val pendingRequests =
        mutableListOf<Triple<Array<String>, String?, (Boolean) -> Unit>>()
    // 队列是否正在被处理
    private var dispatching = false
    // 当前权限请求结束后执行的回调
    var callback: ((Boolean) -> Unit)? = null

    /**
     * 查找一个 Tag 为°WplPermissionHolderFragment°的权限申请页
     *
     * @param fragmentManager Fragment管理器
     * @return PermissionFragment 返回页面
     */
    private fun findHolderFragment(fragmentManager: FragmentManager): PermissionFragment? {
        // The tag must match the one used in getOrCreateHolder so an existing holder is reused
        // rather than duplicated.
        return fragmentManager.findFragmentByTag("WplPermissionHolderFragment") as PermissionFragment?
    }

    /**
     * 获取权限申请页面，不存在则创建
     *
     * @param fragmentManager Fragment管理器
     * @return PermissionFragment 返回权限申请页面
     */
    private fun getOrCreateHolder(fragmentManager: FragmentManager): PermissionFragment {
        // Keeps one holder per FragmentManager; every request goes through it, which is why the
        // queue runs one request at a time.
        return findHolderFragment(fragmentManager) ?: run {
            val holder = PermissionFragment()
            fragmentManager.beginTransaction().run {
                add(holder, "WplPermissionHolderFragment")
                commit()
            }
            holder
        }
    }

    /**
     * 立即申请权限
     *
     * 逻辑说明：
     * 	1.设置 callback 并把请求交给 holder 的 PermissionFragment（由 Fragment 发起系统权限请求）
     *
     * @param fragmentManager fragment管理器
     * @param permissions 申请的权限
     * @param description 申请权限的描述
     * @param callback 申请结果回调
     *
     */
    private fun requestNow(
        fragmentManager: FragmentManager,
        permissions: Array<String>,
        description: String?,
        callback: ((Boolean) -> Unit)?
    ) {
        // Set before handing over, because the holder may finish synchronously (already granted or
        // unsupported) and invoke callback straight away.
        this.callback = callback
        getOrCreateHolder(fragmentManager).requestPermissionsIfNeeded(permissions, description)
    }

    /**
     * 申请文件存储权限
     *
     * @param fragmentManager fragment管理器
     * @param description 权限描述
     * @param callback 申请权限结果回调
     *
     */
    fun requestStoragePermission(
        fragmentManager: FragmentManager,
        description: String?,
        callback: (Boolean) -> Unit
    ) {
        // Both checks must pass for the all-files path; otherwise the legacy storage permissions
        // are requested with the description.
        if (AndroidVersion.getSdkVersion() >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 适配 Android 11 全盘存储权限申请
            enqueueWithoutDescription(
                fragmentManager,
                arrayOf("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION"),
                callback
            )
        } else {
            // 申请传统存储权限
            enqueue(fragmentManager, PermissionUtils.PERMISSION_STORAGE, description, callback)
        }
    }

    /**
     * 申请摄像头权限
     *
     * @param fragmentManager fragment管理器
     * @param callback 申请权限结果回调
     *
     */
    fun requestCameraPermission(fragmentManager: FragmentManager, callback: (Boolean) -> Unit) {
        // Camera requests always carry a description, so the overlay is shown whenever the
        // permission is not yet granted.
        enqueue(
            fragmentManager,
            PermissionUtils.PERMISSION_CAMERA,
            AppContext.application.getString(R.string.permission_camera_description),
            callback
        )
    }

    /**
     *
     * 申请照片相册或视频相册的权限
     *
     * @param fragmentManager fragment管理器
     * @param callback 权限申请结果回调
     *
     */
    fun requestMediaPermission(fragmentManager: FragmentManager, callback: (Boolean) -> Unit) {
        // The permission set is the same either way; only the overlay text changes on API 33 and
        // above.
        enqueue(
            fragmentManager,
            PermissionUtils.PERMISSION_MEDIA_IMAGES,
            if (AndroidVersion.getSdkVersion() >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                AppContext.application.getString(R.string.permission_image_description)
            else
                AppContext.application.getString(R.string.permission_storage_description),
            callback
        )
    }

    /**
     * 处理申请队列
     *
     * @param fragmentManager fragment管理器
     *
     */
    private fun processQueue(fragmentManager: FragmentManager) {
        // An empty queue ends dispatching so that the next enqueue starts processing again.
        if (pendingRequests.isEmpty()) {
            dispatching = false
            return
        }
        // 获取第一个，即当前的队列
        val pendingRequest = pendingRequests[0]
        // 如果当前Fragment已经销毁，则清现所有的等待队列，也就是可不用处理
        if (fragmentManager.isDestroyed || fragmentManager.isStateSaved) {
            // Dropped entries never have their callbacks invoked.
            pendingRequests.clear()
            dispatching = false
            return
        }

        // The head stays in the list until its result arrives, so new enqueues only append and
        // wait.
        requestNow(
            fragmentManager,
            pendingRequest.first,
            pendingRequest.second,
        ) { result ->
            // 移除已经处理的队列
            pendingRequests.remove(pendingRequest)
            // 执行回调
            pendingRequest.third.invoke(result)
            // Starts the next entry from inside the finished one's callback; an already-granted
            // chain recurses within the same call stack.
            processQueue(fragmentManager)
        }
    }

    /**
     * 进入权限申请队列
     *
     * @param fragmentManager fragment管理器
     * @param permissions 请求的权限列表
     * @param description 描述
     * @param callback 权限请求结果回调，回调在PermissionFragment中执行
     *
     */
    fun enqueue(
        fragmentManager: FragmentManager,
        permissions: Array<String>,
        description: String?,
        callback: (Boolean) -> Unit
    ) {
        // Duplicates are allowed; each call queues its own entry and gets its own callback.
        pendingRequests.add(Triple(permissions, description, callback))
        // An in-flight request picks this entry up when it finishes.
        if (dispatching) {
            return
        }
        dispatching = true
        processQueue(fragmentManager)
    }

    /**
     * 进入权限申请队列
     *
     * @param fragmentManager fragment管理器
     * @param permissions 请求的权限列表
     * @param callback 权限请求结果回调，回调在PermissionFragment中执行
     *
     */
    fun enqueueWithoutDescription(
        fragmentManager: FragmentManager,
        permissions: Array<String>,
        callback: (Boolean) -> Unit
    ) {
        // A null description means no overlay is shown while the system prompt is open.
        enqueue(fragmentManager, permissions, null, callback)
    }
}
