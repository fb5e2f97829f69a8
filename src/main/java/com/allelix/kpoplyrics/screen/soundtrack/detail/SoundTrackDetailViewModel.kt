/*
 * Loads a soundtrack's songs off the main thread and publishes them through songs, which the
 * detail fragment observes.
 */
package com.allelix.kpoplyrics.screen.soundtrack.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allelix.kpoplyrics.core.database.select.DataSong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SoundTrackDetailViewModel:  ViewModel() {

     val songs = MutableLiveData<List<DataSong>>()

    fun getSoundTrack(code: String) {

        val scope = CoroutineScope(Dispatchers.IO)

            // Each call starts a new load on the IO dispatcher. postValue is used because setValue
            // may only be called on the main thread.
            scope.launch {
                songs.postValue(SoundTrackDetailRepository.getSoundTrackList(code))
            }
    }
}
