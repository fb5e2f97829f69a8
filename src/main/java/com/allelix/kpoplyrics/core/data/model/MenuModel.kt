package com.allelix.kpoplyrics.core.data.model

//data untuk model menu title
class MenuModel(
    var title: String = "",
    var icon: Int
)
