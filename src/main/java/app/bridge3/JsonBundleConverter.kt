/*
 * Flattens a Gson JsonElement tree into an Android Bundle. toBundle wraps fillBundle, which walks
 * a JSON object's entries and stores each primitive under its own key, choosing the Bundle type
 * from the value. Each array becomes a child Bundle under the same key. Objects and arrays found
 * inside an array are all merged into that one child Bundle, so equal keys overwrite each other. A
 * top-level array is logged, and each of its elements is merged into the same target Bundle. JSON
 * nulls, booleans inside arrays and objects held directly as a key's value are not stored.
 */
package app.bridge3

import android.os.Bundle
import g.f.q.log.LogFormatter
import com.google.gson.JsonElement
import timber.log.Timber

/**
 * JsonElement 转 Bundle
 */
object JsonBundleConverter {
    /**
     * json element object 转成 Bundle
     */
    fun toBundle(element: JsonElement?): Bundle {
        val bundle = Bundle()
        try {
            // An exception partway through leaves the entries already written in place, so callers
            // can get a partly filled Bundle rather than an empty one.
            fillBundle(element, bundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bundle
    }

    /**
     * 将json元素转成Bundle数据
     */
    fun fillBundle(
            element: JsonElement?, bundle: Bundle
    ) {
        if (element == null || element.isJsonNull) {
            return
        }
        if (element.isJsonObject) {
            for (key in element.asJsonObject.keySet()) {
                val ele = element.asJsonObject[key]
                if (ele != null && ele.isJsonPrimitive) {
                    val value = ele.asJsonPrimitive
                    when {
                        value.isBoolean -> bundle.putBoolean(key, value.asBoolean)
                        value.isNumber -> {
                            val valueStr = value.asString
                            // Integer versus decimal is decided by the literal text: 2.0 is stored
                            // as a double and 2 as an int.
                            if (valueStr.contains(".")) {
                                bundle.putDouble(key, value.asDouble)
                            } else {
                                val longValue = value.asLong
                                // Example: 3000000000 exceeds Int.MAX_VALUE, which is 2147483647,
                                // so it is stored with putLong; 42 goes in with putInt.
                                if (longValue in Int.MIN_VALUE..Int.MAX_VALUE) {
                                    bundle.putInt(key, longValue.toInt())
                                } else {
                                    bundle.putLong(key, longValue)
                                }
                            }
                        }
                        value.isString -> bundle.putString(key, value.asString)
                    }
                } else if (ele != null && ele.isJsonArray) {
                    val childBundle = Bundle()
                    for (child in ele.asJsonArray) {
                        if (child.isJsonObject || child.isJsonArray) {
                            fillBundle(child, childBundle)
                        } else if (child.isJsonPrimitive) {
                            // 数组中的简单类型以外层的 key 存为列表
                            if (child.asJsonPrimitive.isNumber) {
                                // The list stored under the outer key is fetched and appended to
                                // in place, so all numbers from one array end up in a single list
                                // inside childBundle. Each number is read through asInt, so a
                                // value like 1.5 loses its fraction.
                                var dataArrayInt = childBundle.getIntegerArrayList(key)
                                if (dataArrayInt == null || dataArrayInt.isEmpty()) {
                                    dataArrayInt = arrayListOf(child.asInt)
                                    childBundle.putIntegerArrayList(key, dataArrayInt)
                                } else {
                                    dataArrayInt.add(child.asInt)
                                }
                            } else if (child.asJsonPrimitive.isString) {
                                var dataArrayStr = childBundle.getStringArrayList(key)
                                if (dataArrayStr == null || dataArrayStr.isEmpty()) {
                                    dataArrayStr = arrayListOf(child.asString)
                                    childBundle.putStringArrayList(key, dataArrayStr)
                                } else {
                                    dataArrayStr.add(child.asString)
                                }
                            }
                        }
                    }
                    // The child Bundle is attached even when the array is empty or holds only
                    // skipped values.
                    bundle.putBundle(key, childBundle)
                }
            }
        } else if (element.isJsonArray) {
            // A top-level array has no key, so each element is merged straight into the caller's
            // Bundle.
            Timber.tag("EC").wtf(LogFormatter.format("call json array"))
            element.asJsonArray?.forEach {
                fillBundle(it, bundle)
            }
        }
    }
}
