/*
 * Shows a list of MenuModel rows, each a title and an icon, and passes a tapped row to the
 * ItemClick listener given at construction. The rows live in a companion list, so every
 * MenuAdapter instance reads the same data that submitList writes, and getItemCount and
 * onBindViewHolder both index it.
 */
package com.allelix.kpoplyrics.menu.account.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.allelix.kpoplyrics.core.data.model.MenuModel
import com.allelix.kpoplyrics.databinding.AdapterAccountBinding

class MenuAdapter (private val listener: ItemClick) : RecyclerView.Adapter<MenuAdapter.ViewHolder>() {

    companion object {
        /**
         * Starts empty, so no rows show until submitList is called.
         */
        var data: List<MenuModel> = listOf()
    }

    class ViewHolder(itemView: AdapterAccountBinding) : RecyclerView.ViewHolder(itemView.root) {
        val title: TextView = itemView.titleTv
        val icon: ImageView = itemView.iconImg
    }

    interface ItemClick {
        fun onMenuItemClicked(menu: MenuModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemBinding = AdapterAccountBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(itemBinding)
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.title.text = item.title
        holder.icon.setImageResource(item.icon)
        // The lambda captures this row's item, so a recycled holder reports the model it was last
        // bound to.
        holder.itemView.setOnClickListener {
            listener.onMenuItemClicked(item)
        }
    }

    fun submitList(menuAccount: List<MenuModel>) {
        data = menuAccount
    }


}
