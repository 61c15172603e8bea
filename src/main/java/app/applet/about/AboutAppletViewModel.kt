/*
 * Fetches an applet's about details from the server and exposes them as aboutInfo. Failures go to
 * the inherited error field instead.
 */
package app.applet.about

import androidx.lifecycle.viewModelScope
import app.network.ApiClient
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.ec.network.domain.ECAboutAppletEntity
import com.quaralia.ec.network.domain.ECBaseResponse
import com.google.gson.JsonObject
import app.page.model.PageViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

open class AboutAppletViewModel : PageViewModel() {
    val aboutInfo = SingleLiveData<ECAboutAppletEntity>()

    fun loadAboutDetails(appguid: String) {
        viewModelScope.launch {
            // Sends {"applicationguid": appguid}; a thrown failure is caught and posted as a new
            // Exception carrying only its message. On success data.custom is posted, which may be
            // null.
            flow {
                val body = JsonObject().apply {
                    addProperty("applicationguid", appguid)
                }
                val res = ApiClient.service.getAppDetail(body)
                emit(res)
            }.catch { e ->
                error.value = Exception(e.message)
            }.collect { data: ECBaseResponse<ECAboutAppletEntity> ->
                aboutInfo.value = data.custom
            }
        }
    }

}
