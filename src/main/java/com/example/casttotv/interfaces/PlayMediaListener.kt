/*
 * Result callback for casting calls in PlayFiles; it carries no error details.
 */
package com.example.casttotv.interfaces

interface PlayMediaListener {
    fun onSuccess()
    fun onError()
}
