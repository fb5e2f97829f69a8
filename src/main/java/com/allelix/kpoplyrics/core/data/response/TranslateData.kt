package com.allelix.kpoplyrics.core.data.response

//data untuk model terjemahan
class TranslateData {
    /**
     * No constructor parameter sets this, so it stays "" unless filled reflectively.
     */
    val text: String = ""
}
