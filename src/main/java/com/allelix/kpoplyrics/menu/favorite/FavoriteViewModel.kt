/*
 * Loads favorite songs and favorite artists from the app database and publishes them through
 * LiveData for the screen to observe. Each call starts a one-shot query, and postValue hands the
 * result back to main-thread observers.
 */
package com.allelix.kpoplyrics.menu.favorite

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allelix.kpoplyrics.KpopApplication
import com.allelix.kpoplyrics.core.database.KpopDatabase
import com.allelix.kpoplyrics.core.database.select.DataSong
import com.allelix.kpoplyrics.core.database.table.Artist
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class FavoriteViewModel : ViewModel() {
    private val db: KpopDatabase = KpopApplication.database
    /**
     * DAO queries run on the IO dispatcher, off the main thread, and stop when the ViewModel is
     * cleared.
     */
    private val coroutineScope = viewModelScope + Dispatchers.IO
    var favorite = MutableLiveData<List<DataSong>>()
    var artist = MutableLiveData<List<Artist>>()

    /**
     * Every call runs the query again and posts a fresh list; the returned Job lets the caller
     * wait for it or cancel it.
     */
    fun favoriteSong(): Job {
        return coroutineScope.launch {
            favorite.postValue(db.songDao().favoriteList())
        }
    }

    fun favoriteArtist(): Job {
        return coroutineScope.launch {
            artist.postValue(db.artistDao().favorite())
        }
    }
}
