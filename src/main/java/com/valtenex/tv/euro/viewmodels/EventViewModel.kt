/*
 * Exposes the config's events, read from StreamConfig on each access so a config stored later
 * shows up without recreating the model. It also holds a LiveData of ad status strings that the
 * activity's fragments share.
 */
package com.valtenex.tv.euro.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valtenex.tv.euro.models.Event
import com.valtenex.tv.euro.utils.StreamConfig

class EventViewModel : ViewModel() {

    /** The config's events, already sorted by HomeActivity; empty until the config has arrived. */
    val events: List<Event>
        get() = StreamConfig.events ?: emptyList()

    /**
     * Ad status shared by the fragments of the activity. It starts with an empty status, so each
     * observer gets one emission when it starts (an empty status changes no ad state).
     */
    val liveData = MutableLiveData("")
}
