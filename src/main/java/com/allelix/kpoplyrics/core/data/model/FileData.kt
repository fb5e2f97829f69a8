package com.allelix.kpoplyrics.core.data.model

//data untuk file
data class FileData(
    val name: String = "",
    val data: String? = null
)
