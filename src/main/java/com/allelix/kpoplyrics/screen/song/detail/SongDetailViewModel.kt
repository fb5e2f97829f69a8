/*
 * Holds a song's detail and its translation result as LiveData for the detail screen. Each method
 * starts a coroutine in viewModelScope, so the work is cancelled when the ViewModel is cleared.
 * setId and translate post their results, while the music path and favorite writes post nothing
 * back.
 */
package com.allelix.kpoplyrics.screen.song.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.allelix.kpoplyrics.core.data.response.TranslateData
import com.allelix.kpoplyrics.core.database.select.SongDetail
import com.allelix.kpoplyrics.core.network.State

import kotlinx.coroutines.launch

class SongDetailViewModel : ViewModel() {

  private val repository = SongDetailRepository()

  val song = MutableLiveData<SongDetail>()
  val translate = MutableLiveData<State<TranslateData>>()

  fun setId(id: Int) = viewModelScope.launch {
    song.postValue(repository.getDetail(id))
  }

  fun saveMusicToDb(path: String?, id: Int?) = viewModelScope.launch {
    repository.changeMusic(path, id)
  }

  fun changeFavorite(favorite: Int?, id: Int?) = viewModelScope.launch {
    repository.changeFavorite(favorite, id)
  }

  fun translate(text: String, lang: String) = viewModelScope.launch {
    translate.postValue(repository.translate(text, lang))
  }
}
