/*
 * Appends the primitive members of a JSON object to a URL as key=value query parameters, joined
 * with "?" or "&" depending on whether the URL already has a query.
 */
package app.bundle

import com.google.gson.JsonObject

fun String.appendJsonParams(jsonParams: JsonObject?): String {
    if (jsonParams == null) {
        return this
    }
    val builder = StringBuilder()
    for (key in jsonParams.keySet() ?: mutableSetOf()) {
        val element = jsonParams.get(key)
        // Nulls, arrays and objects are skipped; keys and values are appended without URL
        // encoding.
        if (element == null || !element.isJsonPrimitive) continue
        builder.append("$key=${element.asString}&")
    }
    return appendQueryParams(this, builder)
}

/**
 * Example: "a?x=1" with "k=v&" gives "a?x=1&k=v"; substringBeforeLast drops the trailing "&".
 */
fun appendQueryParams(url: String, encodedQueryParams: StringBuilder) = when {
    encodedQueryParams.isEmpty() -> {
        url
    }
    url.contains("?") -> {
        "$url&${encodedQueryParams.toString().substringBeforeLast("&")}"
    }
    else -> {
        "$url?${encodedQueryParams.toString().substringBeforeLast("&")}"
    }
}
