/*
 * Connects post screens to PostRepository: each method launches a coroutine in viewModelScope,
 * runs one repository call and posts its result into a LiveData that screens observe. Repository
 * results arrive wrapped in State, while the favorites list and flag are posted bare.
 */
package com.allelix.kpoplyrics.screen.post

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.allelix.kpoplyrics.core.database.table.Post
import com.allelix.kpoplyrics.core.network.State
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PostViewModel : ViewModel() {

    private val repository = PostRepository.invoke()
    val create = MutableLiveData<State<Post>>()
    val details = MutableLiveData<State<Post>>()
    val delete = MutableLiveData<State<String>>()
    val mine = MutableLiveData<State<List<Post>>>()
    val favorite = MutableLiveData<List<Post>>()
    /**
     * Holds the latest favorite flag, set by favoritePost and refreshed after every local save or
     * delete.
     */
    var status = MutableLiveData<Boolean>()


    fun mine() = viewModelScope.launch { mine.postValue(repository.songMine()) }

    fun createPost(post: Post) = viewModelScope.launch { create.postValue(repository.createPost(post)) }

    fun postDetail(id: Int?) = viewModelScope.launch { details.postValue(repository.postDetail(id)) }

    fun deletePost(id: Int?) = viewModelScope.launch { delete.postValue(repository.deletePost(id)) }

    /**
     * Reuses the create LiveData, so its observers get both create and update results.
     */
    fun updatePost(post: Post) = viewModelScope.launch { create.postValue(repository.updatePost(post)) }

    // Saves the post locally, then refreshes its favorite status
    fun saveToDb(post: Post) = viewModelScope.launch {
        repository.saveToDb(post)
        favoritePost(post.id)
    }

    fun postList() = viewModelScope.launch { favorite.postValue(repository.postList()) }

    fun favoritePost(id: Int) = viewModelScope.launch { status.postValue(repository.favoriteStatus(id)) }

    /**
     * The status refresh starts only after the delete returns, so the flag reflects the removal.
     */
    fun deletePostFromDb(id: Int) = viewModelScope.launch {
        repository.deletePostFromDb(id)
        favoritePost(id)
    }
}
