/*
 * Shows a set of media items in a swipeable pager with a horizontal thumbnail strip and a preview
 * image, and casts the current item to the connected device. Both the pager and the thumbnail
 * adapter are built from the same mediaList, so a position means the same item in each. The
 * slideshow runs through the main-thread handler: each cast result comes back through onSuccess
 * (images) or onComplete (video, audio), and while slideShowRunning is true these post
 * slideShowRunnable, which moves the pager one page on. stopSlideShow clears the flag and drops
 * any pending post, and it runs on pause and destroy.
 */
package com.example.casttotv.activities

import adapters.MediaPagerAdapter
import adapters.MultipleMediaAdapter
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import callbacks.CastCallback
import callbacks.ThumbnailClickListener
import com.bumptech.glide.Glide
import com.connectsdk.service.command.ServiceCommandError
import com.example.casttotv.R
import databinding.MultipleMediaDisplayBinding
import helpers.PermissionHelper
import kotlinx.coroutines.launch
import listeners.ControlClickListener
import listeners.DismissClickListener
import listeners.PageChangeListener
import listeners.WifiPermissionListener
import listeners.WifiSettingsClickListener
import models.MediaItem
import utils.CastHelper
import utils.CastState

class MultipleMediaDisplay : AppCompatActivity(), ThumbnailClickListener, CastCallback {
    lateinit var binding: MultipleMediaDisplayBinding
    val logTag = MultipleMediaDisplay::class.java.canonicalName

    var mediaType: String = "image"
    /**
     * Read once when the activity object is constructed, so the pager and thumbnail adapters index
     * the same list.
     */
    val mediaList: List<MediaItem> = CastState.mediaItems
    var pageIndex = 0

    val handler = Handler(Looper.getMainLooper())
    /**
     * The default of 7000 ms matches the "1x" label in updateSlideShowInterval.
     */
    var slideShowInterval = 7000L

    companion object {
        /**
         * Used when the intent carries no "position". Only this index makes setInitialPosition
         * cast directly or show the Wi-Fi dialog.
         */
        const val START_INDEX = 0
    }

    // Moves the slideshow to the next page while it is running
    val slideShowRunnable =
        Runnable {
            // Guards against an advance once the flag has been cleared, even if a post was still
            // queued.
            if (!slideShowRunning) return@Runnable
            // pageIndex is raised first, so positionChanged gets the next page's index.
            positionChanged(++pageIndex)
        }

    var slideShowRunning = false

    /**
     * Timed media advance only after playback completes, after a short 200 ms delay. Images
     * advance from onSuccess instead.
     */
    override fun onComplete() {
        Log.d(logTag, "onComplete: ")
        if (slideShowRunning) {
            if (mediaType == "video") {
                handler.postDelayed(slideShowRunnable, 200L)
            } else if (mediaType == "audio") {
                handler.postDelayed(slideShowRunnable, 200L)
            }
        }
    }

    override fun positionChanged(position: Int) {
        binding.viewPager.currentItem = position
    }

