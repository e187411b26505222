package prefs

import android.content.Context

/** The app's saved choices: the language chosen on the Languages screen. */
class AppPreferences(context: Context) {
    private val preferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    /** The saved language code ("fr"), or null when none was chosen. */
    fun savedLanguage(): String? = preferences.getString(LANGUAGE, null)

    fun setSavedLanguage(language: String?) {
        preferences.edit().putString(LANGUAGE, language).apply()
    }

    private companion object {
        const val LANGUAGE = "language"
    }
}
