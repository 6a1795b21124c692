package com.evberio.fitsw.viewmodel.app

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Whether the calendar's event-list menu shows (the list tab is open). */
class EventListViewModel : ViewModel() {
    private val menuVisible = MutableLiveData(false)
    val isMenuVisible: LiveData<Boolean> = menuVisible

    fun setIsMenuVisible(visible: Boolean) {
        menuVisible.value = visible
    }
}
