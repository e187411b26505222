package com.example.casttotv.activities

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.example.casttotv.R

/** The app's own settings screens, one row each. */
class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        findViewById<TextView>(R.id.languageRow).setOnClickListener {
            startActivity(Intent(this, LanguagesActivity::class.java))
        }
        findViewById<TextView>(R.id.premiumRow).setOnClickListener {
            startActivity(Intent(this, PremiumActivity::class.java))
        }
    }
}
