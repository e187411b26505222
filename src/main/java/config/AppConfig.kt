package config

import util.AppConstants

/** The app's switches for ads. */
object AppConfig {
    /** A premium user has the ads removed. */
    val adsRemoved: Boolean
        get() = AppConstants.isPremium

    /** Whether the app shows ads at all. */
    var adsEnabled = true
}
