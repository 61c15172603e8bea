/*
 * Builds the directory paths under the application's files dir, each computed once on first read,
 * so AppContext.application must be set before any access.
 */
package app.paths

import app.startup.AppContext

object AppPaths {
    val ecodeDir: String by lazy { "${AppContext.application.filesDir}/_ecode/" }
    val preloadDir: String by lazy { "$ecodeDir" + "preload/" }
    val tmpDir: String by lazy { "$ecodeDir" + "tmp/" }
    val dbDir: String by lazy { "$ecodeDir" + "db/" }
    val appsDir: String by lazy { "$ecodeDir" + "apps/" }
    val cardListDir: String by lazy { "$ecodeDir" + "apps/home/local/cardlist/" }
}
