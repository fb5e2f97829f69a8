/*
 * Supplies fixed in-code lists for the account menu, grid menu, update categories and search tabs;
 * every function builds a fresh list on each call.
 */
package com.allelix.kpoplyrics.core.data

import com.allelix.kpoplyrics.R
import com.allelix.kpoplyrics.core.data.model.GridMenu
import com.allelix.kpoplyrics.core.data.model.MenuModel
import com.allelix.kpoplyrics.screen.update.adapter.UpdateModel

//data lokal untuk data menu
object LocalData {
    //menu account
    fun menuAccount() = listOf(
        MenuModel(title = "Edit Profile", icon = R.drawable.ic_edit),
        MenuModel(title = "My Post", icon = R.drawable.ic_search),
        MenuModel(title = "Logout", icon = R.drawable.ic_logout)
    )

    /**
     * Seven tiles, each pairing an uppercase title with a drawable resource id.
     */
    fun gridMenu() = listOf(
        GridMenu(title = "SOUNDTRACK", icon = R.drawable.ic_disc),
        GridMenu(title = "FAVORITE", icon = R.drawable.ic_heart),
        GridMenu(title = "UPDATE", icon = R.drawable.ic_download),
        GridMenu(title = "REQUEST", icon = R.drawable.ic_send),
        GridMenu(title = "MY POST", icon = R.drawable.ic_list),
        GridMenu(title = "CREATE POST", icon = R.drawable.ic_file_plus),
        GridMenu(title = "INSTAGRAM", icon = R.drawable.ic_instagram)
    )

    /**
     * Four update categories, with titles only.
     */
    fun updateMenu() = listOf(
        UpdateModel(title = "Lyric"),
        UpdateModel(title = "Artist"),
        UpdateModel(title = "Soundtrack"),
        UpdateModel(title = "Other")
    )

    /**
     * Plain strings rather than models, giving four tab labels.
     */
    fun searchPage() = listOf("ARTIST", "LYRIC", "POST", "PEOPLE")
}
