/*
 * The home screen: its buttons open other activities, run web searches through WebViewActivity and
 * take voice input, and it also finds and connects a TV. setupPicker starts discovery of DLNA
 * devices over SSDP and builds three dialogs: the device list and two pairing prompts. The device
 * picked from the list is kept in mTV, and this activity is registered as its listener. mTV is
 * shared by the dialogs, the connection callbacks and hConnectToggle, where null means no device
 * is selected. setupPicker must run before any connection callback or toggle, because those reach
 * the dialogs and dp with !!.
 */
package com.example.casttotv.activities

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.speech.RecognizerIntent
import android.text.InputType
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity

import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.device.DevicePicker
import com.connectsdk.device.DevicePickerListView
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryManagerListener
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider
import com.connectsdk.service.DLNAService
import com.connectsdk.service.DeviceService
import com.connectsdk.service.command.ServiceCommandError
import com.example.casttotv.R
import com.example.casttotv.ads.AdsManager
import com.example.casttotv.utils.Constants
import com.example.casttotv.utils.Utils

import java.io.File
import java.util.Locale

class HomeActivity : AppCompatActivity(), ConnectableDeviceListener ,
    DiscoveryManagerListener {

    /**
     * The class's canonical name, used as the log tag for this activity's own messages.
     */
    private val TAG = javaClass.canonicalName
    // Renamed getter avoids clashing with Activity.getActionBar()
    @get:JvmName("getActionBar_2")
    var actionBar: ActionBar? = null
    /**
     * First item of the options menu, stored in onCreateOptionsMenu.
     */
    var connectItem: MenuItem? = null
    /**
     * The TV the user picked, or null when none is selected. hConnectToggle uses that null to
     * choose between showing the picker and dropping the device.
     */
    var mTV: ConnectableDevice? = null
    /**
     * Device list dialog built in setupPicker and shown by hConnectToggle when no TV is selected.
     */
    var dialog: AlertDialog? = null
    /**
     * Shown when a device asks for confirmation on the TV screen (FIRST_SCREEN pairing).
     */
    var pairingAlertDialog: AlertDialog? = null
    /**
     * Shown when a device asks for a typed code (PIN_CODE or MIXED pairing).
     */
    var pairingCodeDialog: AlertDialog? = null
    /**
     * Created in setupPicker. Told of the pick after a list tap, and cancelled from either pairing
     * dialog's cancel button.
     */
    var dp: DevicePicker? = null

    /**
     * The shared Connect SDK discovery manager, set in setupPicker.
     */
    private var mDiscoveryManager: DiscoveryManager? = null

    /**
     * A listener object whose callbacks behave the same as this activity's own
     * ConnectableDeviceListener overrides further down.
     */
    private val deviceListener: ConnectableDeviceListener = object : ConnectableDeviceListener {
        override fun onPairingRequired(
            device: ConnectableDevice,
            service: DeviceService,
            pairingType: DeviceService.PairingType
        ) {
            // Logs the address of mTV, not of the device passed in, so mTV must already be set.
            Log.e("2ndScreenAPP", "Connected to " + mTV!!.ipAddress)
            // FIRST_SCREEN asks for confirmation on the TV, PIN_CODE and MIXED ask for a code, and
            // NONE or any other type is only logged.
            when (pairingType) {
                DeviceService.PairingType.FIRST_SCREEN -> {
                    Log.e("2ndScreenAPP", "First Screen")
                    pairingAlertDialog!!.show()
                }
                DeviceService.PairingType.PIN_CODE, DeviceService.PairingType.MIXED -> {
                    Log.e("2ndScreenAPP", "Pin Code")
                    pairingCodeDialog!!.show()
                }
                DeviceService.PairingType.NONE -> Log.e("2ndScreenAPP", "None")
                else -> Log.e("2ndScreenAPP", "Else")
            }
        }

        override fun onConnectionFailed(device: ConnectableDevice, error: ServiceCommandError) {
            Log.e("2ndScreenAPP", "onConnectFailed")
            // Passes mTV rather than the callback's device argument.
            connectFailed(mTV)
        }

        override fun onDeviceReady(device: ConnectableDevice) {
            Log.e("2ndScreenAPP", "onPairingSuccess")
            // Closes whichever pairing prompt is open before the connection is reported.
            if (pairingAlertDialog!!.isShowing) {
                pairingAlertDialog!!.dismiss()
            }
            if (pairingCodeDialog!!.isShowing) {
                pairingCodeDialog!!.dismiss()
            }
            registerSuccess(mTV)
        }

        override fun onDeviceDisconnected(device: ConnectableDevice) {
            Log.e("2ndScreenAPP", "Device Disconnected")
            connectEnded(mTV)
        }

        override fun onCapabilityUpdated(
            device: ConnectableDevice, added: List<String>, removed: List<String>
        ) = Unit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // Must come first: the click and connection callbacks below depend on the dialogs and dp
        // that this creates.
        setupPicker()
        // Loads a banner ad into the banner_layout container.
        AdsManager.getInstance().showAdMobBannerAd(this, findViewById<LinearLayout>(R.id.banner_layout))




        findViewById<ImageView>(R.id.ivHomeCast).setOnClickListener {
            startActivity(Intent(this, SearchDevicesActivity::class.java))
        }


        findViewById<ImageView>(R.id.btnBrowser).setOnClickListener {
            openBrowser("https://www.google.com/")
        }

        // The four gallery and audio buttons wait for the interstitial ad first. Their callback
        // clears the shared ad-showing flag and then opens ShowFilesActivity, with the "type"
        // extra choosing the listing.
        findViewById<ImageView>(R.id.btnAllGallery).setOnClickListener {
            AdsManager.getInstance().showInterstitialAd(this){
                Constants.isInterstitialAdShowing = false
                startActivity(
                    Intent(
                        this,
                        ShowFilesActivity::class.java
                    ).putExtra("type", "all Gallery")
                )
            }

        }

        findViewById<ImageView>(R.id.btnGalleryAlbum).setOnClickListener {
            AdsManager.getInstance().showInterstitialAd(this){
                Constants.isInterstitialAdShowing = false
                startActivity(
                    Intent(
                        this,
                        ShowFilesActivity::class.java
                    ).putExtra("type", "gallery Album")
                )
            }

        }

        findViewById<ImageView>(R.id.btnGalleryVideos).setOnClickListener {
            AdsManager.getInstance().showInterstitialAd(this){
                Constants.isInterstitialAdShowing = false

                startActivity(
                    Intent(
                        this,
                        ShowFilesActivity::class.java
                    ).putExtra("type", "videos")
                )
            }

        }

        findViewById<ImageView>(R.id.btnAllAudios).setOnClickListener {
            AdsManager.getInstance().showInterstitialAd(this){
                Constants.isInterstitialAdShowing = false

                startActivity(
                    Intent(
                        this,
                        ShowFilesActivity::class.java
                    ).putExtra("type", "all Audios")
                )
            }

        }

        // Recent files opens without an interstitial ad.
        findViewById<ImageView>(R.id.btnRecent).setOnClickListener {
            startActivity(Intent(this, ShowFilesActivity::class.java).putExtra("type", "recent"))
        }

        // Bookmarks and history open the same activity, told apart only by the isHistory flag.
        findViewById<ImageView>(R.id.btnBookMarks).setOnClickListener {
            startActivity(
                (Intent(
                    this,
                    BrowserHistoryActivity::class.java
                )).putExtra("isHistory", false)
            )

        }

        findViewById<ImageView>(R.id.btnHistory).setOnClickListener {
            startActivity(
                (Intent(
                    this,
                    BrowserHistoryActivity::class.java
                )).putExtra("isHistory", true)
            )
        }

        findViewById<ImageView>(R.id.btnFileBrowser).setOnClickListener {

            // The file browser starts at the root of external storage and passes its path as the
            // "directory" extra.
            val path = Environment.getExternalStorageDirectory().path
            val parent = File(path)
            startActivity((Intent(
                this,
                DirectoriesActivity::class.java
            )).putExtra("directory", parent.path))
        }

        findViewById<ImageView>(R.id.ivSearch).setOnClickListener {
            openBrowser(
                "https://www.google.com/search?q=" + Uri.encode(findViewById<EditText>(R.id.editTextHome).text.toString())
            )
        }


        // Searches on a hardware Enter key event or on the keyboard's Done action. Returning false
        // leaves the EditText's default handling in place.
        findViewById<EditText>(R.id.editTextHome).setOnEditorActionListener { v, actionId, event ->

            if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) ||
                actionId == EditorInfo.IME_ACTION_DONE
            ) {
                Log.e(TAG, "Enter pressed")
                openBrowser("https://www.google.com/search?q=" + Uri.encode(findViewById<EditText>(R.id.editTextHome).text.toString()))
            }
            false
        }

        findViewById<ImageView>(R.id.ivMic).setOnClickListener {
            showSpeechDialog()
        }


        findViewById<ImageView>(R.id.btnHowToUse).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    TutorialActivity::class.java
                )
            )
        }

        findViewById<ImageView>(R.id.btnFacebook).setOnClickListener {
            openBrowser("https://www.facebook.com/")
        }

        findViewById<ImageView>(R.id.btnYoutube).setOnClickListener {
            openBrowser("https://www.youtube.com/")
        }

        findViewById<ImageView>(R.id.btnBuzzVideo).setOnClickListener {
            openBrowser("https://www.buzzvideos.com/")
        }

        findViewById<ImageView>(R.id.btnSettings).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    SettingsActivity::class.java,
                )
            )
        }


        findViewById<ImageView>(R.id.btnMirrorCast).setOnClickListener {

            // Opens the system cast settings screen by its action string. Any exception, such as
            // no activity handling that action, becomes a toast.
            try {
                startActivity(Intent("android.settings.CAST_SETTINGS"))
            } catch (e: Exception) {
                Toast.makeText(this, "Device not supported", Toast.LENGTH_SHORT).show()
            }

        }

    }
    private fun showSpeechDialog() {

        // Requests free-form speech in the device locale's language tag, for example "en-US". The
        // answer comes back in onActivityResult under REQ_CODE_SPEECH_INPUT.
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Say something")
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT)
        } catch (e: ActivityNotFoundException) {
            // ActivityNotFoundException means no speech recognizer is installed.
            Utils.showToast(this, "Not Supported!")
        }
    }

    /**
     * Request code 11, which onActivityResult matches to route the speech result back.
     */
    private val REQ_CODE_SPEECH_INPUT = 11
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQ_CODE_SPEECH_INPUT -> {
                // Only a successful result that carries data is used. The top recognition result
                // fills the search box and is searched at once.
                if (resultCode == RESULT_OK && data != null) {
                    val result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                    // If the result list is null, setText(null) empties the box, and the search
                    // URL then ends at "q=".
                    findViewById<EditText>(R.id.editTextHome).setText(result?.firstOrNull())
                    openBrowser("https://www.google.com/search?q=" + Uri.encode(findViewById<EditText>(R.id.editTextHome).text.toString()))

                }
            }

        }
    }

    private fun openBrowser(search: String) {
        if (search.isNotEmpty()) {
            // The whole URL goes to WebViewActivity as the "query" extra. An empty string opens
            // nothing.
            startActivity(Intent(this, WebViewActivity::class.java).putExtra("query", search))
        }
    }


    private fun setUpDialog() {

    }


    private fun setupPicker() {
        mDiscoveryManager = DiscoveryManager.getInstance()
        // Pairing level ON lets services that need pairing call onPairingRequired, which shows one
        // of the two pairing dialogs.
        mDiscoveryManager!!.setPairingLevel(DiscoveryManager.PairingLevel.ON)
        // Registers this activity for the device added, updated and removed callbacks and for
        // discovery failures.
        mDiscoveryManager!!.addListener(this)
        // DLNA over SSDP is the only service type registered here, so discovery looks for that
        // service type.
        mDiscoveryManager!!.registerDeviceService(DLNAService::class.java, SSDPDiscoveryProvider::class.java)
        mDiscoveryManager!!.start()
        dp = DevicePicker(this)
        Log.e(TAG, "setupPicker: " + dp!!.listView)
        // Tapping a list row makes that device mTV and shares it through Constants.mDevice. The
        // row then connects, tells the picker, and closes the list.
        dialog = AlertDialog.Builder(this)
            .setTitle("Available Devices")
            .setCancelable(true)
            .setView(DevicePickerListView(this).apply {
                // A tapped TV is picked as in ShowFilesActivity, and the list closes.
                setOnItemClickListener { adapterView, _, i, _ ->
                    mTV = adapterView.getItemAtPosition(i) as ConnectableDevice
                    // The listener is attached before connect() so that the pairing, ready and
                    // failure callbacks reach this activity.
                    mTV!!.addListener(this@HomeActivity)
                    Constants.mDevice = mTV
                    mTV!!.connect()
                    dp!!.pickDevice(mTV)
                    dialog!!.dismiss()
                }
            })
            .create()
        // Okay only closes the prompt. Cancel stops the picker and calls hConnectToggle, which
        // disconnects and clears mTV while one is set.
        val alertBuilder = AlertDialog.Builder(this)
            .setTitle("Pairing with TV")
            .setMessage("Please confirm the connection on your TV")
            .setPositiveButton("Okay", null)
            .setNegativeButton("Cancel") { _, _ ->
                dp!!.cancelPicker()
                hConnectToggle()
            }
        pairingAlertDialog = alertBuilder.create()
        // One EditText serves as the code field for every showing of the pairing code dialog.
        val et = EditText(this)
        et.inputType = InputType.TYPE_CLASS_TEXT
        val imm: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        pairingCodeDialog = AlertDialog.Builder(this)
            .setTitle("Enter Pairing Code on TV")
            .setView(et)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (mTV != null) {
                    // The trim drops leading and trailing characters up to and including space, so
                    // " 1234\n" is sent as "1234".
                    mTV!!.sendPairingKey(
                        et.text.toString().trim { it <= ' ' }
                    )
                    // Hides the keyboard after the code is sent. Nothing happens when no device is
                    // selected.
                    imm.hideSoftInputFromWindow(et.windowToken, 0)
                }
            }
            .setNegativeButton(android.R.string.cancel) { _, _ ->
                dp!!.cancelPicker()
                hConnectToggle()
                imm.hideSoftInputFromWindow(et.windowToken, 0)
            }
            .create()
    }

    /**
     * Acts as a toggle. With a device selected, it disconnects the device if connected,
     * unregisters this activity and clears mTV. With none, it shows the device list. It does
     * nothing while the activity is finishing.
     */
    fun hConnectToggle() {
        if (!this.isFinishing) {
            if (this.mTV != null) {
                if (this.mTV!!.isConnected) {
                    this.mTV?.disconnect()
                }
                this.mTV!!.removeListener(this)
                this.mTV = null
            } else {
                this.dialog!!.show()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menuInflater.inflate(R.menu.menu, menu)
        // Assumes R.menu.menu has at least one item, because getItem(0) throws on an empty menu.
        this.connectItem = menu.getItem(0)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The connect action runs the same toggle as the pairing cancel buttons.
        if (item.itemId == R.id.action_connect) {
            this.hConnectToggle()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Back never finishes the activity directly. It asks through the exit dialog first.
     */
    override fun onBackPressed() {
        exitDialog()
    }

    private
    fun exitDialog() {
        // A new dialog is built on every back press. It ignores touches outside it, but Back still
        // cancels it.
        val dialog = Dialog(this@HomeActivity)
        dialog.setContentView(R.layout.dialog_exit)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)
        dialog.show()
        val exit_yes = dialog.findViewById<TextView>(R.id.exit_yes)
        exit_yes.setOnClickListener {
            dialog.dismiss()

            // finishAffinity closes this activity together with the activities below it in the
            // task that share its affinity.
            finishAffinity()
        }

        val exit_no = dialog.findViewById<TextView>(R.id.exit_no)
        exit_no.setOnClickListener {
            dialog.dismiss()
        }

        val rate_us = dialog.findViewById<TextView>(R.id.rate_us)
        rate_us.setOnClickListener {
            dialog.dismiss()
            val appPackageName = packageName // getPackageName() from Context or Activity object
            Log.d("abc", "onClick: $packageName")
            // Tries the store app's market: link first and falls back to the store web page when
            // no app handles it.
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$appPackageName")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                    )
                )
            }
        }

    }

    // Device is ready.
    override fun onDeviceReady(device: ConnectableDevice?) {
        // Works like deviceListener's onDeviceReady: it closes any open pairing prompt and then
        // reports success.
        Log.e("2ndScreenAPP", "onPairingSuccess")
        if (pairingAlertDialog!!.isShowing) {
            pairingAlertDialog!!.dismiss()
        }
        if (pairingCodeDialog!!.isShowing) {
            pairingCodeDialog!!.dismiss()
        }
        registerSuccess(mTV)
    }

    // Device Disconnected.
    override fun onDeviceDisconnected(device: ConnectableDevice?) {
        // Hands mTV, not the callback's device, to connectEnded.
        Log.e("2ndScreenAPP", "Device Disconnected")
        connectEnded(mTV)
    }

    // Device failed to connect.
    fun connectFailed(device: ConnectableDevice?) {
        // Logs the address of the device passed in, then unregisters, disconnects and clears mTV,
        // so the next toggle shows the device list again.
        if (device != null) {
            Log.e("2ndScreenAPP", "Failed to connect to " + device.ipAddress)
        }
        if (mTV != null) {
            mTV!!.removeListener(this)
            mTV!!.disconnect()
            mTV = null
        }
    }

    // Pairing is successful
    fun registerSuccess(device: ConnectableDevice?) {
        // Only logs. Nothing else changes state on a successful connection.
        Log.e("2ndScreenAPP", "successful register")
    }

    // Disconnected && Connection ended.
    fun connectEnded(device: ConnectableDevice?) {
        // Closes any open pairing prompt. mTV is cleared only when it reports not connected, so a
        // still-connected device stays selected.
        if (pairingAlertDialog!!.isShowing) {
            pairingAlertDialog!!.dismiss()
        }
        if (pairingCodeDialog!!.isShowing) {
            pairingCodeDialog!!.dismiss()
        }
        if (!mTV!!.isConnected) {
            mTV!!.removeListener(this)
            mTV = null
        }
    }

    override fun onCapabilityUpdated(
        device: ConnectableDevice?, added: List<String>?, removed: List<String>?
    ) = Unit

    // Pairing Required.
    override fun onPairingRequired(
        device: ConnectableDevice?,
        service: DeviceService?,
        pairingType: DeviceService.PairingType?,
    ) {
        // Same branching as deviceListener: FIRST_SCREEN shows the confirm prompt, PIN_CODE and
        // MIXED show the code prompt, and the rest are only logged.
        Log.e("2ndScreenAPP", "Connected to " + mTV!!.ipAddress)
        when (pairingType) {
            DeviceService.PairingType.FIRST_SCREEN -> {
                Log.e("2ndScreenAPP", "First Screen")
                pairingAlertDialog!!.show()
            }
            DeviceService.PairingType.PIN_CODE, DeviceService.PairingType.MIXED -> {
                Log.e("2ndScreenAPP", "Pin Code")
                pairingCodeDialog!!.show()
            }
            DeviceService.PairingType.NONE -> Log.e("2ndScreenAPP", "None")
            else -> Log.e("2ndScreenAPP", "Else")
        }
    }

    // Connection is failed.
    override fun onConnectionFailed(device: ConnectableDevice?, error: ServiceCommandError?) {
        Log.e("2ndScreenAPP", "onConnectFailed")
        // Reports the failure for mTV, which also clears the selection.
        connectFailed(mTV)
    }

    /**
     * The discovery callbacks only log. None of them changes mTV or the dialogs.
     */
    override fun onDeviceRemoved(manager: DiscoveryManager?, device: ConnectableDevice?) {
        Log.e(TAG, "onDeviceRemoved: ")
    }

    override fun onDeviceAdded(manager: DiscoveryManager?, device: ConnectableDevice?) {
        Log.e(TAG, "onDeviceAdded: ")
    }

    override fun onDeviceUpdated(manager: DiscoveryManager?, device: ConnectableDevice?) {
        Log.e(TAG, "onDeviceUpdated: ")
    }

    override fun onDiscoveryFailed(manager: DiscoveryManager?, error: ServiceCommandError?) {
        Log.e(TAG, "onDiscoveryFailed: " + error)
    }
}
