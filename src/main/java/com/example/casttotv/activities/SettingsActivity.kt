package com.example.casttotv.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.casttotv.R

/** The app's own settings screens, one row each. */
class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
    }
}
