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
    val fistTime = MutableLiveData<Boolean>()

    /**
     * The imports run one after another in this coroutine. postValue keeps only the latest pending
     * value, so the 500 ms pauses let observers see each step's result.
     */
    fun synchronize(context: Context): Job = viewModelScope.launch {
        update.postValue(repository.artistJson(context))
        delay(500)
        update.postValue(repository.soundtrackJson(context))
        delay(500)
        update.postValue(repository.linkedJson(context))
    }

    fun synchronizeSong(context: Context, file: Int = 500): Job = viewModelScope.launch {
        update.postValue(repository.songJson(context, file))
    }

    /**
     * Cancelled with viewModelScope when the ViewModel is cleared.
     */
    fun firstTime(): Job = viewModelScope.launch {
        delay(500)
        fistTime.postValue(AppPreferences.firstTime)
    }
}
