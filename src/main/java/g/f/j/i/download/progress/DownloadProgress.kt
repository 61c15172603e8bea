/*
 * Holds download counts and the output path; percent is computed on each read and is 0 while total
 * is 0.
 */
package g.f.j.i.download.progress

class DownloadProgress {
    var downloaded: Long = 0
    var total: Long = 0
    val percent: Float
        get() {
            if (total == 0L) return 0f
            return (downloaded * 100f / total)
        }
    var filePath = ""

    constructor()

    constructor(downloaded: Long, total: Long) {
        this.downloaded = downloaded
        this.total = total
    }
}
