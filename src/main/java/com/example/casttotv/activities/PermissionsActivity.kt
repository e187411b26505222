/*
 * Acts as a permission gate before HomeActivity. The button checks the storage or media
 * permissions for the running API level. If all are held, it calls onRequestPermissionsResult
 * itself with all-granted results; otherwise the system request dialog answers through the same
 * method. That method starts ads and HomeActivity when nothing was denied. Otherwise it shows one
 * dialog that either asks again or opens the app's settings page.
 */
package com.example.casttotv.activities

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.example.casttotv.R
import com.example.casttotv.ads.AdsManager
import java.util.HashMap

class PermissionsActivity : AppCompatActivity() {
    /**
     * Set used below API 33; INTERNET is granted at install, so in practice only the storage
     * entries can show up as missing.
     */
    var app_Permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.INTERNET,
    )
    /**
     * API 33 and later check media-type read permissions instead of storage ones.
     */
    var app_Permissions_13 = arrayOf<String>(
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_VIDEO,
        Manifest.permission.READ_MEDIA_AUDIO,
        Manifest.permission.INTERNET
    )


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getSupportActionBar() != null) {
            getSupportActionBar()!!.hide();
        }
        setContentView(R.layout.activity_permissions)

        findViewById<TextView>(R.id.btnAccept).setOnClickListener {
            // With every permission granted already, no request is made: go on as if all were granted.
            if (checkAndRequestPermissions())
                // app_Permissions already holds the API 33 set where that applies, and all results
                // are granted, so the handler takes its success path.
                onRequestPermissionsResult(101, app_Permissions, IntArray(app_Permissions.size) { PackageManager.PERMISSION_GRANTED })
        }
    }

    private fun checkAndRequestPermissions(): Boolean {
        var listPermissionsNeeded: MutableList<String> = ArrayList()
        if (Build.VERSION.SDK_INT >= 33)
            // Overwrites the field, so later checks and the synthetic result above use the API 33
            // set.
            app_Permissions = app_Permissions_13
        for (permission in app_Permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permission)
            }
        }
        if (listPermissionsNeeded.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                this, listPermissionsNeeded.toTypedArray(), 101
            )
            // False tells the click handler to wait for the system's answer in
            // onRequestPermissionsResult.
            return false
        }
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        if (requestCode == 101) {
            // Holds only the denied permissions; HashMap order is unspecified, so which denied
            // entry picks the dialog is not fixed.
            val perms = HashMap<String, Int>()
            var deniedCount = 0
            // An empty grantResults array leaves deniedCount at 0 and takes the granted path.
            for (i in grantResults.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    perms[permissions[i]] = grantResults[i]
                    deniedCount++
                }
            }
            if (deniedCount == 0) {
                // Ads are set up only once every requested permission is granted.
                AdsManager.getInstance().initializeAds(this)
                AdsManager.getInstance().loadAdMobInterstitialAds(this)
                // finish removes this screen, so Back from HomeActivity does not return to it.
                startActivity(Intent(this@PermissionsActivity, HomeActivity::class.java))
                finish()
            } else {
                for (entry in perms.entries) {
                    val permName = entry.key
                    val permResult = entry.value
                    // True after a plain denial and false once the user has chosen not to be asked
                    // again, which leads to the settings dialog.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permName)) {
                        showDialog(
                            "",
                            "This App needs Permissions.",
                            "Yes, Grant Permissions",
                            { dialog, id ->
                                dialog.dismiss()
                                // The result comes back through this method again, which can show
                                // the dialog once more.
                                checkAndRequestPermissions()
                            },
                            "No, Exit",
                            { dialog, id ->
                                dialog.dismiss()
                                finish()
                            },
                            false
                        )
                        // One request asks again for every denied permission, so one dialog is enough.
                        break
                    } else {
                        showDialog(
                            "",
                            "You have denied some permissions. Allow all Permissions at[AppSettings] > [Permissions]",
                            "Go to AppSettings",
                            { dialog, id ->
                                dialog.dismiss()
                                // Opens the system details page for this package; this activity
                                // stays open, so the user can return and tap the button again.
                                val intent = Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", this@PermissionsActivity.getPackageName(), null)
                                )
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intent)
                            },
                            "No Exit App",
                            { dialog, id ->
                                dialog.dismiss()
                                this.finish()
                            },
                            false
                        )
                        // Either branch shows a single dialog for the first denied entry found and
                        // stops.
                        break
                    }
                }
            }
        }
    }

    private fun showDialog(
        title: String, msg: String, positiveLabel: String, positiveOnClick: DialogInterface.OnClickListener, negativeLabel: String, negativeOnClick: DialogInterface.OnClickListener, isCancelable: Boolean
    ): AlertDialog {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(title)
        // With false, as every caller passes, back press and outside touches cannot dismiss the
        // dialog, so one of its buttons must be chosen.
        builder.setCancelable(isCancelable)
        builder.setMessage(msg)
        builder.setPositiveButton(positiveLabel, positiveOnClick)
        builder.setNegativeButton(negativeLabel, negativeOnClick)
        val alert = builder.create()
        alert.show()
        return alert
    }

}
