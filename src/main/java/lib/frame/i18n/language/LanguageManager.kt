package lib.frame.i18n.language

import android.content.Context
import android.content.res.Configuration
import app.startup.AppContext
import java.util.Locale

/**
 * The app's display language. The chosen language tag ("zh", "en", ...) is kept in the
 * "language" preferences; none chosen means the system language.
 */
object LanguageManager {
    private const val PREFS = "language"
    private const val KEY_LANGUAGE = "language_type"

    private fun savedLocale(context: Context): Locale? {
        val tag = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, "")
        return if (tag.isNullOrEmpty()) null else Locale.forLanguageTag(tag)
    }

    /**
     * Applies the chosen language to the application's resources.
     */
    fun initLanguage() {
        val application = AppContext.application
        val locale = savedLocale(application) ?: return
        Locale.setDefault(locale)
        val resources = application.resources
        val config = Configuration(resources.configuration)
        config.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    /**
     * A context showing the chosen language; the base itself when none is chosen.
     */
    fun wrapContext(base: Context): Context {
        val locale = savedLocale(base) ?: return base
        val config = Configuration(base.resources.configuration)
        config.setLocale(locale)
        return base.createConfigurationContext(config)
    }
}
