package com.allelix.kpoplyrics.intro

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.allelix.kpoplyrics.core.preference.AppPreferences
import com.allelix.kpoplyrics.screen.update.adapter.UpdateModel

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class IntroViewModel : ViewModel() {

    val repository = IntroRepository()
    val update = MutableLiveData<UpdateModel>()
    val isFirstTime = MutableLiveData<Boolean>()

    /**
     * The imports run one after another in this coroutine, which is back on the main thread after
     * each one, so setting the value hands every step's result to the observers, even when a song
     * chunk finishes at the same moment.
     */
    fun synchronize(context: Context): Job = viewModelScope.launch {
        update.value = repository.artistJson(context)
        delay(500)
        update.value = repository.soundtrackJson(context)
        delay(500)
        update.value = repository.linkedJson(context)
    }

    fun synchronizeSong(context: Context, file: Int = 500): Job = viewModelScope.launch {
        update.value = repository.songJson(context, file)
    }

    /**
     * Cancelled with viewModelScope when the ViewModel is cleared.
     */
    fun firstTime(): Job = viewModelScope.launch {
        delay(500)
        isFirstTime.postValue(AppPreferences.firstTime)
    }
}
