/*
 * Relays two flags from other screens to MainActivity's observers. showAds posts popAds from a
 * viewModelScope coroutine, and showReview posts reviews directly.
 */
package com.allelix.kpoplyrics.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MainViewModel : ViewModel() {
    val popAds = MutableLiveData<Boolean>()
    val reviews = MutableLiveData<Boolean>()

    fun showAds(show: Boolean): Job = viewModelScope.launch { popAds.postValue(show) }
    fun showReview(show: Boolean) = reviews.postValue(show)
}
