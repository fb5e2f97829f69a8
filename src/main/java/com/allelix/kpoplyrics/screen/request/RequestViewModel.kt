/*
 * Runs the repository request in viewModelScope, so it is cancelled when the ViewModel is cleared,
 * and publishes the resulting State through the request LiveData that RequestFragment observes.
 */
package com.allelix.kpoplyrics.screen.request

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.allelix.kpoplyrics.core.data.wrapper.ResponseWrapper
import com.allelix.kpoplyrics.core.network.State
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RequestViewModel: ViewModel() {
    private val repository = RequestRepository()
    val request = MutableLiveData<State<ResponseWrapper>>()

    fun doRequest(artist: String, title: String): Job = viewModelScope.launch {
        request.postValue(repository.doRequest(artist, title))
    }
}
