/*
 * Callback that reports the id of the tapped post.
 */
package com.allelix.kpoplyrics.listener

interface PostAdapterListener {
    fun onPostClicked(id: Int)
}
