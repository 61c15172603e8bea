package shared.frame.wpl.setting.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import shared.frame.wpl.util.LanguageUtil

/**
 * Keeps the language chosen on the language page; saveResult tells whether it was kept.
 */
class LanguageViewModel : ViewModel() {
    val saveResult = MutableLiveData<Boolean>()

    fun save() {
        saveResult.value = LanguageUtil.save()
    }
}
