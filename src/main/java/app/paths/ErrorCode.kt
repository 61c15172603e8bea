package app.paths

import android.webkit.WebViewClient

/**
 * Load errors that turn a web page into the error state: the WebView's own load errors
 * (negative codes) and the HTTP status codes that have a message of their own.
 */
enum class ErrorCode(val code: Int) {
    AUTHENTICATION(WebViewClient.ERROR_AUTHENTICATION),
    BAD_URL(WebViewClient.ERROR_BAD_URL),
    CONNECT(WebViewClient.ERROR_CONNECT),
    FAILED_SSL_HANDSHAKE(WebViewClient.ERROR_FAILED_SSL_HANDSHAKE),
    FILE(WebViewClient.ERROR_FILE),
    FILE_NOT_FOUND(WebViewClient.ERROR_FILE_NOT_FOUND),
    HOST_LOOKUP(WebViewClient.ERROR_HOST_LOOKUP),
    IO(WebViewClient.ERROR_IO),
    PROXY_AUTHENTICATION(WebViewClient.ERROR_PROXY_AUTHENTICATION),
    REDIRECT_LOOP(WebViewClient.ERROR_REDIRECT_LOOP),
    TIMEOUT(WebViewClient.ERROR_TIMEOUT),
    TOO_MANY_REQUESTS(WebViewClient.ERROR_TOO_MANY_REQUESTS),
    UNKNOWN(WebViewClient.ERROR_UNKNOWN),
    UNSUPPORTED_AUTH_SCHEME(WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME),
    UNSUPPORTED_SCHEME(WebViewClient.ERROR_UNSUPPORTED_SCHEME),
    HTTP_NOT_FOUND(404)
}
