/*
 * Exposes the engines service provider as static calls; the provider is loaded once through
 * ServiceLocator when the object initializes. Each method forwards to that provider. When no
 * provider is registered, lookups return null and the Boolean checks return false, so callers
 * never handle a missing provider themselves.
 */
package app.applet

import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import api.registry.ApiRegistry
import g.f.j.service.ServiceLocator
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.ec.core.launcher.domain.ECConfigBean
import com.quaralia.ec.serviceprovider.IECEnginesCardViewServiceProvider
import com.quaralia.ec.serviceprovider.IECEnginesServiceProvider
import com.google.gson.JsonArray

object EnginesFacade {

    /**
     * Nullable because ServiceLocator may find no implementation; every method below uses a safe
     * call on it.
     */
    private val enginesProvider: IECEnginesServiceProvider? =
        ServiceLocator.loadService(IECEnginesServiceProvider::class.java)

    init {
        ServiceLocator.loadService(IECEnginesCardViewServiceProvider::class.java)
    }

    fun openDevTool(ip: String) {
        enginesProvider?.devTool(ip)
    }

    fun init(application: Application) {
        enginesProvider?.init(application)
    }

    fun getParentView(owner: LifecycleOwner?): FrameLayout? =
        enginesProvider?.getParentView(owner)

    fun getApiWrapper(owner: LifecycleOwner?): ApiRegistry? =
        enginesProvider?.getApiWrapperPackage(owner)

    /**
     * Returns false when no provider is loaded, as do the two checks below.
     */
    fun setWaterMark(owner: LifecycleOwner?, drawable: Drawable?): Boolean =
        enginesProvider?.setWaterMark(owner, drawable) ?: false

    fun isThirdEnginesView(owner: LifecycleOwner?): Boolean =
        enginesProvider?.isThirdEnginesView(owner) ?: false

    fun isThirdEnginesFragment(owner: LifecycleOwner?): Boolean =
        enginesProvider?.isThirdEnginesFragment(owner) ?: false

    fun getOuterLifecycleOwner(owner: LifecycleOwner?): LifecycleOwner? =
        enginesProvider?.getOuterLifecycleOwner(owner)

    fun getBundleUrl(owner: LifecycleOwner?): String? =
        enginesProvider?.getBundleUrl(owner)

    fun parseStringJson(json: JsonArray): List<String>? =
        enginesProvider?.parseStringJson(json)

    fun getContext(owner: LifecycleOwner?): Context? =
        enginesProvider?.getContext(owner)

    fun getAppletConfigLiveData(owner: Fragment?): SingleLiveData<ECConfigBean>? {
        // A null Fragment returns null without consulting the provider, which is the same instance
        // that getEnginesProvider returns.
        return if (owner == null) null else EnginesFacade.getEnginesProvider()?.getAppletConfigLiveData(owner)
    }

    /**
     * Gives callers the raw provider for calls not wrapped here; it may be null.
     */
    fun getEnginesProvider(): IECEnginesServiceProvider? {
        return enginesProvider
    }
}
