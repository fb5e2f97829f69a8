/*
 * Holds an artist's songs and record as LiveData, loaded through the repository inside
 * viewModelScope so pending work is cancelled when the ViewModel is cleared.
 */
package com.allelix.kpoplyrics.screen.artist.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.allelix.kpoplyrics.core.database.select.DataSong
import com.allelix.kpoplyrics.core.database.table.Artist
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ArtistDetailViewModel: ViewModel() {

    private val repository = ArtistDetailRepository()

    var song = MutableLiveData<List<DataSong>>()
    var artist = MutableLiveData<Artist>()

    fun artistFetch(code: String): Job = viewModelScope.launch {
        // The two queries run one after the other, so the song list is posted before the artist
        // is.
        song.postValue(repository.fetchSong(code))
        artist.postValue(repository.fetchArtist(code))
    }

    fun favorite(art: Artist): Job = viewModelScope.launch {
        artist.postValue(repository.favorite(art))
    }
}
