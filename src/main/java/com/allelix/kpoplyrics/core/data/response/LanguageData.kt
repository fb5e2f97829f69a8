package com.allelix.kpoplyrics.core.data.response

//data untuk model terjemahan bahasa (bahasa, kode)
class LanguageData(
    val language: String = "",
    val code: String = ""
)
