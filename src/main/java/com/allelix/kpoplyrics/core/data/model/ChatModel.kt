package com.allelix.kpoplyrics.core.data.model

//data untuk model chat
data class ChatModel(
    var id: String = "",
    var username: String = "",
    var message: String = "",
    var timestamp: Long = 0L,
    var verify: Boolean = false
)
