/*
 * Process-wide map from storage key to payload chunk, read when long requests are rejoined.
 */
package app.jsbridge.message

object ParamCache {

    val params = HashMap<String, String>()
}
