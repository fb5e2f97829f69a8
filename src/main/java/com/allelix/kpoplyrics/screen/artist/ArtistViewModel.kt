package com.allelix.kpoplyrics.screen.artist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.allelix.kpoplyrics.KpopApplication
import com.allelix.kpoplyrics.core.database.dao.ArtistDao
import com.allelix.kpoplyrics.core.database.table.Artist
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class ArtistViewModel : ViewModel() {

    val dao: ArtistDao = KpopApplication.database.artistDao()
    val artists = MutableLiveData<List<Artist>>()
    private var collector: Job? = null

    /**
     * The full list fills artists until a search replaces its collector.
     */
    init {
        collector = viewModelScope.launch {
            dao.all().collect {
                artists.postValue(it)
            }
        }
    }

    /**
     * The query is wrapped in % wildcards, so "bts" becomes "%bts%" and an empty query becomes
     * "%%". Only the newest search keeps posting.
     */
    fun search(query: String = "") = viewModelScope.launch {
        dao.search("%$query%").collect {
            artists.postValue(it)
        }
    }.also { collector?.cancel(); collector = it }

}
