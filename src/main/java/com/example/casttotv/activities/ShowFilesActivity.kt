/*
 * Lists media chosen by the "type" intent extra, either from MediaStore queries or from a stored
 * recent list, in a RecyclerView, and on a tap sends a file to the connected TV or opens a folder.
 * onCreate reads the type and builds the adapter over arrayList, then starts Async. Async shows a
 * progress dialog, runs one loader in the background to fill arrayList, and refreshes the adapter
 * afterwards. Search copies matches into resultArrayList, and onCLick reads from whichever list
 * the adapter is showing. Tapped files are added to a JSON list in shared preferences, and Connect
 * SDK callbacks handle discovery, pairing dialogs and the device held in mTV and
 * Constants.mDevice.
 */
package com.example.casttotv.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.provider.BaseColumns
import android.provider.MediaStore
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.device.DevicePicker
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryManagerListener
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider
import com.connectsdk.service.DLNAService
import com.connectsdk.service.DeviceService
import com.connectsdk.service.DeviceService.PairingType
import com.connectsdk.service.command.ServiceCommandError
import com.example.casttotv.R
import com.example.casttotv.adapters.GalleryAdapter
import com.example.casttotv.ads.AdsManager
import com.example.casttotv.interfaces.ItemClickListener
import com.example.casttotv.interfaces.PlayMediaListener
import com.example.casttotv.models.FileModel
import com.example.casttotv.utils.Constants
import com.example.casttotv.utils.PlayFiles
import com.example.casttotv.utils.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File
import java.lang.reflect.Type

/**
 * The activity is its own item click, device, discovery and playback listener, so all of those
 * callbacks below run on this one instance.
 */
