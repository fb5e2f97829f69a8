/*
 * Holds post results, user results and the current search text as LiveData for screens to observe.
 * Each method launches a coroutine in viewModelScope, awaits the repository call and posts the
 * returned State, or the query text itself.
 */
package com.allelix.kpoplyrics.menu.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.allelix.kpoplyrics.core.data.response.UserAccount
import com.allelix.kpoplyrics.core.database.table.Post
import com.allelix.kpoplyrics.core.network.State
import kotlinx.coroutines.launch

class SearchViewModel : ViewModel() {
    private val repository = SearchRepository.invoke()

    val posts = MutableLiveData<State<List<Post>>>()
    val users = MutableLiveData<State<List<UserAccount>>>()
    /**
     * Raw search text; ArtistFragment turns each posted value into an artist search.
     */
    val query = MutableLiveData<String>()

    fun searchFromApi(query: String = "") = viewModelScope.launch {
        posts.postValue(repository.searchFromApi(query))
    }

    fun searchUser(query: String = "") = viewModelScope.launch {
        users.postValue(repository.searchUserFromApi(query))
    }

    fun setQuery(query: String) = viewModelScope.launch {
        this@SearchViewModel.query.postValue(query)
    }
}
