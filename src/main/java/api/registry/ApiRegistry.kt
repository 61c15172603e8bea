/*
 * Maps API names to lifecycle-aware bridge wrappers and hands out the API objects those wrappers
 * provide. loadServiceWrappers builds one wrapper per ServiceLoader-discovered API and keeps the
 * highest-level wrapper per API name in fallbackApis. Of those, it publishes to apis only the
 * names in the given set. registerWrappers instantiates classes from a key-to-class-name map, and
 * stores a higher-level fallback of the same API name in place of the new instance, so its result
 * depends on service wrappers being loaded first. getApi and findApi read only apis.
 */
package api.registry

import androidx.lifecycle.LifecycleOwner
import g.f.q.log.EpointLog
import g.f.q.log.LogSettings
import g.f.j.l.bridge.JsApi as IECApi
import g.f.j.l.bridge.JsBridge as IECLifecycleWrapper
import java.util.ServiceLoader
import log.facade.LogFacade

class ApiRegistry(
    owner: LifecycleOwner?
) {
    var owner: LifecycleOwner? = owner
        private set
    val apis = hashMapOf<String, IECLifecycleWrapper<LifecycleOwner>>()
    /**
     * 按 api 名称记录通过 ServiceLoader 加载的 wrapper
     */
    private val fallbackApis = hashMapOf<String, IECLifecycleWrapper<LifecycleOwner>>()
    /**
     * Returns null for an empty or unknown name; any exception from lookup or provideApi is
     * printed and also becomes null.
     */
    fun <T : IECApi> getApi(name: String?): T? {
        try {
            val findApi = findApi(name)
            return findApi?.provideApi() as T?
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun registerWrappers(wrappers: HashMap<String, String>?) {
        if (wrappers != null) {
            for (key in wrappers.keys) {
                // Shadowed as var so the "_rename" marker can be stripped from the stored key.
                var key = key
                val className = wrappers[key]
                if (!className.isNullOrEmpty()) {
                    try {
                        @Suppress("UNCHECKED_CAST")
                        var api =
                            Class.forName(className).newInstance() as IECLifecycleWrapper<LifecycleOwner>
                        // For example "share_rename" is stored as "share"; replace drops every
                        // occurrence, not only the suffix.
                        if (key.endsWith("_rename")) {
                            key = key.replace("_rename", "")
                        }
                        owner?.let { api.injectLifecycleOwner(it) }
                        // 已加载的同名 wrapper 版本更高时，用它覆盖当前 api
                        fallbackApis[api.provideApiName()]?.let {
                            // Strictly greater: at equal levels the mapped class wins, while a
                            // fallback at level 3 beats a mapped class at level 2 and is stored
                            // under this key. Fallbacks only exist when an owner was present, so
                            // they already hold it.
                            if (it.provideApiLevel() > api.provideApiLevel()) {
                                api = it
                            }
                        }
                        // Stored under the map key, which may differ from the wrapper's
                        // provideApiName.
                        apis[key] = api
                    } catch (e: Exception) {
                        // A failing class load, instantiation or cast skips only this entry; the
                        // loop continues.
                        LogFacade.builder("EC_Api").error(EpointLog.format(e.toString()))
                    }
                }
            }
        }
    }

    /**
     * fallbackApis is kept, so later registerWrappers calls still see loaded service wrappers.
     */
    fun clear() {
        apis.clear()
        owner = null
    }

    /**
     * A null or empty set returns early, so fallbackApis stays unfilled and registerWrappers then
     * keeps every mapped class.
     */
    fun loadServiceWrappers(deprecated: Set<String>?) {
        if (deprecated.isNullOrEmpty()) return
        val serviceLoader = ServiceLoader.load(IECApi::class.java).iterator()
        while (serviceLoader.hasNext()) {
            val api = serviceLoader.next()
            try {
                // For an api class "Foo" this loads "com.quaralia.ec.api.wrapper.FooWrapper".
                val wrapper =
                    Class.forName("com.quaralia.ec.api.wrapper.${api.javaClass.simpleName}Wrapper")
                        .newInstance() as IECLifecycleWrapper<LifecycleOwner>
                // 两种情况下，跳过这次循环
                // 1.本次的 wrapper 的版本不高于已加载的同名 wrapper 版本，
                // 2.本次的 wrapper 的必须要注入 owner 才能用
                if (fallbackApis[wrapper.provideApiName()]?.let { it.provideApiLevel() >= wrapper.provideApiLevel() } == true || owner == null) continue
                owner?.let { wrapper.injectLifecycleOwner(it) }
                // Only names in the set become visible through findApi; the others serve only as
                // overrides.
                if (deprecated.contains(wrapper.provideApiName())) {
                    apis[wrapper.provideApiName()] = wrapper
                }
                // Recorded even when not published, so registerWrappers can compare levels against
                // it.
                fallbackApis[wrapper.provideApiName()] = wrapper
            } catch (e: Exception) {
                LogFacade.builder(LogSettings.defaultTag).error(EpointLog.format(e.toString()))
            }
        }
    }

    /**
     * Looks only in apis; fallback wrappers are never returned directly.
     */
    fun findApi(name: String?): IECLifecycleWrapper<LifecycleOwner>? {
        if (name.isNullOrEmpty()) {
            return null
        }
        return apis[name]
    }
}
