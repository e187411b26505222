package helpers

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import utils.CastState

/** The location permission that finding TVs on the Wi-Fi needs, asked for once before the search. */
object PermissionHelper {
    private const val LOCATION = Manifest.permission.ACCESS_FINE_LOCATION

    /** Shows the container's note while the permission is missing, and marks the prompt pending. */
    fun attach(activity: ComponentActivity, container: View) {
        val granted = ContextCompat.checkSelfPermission(activity, LOCATION) == PackageManager.PERMISSION_GRANTED
        CastState.showSearchPrompt = !granted
        container.visibility = if (granted) View.GONE else View.VISIBLE
    }

    /** Asks for the permission; once answered the prompt is no longer pending and [callback] hears the answer. */
    fun requestLocation(activity: ComponentActivity, callback: ActivityResultCallback<Boolean>) {
        var launcher: ActivityResultLauncher<String>? = null
        launcher = activity.activityResultRegistry.register("location", ActivityResultContracts.RequestPermission()) {
            CastState.showSearchPrompt = false
            launcher?.unregister()
            callback.onActivityResult(it)
        }
        launcher.launch(LOCATION)
    }
}