    override fun onItemLongClick(position: Int) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MultipleMediaDisplayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // When device search is skipped, the permission helper is not attached and its container
        // is removed from the layout.
        if (!CastState.skipDeviceSearch) {
            PermissionHelper.attach(this, binding.helperContainer)
        } else {
            binding.helperContainer.visibility = View.GONE
        }
        val index = intent.getIntExtra("position", START_INDEX)
        // A missing extra gives null, and null.toString() yields "null". That value matches no
        // branch below and no branch in castMedia, so nothing is cast.
        mediaType = intent.getStringExtra("type").toString()
        when (mediaType) {
            "video" -> {
                binding.titleText.text = getString(R.string.title_videos)
                binding.speedText.visibility = View.GONE
                binding.slideShowButton.visibility = View.INVISIBLE
            }

            "image" -> {}

            "audio" -> {
                binding.titleText.text = getString(R.string.title_audios)
                binding.speedText.visibility = View.GONE
                binding.slideShowButton.visibility = View.INVISIBLE
            }
        }
        // The order matters. setInitialPosition reads the lateinit recyclerViewAdapter and sets
        // the pager's current item, so both adapters must exist before it runs.
        initializeRecyclerView()
        initializeViewPager()
        setInitialPosition(index)
        setListeners()
    }

    /**
     * Removes any queued slideshow advance so the main-looper handler does not run it after the
     * activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopSlideShow()
    }

    fun initializeRecyclerView() {
        Log.d(logTag, "initializeRecyclerView: ")
        recyclerViewAdapter = MultipleMediaAdapter(this, mediaList, this)
        Log.d(logTag, "MultipleMediaAdapter: ")
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.thumbnailRecyclerView.layoutManager = layoutManager
        binding.thumbnailRecyclerView.adapter = recyclerViewAdapter
    }

    lateinit var recyclerViewAdapter: MultipleMediaAdapter

    fun initializeViewPager() {
        Log.d(logTag, "initializeViewPager: ")
        // The pager receives only the URLs, in the same order as mediaList.
        val mediaUrls = mediaList.map { it.url }
        val pagerAdapter = MediaPagerAdapter(mediaUrls)
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.addOnPageChangeListener(PageChangeListener(this, this))
    }

    fun setInitialPosition(index: Int) {
        // An index at or past the end of the list changes nothing: no page switch, no highlight,
        // no preview.
        if (index < mediaList.size) {
            if (index == START_INDEX) {
                Log.e(logTag, "setInitialPosition: position 0")
                val mediaItem = mediaList[index]
                if (CastState.connectedDevice != null && mediaItem.isCastable) {
                    Log.d(logTag, "viewpager: casting media ")
                    castMedia(mediaItem)
                } else {
                    showWifiDialog()
                    if (slideShowRunning) {
                        stopSlideShow()
                    }
                }
            }
            binding.viewPager.currentItem = index
            // Both the old and the new positions are refreshed, so the old highlight clears and
            // the new one is drawn. For example, moving from 0 to 3 rebinds items 0 and 3.
            val old = recyclerViewAdapter.selectedPosition
            recyclerViewAdapter.selectedPosition = index
            recyclerViewAdapter.refreshItem(old)
            recyclerViewAdapter.refreshItem(index)
            binding.thumbnailRecyclerView.scrollToPosition(index)
            Glide.with(this).load(mediaList[index].url).into(binding.previewImage)
        }
    }

    fun setListeners() {
        setupSlideShow()
        // Each button gets its own numeric code from 0 to 5, and the shared listener type receives
        // that code.
        binding.previousButton.setOnClickListener(ControlClickListener(this, 3))
        binding.backButton.setOnClickListener(ControlClickListener(this, 4))
        binding.nextButton.setOnClickListener(ControlClickListener(this, 5))
    }

    fun setupSlideShow() {
        binding.castButton.setOnClickListener(ControlClickListener(this, 0))
        binding.slideShowButton.setOnClickListener(ControlClickListener(this, 1))
        binding.speedText.setOnClickListener(ControlClickListener(this, 2))
    }

    fun castMedia(mediaItem: MediaItem) {
        val connectedDevice = CastState.connectedDevice
        // Returns without doing anything when no device is connected or the item cannot be cast.
        if (!mediaItem.isCastable || connectedDevice == null) return
        when (mediaType) {
            "video" -> {
                // The activity is attached as the device listener before each cast, so onSuccess,
                // onComplete and onError come back here. The video cast runs in lifecycleScope,
                // which is cancelled when the activity is destroyed.
                CastHelper.attachListener(connectedDevice, this)
                lifecycleScope.launch {
                    CastHelper.castVideo(this@MultipleMediaDisplay, mediaItem)
                }
            }

            "image" -> {
                CastHelper.attachListener(connectedDevice, this)
                CastHelper.castImage(this, mediaItem, this)
            }

            "audio" -> {
                CastHelper.attachListener(connectedDevice, this)
                CastHelper.castAudio(this, mediaItem, this)
            }
        }
    }

    fun showWifiDialog() {
        val dialog = Dialog(this, R.style.ThemeOverlay_Material3_Dialog)
        dialog.setContentView(R.layout.dialog_wifi)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog cannot be dismissed by tapping outside it, but the back key still cancels it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)
        dialog.show()
        val btnNo: LinearLayout = dialog.findViewById(R.id.btnNo)
        val btnYes: LinearLayout = dialog.findViewById(R.id.btnYes)
        btnNo.setOnClickListener(DismissClickListener(dialog))
        btnYes.setOnClickListener(WifiSettingsClickListener(this, dialog))
    }

    fun openDeviceList() {
        // While device search is active and the prompt flag is set, location permission is
        // requested first and the device list is not opened.
        if (!CastState.skipDeviceSearch && CastState.showSearchPrompt) {
            PermissionHelper.requestLocation(
                this,
                WifiPermissionListener(this)
            )
            return
        }
        startActivity(Intent(this@MultipleMediaDisplay, SearchDevicesActivity::class.java))
    }

    // Maps the speed label to the slideshow delay in milliseconds
    fun updateSlideShowInterval() {
        // Any label other than "1x" or "2x" leaves the current interval unchanged. "1x" gives 7000
        // ms and "2x" gives 5000 ms.
        if (binding.speedText.text == "1x") {
            slideShowInterval = 1000 * 7L
        } else if (binding.speedText.text == "2x") {
            slideShowInterval = 1000 * 5L
        }
    }

    fun stopSlideShow() {
        // Clearing the flag also stops onSuccess and onComplete from scheduling further advances.
        // The play icon is reset to match.
        slideShowRunning = false
        handler.removeCallbacks(slideShowRunnable)
        Log.d(logTag, "stopSlideShow: ")
        binding.slideShowIcon.setImageResource(R.drawable.ic_start_casting)
    }

    override fun onResume() {
        super.onResume()
        val device = CastState.connectedDevice
        // The disconnect icon is shown only when the stored device reports itself connected.
        // Otherwise the icon is left as it is.
        if (device != null && device.isConnected) {
            binding.castButton.setImageResource(R.drawable.ic_disconnect_cast_device)
        }
    }

    /**
     * The slideshow stops whenever the activity leaves the foreground, and onResume does not
     * restart it.
     */
    override fun onPause() {
        super.onPause()
        stopSlideShow()
    }

    override fun onSuccess() {
        Log.d(logTag, "onSuccess: ")
        // The interval is read from the label on every success, so a speed change takes effect
        // from the next image.
        updateSlideShowInterval()
        if (slideShowRunning) {
            Log.d(logTag, "isSlideShowRunning: $slideShowRunning, slideShowInterval: $slideShowInterval")
            // Only images advance here. Video and audio wait for onComplete.
            if (mediaType == "image") {
                handler.postDelayed(slideShowRunnable, slideShowInterval)
            } else {
                Log.d(logTag, "onSuccess: else")
            }
        }
    }

    override fun onError(error: ServiceCommandError?) {
        // Errors are only logged. No advance is posted, so a running slideshow stalls on the
        // failed item.
        Log.d(logTag, "onError: ${error?.localizedMessage}")
    }
}
