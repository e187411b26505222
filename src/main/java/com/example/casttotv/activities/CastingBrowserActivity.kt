/*
 * Casts media to the device held in CastState.connectedDevice and shows either an image gallery or
 * a simple player, depending on CastState.mediaUrls and the "video_url" and "position" intent
 * extras. onCreate picks the mode, attaches this activity as the device's ConnectionListener, and
 * starts playback through coroutine tasks launched in lifecycleScope. The buttons share one
 * ButtonClickListener class, told apart by the indices 0 to 7. resetPlaybackUi is the shared
 * cleanup, called from onPause, onDestroy, onError and when no device is connected, and onError
 * also clears the shared device.
 */
package com.example.casttotv.activities

import B2.ControlsHideTask
import T1.ButtonClickListener
import T1.DeviceDialogListener
import T1.ImageDisplayListener
import T1.PageChangeListener
import T1.PlayAudioTask
import T1.PlayVideoTask
import T1.PlaybackCallback
import T1.SeekBarListener
import T1.SeekToPositionTask
import U1.ThumbnailAdapter
import X1.CastingBrowserBinding
import Z1.ConnectionListener
import Z1.ThumbnailSelectListener
import adapters.MediaPagerAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.connectsdk.core.MediaInfo
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.command.ServiceCommandError
import com.example.casttotv.R
import com.example.casttotv.ads.AdsManager
import kotlinx.coroutines.launch
import listeners.DismissClickListener
import listeners.WifiSettingsClickListener
import utils.CastHelper
import utils.CastState

class CastingBrowserActivity() : AppCompatActivity(), ConnectionListener, ThumbnailSelectListener {
    var launchObject: MediaPlayer.MediaLaunchObject? = null
    val tag = CastingBrowserActivity::class.java.canonicalName
    var lastPosition = 0
    var playbackCallback: PlaybackCallback? = null
    lateinit var viewPagerAdapter: MediaPagerAdapter
    /**
     * Bound to the main looper, so hideControlsTask runs on the UI thread when posted.
     */
    val handler = Handler(Looper.getMainLooper())
    var controlsVisible = false
    var hideDelayMillis = 7000L
    /**
     * resetPlaybackUi cancels pending runs by passing this same instance to removeCallbacks, so it
     * must stay one fixed object per activity.
     */
    val hideControlsTask = ControlsHideTask(this)
    lateinit var binding: CastingBrowserBinding
    lateinit var recyclerViewAdapter: ThumbnailAdapter
    var isStartPending = false
    /**
     * The dialog ignores outside touches, but back still cancels it. The first layout only
     * dismisses it, and the second passes both the activity and the dialog to
     * WifiSettingsClickListener.
     */
    fun showWifiDialog() {
        val wifiDialog = Dialog(this, R.style.RoundedDialog)
        wifiDialog.setContentView(R.layout.custom_dev_dialog)
        // The window exists once content is set, and the transparent background leaves only the
        // layout's own drawing visible.
        wifiDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        wifiDialog.setCanceledOnTouchOutside(false)
        wifiDialog.setCancelable(true)
        wifiDialog.show()
        val noButton = wifiDialog.findViewById<LinearLayout>(R.id.linear_lyt1)
        val yesButton = wifiDialog.findViewById<LinearLayout>(R.id.linear_lyt2)
        noButton.setOnClickListener(DismissClickListener(wifiDialog))
        yesButton.setOnClickListener(WifiSettingsClickListener(this, wifiDialog))
    }

