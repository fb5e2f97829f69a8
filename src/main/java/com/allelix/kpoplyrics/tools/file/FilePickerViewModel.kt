/*
 * Keeps file search results and the chosen media type. invoke(context) must run first to create
 * the repository and post "audio"; searchFile then runs on the IO dispatcher and posts the
 * matching list to search.
 */
package com.allelix.kpoplyrics.tools.file

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.allelix.kpoplyrics.core.data.model.FileData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class FilePickerViewModel : ViewModel() {
	var repository : FilePickerRepository? = null
	private val scopeIO = viewModelScope + Dispatchers.IO
	var search = MutableLiveData<List<FileData>>()
	var fileType = MutableLiveData<String>()

	operator fun invoke(context : Context) {
		repository = FilePickerRepository(context)
		fileType.postValue("audio")
	}

	fun searchFile(query: String)  = scopeIO.launch {
		// Null, including before the posted "audio" has been applied, or any value but "audio"
		// selects the video search; with no repository the value posted is null.
		when (fileType.value) {
			"audio" -> {
				search.postValue(repository?.searchAudio(query))
			}
			else -> {
				search.postValue(repository?.searchVideo(query))
			}
		}
	}

	// Toggles between "audio" and "video"
	fun changeFileType() = viewModelScope.launch {
		when (fileType.value) {
			"audio" -> fileType.postValue("video")
			else -> fileType.postValue("audio")
		}
	}
}
