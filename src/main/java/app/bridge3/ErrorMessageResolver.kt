/*
 * Turns WebView load failures into user-facing text. getErrorMessage maps a WebViewClient error
 * code, and getHttpErrorMessage maps an HTTP status code, to a string resource that is then read
 * through the application context.
 */
package app.bridge3

import android.webkit.WebViewClient
import app.startup.AppContext.application
import com.quaralia.ec.R

object ErrorMessageResolver {
    /**
     * Any code not named below falls to the unknown-error text, so every input yields a string.
     */
    fun getErrorMessage(errorCode: Int): String {
        val messageResId = when (errorCode) {
            WebViewClient.ERROR_AUTHENTICATION -> R.string.ec_web_error_authentication
            WebViewClient.ERROR_BAD_URL -> R.string.ec_web_error_bad_url
            WebViewClient.ERROR_CONNECT -> R.string.ec_web_error_connect
            WebViewClient.ERROR_FAILED_SSL_HANDSHAKE -> R.string.ec_web_error_failed_ssl_handshake
            WebViewClient.ERROR_FILE -> R.string.ec_web_error_file
            WebViewClient.ERROR_FILE_NOT_FOUND -> R.string.ec_web_error_file_not_found
            WebViewClient.ERROR_HOST_LOOKUP -> R.string.ec_web_error_host_lookup
            WebViewClient.ERROR_IO -> R.string.ec_web_error_io
            WebViewClient.ERROR_PROXY_AUTHENTICATION -> R.string.ec_web_error_proxy_authentication
            WebViewClient.ERROR_REDIRECT_LOOP -> R.string.ec_web_error_redirect_lookup
            WebViewClient.ERROR_TIMEOUT -> R.string.ec_web_error_timeout
            WebViewClient.ERROR_TOO_MANY_REQUESTS -> R.string.ec_web_error_too_many_requests
            WebViewClient.ERROR_UNKNOWN -> R.string.ec_web_error_unknown
            WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME -> R.string.ec_web_error_unsupported_auth_scheme
            WebViewClient.ERROR_UNSUPPORTED_SCHEME -> R.string.ec_web_error_unsupported_auth_scheme
            else -> R.string.ec_web_error_unknown
        }
        // The text is resolved from the application's resources for its current configuration at
        // the moment of the call.
        return application.getString(messageResId)
    }

    /**
     * Only 404 has its own text; any other status, such as 500, gets the same unknown-error text
     * that getErrorMessage falls back to.
     */
    fun getHttpErrorMessage(statusCode: Int): String {
        val messageResId = when (statusCode) {
            404 -> R.string.ec_web_error_404
            else -> R.string.ec_web_error_unknown
        }
        return application.getString(messageResId)
    }
}
