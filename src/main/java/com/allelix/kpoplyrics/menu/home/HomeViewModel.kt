/*
 * Holds the home screen's latest posts: latestPost runs the repository fetch in viewModelScope and
 * posts the returned State to the observed posts LiveData.
 */
package com.allelix.kpoplyrics.menu.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.allelix.kpoplyrics.core.database.table.Post
import com.allelix.kpoplyrics.core.network.State
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {

    private val repository = HomeRepository()

    val posts = MutableLiveData<State<List<Post>>>()

    fun latestPost() = viewModelScope.launch {
        posts.postValue(repository.latestPost())
    }
}
