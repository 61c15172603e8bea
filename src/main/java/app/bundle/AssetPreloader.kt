/*
 * Makes sure the preload directory holds the bundled assets, then indexes the files it lists.
 * copyInnerAssets reuses a non-empty directory at once, or copies assets in the background and
 * hands over the path only after a successful copy. preload then reads assets.json there and fills
 * assetPathMap with file names mapped to absolute paths.
 */
package app.bundle

import android.annotation.SuppressLint
import app.paths.AppPaths
import com.google.gson.JsonParser
import g.f.q.log.LogFormatter
import java.io.File
import timber.log.Timber

object AssetPreloader {
    /**
     * Keys are bare file names, so two listed files with the same name keep only the path that was
     * seen last.
     */
    val assetPathMap = HashMap<String, String>()

    @SuppressLint("CheckResult")
    private fun copyInnerAssets(prefix: String, callback: (String) -> Unit) {
        val innerFilePath = AppPaths.preloadDir
        val filetFile = File(innerFilePath)

        // A non-empty directory counts as already copied, and its contents are not checked again.
        if(filetFile.exists() && filetFile.isDirectory  && !filetFile.list().isNullOrEmpty()) {
            Timber.tag("EC")
                .w(LogFormatter.format("straight inner folder"))
            callback(innerFilePath)
            return
        }

        FileManager.copyAssetsInBackground(prefix, innerFilePath).subscribe(
            {
                // The callback runs only when the copy reports true and the directory is non-empty
                // afterwards; otherwise nothing happens.
                if (it && filetFile.exists() && filetFile.isDirectory  && !filetFile.list().isNullOrEmpty()) {
                    callback(innerFilePath)
                }
            },
            {
                Timber.tag("EC")
                    .i(LogFormatter.format(it.toString()))
            },
        )
    }

    fun preload(prefix: String?) {
        if (prefix.isNullOrEmpty()) {
            Timber.tag("EC")
                .w(LogFormatter.format("empty asset path, preload stop"))

            return
        }

        // JSON that is not an object makes asJsonObject throw inside this callback.
        copyInnerAssets(prefix) { innerFilePath ->
            FileManager.readFileText("$innerFilePath/assets.json").let {
                val json = JsonParser.parseString(it)
                if (null != json.asJsonObject.get("assets") && json.asJsonObject.get("assets").isJsonArray) {
                    // Each entry is appended directly to the directory path, so entries need a
                    // leading separator, as in "/img", which gives "<dir>/img".
                    json.asJsonObject.get("assets").asJsonArray.forEach { path ->
                        val allFilePath = FileManager.listFilesRecursive("$innerFilePath${path.asString}")
                        // the whole path splited with '/', so fetch the last one node
                        allFilePath.forEach { absolute ->
                            if (absolute.isNotEmpty()) {
                                // Example: "/data/pre/img/a.png" is stored under the key "a.png".
                                val pathPiece = absolute.substring(absolute.lastIndexOf("/") + 1)
                                assetPathMap[pathPiece] = absolute
                            }
                        }
                    }
                }
            }
        }
    }
}
