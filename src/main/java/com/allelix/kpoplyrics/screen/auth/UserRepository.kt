/*
 * Wraps the user endpoints of the network service in calls that return a State result, each run
 * through the inherited safeApiCall. One service instance is created per repository and shared by
 * all three suspend calls, which keep no other state and need no set call order.
 */
package com.allelix.kpoplyrics.screen.auth

import com.allelix.kpoplyrics.core.data.response.UserAccount
import com.allelix.kpoplyrics.core.network.State
import com.allelix.kpoplyrics.core.network.config.KpopNetwork
import com.allelix.kpoplyrics.core.network.services.UserServices
import com.allelix.kpoplyrics.core.repo.BaseRepository

class UserRepository : BaseRepository() {

    private val api = KpopNetwork.createService(UserServices::class.java)

    companion object {
        operator fun invoke(): UserRepository = UserRepository()
    }

    suspend fun login(user: UserAccount): State<UserAccount> {
        return safeApiCall {
            // The image is sent as its toString() text alongside the other account fields.
            api.login(user.uid, user.email, user.image.toString(), user.username, user.via)
        }
    }

    suspend fun userDetail(): State<UserAccount> {
        return safeApiCall {
            api.userDetail()
        }
    }

    suspend fun editProfile(account: UserAccount): State<UserAccount> {
        return safeApiCall {
            api.userUpdate(account.username, account.description)
        }
    }

}