    fun openDeviceChooser() {
        // Free users with ads enabled see an interstitial first, and the listener takes over from
        // there. Premium users, or those with ads disabled, go straight to the device search.
        if (!CastState.isPremium && CastState.isAdEnabled) {
            AdsManager.getInstance().showInterstitialAd(this, DeviceDialogListener(this))
        } else {
            val intent = Intent(this, SearchDevicesActivity::class.java)
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is lateinit, so it must be inflated here before any listener or lifecycle method
        // touches it.
        binding = CastingBrowserBinding.inflate(layoutInflater)
        setContentView(binding.root)
       
        // Premium users get no banner, and its container is removed from layout instead of left
        // empty.
        if (!CastState.isPremium) {
            AdsManager.getInstance().showAdMobBannerAd(this, binding.adContainer)
        } else {
            binding.adContainer.visibility = View.GONE
        }

        // The index tells the shared listener class which button fired, and the same indices are
        // used for the six buttons wired at the end of onCreate.
        binding.playPauseButton.setOnClickListener(ButtonClickListener(this, 0))
        binding.forwardButton.setOnClickListener(ButtonClickListener(this, 1))
        binding.seekBar.setOnSeekBarChangeListener(SeekBarListener(this))

        val videoUrl = intent.getStringExtra("video_url")
        val position = intent.getIntExtra("position", 0)
        val mediaUrls = CastState.mediaUrls

        // Gallery mode only when the list holds images and the chosen item is an image
        if (mediaUrls != null && mediaUrls.isNotEmpty() && mediaUrls.any { isImageUrl(it) } && isImageUrl(videoUrl!!)) {
            // Gallery mode uses a horizontal thumbnail strip and a pager over the same mediaUrls
            // list, so their indices line up.
            binding.imageContainer.visibility = View.VISIBLE
            binding.videoContainer.visibility = View.GONE

            recyclerViewAdapter = ThumbnailAdapter(this, mediaUrls, this)
            val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            binding.thumbnailList.layoutManager = layoutManager
            binding.thumbnailList.adapter = recyclerViewAdapter
            viewPagerAdapter = MediaPagerAdapter(mediaUrls)
            binding.pager.adapter = viewPagerAdapter

            binding.pager.addOnPageChangeListener(PageChangeListener(this))
            // An out-of-range position leaves both views at their defaults. Only position 0 starts
            // casting here; for example, position 3 of 5 just moves the pager and highlight to
            // item 3.
            if (position < mediaUrls.size) {
                if (position == 0) {
                    val connectableDevice = CastState.connectedDevice
                    if (connectableDevice != null) {
                        CastHelper.attachListener(connectableDevice, this)
                        // lifecycleScope cancels this task when the activity is destroyed.
                        lifecycleScope.launch(block = SeekToPositionTask(this, position))
                    } else {
                        resetPlaybackUi()
                        showWifiDialog()
                    }
                }
                binding.pager.currentItem = position
                viewPagerAdapter.notifyDataSetChanged()
                // The old index must be read before it is overwritten, so both rows get rebound;
                // for a move from 0 to 2, items 0 and 2 are refreshed, clearing one highlight and
                // drawing the other.
                val oldPos = recyclerViewAdapter.selectedPosition
                recyclerViewAdapter.selectedPosition = position
                recyclerViewAdapter.notifyItemChanged(oldPos)
                recyclerViewAdapter.notifyItemChanged(position)
                binding.thumbnailList.scrollToPosition(position)
            }
        } else {
            // Player mode hides the gallery and bottom bar and switches the title and control
            // icons to black.
            binding.imageContainer.visibility = View.GONE
            binding.videoContainer.visibility = View.VISIBLE
            binding.bottomBar.visibility = View.GONE

            val blackColor = ContextCompat.getColor(this, R.color.black)
            binding.titleView.setTextColor(blackColor)
            binding.forwardButton.setImageResource(R.drawable.icons8_forward_100_black)
            binding.playPauseButton.setImageResource(R.drawable.icons8_play_94_black)
            binding.hintLayout.visibility = View.GONE
            if (CastState.connectedDevice != null) {
                val connectableDevice = CastState.connectedDevice
                CastHelper.attachListener(connectableDevice!!, this)
               // A ".mp3" suffix in any letter case selects the audio task, and every other URL
               // goes to the video task.
               if(videoUrl!!.endsWith(".mp3", ignoreCase = true)){
                   lifecycleScope.launch(block = PlayAudioTask(this, videoUrl))
               }else{
                   lifecycleScope.launch(block = PlayVideoTask(this, videoUrl))
               }
            }else {
                showWifiDialog()
            }
        }
        // These six buttons are wired in both modes, after the mode-specific setup.
        binding.rewindButton.setOnClickListener(ButtonClickListener(this, 2))
        binding.volumeButton.setOnClickListener(ButtonClickListener(this, 3))
        binding.castButton.setOnClickListener(ButtonClickListener(this, 4))
        binding.stopButton.setOnClickListener(ButtonClickListener(this, 5))
        binding.muteButton.setOnClickListener(ButtonClickListener(this, 6))
        binding.closeButton.setOnClickListener(ButtonClickListener(this, 7))
    }

    /**
     * Only resets local UI state: it marks the controls hidden, drops any pending hide, and resets
     * the icon, without touching the device or the playback.
     */
    fun resetPlaybackUi() {
        controlsVisible = false
        handler.removeCallbacks(hideControlsTask)
        binding.playbackIcon.setImageResource(R.drawable.arrow_drop)
    }

    /**
     * Moves the pager to the given index and forces the pages to rebind.
     */
    override fun onPageSelected(position: Int) {
        val url = CastState.mediaUrls[position]

        binding.pager.currentItem = position
        viewPagerAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(tag, "onDestroy: ")
        resetPlaybackUi()
    }

    override fun onDeviceEvent() {}

    override fun onProgressChanged(progress: Int) {}

    override fun onSuccess() {
        Log.d(tag, "onSuccess: ")
    }

    /**
     * Any command error drops the device and clears the shared CastState.connectedDevice.
     */
    override fun onError(error: ServiceCommandError) {
        Log.d(tag, "onError: ")
        val connectableDevice = CastState.connectedDevice
        // Only the first error after connecting disconnects. Later errors find the device already
        // null and do nothing.
        if (connectableDevice != null) {
            connectableDevice.disconnect()
            CastState.connectedDevice = null
            resetPlaybackUi()
        }
    }

    override fun onPause() {
        super.onPause()
        resetPlaybackUi()
    }

    override fun onResume() {
        super.onResume()
        val connectableDevice = CastState.connectedDevice
        if (connectableDevice != null) {
            // Only the icon is updated to show the pause state when the device is still connected.
            // Playback itself is not restarted here.
            if (connectableDevice.isConnected) {
                binding.playPauseButton.setImageResource(R.drawable.icons8_pause_button_100_black)
            }
        }
    }
    companion object{
        const val DEFAULT_INDEX = 0

        /**
         * Every URL is sent with the "image/jpg" type and uses the URL as its title. The safe
         * calls mean that with no device, or no MediaPlayer capability, nothing is sent and the
         * listener is never called.
         */
        fun playImage(activity: CastingBrowserActivity, url: String, listener: ConnectionListener) {
            Log.e(activity.tag, "play_Image: ")
            val mediaInfo = MediaInfo.Builder(url, "image/jpg")
                .setTitle(url)
                .build()
            CastState.connectedDevice?.getCapability(MediaPlayer::class.java)?.displayImage(
                mediaInfo,
                ImageDisplayListener(listener)
            )
        }
        /**
         * Integer division drops partial seconds. Hours appear only when nonzero, and minutes wrap
         * at 60: 3725000 ms gives 3725 s, which is "1:02:05", while 65000 ms gives "01:05".
         */
        fun formatTime(millis: Long): String {
            val totalSeconds = millis / 1000
            val seconds = totalSeconds % 60
            val minutes = (totalSeconds / 60) % 60
            val hours = totalSeconds / 3600
            return if (hours > 0) {
                String.format("%d:%02d:%02d", hours, minutes, seconds)
            } else {
                String.format("%02d:%02d", minutes, seconds)
            }
        }
        /**
         * ".jpg" and ".jpeg" are matched with exact case, while ".webp" is matched in any case, so
         * "photo.JPG" returns false.
         */
        fun isImageUrl(url: String): Boolean {
            return url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".webp", ignoreCase = true)
        }
    }
}
