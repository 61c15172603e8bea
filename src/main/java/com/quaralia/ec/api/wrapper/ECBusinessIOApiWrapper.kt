/*
 * Exposes ECBusinessIOApi to the JavaScript bridge as "io" at level 2. The bridge injects the
 * page's lifecycle owner first. invoke then forwards each call by method name, with its params and
 * callback, to the api method of the same name, and adds the owner for every method except
 * getFileSize.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.business.businessapi.ECBusinessIOApi
import com.google.gson.JsonObject
import g.f.j.l.bridge.JsBridge
import java.util.ArrayList

/**
 * The "io" API of an applet page (ECBusinessIOApi), as ApiRegistry.loadServiceWrappers finds it by name. No black,
 * white or check lists: every visit type may call every method.
 */
@Keep
class ECBusinessIOApiWrapper : JsBridge<LifecycleOwner> {

    /**
     * Created on the first provideApi or invoke call and reused after that; because lazy locks by
     * default, concurrent first calls still get the same instance.
     */
    val api by lazy {
        ECBusinessIOApi()
    }

    /**
     * lateinit: every branch except getFileSize reads this, so any of them that runs before
     * injectLifecycleOwner throws UninitializedPropertyAccessException.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    override fun injectLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }

    override fun provideApiName(): String {
        return "io"
    }

    override fun provideApiLevel(): Int {
        return 2
    }

    override fun provideApi(): ECBusinessIOApi {
        return api
    }

    /**
     * Nine names, each matched by one branch of invoke. A name added here also needs a branch
     * there; without one, calls with that name reach no api method and get no answer.
     */
    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf(
            "copyFile", "deleteFile", "downloadFile", "getFileSize", "openFile", "renameFile", "screenShot",
            "selectFile", "report"
        )
    }

    override fun provideBlackListByMethodName(name: String?): HashSet<String> {
        return hashSetOf()
    }

    override fun provideWhiteListByMethodName(name: String?): HashSet<String> {
        return hashSetOf()
    }

    override fun provideCheckListByMethodName(name: String?): HashSet<String> {
        return hashSetOf()
    }

    override fun invoke(
        apiName: String?,
        methodName: String?,
        params: JsonObject?,
        callback: ((JsonObject?) -> Unit)?,
        callbacks: HashMap<String?, ((JsonObject?) -> Unit)>?
    ) {
        when (methodName) {
            "copyFile" -> api.copyFile(lifecycleOwner, params, callback)
            "deleteFile" -> api.deleteFile(lifecycleOwner, params, callback)
            "downloadFile" -> api.downloadFile(lifecycleOwner, params, callback)
            "getFileSize" -> api.getFileSize(params, callback)
            "openFile" -> api.openFile(lifecycleOwner, params, callback)
            "renameFile" -> api.renameFile(lifecycleOwner, params, callback)
            "screenShot" -> api.screenShot(lifecycleOwner, params, callback)
            "selectFile" -> api.selectFile(lifecycleOwner, params, callback)
            "report" -> api.report(lifecycleOwner, params, callback)
        }
    }
}
