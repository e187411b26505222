/*
 * Callback that receives the adapter position of a clicked item.
 */
package com.example.casttotv.interfaces

interface ItemClickListener {
    fun onCLick(position: Int)
}
