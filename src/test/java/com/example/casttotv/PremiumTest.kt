/*
 * Checks PremiumActivity: picking one of four plans, restoring a purchase through BillingService,
 * and where back and the close controls lead. open builds the screen through setup and drains the
 * main looper. AppConstants.isPremium, the purchases held by BillingService and
 * BillingClientHelper.activity are shared between screens and tests, so each is cleared after
 * every test.
 */
package com.example.casttotv

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import billing.BillingClientHelper
import billingclient.BillingService
import com.example.casttotv.activities.HomeActivity
import com.example.casttotv.activities.PremiumActivity
import com.example.casttotv.activities.SettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import util.AppConstants

@RunWith(RobolectricTestRunner::class)
class PremiumTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun reset() {
        AppConstants.isPremium = false
        BillingService.clearPurchases()
        BillingClientHelper.activity = null
    }

    private fun open(intent: Intent = Intent(app, PremiumActivity::class.java)): PremiumActivity =
        Robolectric.buildActivity(PremiumActivity::class.java, intent).setup().get().also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun choosePlanFromSettings() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.premiumRow).performClick()
        // The intent started by the settings row is opened, so the screen is reached as it would
        // be from settings.
        val b = open(shadowOf(settings).nextStartedActivity).binding
        val layouts = listOf(b.firstPlanLayout, b.secondPlanLayout, b.thirdPlanLayout, b.fourthPlanLayout)
        val radios = listOf(b.firstPlanRadio, b.secondPlanRadio, b.thirdPlanRadio, b.fourthPlanRadio)
        val plain = R.drawable.bg_non_selected_item
        // createdFromResId names the drawable a background was loaded from, which tells the chosen
        // plan from the others.
        val chosen = R.drawable.unselected_boader_pri

        b.thirdPlanLayout.performClick()
        // Tapping a plan's layout checks only that plan's radio and gives only that plan the
        // chosen background.
        assertEquals(listOf(false, false, true, false), radios.map { it.isChecked })
        assertEquals(listOf(plain, plain, chosen, plain), layouts.map { shadowOf(it.background).createdFromResId })

        b.firstPlanRadio.performClick() // a radio button picks its plan too
        // The first plan takes over from the third, so only one plan is chosen at a time.
        assertEquals(listOf(true, false, false, false), radios.map { it.isChecked })
        assertEquals(listOf(chosen, plain, plain, plain), layouts.map { shadowOf(it.background).createdFromResId })

        // the privacy text is a link, in the colour with id 2131034147
        val privacy = b.privacyText.text as Spanned
        // Exactly one URLSpan, so the privacy text holds a single link.
        assertEquals(1, privacy.getSpans(0, privacy.length, URLSpan::class.java).size)
        assertEquals(app.getColor(R.color.premium_link), b.privacyText.linkTextColors.defaultColor)
        assertEquals(2131034147, R.color.premium_link)
    }

    @Test
    fun restoreIsUnpaidUntilTheStoreHoldsAPurchase() {
        val screen = open()
        screen.binding.restoreLayout.performClick()
        // Idle runs the queued main-looper work before the checks.
        idle()
        // With no purchase in the store, restore leaves the user unpaid, keeps both skip texts
        // showing and shows the no_purchase_found toast.
        assertFalse(AppConstants.isPremium)
        assertEquals(View.VISIBLE, screen.binding.skipText.visibility)
        assertEquals(View.VISIBLE, screen.binding.skipNoteText.visibility)
        assertEquals(app.getString(R.string.no_purchase_found), ShadowToast.getTextOfLatestToast())

        // Once ads_free is held, the same restore makes the user premium and shows the
        // purchase_restored toast.
        BillingService.grantPurchase("ads_free")
        screen.binding.restoreLayout.performClick()
        idle()
        assertTrue(AppConstants.isPremium)
        assertEquals(app.getString(R.string.purchase_restored), ShadowToast.getTextOfLatestToast())
        // a premium user is shown no skip texts
        val again = open().binding
        assertEquals(listOf(View.GONE, View.GONE), listOf(again.skipText.visibility, again.skipNoteText.visibility))
    }

    @Test
    fun backFromSplashOpensHomeOtherwiseCloses() {
        val fromSplash = open(Intent(app, PremiumActivity::class.java).putExtra("activity", "SplashActivity"))
        // Coming from SplashActivity, back opens Home and finishes; coming from SettingsActivity,
        // it only finishes.
        fromSplash.onBackPressed()
        assertEquals(HomeActivity::class.java.name, shadowOf(fromSplash).nextStartedActivity.component!!.className)
        assertTrue(fromSplash.isFinishing)

        val fromSettings = open(Intent(app, PremiumActivity::class.java).putExtra("activity", "SettingsActivity"))
        fromSettings.onBackPressed()
        assertNull(shadowOf(fromSettings).nextStartedActivity)
        assertTrue(fromSettings.isFinishing)

        // The close image and the skip text each finish the screen.
        for (close in listOf<(PremiumActivity) -> View>({ it.binding.closeImage }, { it.binding.skipText })) {
            val screen = open()
            close(screen).performClick()
            assertTrue(screen.isFinishing)
        }
    }
}
