package app.socket

import android.annotation.SuppressLint
import android.net.Uri
import g.f.q.log.LogFormatter
import com.quaralia.base.mvvm.event.SingleLiveData
import io.socket.client.IO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URISyntaxException
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.X509TrustManager

object SocketManager {
    /**
     * Set to true as soon as connect returns without throwing, not when the server confirms; set
     * to false on a failed attempt and on every disconnect.
     */
    var connected = SingleLiveData<Boolean>()
    /**
     * Last URL built by connect; used in log lines and passed to file transfers, which dereference
     * it with !!.
     */
    private var baseUrl: String? = null


    /**
     * Builds one OkHttpClient from the cached SSL context and installs it as both the WebSocket
     * and HTTP call factory for every Socket that IO creates afterwards. If either SSL part is
     * null it logs and returns, leaving the IO defaults unchanged; any Throwable is printed and
     * swallowed.
     */
    @SuppressLint("CustomX509TrustManager")
    fun initSsl() {
      try {
          val (sslContext, trustManagerFactory) = SslContextHolder.loadSslContext()
          if (sslContext == null || trustManagerFactory == null) {
              Timber.tag("EC_Socket").i(LogFormatter.format("ssl init failed"))
              return
          }
          OkHttpClient.Builder()
              .hostnameVerifier(HostnameVerifier { _, _ ->
                  true
              })
              .sslSocketFactory(sslContext.socketFactory, trustManagerFactory.trustManagers[0] as X509TrustManager)
              .build().let {
                  IO.setDefaultOkHttpWebSocketFactory(it);
                  IO.setDefaultOkHttpCallFactory(it);
              }
      } catch (e: Throwable) {
          e.printStackTrace()
      }
    }

    @Throws(URISyntaxException::class)
    private fun connect(host: String, ecport: Int) {
        baseUrl = if (ecport == 0) {
            "https://$host"
        } else {
            "https://$host:$ecport"
        }
        Timber.tag("EC_Socket").w(LogFormatter.format("connecting to url: $baseUrl"))
        // Tears down any previous client first so that only one socket keeps listeners; this also
        // resets connected to false before the caller sets it to true.
        disconnect()
        socketClient = IO.socket(baseUrl)
        // Clears any listeners on the fresh socket before the handlers below are attached.
        socketClient?.off()
        socketClient?.connect()
        socketClient?.on("connect", ::onConnect)
        socketClient?.on("disconnect", ::onDisconnect)
        socketClient?.on("ide_2_app", ::onMessage)
        socketClient?.on("ide_2_app_file", ::onFileReceived)
        socketClient?.on("error", ::onError)
    }


