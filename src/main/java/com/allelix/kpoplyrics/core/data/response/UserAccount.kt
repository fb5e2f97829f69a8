package com.allelix.kpoplyrics.core.data.response

//komponen untuk data user akun
data class UserAccount(
    val uid: String = "",
    val username: String = "",
    val email: String = "",
    val image: String? = null,
    val description: String = "-",
    var via: String = "",
    val verify: Boolean = false,
    val banned: Boolean = false
)
