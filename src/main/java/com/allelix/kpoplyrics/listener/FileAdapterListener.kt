/*
 * Callback that reports the path of the file chosen from a list.
 */
package com.allelix.kpoplyrics.listener

interface FileAdapterListener {
    fun onFileSelected(path: String)
}
