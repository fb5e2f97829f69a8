/*
 * Holds one user's profile and posts as LiveData of State. Each fetch method launches a coroutine
 * in the view model's scope, waits for the repository and publishes whatever State it returns.
 */
package com.allelix.kpoplyrics.screen.user

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.allelix.kpoplyrics.core.data.response.UserAccount
import com.allelix.kpoplyrics.core.database.table.Post
import com.allelix.kpoplyrics.core.network.State
import kotlinx.coroutines.launch

class ProfileViewModel : ViewModel() {

    private val repository = ProfileRepository()

    val profile                                                  = MutableLiveData<State<UserAccount>>()
    val posts                                                    = MutableLiveData<State<List<Post>>>()

    fun profileDetail (
        uid: String
    ) = viewModelScope.launch {

        // postValue hands the result to the main thread whichever thread the coroutine resumes on.
        profile.postValue(repository.profileDetail(uid))
    }
    fun userPost (
        uid: String
    ) = viewModelScope.launch {

        posts.postValue(repository.userPost(uid))
    }
}
