/*
 * Browses the device's folders, starting from the path in the "directory" extra. loadData replaces
 * the on-screen list with one folder's entries and records the folder in lastPathsArrayList. A tap
 * on a folder loads it; a tap on a file sends it to PlayFiles by type, but only while
 * Constants.mDevice is set. onBackPressed walks back through the recorded folders, and onError
 * reports playback failures in a dialog.
 */
package com.example.casttotv.activities

import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.casttotv.R
import com.example.casttotv.adapters.DirectoryAdapter
import com.example.casttotv.ads.AdsManager
import com.example.casttotv.interfaces.ItemClickListener
import com.example.casttotv.interfaces.PlayMediaListener
import com.example.casttotv.models.FileModel
import com.example.casttotv.utils.Constants
import com.example.casttotv.utils.PlayFiles
import com.example.casttotv.utils.Utils
import java.io.File

class DirectoriesActivity : AppCompatActivity(), ItemClickListener, PlayMediaListener {
    private val TAG = javaClass.canonicalName
    /**
     * Entries of the folder on screen only; cleared at the start of each load.
     */
    private var arrayList: ArrayList<FileModel> = ArrayList()
    private lateinit var directoryAdapter: DirectoryAdapter
    private lateinit var directoryPath: String
    /**
     * Folders visited, most recent last. A path already present is not added again, so each path
     * appears at most once.
     */
    private val lastPathsArrayList = ArrayList<String>()
    private lateinit var itemClickListener: ItemClickListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_directories)

        AdsManager.getInstance().showAdMobBannerAd(this, findViewById<LinearLayout>(R.id.banner_layout))


        // A missing extra becomes the text "null" through toString, which lists nothing and leaves
        // the screen empty.
        directoryPath = intent.getStringExtra("directory").toString()
        Log.e(TAG, "onCreate: $directoryPath")

        initRecyclerView()

        loadData(directoryPath)
    }

    private fun initRecyclerView() {
        itemClickListener = this
        directoryAdapter = DirectoryAdapter(this, arrayList, itemClickListener)
        findViewById<RecyclerView>(R.id.recyclerViewDirectory).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerViewDirectory).adapter = directoryAdapter

    }

    private fun loadData(path: String) {
        arrayList.clear()
        // Example: opening /a and then tapping /a/b records [/a, /a/b]; Back removes /a/b and
        // reloads /a.
        if (!lastPathsArrayList.contains(path)) {
            lastPathsArrayList.add(path)
        }
        val dir = File(path)
        // listFiles returns null when the path is not a readable directory, so the empty array
        // shows an empty list instead of throwing.
        for (file in dir.listFiles() ?: emptyArray()) {
            val fileName = file.name
            val filePath = file.path
            // The file name fills both name fields, and isFile tells files from folders.
            val fileModel = FileModel(fileName, fileName, filePath, file.isFile)
            arrayList.add(fileModel)
        }
        directoryAdapter.notifyDataSetChanged()
    }

    override fun onCLick(position: Int) {
        val filePath = arrayList[position].filePath
        // Every model comes from loadData with a real path, which the non-null assertion relies
        // on.
        if (File(filePath!!).isDirectory) {
            loadData(filePath)
        } else {

            // With no device set, a tap on a file does nothing.
            if (Constants.mDevice != null) {
                // Text after the last dot, e.g. "clip.mp4" gives "mp4"; with no dot, lastIndexOf
                // gives -1 and the whole path is used.
                val extension = filePath.substring(filePath.lastIndexOf(".") + 1)
                if (Utils.checkFileType(extension) == "video") {
                    PlayFiles.playVideo(this, arrayList[position], this)
                } else if (Utils.checkFileType(extension) == "audio") {
                    PlayFiles.playAudio(this, arrayList[position], this)
                } else if (Utils.checkFileType(extension) == "image") {
                    PlayFiles.playImage(this, arrayList[position], this)
                }
            }
        }
    }

    /**
     * The last recorded path is the folder on screen: it is removed, and the folder recorded
     * before it is loaded. The activity closes when no recorded paths remain.
     */
    override fun onBackPressed() {
        // remove drops the first equal element, which is the last one here because each path is
        // recorded once; the list is never empty at this point, since onCreate always records a
        // path.
        lastPathsArrayList.remove(lastPathsArrayList[lastPathsArrayList.size - 1])
        if (lastPathsArrayList.isEmpty()) {
            super.onBackPressed()
        } else {

            val path = lastPathsArrayList[lastPathsArrayList.size - 1]
            loadData(path)
        }
    }

    override fun onError() {
        // Skips the dialog when the activity is already finishing.
        if (!isFinishing)
            Utils.showErrorDialog(this, this)
    }
    /**
     * Successful playback needs no action here.
     */
    override fun onSuccess() {

    }
}
