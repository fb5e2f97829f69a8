/*
 * Shows a fixed grid of menu entries, each with a title and an icon, and reports the tapped
 * entry's title to a registered listener. The list lives in a companion property, so every
 * instance of this adapter shows the same entries. Taps do nothing until setOnGridClicked supplies
 * a listener.
 */
package com.allelix.kpoplyrics.menu.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.allelix.kpoplyrics.core.data.LocalData
import com.allelix.kpoplyrics.core.data.model.GridMenu
import com.allelix.kpoplyrics.databinding.AdapterHomeMenuBinding
import com.allelix.kpoplyrics.listener.GridAdapterListener

class HomeMenuAdapter: RecyclerView.Adapter<HomeMenuAdapter.ViewHolder>() {

    companion object {
        /**
         * Loaded once, when the companion is first used; both getItemCount and binding read it, so
         * its size fixes the row count.
         */
        val data: List<GridMenu> = LocalData.gridMenu()
    }

    private var listener: GridAdapterListener? = null

    class ViewHolder(itemView: AdapterHomeMenuBinding): RecyclerView.ViewHolder(itemView.root) {
        val tvTitle: TextView = itemView.tvTitle
        val icon: ImageView = itemView.imgIcon
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = AdapterHomeMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(layout)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val menu = data[position]
        holder.tvTitle.text = menu.title
        holder.icon.setImageResource(menu.icon)
        holder.itemView.setOnClickListener {
            // Looks up the entry by the holder's position at click time, not by the position
            // captured during binding.
            listener?.onGridItemClicked(data[holder.adapterPosition].title)
        }
    }

    override fun getItemCount() = data.size

    /**
     * Replaces any earlier listener, so only the latest one receives clicks.
     */
    fun setOnGridClicked(listener: GridAdapterListener) {
        this.listener = listener
    }

}
