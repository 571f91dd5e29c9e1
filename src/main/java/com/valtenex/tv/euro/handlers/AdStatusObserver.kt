/*
 * Adapts an AdStatusListener to a LiveData Observer, passing every status string through
 * unchanged, including the initial empty one that EventViewModel emits.
 */
package com.valtenex.tv.euro.handlers

import androidx.lifecycle.Observer
import com.valtenex.tv.euro.callbacks.AdStatusListener

/** Forwards each ad status the view model emits to the listener. */
class AdStatusObserver(private val listener: AdStatusListener) : Observer<String> {
    override fun onChanged(value: String) {
        listener.onAdStatus(value)
    }
}
