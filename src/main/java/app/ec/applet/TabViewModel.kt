/*
 * Loads one applet per call through a new Launcher and republishes its callbacks as page state and
 * single-event live data: launch and update progress, errors, detail and the final title path.
 * config is a plain field that the fragment reads when titleData fires.
 */
package app.ec.applet

import androidx.lifecycle.viewModelScope
import app.launcher.Launcher
import app.page.model.PageViewModel
import app.page.state.PageState
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.ec.api.ECAppletStorageApi
import com.quaralia.ec.core.launcher.domain.ECConfigBean
import com.quaralia.ec.network.domain.ECAppletDetailEntity

class TabViewModel : PageViewModel() {
    var urlMapper: ((String) -> String)? = null
    var config: ECConfigBean? = null
    val progressData = SingleLiveData<Float>()
    val titleData = SingleLiveData<String>()
    val detailData = SingleLiveData<ECAppletDetailEntity>()

    fun loadApplet(appId: String, useH5: Boolean = false) {
        // Once a mapper is set it is kept for later appIds; the templateFnMap lookup happens only
        // while it is null.
        if (urlMapper == null) {
            ECAppletStorageApi.templateFnMap.get(appId)?.let { urlMapper = it }
        }
        val launcher = Launcher(viewModelScope, appId, "", urlMapper)
        // launching fills the progress up to 99, updating covers the rest
        launcher.setOnLaunchResult {
            // Example: a launch percent of 50 gives 50 / 100 * 99 = 49.5, and an update percent of
            // 50 gives 0.5 + 99 = 99.5.
            pageState.setValue(PageState.LOADING)
            progressData.setValue(it.percent / 100 * 99)
        }
        launcher.setOnUpdateResult {
            pageState.setValue(PageState.LOADING)
            progressData.setValue(it.percent / 100 + 99)
        }
        launcher.setOnError {
            error.setValue(Exception(it.message))
            pageState.setValue(PageState.UNKNOWN_ERROR)
        }
        launcher.setOnDetailLoaded {
            detailData.setValue(it)
        }
        launcher.setOnConfigReady {
            config = it
        }
        launcher.launch(false, false, false) { title ->
            pageState.setValue(PageState.CONTENT)
            titleData.setValue(title)
        }
    }

}
