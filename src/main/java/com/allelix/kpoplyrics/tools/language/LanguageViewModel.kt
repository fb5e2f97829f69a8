/*
 * Loads the language list on viewModelScope and publishes the repository's result as a State in a
 * LiveData that the dialog observes.
 */
package com.allelix.kpoplyrics.tools.language

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.allelix.kpoplyrics.core.data.response.LanguageData
import com.allelix.kpoplyrics.core.network.State
import kotlinx.coroutines.launch

class LanguageViewModel : ViewModel() {
    val repository = LanguageRepository()
    val language = MutableLiveData<State<List<LanguageData>>>()

    fun getLanguage() = viewModelScope.launch {
        // postValue delivers the result on the main thread, whichever thread the call resumes on.
        language.postValue(repository.languageList())
    }
}
