/*
 * Loads the authority settings of one account by matching the provider's strategy beans against
 * keys in that account's stored JSON config. Each bean whose key is present is paired with its
 * stored string. The list is posted to authorities, and a failure while opening or reading the
 * config is posted to error instead.
 */
package app.ec.authority

import androidx.lifecycle.viewModelScope
import app.db.repository.ECDbRepository
import g.f.q.log.LogFormatter
import log.facade.LogFacade
import app.page.model.PageViewModel
import g.f.j.service.ServiceLocator
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.ec.core.bridge.domain.ECAuthorityStrategyBean
import com.quaralia.ec.serviceprovider.IECAuthorityServiceProvider
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class AuthoritySettingsViewModel : PageViewModel() {
    val authorities = SingleLiveData<List<Pair<ECAuthorityStrategyBean, String>>>()

    private val authorityServiceProvider = ServiceLocator.loadService(IECAuthorityServiceProvider::class.java)

    fun queryAuthorities(mainAccount: String?) {
        if (mainAccount.isNullOrEmpty()) {
            return
        }

        val authorityBeans = authorityServiceProvider?.provideAuthorityBeans()
        // Returns without posting anything when the service is missing or has no beans.
        if (authorityBeans.isNullOrEmpty()) {
            return
        }

        val result = mutableListOf<Pair<ECAuthorityStrategyBean, String>>()

        viewModelScope.launch {
            flow {
                val config = ECDbRepository.FACTORY.create(mainAccount)
                val json = config.queryJson()
                emit(json)
            }.catch {
                // Only the message is kept, so the original exception type is lost.
                error.value = Exception(it.message)
            }.collect { json ->
                authorityBeans.forEach {
                    // For example, apiName "a" and methodName "b" give the key "ec_authority_a.b".
                    // Beans without a matching key are left out of the result.
                    val key = "ec_authority_${it.apiName}.${it.methodName}"
                    if (json.keySet()?.contains(key) == true) {
                        result.add(Pair(it, json.get(key).asString))
                    }
                }

                LogFacade.tag("EC_Settings").log(LogFormatter.format(result))

                authorities.value = result
            }
        }
    }
}
