/*
 * Fetches a user's profile and posts by uid through UserServices, wrapping each suspending call in
 * the inherited safeApiCall.
 */
package com.allelix.kpoplyrics.screen.user

import com.allelix.kpoplyrics.core.network.config.KpopNetwork
import com.allelix.kpoplyrics.core.network.services.UserServices
import com.allelix.kpoplyrics.core.repo.BaseRepository

class ProfileRepository : BaseRepository(){

    val api: UserServices = KpopNetwork.createService(UserServices::class.java)
    suspend fun profileDetail(uid: String) = safeApiCall { api.userProfile(uid) }

    suspend fun userPost(uid: String) = safeApiCall { api.userPost(uid) }

}
