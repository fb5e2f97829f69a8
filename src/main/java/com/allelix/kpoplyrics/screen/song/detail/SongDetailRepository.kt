/*
 * Reads and updates one song's detail through the app database's song DAO, and asks a network
 * tools service for translations. Each database call switches to the IO dispatcher, so callers can
 * suspend on it from the main thread. translate goes through BaseRepository's safeApiCall, which
 * returns the response wrapped in a State instead of handing it back directly.
 */
package com.allelix.kpoplyrics.screen.song.detail

import com.allelix.kpoplyrics.KpopApplication
import com.allelix.kpoplyrics.core.data.response.TranslateData
import com.allelix.kpoplyrics.core.database.select.SongDetail
import com.allelix.kpoplyrics.core.network.State
import com.allelix.kpoplyrics.core.network.config.KpopNetwork
import com.allelix.kpoplyrics.core.network.services.ToolServices
import com.allelix.kpoplyrics.core.repo.BaseRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SongDetailRepository : BaseRepository() {
  val dao = KpopApplication.database.songDao()
  private val tool = KpopNetwork.createTools(ToolServices::class.java)

  suspend fun getDetail(id: Int): SongDetail {
    // withContext hands back the block's value, so the DAO result reaches the caller once the IO
    // work is done.
    return withContext(Dispatchers.IO) {
      dao.detailLr(id)
    }
  }

  suspend fun changeMusic(path: String?, id: Int?) {
    withContext(Dispatchers.IO) {
      dao.changePath(path, id)
    }
  }

  suspend fun changeFavorite(favorite: Int?, id: Int?) {
    withContext(Dispatchers.IO) {
      dao.changeFavorite(favorite, id)
    }
  }

  suspend fun translate(text: String, lang: String): State<TranslateData> {
    return safeApiCall {
      tool.translate(text, lang)
    }
  }

  suspend fun saveTranslate(data: SongDetail) {
    withContext(Dispatchers.IO) {
      dao.saveTranslate(data.translate.toString(), data.id)
    }
  }
}
