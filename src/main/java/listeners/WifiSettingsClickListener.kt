package listeners

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.provider.Settings
import android.view.View

/** Closes the Wi-Fi dialog and opens the Wi-Fi settings, where the phone joins the TV's network. */
class WifiSettingsClickListener(private val activity: Activity, private val dialog: Dialog) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }
}
