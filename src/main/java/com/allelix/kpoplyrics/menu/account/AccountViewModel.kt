/*
 * Loads and edits the user account through UserRepository, each in a coroutine on viewModelScope,
 * and posts the resulting State to LiveData the screen observes.
 */
package com.allelix.kpoplyrics.menu.account

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.allelix.kpoplyrics.core.data.response.UserAccount
import com.allelix.kpoplyrics.core.network.State
import com.allelix.kpoplyrics.screen.auth.UserRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AccountViewModel : ViewModel() {
    private val repository = UserRepository()

    val accountResponse: MutableLiveData<State<UserAccount>> = MutableLiveData()
    /**
     * Kept separate from accountResponse, so an edit result does not replace the displayed account
     * state.
     */
    val editResponse: MutableLiveData<State<UserAccount>> = MutableLiveData()

    /**
     * The returned Job lets callers cancel or wait for the request.
     */
    fun getAccount(): Job = viewModelScope.launch {
        accountResponse.postValue(repository.userDetail())
    }


    fun editProfile(account: UserAccount): Job = viewModelScope.launch {
        editResponse.postValue(repository.editProfile(account))
    }

}
