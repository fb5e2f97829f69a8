/*
 * Callback that reports the code of the language picked from a list.
 */
package com.allelix.kpoplyrics.listener

interface LanguageAdapterListener {
    fun onLanguageSelected(code: String)
}
