/*
 * Callback that reports the uid of the tapped user.
 */
package com.allelix.kpoplyrics.listener

interface UserAdapterListener {
    fun onUserClicked(uid: String)
}
