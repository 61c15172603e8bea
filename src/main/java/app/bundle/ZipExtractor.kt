/*
 * Extracts a zip archive into a per-call folder under the card list directory. It first streams
 * the entries with ZipInputStream. If that fails with an IllegalArgumentException on Android N or
 * later, it extracts again with ZipFile and the GBK charset; every other failure becomes a
 * localized IllegalArgumentException. Every entry path goes through entryFile, which rejects paths
 * that resolve outside the output folder.
 */
package app.bundle

import android.os.Build
import g.f.j.i.download.progress.DownloadProgress
import app.paths.AppPaths
import app.startup.AppContext.application
import com.quaralia.ec.R
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.charset.Charset
import java.util.Enumeration
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

object ZipExtractor {

    @Suppress("BlockingMethodInNonBlockingContext")
    fun unzip(fromPath: String?, toPath: String?, progressBlock: ((DownloadProgress) -> Unit)?): String {

        if (fromPath.isNullOrEmpty()) {
            throw IllegalArgumentException("empty file to unzip: $fromPath")
        }

        if (toPath.isNullOrEmpty()) {
            throw IllegalArgumentException("empty path to unzip: $toPath")
        }

        if (!fromPath.endsWith(".zip")) {
            throw IllegalArgumentException("illegal file: $fromPath")
        }
        // Example: toPath "abc" gives cardListDir + "abc/" on a system whose separator is "/".
        val outPath = AppPaths.cardListDir + toPath + File.separator
        val progress = DownloadProgress(100, 100)

        runCatching {
            var entry: ZipEntry? = null
            val inputStream = ZipInputStream(FileInputStream(fromPath))
            try {
            while (inputStream.nextEntry?.also { entry = it } != null) {
                val name = entry!!.name
                if (entry!!.isDirectory) {
                    // Directory entry names end in "/", which is removed before the directories
                    // are created; for example "img/" becomes "img".
                    entryFile(outPath, name.substring(0, name.length - 1)).mkdirs()
                    continue
                }
                val file = entryFile(outPath, name)
                if (!file.exists()) {
                    file.parentFile.mkdirs()
                    file.createNewFile()
                }
                // FileOutputStream truncates an existing file, so files written by an earlier
                // extraction are overwritten.
                val fileoutputStream = FileOutputStream(file)
                try {
                val buffer = ByteArray(1024)
                var len: Int
                while (inputStream.read(buffer).also { len = it } != -1) {
                    fileoutputStream.write(buffer, 0, len)
                    fileoutputStream.flush()
                }
                } finally {
                    fileoutputStream.close()
                }
            }
            } finally {
                inputStream.close()
            }
        }.onFailure {
            throwable->
                if (throwable !is IllegalArgumentException || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    throw IllegalArgumentException(application.getString(R.string.ec_error_unzip_failed))
                }
                // 这里就是encoding在作用
                val zipFile = ZipFile(fromPath, Charset.forName("GBK"))
                // The retry writes every entry again, replacing any partial output from the
                // streaming pass.
                try {
                val file = File(outPath)
                if (!file.exists()) {
                    file.mkdirs()
                }
                val enumeration: Enumeration<out ZipEntry> = zipFile.entries()
                var zipEntry: ZipEntry
                while (enumeration.hasMoreElements()) {
                    zipEntry = enumeration.nextElement() as ZipEntry
                    val entryName = zipEntry.name
                    if (zipEntry.isDirectory) {
                        entryFile(outPath, entryName.substring(0, entryName.length - 1)).mkdirs()
                        continue
                    }
                    val outFile = entryFile(outPath, entryName)
                    if (!outFile.exists()) {
                        outFile.parentFile.mkdirs()
                        outFile.createNewFile()
                    }
                    val fileOutputStream = FileOutputStream(outFile)
                    val buffer = ByteArray(1024)
                    var byteRead = 0
                    val inputStream = zipFile.getInputStream(zipEntry)
                    while (inputStream.read(buffer).also { byteRead = it } != -1) {
                        fileOutputStream.write(buffer, 0, byteRead)
                        fileOutputStream.flush()
                    }
                    inputStream.close()
                    fileOutputStream.close()
                }
                } finally {
                    zipFile.close()
                }
        }

        progressBlock?.invoke(progress)
        return outPath

    }

    /**
     * Compares canonical paths. For example, with outPath "/c/a/" and the entry "../b", the target
     * is "/c/b", which fails the prefix check and throws. An entry that resolves to the base
     * folder itself is allowed.
     */
    private fun entryFile(outPath: String, entryName: String): File {
        val base = File(outPath).canonicalFile
        val file = File(outPath + entryName)
        val target = file.canonicalFile
        if (target != base && !target.path.startsWith(base.path + File.separator)) {
            throw IllegalArgumentException(application.getString(R.string.ec_error_unzip_failed))
        }
        return file
    }
}