class ShowFilesActivity : AppCompatActivity(), ItemClickListener, ConnectableDeviceListener,
    DiscoveryManagerListener, PlayMediaListener {

    /**
     * Holds the full list for the current type. The adapter is built over this same instance, so
     * loaders only append and then call notifyDataSetChanged; loadFilesFromDirectory clears it and
     * refills it.
     */
    private val arrayList = ArrayList<FileModel>()
    private lateinit var galleryAdapter: GalleryAdapter
    private lateinit var itemClickListener: ItemClickListener
    private var mDiscoveryManager: DiscoveryManager? = null
    /**
     * Device picker dialog built in setupPicker; hConnectToggle shows it when no device is held.
     */
    var dialog: AlertDialog? = null
    /**
     * Device chosen in the picker. It is set back to null when a connection fails, ends or is
     * toggled off.
     */
    var mTV: ConnectableDevice? = null
    var pairingCodeDialog: AlertDialog? = null
    var dp: DevicePicker? = null
    var pairingAlertDialog: android.app.AlertDialog? = null
    var connectItem: MenuItem? = null
    private lateinit var sharedPreferences: SharedPreferences
    private var editor: SharedPreferences.Editor? = null
    /**
     * True only for type "recent", so taps on that list do not add the same entries to it again.
     */
    private var isRecent: Boolean = false
    /**
     * Copied from the "type" extra. A missing extra becomes the text "null", which matches no
     * branch, so the list stays empty.
     */
    private lateinit var type : String
    /**
     * Search matches. onCLick indexes into this list while the search box holds text, so its order
     * must match what the adapter shows.
     */
    val resultArrayList= ArrayList<FileModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_files)
        AdsManager.getInstance()
            .showAdMobBannerAd(this@ShowFilesActivity, findViewById(R.id.banner_layout))
        type = intent.getStringExtra("type").toString()
        sharedPreferences = getSharedPreferences("Cast", MODE_PRIVATE);
        initRecyclerView()
        // By this point type and galleryAdapter must both be set: doInBackground reads type to
        // pick a loader and onPostExecute refreshes the adapter.
        val async = Async()
        async.execute()
        // Sets only the header title. "artists" and "albums" still load data in Async but leave
        // the title unchanged.
        when (type) {
            "all Gallery" -> {

                findViewById<TextView>(R.id.tvType).text = "IMAGES"
            }
            "all Audios" -> {
                findViewById<TextView>(R.id.tvType).text = "AUDIOS"
            }
            "videos" -> {
                findViewById<TextView>(R.id.tvType).text = "VIDEOS"
            }
            "gallery Album" -> {
                findViewById<TextView>(R.id.tvType).text = "ALBUMS"
            }
            "recent"->{
                findViewById<TextView>(R.id.tvType).text = "Recent"
                isRecent =true

            }

        }

        findViewById<ImageView>(R.id.ivCast).setOnClickListener {
            startActivity(Intent(this@ShowFilesActivity, SearchDevicesActivity::class.java))
        }
        searchAFile()


    }

    /**
     * Wires the search icon, the cancel icon and a live text filter over arrayList.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun searchAFile() {

        findViewById<ImageView>(R.id.ivSearchFiles).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.topConstraintLayout).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.searchLayout).visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.ivCancel).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.topConstraintLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.searchLayout).visibility = View.GONE
            findViewById<EditText>(R.id.ediTextSearchFiles).text.clear()
            // Cancel clears the query and points the adapter back at the full list.
            galleryAdapter.update(arrayList)
        }

        val editText = findViewById<EditText>(R.id.ediTextSearchFiles)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Matching is a case-sensitive substring test on fileName. The query "IMG" matches
            // "IMG_01.jpg" but not "img_01.jpg", and an empty query matches every entry. A null
            // fileName throws because of the !! operator.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // results are rebuilt for the current query
                resultArrayList.clear()
                for (value in arrayList){
                    if (value.fileName!!.contains(s) && !resultArrayList.contains(value)) {

                        resultArrayList.add(value)
                    }
                    galleryAdapter.update(resultArrayList)
                }
            }

            override fun afterTextChanged(s: Editable) {


            }
        })




    }

    /**
     * Runs on Async's background thread. It appends the stored recent list in saved order, oldest
     * tap first, because saveToPrefs adds each new tap at the end.
     */
    private fun getRecentFiles() {

        val values = getRecentFromPrefs()
        for (i in 0 until values.size) {
            arrayList.add(values[i])
        }

        // The adapter may only be touched on the UI thread, and onPostExecute refreshes it again
        // afterwards.
        this@ShowFilesActivity.runOnUiThread {
            galleryAdapter.notifyDataSetChanged()
        }
    }

    private fun initRecyclerView() {

        itemClickListener = this
        galleryAdapter = GalleryAdapter(this, arrayList, itemClickListener)
        findViewById<RecyclerView>(R.id.recyclerViewShowFiles).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerViewShowFiles).adapter = galleryAdapter

    }

    /**
     * Turns each image row into a FileModel with isFile true. If the DATA path names an existing
     * file, the display name is the file name, for example ".../Camera/a.jpg" in bucket "Camera"
     * gives "a.jpg" and "Camera". Otherwise the bucket name is used.
     */
    private fun getAllImages(activity: Activity) {
        val listOfAllImages = ArrayList<String?>()
        val uri =
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        var path: String?
        val projection = arrayOf(
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        )
        // The !! operator throws if the provider returns no cursor.
        val cursor =
            activity.contentResolver.query(uri, projection, null, null, null)!!
        val column_index_data =
            cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        val column_index_folder_name =
            cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)

        while (cursor.moveToNext()) {
            path = cursor.getString(column_index_data)
            var folderName: String? = cursor.getString(column_index_folder_name)
            listOfAllImages.add(folderName)
            // The !! operator throws on a row whose DATA column is null.
            val file = File(path!!)
            var fileName: String?
            if (file.isFile) {
                fileName = file.name
            } else {
                fileName = folderName
            }
            // A missing bucket becomes "Folder Name". When the file is also missing, that same
            // text is used as the display name through the elvis operator below.
            if (folderName == null) {
                folderName = "Folder Name"
            }
            arrayList.add(FileModel(fileName ?: folderName, folderName, path, true))
        }
        cursor.close()
    }

    /**
     * Same mapping as getAllImages, applied to the video table. It also refreshes the adapter on
     * the UI thread.
     */
    private fun getAllVideos(activity: Activity) {
        var path: String?
        val uri =
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME
        )
        val cursor =
            activity.contentResolver.query(uri, projection, null, null, null)!!
        val column_index_data =
            cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
        val column_index_folder_name =
            cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)

        while (cursor.moveToNext()) {
            path = cursor.getString(column_index_data)
            var folderName: String? = cursor.getString(column_index_folder_name)
            val file = File(path!!)
            var fileName: String?
            if (file.isFile) {
                fileName = file.name
            } else {
                fileName = folderName
            }
            if (folderName == null) {
                folderName = "Folder Name"
            }
            arrayList.add(FileModel(fileName ?: folderName, folderName, path, true))
        }
        cursor.close()
        this@ShowFilesActivity.runOnUiThread {
            galleryAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Adds one non-file entry per distinct bucket display name. Rows are sorted newest modified
     * first, so the path stored for each bucket is its most recently modified image. onCLick later
     * opens that image's parent folder.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun getAllAlbums() {
        var count = 0
        var directory_name: String?
        var directory_path: String?
        var bucket_id: String?
        val bucket_set = java.util.ArrayList<String>()
        val uri =
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.DATA
        )
        val cursor = contentResolver.query(
            uri,
            projection,
            null,
            null,
            MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC"
        )
        if (cursor != null) {
            while (cursor.moveToNext()) {
                bucket_id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID))
                directory_name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME))
                directory_path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
                // Counts the images in the current row's bucket. The count is only written to the
                // log.
                @SuppressLint("Recycle") val countCursor = contentResolver.query(
                    uri,
                    arrayOf("count(" + MediaStore.Images.Media._ID + ")"),
                    MediaStore.Images.Media.BUCKET_ID + "=" + "'" + bucket_id + "'",
                    null, null
                )
                if (countCursor != null) {
                    countCursor.moveToFirst()
                    count = countCursor.getInt(0)
                    countCursor.close()
                } else {
                    count = 0
                }
                // Duplicates are removed by display name, not bucket id, so two buckets that are
                // both named "Camera" produce one entry.
                if (directory_name != null && !bucket_set.contains(directory_name)) {
                    bucket_set.add(directory_name)
                    arrayList.add(FileModel(directory_name, directory_name, directory_path, false))
                    Log.e(
                        "abc",
                        "bucketId : " + bucket_id + " | name : " + directory_name + " | count : " + count + " | path : " + directory_path
                    )
                }
            }
            cursor.close()
        }
    }

    private fun getGalleryAlbums(activity: Activity) {
        var path: String?
        val uri =
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Video.Media.DATA,
            MediaStore.Video.VideoColumns.ALBUM,
            MediaStore.Video.VideoColumns.ALBUM
        )
        val cursor =
            activity.contentResolver.query(uri, projection, null, null, null)!!
        val column_index_data =
            cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
        val column_index_folder_name =
            cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.ALBUM)

        while (cursor.moveToNext()) {
            path = cursor.getString(column_index_data)

            val folderName: String? = cursor.getString(column_index_folder_name)
            val videoAlbumName =
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.ALBUM))
            Log.e("TAG", "getGalleryAlbums: $path")
            Log.e("TAG", "get Videos Album: $videoAlbumName")
            val file = File(path!!)
            var fileName: String?
            if (file.isFile) {
                fileName = file.name
            }

        }
        galleryAdapter.notifyDataSetChanged()
    }


    /**
     * Maps each audio row to a file entry, storing the artist in the folder-name slot. It does not
     * refresh the adapter itself and relies on onPostExecute for that.
     */
    private fun getAllAudios() {
        val projection =
            arrayOf(MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Video.Media.ARTIST, MediaStore.Audio.Media.DATA)
        val cursor = contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            null
        )!!
        while (cursor.moveToNext()) {
            val audioName: String = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME))
            val audioAlbumName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST))
            val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))
            arrayList.add(FileModel(audioName, audioAlbumName,path,true))
            Log.e("TAG", "getAllAudios: $audioAlbumName")
        }
        cursor.close()
    }

    /**
     * Adds one non-file entry per artist, sorted by name ascending, with the artist _ID in the
     * folder-name slot and no path. onCLick returns early on a null path, so tapping these entries
     * does nothing.
     */
    private fun allArtists() {
        val projection =
            arrayOf(
                MediaStore.Audio.Artists._ID,
                MediaStore.Audio.Artists.ARTIST,
                MediaStore.Audio.Artists.NUMBER_OF_TRACKS,
                MediaStore.Audio.Artists.NUMBER_OF_ALBUMS
            )
        val cursor = contentResolver.query(
            MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            "artist ASC"
        )!!
        while (cursor.moveToNext()) {
            val artistName: String =
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST))
            val id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID))

            arrayList.add(FileModel(artistName, id, null,false))
            Log.e("TAG", "getAllAudios: $artistName")
        }
        cursor.close()

        this@ShowFilesActivity.runOnUiThread {
            galleryAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Same shape as allArtists, applied to audio albums and sorted by album name without regard to
     * case, with the album _ID in the folder-name slot.
     */
    private fun getAudioAlbums() {
        val projection =
            arrayOf(
                BaseColumns._ID,
                MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AlbumColumns.ALBUM_ART,
                MediaStore.Audio.AlbumColumns.NUMBER_OF_SONGS
            )

        val cursor: Cursor = contentResolver.query(
            MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            "album COLLATE NOCASE ASC"
        )!!
        while (cursor.moveToNext()) {
            val audioName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM))
            val id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID))

            arrayList.add(FileModel(audioName, id, null,false))
            Log.e("TAG", "getAllAudios: $audioName")
        }
        cursor.close()

        this@ShowFilesActivity.runOnUiThread {
            galleryAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Replaces both lists with the plain files directly inside path; subdirectories are skipped.
     * listFiles returns null for a non-directory or an unreadable one, which leaves an empty list.
     * This runs on the UI thread from onCLick, so it refreshes the adapter directly.
     */
    private fun loadFilesFromDirectory(path: String) {
        arrayList.clear()
        resultArrayList.clear()
        File(path).listFiles()?.let { directories ->

            for (i in directories.indices) {
                if (directories[i].isFile) {

                    val fileName = directories[i].name
                    val folderName = directories[i].name
                    val filePath = directories[i].path
                    // The file name is stored as both name and folder, and isFile is true, so
                    // tapping an entry here plays it instead of opening another folder.
                    arrayList.add(FileModel(fileName, folderName, filePath,true))
                }
            }
        }
        galleryAdapter.notifyDataSetChanged()

    }




    /**
     * position comes from the adapter, so it indexes arrayList when the search box is empty and
     * resultArrayList otherwise.
     */
    override fun onCLick(position: Int) {

        val editText = findViewById<EditText>(R.id.ediTextSearchFiles)

        val model : FileModel = if (editText.text.isEmpty()){
            arrayList[position]
        }else{
            resultArrayList[position]
        }


        // Artist and audio album entries have no path: a tap on them opens nothing.
        val filePath = model.filePath ?: return

        val file = File(filePath)
        val data: String = file.path
        // File entries are played only if Constants.mDevice is set. Otherwise the user gets a
        // toast, but the tap is still recorded as recent.
        if (model.isFile) {
            if (Constants.mDevice != null) {
                // The extension is the text after the last dot, so "/x/movie.mp4" gives "mp4". A
                // path with no dot yields the whole path.
                val type: String = data.substring(data.lastIndexOf(".") + 1)
                if (Utils.checkFileType(type) == "video") {
                    PlayFiles.playVideo(this, model, this)
                } else if (Utils.checkFileType(type) == "audio") {
                    PlayFiles.playAudio(this, model, this)
                } else if (Utils.checkFileType(type) == "image") {
                    PlayFiles.playImage(this, model, this)
                }
            } else {
                Utils.showToast(this@ShowFilesActivity, "Please connect to TV!")
            }

            // The whole stored list is read, extended and written back. There is no duplicate
            // check, so a file tapped twice appears twice.
            if (!isRecent) {
                val value = getRecentFromPrefs()
                value.add(model)
                saveToPrefs(value)
            }
        } else {
            // A folder entry opens the parent directory of its stored path, so
            // "/storage/emulated/0/DCIM/Camera/a.jpg" opens "/storage/emulated/0/DCIM/Camera".
            val path = data.substring(0, data.lastIndexOf("/"))
            Log.e("TAG", "onCLick: $path")
            data.substring(0, data.lastIndexOf("/")).let {
                loadFilesFromDirectory(it)
            }
        }


    }

    /**
     * Reads the "Recent" JSON through a Gson TypeToken. When nothing parses, it returns a new
     * empty list, so callers can always add to the result.
     */
    private fun getRecentFromPrefs(): ArrayList<FileModel> {
        val gson = Gson()
        var recentFiles = ArrayList<FileModel>()
        val json: String = sharedPreferences.getString("Recent", "")!!
        val type: Type = object : TypeToken<List<FileModel?>?>() {}.type
        if (gson.fromJson<Any>(json, type) != null) {
            recentFiles = gson.fromJson<Any>(json, type) as ArrayList<FileModel>
        }
        return recentFiles
    }


    /**
     * Overwrites the whole stored list. apply() commits the change in memory at once and writes it
     * to disk in the background.
     */
    private fun saveToPrefs(arrayList: ArrayList<FileModel>) {
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        val gson = Gson()
        val json: String = gson.toJson(arrayList)
        editor.putString("Recent", json)
        editor.apply()
    }


    /**
     * Registers DLNA devices found over SSDP. Pairing level ON lets the pairing callbacks below
     * fire.
     */
    private fun startDiscovery() {
        mDiscoveryManager = DiscoveryManager.getInstance()
        mDiscoveryManager!!.setPairingLevel(DiscoveryManager.PairingLevel.ON)
        mDiscoveryManager!!.addListener(this)
        mDiscoveryManager!!.registerDeviceService(DLNAService::class.java, SSDPDiscoveryProvider::class.java)
    }


    /**
     * Builds the picker and both pairing dialogs. The callbacks below dereference these dialogs
     * with !!, so this must run before any device event arrives.
     */
    private fun setupPicker() {
        val context: Context = this
        dp = DevicePicker(this)
        // Picking a device stores it in both mTV and Constants.mDevice, registers this activity as
        // its listener and starts the connection.
        dialog = dp!!.getPickerDialog("Devices") { adapterView, view, i, l ->
            mTV = adapterView.getItemAtPosition(i) as ConnectableDevice
            mTV!!.addListener(this)
            Constants.mDevice = mTV
            Constants.mDevice!!.connect()
            mTV!!.connect()
            dp!!.pickDevice(mTV)
        }

        // Shown for FIRST_SCREEN pairing. Cancel stops the picker and, through hConnectToggle,
        // disconnects and clears mTV.
        pairingAlertDialog = AlertDialog.Builder(context)
            .setTitle("Pairing with TV")
            .setMessage("Please confirm the connection on your TV")
            .setPositiveButton("Okay", null)
            .setNegativeButton("Cancel") { dialog, which ->
                dp!!.cancelPicker()
                hConnectToggle()
            }.create()
        val input = EditText(context)
        input.inputType = InputType.TYPE_CLASS_TEXT


        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        pairingCodeDialog = AlertDialog.Builder(context)
            .setTitle("Enter Pairing Code on TV")
            .setView(input)
            .setPositiveButton(android.R.string.ok
            ) { dialog, which ->
                if (mTV != null) {
                    // trims whitespace and control characters from both ends: "  1234\n" gives "1234"
                    mTV!!.sendPairingKey(input.text.toString().trim { it <= ' ' })
                    manager.hideSoftInputFromWindow(input.windowToken, 0)
                }
            }
            .setNegativeButton(android.R.string.cancel) { dialog, which ->
                dp!!.cancelPicker()
                hConnectToggle()
                manager.hideSoftInputFromWindow(input.windowToken, 0)
            }.create()
    }

    /**
     * Works as a toggle. With a device held, it disconnects if connected, detaches the listener
     * and drops the device; with none, it shows the picker. Nothing happens while the activity is
     * finishing.
     */
    private fun hConnectToggle() {
        if (!isFinishing) {
            if (mTV != null) {
                if (mTV!!.isConnected) {
                    mTV!!.disconnect()
                }
                mTV!!.removeListener(this)
                mTV = null
            } else {
                dialog!!.show()
            }
        }
    }

    override fun onCapabilityUpdated(
        device: ConnectableDevice?,
        added: List<String>?,
        removed: List<String>?
    ) {
    }

    /**
     * Cleans up using the stored mTV, not the device passed in.
     */
    override fun onConnectionFailed(device: ConnectableDevice?, error: ServiceCommandError?) {
        Log.e("2ndScreenAPP", "onConnectFailed")
        connectFailed(mTV)
    }

    override fun onDeviceDisconnected(device: ConnectableDevice?) {
        Log.e("2ndScreenAPP", "Device Disconnected")
        connectEnded(mTV)
    }

    /**
     * Pairing has finished at this point, so any pairing prompt still on screen is closed.
     */
    override fun onDeviceReady(device: ConnectableDevice?) {
        Log.e("2ndScreenAPP", "onPairingSuccess")
        if (pairingAlertDialog!!.isShowing) {
            pairingAlertDialog!!.dismiss()
        }
        if (pairingCodeDialog!!.isShowing) {
            pairingCodeDialog!!.dismiss()
        }
        registerSuccess(mTV)
    }

    /**
     * Shows the dialog that matches the pairing type: a confirmation for FIRST_SCREEN, or a code
     * entry for PIN_CODE and MIXED. mTV!! throws if no device was picked.
     */
    override fun onPairingRequired(
        device: ConnectableDevice?,
        service: DeviceService?,
        pairingType: PairingType?
    ) {
        Log.e("2ndScreenAPP", "Connected to " + mTV!!.ipAddress)
        when (pairingType) {
            PairingType.FIRST_SCREEN -> {
                Log.e("2ndScreenAPP", "First Screen")
                pairingAlertDialog!!.show()
            }
            PairingType.PIN_CODE, PairingType.MIXED -> {
                Log.e("2ndScreenAPP", "Pin Code")
                pairingCodeDialog!!.show()
            }
            PairingType.NONE -> Log.e("2ndScreenAPP", "None")
            else -> Log.e("2ndScreenAPP", "Else")
        }
    }


    /**
     * Detaches, disconnects and forgets the stored device so that a new pick starts clean.
     */
    private fun connectFailed(device: ConnectableDevice?) {
        if (device != null) Log.e("2ndScreenAPP", "Failed to connect to " + device.ipAddress)
        if (mTV != null) {
            mTV!!.removeListener(this)
            mTV!!.disconnect()
            mTV = null
        }
    }

    private fun registerSuccess(device: ConnectableDevice?) {
        Log.e("2ndScreenAPP", "successful register")
    }

    /**
     * Closes pairing prompts and drops the device only if it reports itself disconnected. mTV must
     * be non-null here.
     */
    private fun connectEnded(device: ConnectableDevice?) {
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

    override fun onDiscoveryFailed(manager: DiscoveryManager?, error: ServiceCommandError?) {
    }

    override fun onDeviceAdded(manager: DiscoveryManager?, device: ConnectableDevice?) {
    }

    override fun onDeviceUpdated(manager: DiscoveryManager?, device: ConnectableDevice?) {
    }


    override fun onDeviceRemoved(manager: DiscoveryManager?, device: ConnectableDevice?) {

    }

    override fun onSuccess() {
    }

    /**
     * Playback error reported through PlayMediaListener. The dialog is skipped while the activity
     * is finishing.
     */
    override fun onError() {
        if (!isFinishing) {
            Utils.showErrorDialog(this, this)
        }
    }


    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
     * so the progress dialog is shown before any loading begins and closed after it ends.
     */
    inner class Async : AsyncTask<Void?, Void?, Void?>() {
        lateinit var dialog: ProgressDialog
        override fun onPreExecute() {
            super.onPreExecute()
            dialog = ProgressDialog(this@ShowFilesActivity)
            dialog.setTitle("Loading...")
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }

        @RequiresApi(Build.VERSION_CODES.Q)
        override fun doInBackground(vararg params: Void?): Void? {
            when (type) {
                "all Gallery" -> {

                    getAllImages(this@ShowFilesActivity)

                }
                "all Audios" -> {
                    getAllAudios()
                }
                "videos" -> {
                    getAllVideos(this@ShowFilesActivity)
                }
                "gallery Album" -> {
                    getAllAlbums()
                }
                "recent"->{
                    getRecentFiles()
                }
                "artists"->{
                    allArtists()
                }
                "albums"->{
                    getAudioAlbums()
                }
            }
            return null
        }

        /**
         * This final refresh is the only one for loaders that do not notify the adapter
         * themselves, such as getAllImages and getAllAudios.
         */
        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            dialog.dismiss()
            galleryAdapter.notifyDataSetChanged()
        }
    }

}
