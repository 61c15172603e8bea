/*
 * Supplies a Gson-backed converter factory, creating a new one on each call.
 */
package app.http.converter

import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit 使用的数据转换工厂（Gson，响应可解析为 JsonObject 或实体类）
 */
object ConverterFactoryProvider {

    @JvmStatic
    fun create(): Converter.Factory = GsonConverterFactory.create()
}
