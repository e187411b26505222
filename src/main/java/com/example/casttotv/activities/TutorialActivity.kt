package com.example.casttotv.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.casttotv.R

/** "How to use": the steps to cast to a TV. */
class TutorialActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial)
    }
}
