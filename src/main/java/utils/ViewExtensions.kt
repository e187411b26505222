package utils

import android.os.SystemClock
import android.view.View

private const val CLICK_GAP_MS = 600L

/** A click listener that takes one tap of a quick double tap, so a screen is not opened twice. */
fun View.setOnClick(action: (View) -> Unit) {
    var lastClick: Long? = null
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        val last = lastClick
        if (last == null || now - last >= CLICK_GAP_MS) {
            lastClick = now
            action(view)
        }
    }
}
