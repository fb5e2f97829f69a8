package com.allelix.kpoplyrics.core.data.model

//menu dengan grid mode
data class GridMenu(
    val title: String = "",
    val icon: Int
)
