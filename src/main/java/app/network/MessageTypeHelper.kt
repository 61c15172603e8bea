package app.network

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import app.service.ServiceLocator
import com.google.gson.JsonObject
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.workarea.project.utils.QHAESUtilTwo
import lib.frame.core.net.HttpConfig
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Builds the Retrofit APIs of the REST services and their encrypted request bodies, and gives the
 * Authorization header and the main-process check. Clients come from HttpConfig.serviceCreator.
 */
object MessageTypeHelper {

    private const val CONNECT_TIME = 20L
    private const val READ_TIME = 30L

    /** Key that request bodies are encrypted with; replies are decrypted with the same key. */
    @JvmField
    val key: String = QHAESUtilTwo.key

    @JvmField
    val jsonMediaType: MediaType = "application/json; charset=utf-8".toMediaType()

    /** An already encrypted body goes as plain text, so the client's interceptor leaves it as it is. */
    private val encryptedMediaType: MediaType = "text/plain; charset=utf-8".toMediaType()

    /** API with the logged-in user's Authorization header (null when no client can be built). */
    @JvmStatic
    fun <T> createApi(baseUrl: String, serviceClass: Class<T>): T? {
        return HttpConfig.serviceCreator.createSecureServiceWithDefaultParam(baseUrl, serviceClass, CONNECT_TIME, READ_TIME)
    }

    /** API without the Authorization header, for the face-verification service. */
    @JvmStatic
    fun <T> createFaceApi(baseUrl: String, serviceClass: Class<T>): T? {
        return HttpConfig.serviceCreator.createServiceWithDefaultParam(baseUrl, serviceClass, CONNECT_TIME, READ_TIME)
    }

    /** API built with the given security parameters, without the Authorization header. */
    @JvmStatic
    fun <T> createService(baseUrl: String, serviceClass: Class<T>, param: SecurityParam?): T? {
        return HttpConfig.serviceCreator.createService(baseUrl, serviceClass, param, CONNECT_TIME, READ_TIME)
    }

    /** API built with the given security parameters and the Authorization header. */
    @JvmStatic
    fun <T> request(baseUrl: String, serviceClass: Class<T>, param: SecurityParam?): T? {
        return HttpConfig.serviceCreator.createSecureService(baseUrl, serviceClass, param, CONNECT_TIME, READ_TIME)
    }

    @JvmStatic
    fun encrypt(key: String, body: JsonObject): RequestBody {
        return encryptString(key, body.toString())
    }

    @JvmStatic
    fun encryptString(key: String, text: String): RequestBody {
        val encrypted = QHAESUtilTwo.encrypt(key, text, QHAESUtilTwo.iv) ?: ""
        return encrypted.toRequestBody(encryptedMediaType)
    }

    /** Value of the Authorization header: the bearer access token of the logged-in user. */
    @JvmStatic
    fun authorization(): String {
        val token = ServiceLocator.getService(ICommonInfoProvider::class.java).token.optString("access_token")
        return "Bearer $token"
    }

    @JvmStatic
    fun getAuthorization(): String = authorization()

    @JvmStatic
    fun getToken(): String = authorization()

    /** Whether the push plugin is on. */
    @JvmStatic
    fun isPushEnabled(): Boolean = ServiceLocator.getService(ICommonInfoProvider::class.java).pluginEnable("epointpush")

    /** Whether the main screen is running. */
    @JvmStatic
    fun isAppAlive(): Boolean = ServiceLocator.getService(ICommonInfoProvider::class.java).isMainActivityAlive

    /** Whether the calling process is the app's main process (named after the package). */
    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        val pid = Process.myPid()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val name = manager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
        return name == null || name == context.packageName
    }
}
