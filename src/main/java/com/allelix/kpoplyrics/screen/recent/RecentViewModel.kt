/*
 * Holds the recent song list: getLatestUpdate launches a coroutine in viewModelScope that asks the
 * repository for the songs and posts them to updates.
 */
package com.allelix.kpoplyrics.screen.recent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.allelix.kpoplyrics.core.database.select.DataSong

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RecentViewModel : ViewModel() {

    val repository = RecentRepository()

    val updates = MutableLiveData<List<DataSong>>()

    fun getLatestUpdate(): Job = viewModelScope.launch {
        updates.postValue(repository.getRecentUpdate())
    }
}
