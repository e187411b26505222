package com.example.casttotv.activities

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryManagerListener
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider
import com.connectsdk.service.DLNAService
import com.connectsdk.service.DeviceService
import com.connectsdk.service.DeviceService.PairingType
import com.connectsdk.service.command.ServiceCommandError
import com.example.casttotv.R
import com.example.casttotv.adapters.SearchDevicesAdapter
import com.example.casttotv.interfaces.ItemClickListener
import com.example.casttotv.utils.Constants
import com.example.casttotv.utils.Utils

/**
 * Lists the TVs found on the network, updated as they are found or lost. A tap connects the TV,
 * pairing it when it asks, and publishes it in Constants.mDevice; once it is ready the screen
 * closes.
 */
class SearchDevicesActivity : AppCompatActivity(), ItemClickListener, DiscoveryManagerListener,
    ConnectableDeviceListener {

    private val devices = ArrayList<ConnectableDevice>()
    private lateinit var searchDevicesAdapter: SearchDevicesAdapter
    private var mDiscoveryManager: DiscoveryManager? = null
    var mTV: ConnectableDevice? = null
    var pairingAlertDialog: AlertDialog? = null
    var pairingCodeDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_devices)
        searchDevicesAdapter = SearchDevicesAdapter(this, devices, this)
        findViewById<RecyclerView>(R.id.recyclerViewDevices).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerViewDevices).adapter = searchDevicesAdapter
        setupPairingDialogs()
        startDiscovery()
    }

    private fun startDiscovery() {
        mDiscoveryManager = DiscoveryManager.getInstance()
        mDiscoveryManager!!.setPairingLevel(DiscoveryManager.PairingLevel.ON)
        mDiscoveryManager!!.addListener(this)
        mDiscoveryManager!!.registerDeviceService(DLNAService::class.java, SSDPDiscoveryProvider::class.java)
        // TVs found before this screen opened are listed too.
        devices.addAll(mDiscoveryManager!!.compatibleDevices.values)
        searchDevicesAdapter.notifyDataSetChanged()
        mDiscoveryManager!!.start()
    }

    private fun setupPairingDialogs() {
        pairingAlertDialog = AlertDialog.Builder(this)
            .setTitle("Pairing with TV")
            .setMessage("Please confirm the connection on your TV")
            .setPositiveButton("Okay", null)
            .setNegativeButton("Cancel") { _, _ -> dropTV() }
            .create()
        val input = EditText(this)
        input.inputType = InputType.TYPE_CLASS_TEXT
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        pairingCodeDialog = AlertDialog.Builder(this)
            .setTitle("Enter Pairing Code on TV")
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                mTV?.sendPairingKey(input.text.toString().trim { it <= ' ' })
                manager.hideSoftInputFromWindow(input.windowToken, 0)
            }
            .setNegativeButton(android.R.string.cancel) { _, _ ->
                dropTV()
                manager.hideSoftInputFromWindow(input.windowToken, 0)
            }
            .create()
    }

    override fun onCLick(position: Int) {
        mTV = devices[position]
        mTV!!.addListener(this)
        Constants.mDevice = mTV
        mTV!!.connect()
    }

    /** Gives up the TV being connected, and clears it from Constants.mDevice. */
    private fun dropTV() {
        if (mTV != null) {
            mTV!!.removeListener(this)
            mTV!!.disconnect()
            if (Constants.mDevice == mTV) Constants.mDevice = null
            mTV = null
        }
    }

    override fun onDestroy() {
        mDiscoveryManager?.removeListener(this)
        mTV?.removeListener(this)
        super.onDestroy()
    }

    override fun onDeviceAdded(manager: DiscoveryManager?, device: ConnectableDevice?) {
        if (device != null && !devices.contains(device)) {
            devices.add(device)
            searchDevicesAdapter.notifyDataSetChanged()
        }
    }

    override fun onDeviceUpdated(manager: DiscoveryManager?, device: ConnectableDevice?) {
        searchDevicesAdapter.notifyDataSetChanged()
    }

    override fun onDeviceRemoved(manager: DiscoveryManager?, device: ConnectableDevice?) {
        devices.remove(device)
        searchDevicesAdapter.notifyDataSetChanged()
    }

    override fun onDiscoveryFailed(manager: DiscoveryManager?, error: ServiceCommandError?) {
        Log.e("SearchDevices", "onDiscoveryFailed: $error")
    }

    override fun onDeviceReady(device: ConnectableDevice?) {
        if (pairingAlertDialog!!.isShowing) pairingAlertDialog!!.dismiss()
        if (pairingCodeDialog!!.isShowing) pairingCodeDialog!!.dismiss()
        Utils.showToast(this, "Connected to " + device?.friendlyName)
        finish()
    }

    override fun onDeviceDisconnected(device: ConnectableDevice?) {
        if (pairingAlertDialog!!.isShowing) pairingAlertDialog!!.dismiss()
        if (pairingCodeDialog!!.isShowing) pairingCodeDialog!!.dismiss()
        if (Constants.mDevice == device) Constants.mDevice = null
    }

    override fun onPairingRequired(device: ConnectableDevice?, service: DeviceService?, pairingType: PairingType?) {
        when (pairingType) {
            PairingType.FIRST_SCREEN -> pairingAlertDialog!!.show()
            PairingType.PIN_CODE, PairingType.MIXED -> pairingCodeDialog!!.show()
            else -> Log.e("SearchDevices", "Pairing: $pairingType")
        }
    }

    override fun onConnectionFailed(device: ConnectableDevice?, error: ServiceCommandError?) {
        Utils.showToast(this, "Could not connect to " + device?.friendlyName)
        dropTV()
    }

    override fun onCapabilityUpdated(device: ConnectableDevice?, added: List<String>?, removed: List<String>?) = Unit
}
