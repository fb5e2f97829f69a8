/*
 * Holds song search results as LiveData and runs a search with an empty query as soon as it is
 * created.
 */
package com.allelix.kpoplyrics.screen.song

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.allelix.kpoplyrics.core.database.select.DataSong
import kotlinx.coroutines.launch

class SongViewModel : ViewModel() {

    private val repository = SongRepository()

    val songs = MutableLiveData<List<DataSong>>()

    init {
        search()
    }

    /**
     * Each call starts a separate coroutine. Overlapping searches post their results in completion
     * order, so a slower earlier query can overwrite a newer one.
     */
    fun search(query: String = "") = viewModelScope.launch {
        songs.postValue(repository.search(query))
    }
}
