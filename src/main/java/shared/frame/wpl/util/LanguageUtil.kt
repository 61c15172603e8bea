package shared.frame.wpl.util

import android.content.Context
import app.startup.AppContext
import lib.frame.i18n.language.LanguageManager
import java.util.Locale

/**
 * The language the person chose for the app ("zh", "en", ...), kept where LanguageManager reads it; the
 * system's language while none is chosen.
 */
object LanguageUtil {
    private const val PREFS = "language"
    private const val KEY_LANGUAGE = "language_type"

    private fun prefs() = AppContext.application.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    fun getLanguageType(): String = prefs().getString(KEY_LANGUAGE, "").takeUnless { it.isNullOrEmpty() }
        ?: Locale.getDefault().language

    @JvmStatic
    fun setLanguageType(type: String) {
        prefs().edit().putString(KEY_LANGUAGE, type).apply()
    }

    /** Shows the chosen language in the app's texts. */
    @JvmStatic
    fun applyLanguage() {
        LanguageManager.initLanguage()
    }

    /** Keeps the chosen language; true when it is stored. */
    @JvmStatic
    fun save(): Boolean = prefs().edit().putString(KEY_LANGUAGE, getLanguageType()).commit()
}
