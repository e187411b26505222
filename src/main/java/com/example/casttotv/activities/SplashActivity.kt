package com.example.casttotv.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.casttotv.MApplication
import com.example.casttotv.R
import com.example.casttotv.utils.Constants
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The launcher. Without the storage/media permissions it opens PermissionsActivity; with them it
 * waits for the sticky "OpenAd" event that MApplication posts once its open ad is dismissed or
 * fails to load, then opens HomeActivity.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        if (!(application as MApplication).hasPermissions(this)) {
            startActivity(Intent(this, PermissionsActivity::class.java))
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        if (!isFinishing) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    // movedToNext is true while the open ad is on screen.
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onOpenAdDone(event: String) {
        if (event == "OpenAd" && !Constants.movedToNext && !isFinishing) {
            EventBus.getDefault().removeStickyEvent(event)
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }
    }
}
