/*
 * Downloads a URL into a file inside a target directory, using a Retrofit service built on each
 * call. The OkHttp client takes interceptors, a trust manager and a hostname verifier from service
 * providers when they are present. The file name comes from the name argument, or else from the
 * Content-disposition header. The resolved path must stay inside the target directory. Bytes are
 * streamed in 1 KB chunks, and one DownloadProgress object is updated and passed to the callback
 * after each chunk.
 */
package app.bundle

import android.net.Uri
import app.startup.AppContext
import com.quaralia.ec.R
import g.f.j.i.download.progress.DownloadProgress
import com.quaralia.ec.ecservice.IECInternalCommonInfoProvider
import com.quaralia.ec.ecservice.IECInternalNetworkServiceProvider
import app.network.ApiClient
import app.network.ApiService
import g.f.j.service.ServiceLocator
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.security.SecureRandom
import javax.net.ssl.SSLContext

object ECDownloader {

    /**
     * Returns targetDir joined to the file name by plain concatenation, so targetDir needs a
     * trailing separator to match the file actually written; "/a/b/" with "x.pdf" gives
     * "/a/b/x.pdf".
     */
    suspend fun downloadToCustomPath(
        url: String?, targetDir: String?, name: String?, updateProgress: ((DownloadProgress) -> Unit)?
    ): String {
        if (url.isNullOrEmpty()) {
            throw Exception("empty url")
        }

        val service = ServiceLocator.loadService(IECInternalNetworkServiceProvider::class.java)
        val commonInfoProvider = ServiceLocator.loadService(IECInternalCommonInfoProvider::class.java)
        val reBuilder = Retrofit.Builder()
        val okClientBuilder = OkHttpClient().newBuilder()
        // When no security parameter is available, the empty pair (0, empty array) is passed
        // instead.
        service?.provideExtraInterceptors(commonInfoProvider?.getSecurityParam() ?: Pair(0, arrayOf<String>()), true)?.also {
            for (interceptor in it) {
                okClientBuilder.addInterceptor(interceptor)
            }
        }

        // If the SSL setup throws, the error is only printed and the client keeps its default
        // socket factory.
        if (service?.provideTrustManager() != null) {
            try {
                val context = SSLContext.getInstance("SSL")
                context.init(null, arrayOf(service.provideTrustManager()), SecureRandom())
                val socketFactory = context.socketFactory
                okClientBuilder.sslSocketFactory(socketFactory, service.provideTrustManager()!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        ApiClient.networkProvider?.provideHostnameVerifier()?.also {
            okClientBuilder.hostnameVerifier(it)

        }

        reBuilder.client(okClientBuilder.build())
        // Retrofit.Builder refuses to build without a base URL.
        reBuilder.baseUrl("http://download.example")
        reBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())

        val request = reBuilder.build().create(ApiService::class.java)
        val response = request.downloadPage(url)
        val downloadProgress = DownloadProgress()
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        // Throwing here leaves both streams unopened, so nothing needs closing.
        val body = response.body() ?: throw Throwable("empty response body")
        val contentDisposition = response.headers().get("Content-disposition")
        var realFileName = name
        if (realFileName.isNullOrEmpty()) {
            // Example: for attachment; filename="report.pdf" the match is filename="report.pdf";
            // the text after "=" is "report.pdf" in quotes; the trailing quote is dropped, then
            // the text after the leading quote gives report.pdf.
            realFileName = fileNamePattern.find(contentDisposition ?: "")?.value?.substringAfter("=")
            if (realFileName != null && realFileName.endsWith("\"")) {
                realFileName = realFileName.substringBeforeLast("\"")
            }
            if (realFileName != null && realFileName.contains("\"")) {
                realFileName = realFileName.substringAfter("\"")
            }
        }
        // The body is closed here because the try/finally that closes its stream has not started
        // yet.
        if (realFileName.isNullOrEmpty()) {
            body.close()
            throw Exception("empty file name")
        }

        downloadProgress.filePath = targetDir + realFileName
        try {
            var total = 0L
            val buffer = ByteArray(1024)
            var byteCount: Int
            inputStream = body.byteStream()
            val dirFile = File(targetDir)
            if (!dirFile.exists()) {
                dirFile.mkdirs()
            }
            val file = File(targetDir, realFileName)
            // Canonical paths resolve ".." and symbolic links, so a name such as "../x" is
            // rejected. The added separator keeps a sibling such as "dir2" from passing as "dir".
            if (!file.canonicalPath.startsWith(dirFile.canonicalPath + File.separator)) {
                throw Exception("invalid file name")
            }
            if (file.exists()) {
                file.delete()
            }
            // openOutputStream may return null; the writes below are then skipped, but bytes are
            // still counted.
            outputStream = AppContext.application.contentResolver.openOutputStream(Uri.fromFile(file))
            // An unknown length is -1, for which the completeness check in finally is skipped.
            downloadProgress.total = body.contentLength()
            while (inputStream.read(buffer).also { byteCount = it } != -1) {
                outputStream?.write(buffer, 0, byteCount)
                total += byteCount.toLong()
                downloadProgress.downloaded = total
                // The same DownloadProgress instance is passed every time, so a callback that
                // keeps it sees later values.
                updateProgress?.invoke(downloadProgress)
            }
            if (outputStream != null) {
                outputStream.flush()
            }
        } finally {
            inputStream?.close()
            outputStream?.close()
            // Example: total 5000 and the stream ends at 3000, so this throws. An exception thrown
            // in finally replaces any exception already leaving the try block.
            if (downloadProgress.total != -1L && downloadProgress.total != downloadProgress.downloaded) {
                throw Exception(AppContext.application.getString(R.string.ec_error_download_unfinished))
            }
        }

        return downloadProgress.filePath
    }

    /**
     * Only "filename" and "fileName" match. The value runs up to the next ";", and the whole match
     * is used rather than the group.
     */
    private val fileNamePattern = "file[Nn]ame=([^;]*)".toRegex()
}