    fun connectByUrl(url: String?) {
        Timber.tag("EC_Socket").d(LogFormatter.format("try connect to $url"))
        if (!url.isNullOrEmpty() && url.startsWith("ecli://")) {
            Uri.parse(url).run {
                val host = this.host
                val port = this.port
                // ideId is stored before the host check, so it changes even when no connection is
                // attempted.
                IdeCommandHandler.ideId = this.getQueryParameter("ideid") ?: ""
                Timber.tag("EC_Socket")
                    .d(LogFormatter.format("host: $host , port: $port , ideid: ${IdeCommandHandler.ideId}"))
                if (!host.isNullOrEmpty() && IdeCommandHandler.ideId.isNotEmpty()) {
                    try {
                        connect(host, port)
                        connected.setSafeValue(true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        connected.setSafeValue(false)
                    }
                }
            }
        } else {
            Timber.tag("EC_Socket").d(LogFormatter.format("illegal url for socket connecting"))
        }
    }

    /**
     * Runs on every successful connection and announces the device by emitting event "r" with
     * IdeCommandHandler's device info.
     */
    private fun onConnect(vararg args: Any?) {
        Timber.tag("EC_Socket").w(LogFormatter.format("connected on url: $baseUrl"))
        socketClient?.emit("r", IdeCommandHandler.buildDeviceInfo())
    }

    private fun onDisconnect(vararg messages: Any?) {
        Timber.tag("EC_Socket").w(LogFormatter.format("disconnected from url: $baseUrl"))
        messages.forEach {
            Timber.tag("EC_Socket").wtf(LogFormatter.format(it))
        }
    }

    /**
     * Expects argvs to be a JSONArray whose third element is the command name; shorter arrays are
     * logged and dropped, and non-array values are ignored without a log.
     */
    private fun dispatchCommand(command: JSONObject) {
        val argvs = command["argvs"]
        Timber.tag("EC_Socket").d(LogFormatter.format(command))
        if (argvs is JSONArray) {
            if (argvs.length() < 3) {
                Timber.tag("EC_Socket").i(LogFormatter.format("invalid command >> $argvs"))
                return
            }
            // The flow emits nothing; collect only starts it, and flowOn moves the handler work
            // onto Dispatchers.IO instead of the socket callback thread.
            GlobalScope.launch {
                flow<Int> {
                    Timber.tag("EC_Socket")
                        .d(LogFormatter.format("on command: ${argvs[2]}"))
                    // Stored on IdeCommandHandler before dispatch so that the chosen handler runs
                    // with this command's id in place.
                    IdeCommandHandler.requestId = command.getString("id")
                    when (argvs[2]) {
                        "ls" -> {
                            IdeCommandHandler.listDirectory()
                        }
                        "pwd" -> {
                            IdeCommandHandler.sendRoot()
                        }
                        "cd" -> {
                            IdeCommandHandler.changeDirectory(argvs)
                        }
                        "scp" -> {
                            IdeCommandHandler.transferFile(baseUrl!!, argvs)
                        }
                        "dlog" -> {
                            IdeCommandHandler.handleDebugCommand(argvs)
                        }
                        "openmp" -> {
                            IdeCommandHandler.openPage(argvs)
                        }
                        else -> {
                            Timber.tag("EC_Socket").i(LogFormatter.format("unknown command: ${argvs[2]}"))
                        }
                    }
                }.flowOn(Dispatchers.IO)
                    .collect {}
            }
        }
    }

    /**
     * Handles each argument of an ide_2_app event on its own; only JSONObject values become
     * commands.
     */
    private fun onMessage(vararg messages: Any?) {
        messages.forEach { arg ->
            if (arg is JSONObject) {
                dispatchCommand(arg)
            } else {
                Timber.tag("EC_Socket").i(LogFormatter.format("unknown socket command: $arg"))
            }
        }
    }

    /**
     * Writes the first event argument, expected as a ByteArray, to the path already set in
     * IdeCommandHandler.targetPath, creating missing parent directories and replacing any existing
     * file. With no target path the payload is dropped; a missing or non-byte first argument
     * throws inside the try and is only printed.
     */
    private fun onFileReceived(vararg args: Any?) {
        val targetPath = IdeCommandHandler.targetPath
        if (!targetPath.isNullOrEmpty()) {
            val file = File(IdeCommandHandler.targetPath)
            if (!file.parentFile.exists()) {
                file.parentFile.mkdirs()
            }
            var bufferedStream: BufferedOutputStream? = null
            var fileStream: FileOutputStream? = null
            try {
                fileStream = FileOutputStream(file)
                bufferedStream = BufferedOutputStream(fileStream)
                bufferedStream.write(args[0] as ByteArray)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The buffered stream is closed first so that its pending bytes are flushed into
                // the file stream.
                bufferedStream?.close()
                fileStream?.close()
            }
        }
    }

    /**
     * Logs every error argument, then disconnects on the IO dispatcher; this handler makes no
     * attempt to reconnect.
     */
    private fun onError(vararg messages: Any?) {
        Timber.tag("EC_Socket").i(LogFormatter.format("on receive error"))
        messages.forEach {
            Timber.tag("EC_Socket").wtf(LogFormatter.format(it))
        }
        GlobalScope.launch {
            flow<Int> {
                disconnect()
            }.flowOn(Dispatchers.IO).collect {}
        }
    }

    /**
     * Also works with no client: connected is still set to false and IdeCommandHandler's log
     * listener is switched off.
     */
    fun disconnect() {
        socketClient?.disconnect()
        socketClient?.off()
        connected.setSafeValue(false)
        IdeCommandHandler.scheduleLogListener(false)
    }
}
