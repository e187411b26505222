package base

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import prefs.AppPreferences
import java.util.Locale

/** A screen that runs in the language saved on the Languages screen. */
open class BaseActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        val language = AppPreferences(newBase).savedLanguage()
        if (language == null) {
            super.attachBaseContext(newBase)
            return
        }
        val configuration = Configuration(newBase.resources.configuration)
        configuration.setLocale(Locale(language))
        super.attachBaseContext(newBase.createConfigurationContext(configuration))
    }
}
