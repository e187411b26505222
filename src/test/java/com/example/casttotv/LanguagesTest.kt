/*
 * Drives LanguagesActivity with Robolectric and checks the language list, which row is marked, the
 * locale the screens run in, and where back and continue lead. open builds the activity through
 * setup and then drains the main looper. rows, marked and tap read and click the RecyclerView rows
 * by their languageName text and languageSelected radio. Each test sets and reads the saved
 * language through AppPreferences around its steps. AppConstants.isPremium is a shared static, so
 * it is reset after each test.
 */
package com.example.casttotv

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.casttotv.activities.HomeActivity
import com.example.casttotv.activities.LanguagesActivity
import com.example.casttotv.activities.SettingsActivity
import com.example.casttotv.activities.TutorialActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import prefs.AppPreferences
import util.AppConstants

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp") // every language row on screen
class LanguagesTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun reset() {
        // isPremium outlives a single test, so a test that sets it must not leave later tests
        // premium.
        AppConstants.isPremium = false
    }

    private fun open(intent: Intent = Intent(app, LanguagesActivity::class.java)): LanguagesActivity =
        Robolectric.buildActivity(LanguagesActivity::class.java, intent).setup().get().also { idle() }

    /**
     * Runs all work queued on the main looper, so clicks and posted list updates have taken effect
     * before an assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun rows(screen: LanguagesActivity): List<View> {
        val list = screen.findViewById<RecyclerView>(R.id.languageList)
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, and the !!
        // then throws, so every position must be bound.
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.name() = findViewById<TextView>(R.id.languageName).text.toString()

    private fun marked(screen: LanguagesActivity) =
        rows(screen).filter { it.findViewById<RadioButton>(R.id.languageSelected).isChecked }.map { it.name() }

    private fun tap(screen: LanguagesActivity, name: String) {
        rows(screen).first { it.name() == name }.performClick()
        idle()
    }

    @Test
    fun chooseFrenchFromSettingsThenScreensRunInFrench() {
        // German is saved beforehand, so it must be the marked row and the screen's locale.
        AppPreferences(app).setSavedLanguage("de")
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.languageRow).performClick()
        // The settings row only records the start; opening that recorded intent shows the language
        // screen as the user reaches it.
        val screen = open(shadowOf(settings).nextStartedActivity)

        assertEquals(
            listOf("Arabic", "Chinese", "Dutch", "English", "French", "German", "Hindi", "Irish", "Italian",
                "Norwegian", "Spanish", "Swedish"),
            rows(screen).map { it.name() })
        assertEquals(listOf("German"), marked(screen))
        assertEquals("de", screen.resources.configuration.locales[0].language)
        // the ads stand-in loads no native ad: the placeholder shows
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.adPlaceholder).visibility)

        tap(screen, "French")
        assertEquals(listOf("French"), marked(screen))
        // After continue, fr is saved and Tutorial is opened next.
        screen.findViewById<View>(R.id.permissionLayout).performClick()
        assertEquals("fr", AppPreferences(app).savedLanguage())
        assertEquals(TutorialActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        // A fresh screen with no caller reads the saved fr back: it runs in French and marks
        // French.
        val next = open()
        assertEquals("fr", next.resources.configuration.locales[0].language)
        assertEquals(listOf("French"), marked(next))
    }

    @Test
    fun backRoutesByCaller() {
        // caller -> (saved language after back, screen started, this screen finishing)
        val routes = listOf(
            "PermissionActivity" to Triple("it", HomeActivity::class.java.name, true),
            "SplashActivity" to Triple("it", HomeActivity::class.java.name, false),
            "HomeActivity" to Triple("en", null, true)
        )
        for ((caller, expected) in routes) {
            // Reset each round, since earlier routes save Italian.
            AppPreferences(app).setSavedLanguage("en")
            val screen = open(Intent(app, LanguagesActivity::class.java).putExtra("activity", caller))
            val continueVisibility = screen.findViewById<View>(R.id.permissionLayout).visibility
            // The caller is the assertion message, so a failure names the route; only
            // PermissionActivity hides the continue button.
            assertEquals(caller, if (caller == "PermissionActivity") View.GONE else View.VISIBLE, continueVisibility)
            tap(screen, "Italian")
            screen.findViewById<View>(R.id.backButton).performClick()

            val started = shadowOf(screen).nextStartedActivity
            // Example: from HomeActivity, back leaves en saved, starts nothing and finishes; from
            // SplashActivity it saves it, opens Home and stays unfinished.
            assertEquals(caller, expected, Triple(AppPreferences(app).savedLanguage(), started?.component?.className, screen.isFinishing))
            // Any screen started from here is told that its caller is LanguagesActivity.
            if (started != null) assertEquals("LanguagesActivity", started.getStringExtra("activity"))
        }
    }

    @Test
    fun adCardHidesForPremiumUser() {
        AppConstants.isPremium = true
        assertEquals(View.GONE, open().findViewById<View>(R.id.adCard).visibility)
    }
}
