/*
 * Holds the delegators supplied by the service provider. initDelegators loads the provider and
 * stores whatever it returns, and the getters then hand these out. Until initDelegators runs, or
 * when no provider is found, every getter except the monitor one returns null and logs a localized
 * error. The monitor getter falls back to the logging monitor instead.
 */
package briledex.delegator

import g.f.j.service.ServiceLocator
import app.startup.AppContext.application
import com.quaralia.ec.R
import com.quaralia.ec.delegators.IECBrileDexDelegatorServiceProvider
import g.f.q.log.LogFormatter
import timber.log.Timber

/**
 * Holds the third-party delegators supplied by the IECBrileDexDelegatorServiceProvider service.
 */
object DelegatorRegistry {
    private var scanDelegator: ScanDelegator? = null
    private var imageDelegator: ImageDelegator? = null
    private var audioDelegator: AudioDelegator? = null
    private var locationDelegator: LocationDelegator? = null
    private var speechDelegator: SpeechDelegator? = null
    private var utilsDelegator: UtilsDelegator? = null
    private var monitorDelegator: MonitorDelegator? = null

    /**
     * Used when no provider supplies a monitor: it only logs the render start.
     */
    private val logMonitorDelegator = object : MonitorDelegator {
        override fun markRenderStart() {
            Timber.tag("EC_Monitor").i(LogFormatter.format("render start at ${System.currentTimeMillis()}"))
        }
    }

    /**
     * Logs the bind-error message when the delegator is null and passes the value through either
     * way, so callers must still handle null.
     */
    private fun <T> requireBound(delegator: T?): T? {
        if (null == delegator) {
            val errorMessage = application.getString(R.string.ec_error_bind_delegator)
            Timber.tag("EC_BrileDexDelegator").i(LogFormatter.format(errorMessage))
            return null
        }
        return delegator
    }

    fun getScanDelegator(): ScanDelegator? = scanDelegator.let { requireBound(it) }

    fun getImageDelegator(): ImageDelegator? = imageDelegator.let { requireBound(it) }

    fun getAudioDelegator(): AudioDelegator? = audioDelegator.let { requireBound(it) }

    fun getLocationDelegator(): LocationDelegator? = locationDelegator.let { requireBound(it) }

    fun getSpeechDelegator(): SpeechDelegator? = speechDelegator.let { requireBound(it) }

    fun getUtilsDelegator(): UtilsDelegator? = utilsDelegator.let { requireBound(it) }

    /**
     * Never returns null; it uses the logging monitor whenever the provider gave none.
     */
    fun getMonitorDelegator(): MonitorDelegator = monitorDelegator ?: logMonitorDelegator

    /**
     * Calling this again replaces every stored delegator, and a missing provider sets all of them
     * to null.
     */
    fun initDelegators() {
        val provider: IECBrileDexDelegatorServiceProvider? = ServiceLocator.loadService(
            IECBrileDexDelegatorServiceProvider::class.java
        )
        scanDelegator = provider?.provideScanDelegator()
        imageDelegator = provider?.provideImageEngineDelegator()
        audioDelegator = provider?.provideAudioDelegator()
        locationDelegator = provider?.provideLocationDelegator()
        provider?.provideWebSocketDelegator()
        speechDelegator = provider?.provideSpeechDelegator()
        utilsDelegator = provider?.provideUtilsDelegator()
        monitorDelegator = provider?.provideMonitorDelegator()
    }
}
