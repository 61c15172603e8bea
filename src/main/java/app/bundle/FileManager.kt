/*
 * Builds storage paths as a chain: a root under the external or internal files directory, then a
 * per-user directory, then Temp and Attach subdirectories. Every path ends with a separator so
 * callers can append names. Also copies asset trees and plain directories recursively, lists files
 * recursively and reads file text. Asset copying can run on an IO thread, with the result
 * delivered on the main thread.
 */
package app.bundle

import android.os.Environment
import app.startup.AppContext
import com.quaralia.app.startup.pinyin.PinyinUtil
import g.f.q.log.AppLog
import com.quaralia.ec.ecservice.IECInternalCommonInfoProvider
import g.f.j.service.ServiceLocator
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * 文件工具类
 */
object FileManager {

    fun getTempPath(): String {
        return getUserDir() + "Temp" + File.separator
    }

    /**
     * Example: a null or empty id gives ".../Attach/", and "42" gives ".../Attach/42/".
     */
    fun getAttachPath(attachmentId: String? = null): String {
        return getUserDir() + "Attach" + File.separator + (if (attachmentId.isNullOrEmpty()) "" else attachmentId + File.separator)
    }

    /**
     * 当前用户的目录，以登录名的拼音命名，未登录时为 Vistor
     *
     * @return 用户目录
     */
    fun getUserDir(): String {
        val commonInfoProvider = ServiceLocator.loadService(IECInternalCommonInfoProvider::class.java)
        // User info is looked up on every call, so the directory follows whichever user is logged
        // in at that moment.
        val loginId = commonInfoProvider?.getUserInfo()?.optString("loginid")
        val loginIdPath = if (loginId.isNullOrEmpty()) "Vistor" else PinyinUtil.hanzi2pinyin(loginId).replace("u:", "v")
        return getRootDir() + loginIdPath + File.separator
    }

    /**
     * 获得应用文件的根目录
     *
     * @return 根目录
     */
    fun getRootDir(): String {
        var filesDir: String? = null
        //去获取外置存储空间
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
            // getExternalFilesDir can return null even when this branch is taken, hence the
            // fallback below.
            filesDir = AppContext.application.getExternalFilesDir(null)?.absolutePath

            //如果外置存储空间不存在，则获取内部存储
            if (filesDir == null) {
                filesDir = AppContext.application.filesDir.absolutePath
            }
        } else {
            filesDir = AppContext.application.filesDir.absolutePath
        }
        return filesDir + File.separator + "epoint" + File.separator
    }


    /**
     * 复制assets内单个文件
     *
     * @param assetsFilePath 要复制的文件在assets中的名字
     * @param newFilePath    要将这个文件存在什么地方 绝对路径
     */
    private fun copyAssetFile(assetsFilePath: String?, newFilePath: String?): Boolean {
        val assetsManager = AppContext.application.assets
        return try {
            // use closes both streams even when the copy throws; any failure is logged under the
            // "EC" tag and yields false.
            assetsManager.open(assetsFilePath).use { inputStream ->
                FileOutputStream(File(newFilePath)).use { inputStream.copyTo(it, 1024 * 64) }
            }
            true
        } catch (e: Exception) {
            AppLog.logWarnTagged("EC") { "$e" }
            false
        }
    }

    /**
     * 复制assets文件夹内所有文件
     */
    fun copyAssetsDir(indexFolderName: String?, websiteFolderName: String?): Boolean {
        if (indexFolderName.isNullOrEmpty() || websiteFolderName.isNullOrEmpty()) return false

        var res = true
        val assetsManager = AppContext.application.assets

        try {
            // A non-empty listing is treated as a folder to recurse into; an empty listing is
            // treated as a single file to copy.
            val list = assetsManager.list(indexFolderName)
            if (list != null) {
                if (list.isNotEmpty()) {
                    val file = File(websiteFolderName)
                    file.mkdirs()
                    for (itemName in list) {
                        //递归处理
                        res = res and copyAssetsDir(
                            indexFolderName + "/" + itemName,
                            websiteFolderName + "/" + itemName
                        )
                    }
                } else {
                    //处理最后一级文件
                    copyAssetFile(indexFolderName, websiteFolderName)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            res = false
        }

        return res
    }

    fun copyAssetsInBackground(indexFolderName: String?, websiteFolderName: String?): Observable<Boolean> {
        // Observable.just(0) emits once, so the copy runs once per subscription on the IO
        // scheduler, and the result arrives on the main thread.
        return Observable.just(0).subscribeOn(Schedulers.io()).map { copyAssetsDir(indexFolderName, websiteFolderName) }.observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Counts .js and .css files copied by copyDirectory; it is not reset here, so it grows across
     * calls.
     */
    var fileCount = 0

    @Throws(IOException::class)
    fun copyDirectory(folderName: String?, websiteFolderName: String?): Boolean {
        if (folderName.isNullOrEmpty() || websiteFolderName.isNullOrEmpty()) {
            return false
        }

        var dir = File(folderName)
        if (!dir.exists()) {
            return false
        }

        val file = File(websiteFolderName)
        file.mkdirs()

        val list = File(folderName).list()

        for (itemName in list) {
            // Both branches give the same child path whether or not folderName already ends with a
            // separator.
            dir = if (folderName.endsWith(File.separator)) {
                File("$folderName$itemName")
            } else {
                File("$folderName${File.separator}$itemName")
            }
            //如果是一个文件
            if (dir.isFile) {
                FileInputStream(dir).use { inputStream ->
                    FileOutputStream("$websiteFolderName/${dir.name}").use { inputStream.copyTo(it, 1024 * 64) }
                }
                if (dir.name.endsWith(".js") || dir.name.endsWith(".css")) {
                    fileCount++
                }
            }
            // A failed subdirectory stops the loop and returns false at once, unlike
            // copyAssetsDir, which carries on.
            if (dir.isDirectory && !copyDirectory(
                    "$folderName/$itemName", "$websiteFolderName/$itemName"
                )
            ) {
                return false
            }
        }
        return true
    }

    /**
     * 获取指定目录下所有文件
     *
     * @param dir String
     * @return MutableList<String>
     */
    fun listFilesRecursive(dir: String): MutableList<String> {
        // A missing path gives an empty list; a file path gives a list holding just that path;
        // exceptions are printed and the partial list is returned.
        val fileList = mutableListOf<String>()
        try {
            val uri = File(dir)
            if (uri.exists()) {
                if (uri.isDirectory) {
                    val files = uri.list()
                    for (file in files) {
                        fileList.addAll(listFilesRecursive("$dir/$file"))
                    }
                } else {
                    fileList.add(dir)
                }
            }

        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
        return fileList
    }

    /**
     * 读取文件
     *
     * @param path String
     * @return String
     */
    fun readFileText(path: String): String {
        val file = File(path)
        if (!file.exists()) return ""
        // File.readText decodes as UTF-8 by default.
        return file.readText()
    }

}
