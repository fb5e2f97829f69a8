/*
 * Fetches artists, songs, soundtracks and links through one UpdateRepository and posts each result
 * as a State to its own LiveData, plus an Int count from an initial update. Coroutines run in
 * viewModelScope. Store methods only write lists back through the repository, so callers must pass
 * fetched data on themselves.
 */
package com.allelix.kpoplyrics.screen.update

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.allelix.kpoplyrics.core.database.table.Artist
import com.allelix.kpoplyrics.core.database.table.Linked
import com.allelix.kpoplyrics.core.database.table.Song
import com.allelix.kpoplyrics.core.database.table.Soundtrack
import com.allelix.kpoplyrics.core.network.State
import kotlinx.coroutines.launch

class UpdateViewModel : ViewModel() {
    private val repo = UpdateRepository()
    val artists = MutableLiveData<State<List<Artist>>>()
    val songs = MutableLiveData<State<List<Song>>>()
    val soundtracks = MutableLiveData<State<List<Soundtrack>>>()
    val links = MutableLiveData<State<List<Linked>>>()
    val count = MutableLiveData<Int>()

    /**
     * Each call launches its own coroutine, so this order fixes start order only; results may post
     * in any order.
     */
    fun checkUpdate(){
        updateSong()
        updateArtist()
        updateSoundtrack()
        updateLinked()
    }

    /**
     * postValue lets the result be set from any thread the repository call resumes on.
     */
    fun updateArtist() = viewModelScope.launch {
        artists.postValue(repo.updateArtist())
    }
    fun updateSong() = viewModelScope.launch {
        songs.postValue(repo.updateSong())
    }
    private fun updateSoundtrack() = viewModelScope.launch{
        soundtracks.postValue(repo.updateSoundtrack())
    }
    private fun updateLinked() = viewModelScope.launch{
        links.postValue(repo.updateLinked())
    }
    fun storeToDb(data: List<Soundtrack>) = viewModelScope.launch {
        repo.soundtrackToDb(data)
    }
    fun storeToDatabase(data:List<Artist>) = viewModelScope.launch {
        repo.artistToDb(data)
    }
    fun storeSongToDb(data: List<Song>) = viewModelScope.launch {
        repo.songToDb(data)
    }
    fun storeLinkedToDb(data: List<Linked>) = viewModelScope.launch{
        repo.linkedToDb(data)
    }

    /**
     * Cancelled with the other launches when the ViewModel is cleared, so count may then never
     * post.
     */
    fun initialUpdate() = viewModelScope.launch {
        count.postValue(repo.initialUpdate())
    }
}
