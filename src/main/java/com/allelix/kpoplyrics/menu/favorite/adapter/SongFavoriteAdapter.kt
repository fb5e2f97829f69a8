/*
 * Shows favorite songs as rows of title and artist name, and passes a row's song id to an optional
 * listener when that row is tapped. submitList replaces the whole list at once.
 */
package com.allelix.kpoplyrics.menu.favorite.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.allelix.kpoplyrics.core.database.select.DataSong
import com.allelix.kpoplyrics.databinding.AdapterFavoriteSongBinding
import com.allelix.kpoplyrics.listener.SongAdapterListener

class SongFavoriteAdapter : RecyclerView.Adapter<SongFavoriteAdapter.ViewHolder>() {
    var listener: SongAdapterListener? = null
    /**
     * Starts empty, so getItemCount returns 0 until the first submitList.
     */
    var data = listOf<DataSong>()

    class ViewHolder(itemView: AdapterFavoriteSongBinding) : RecyclerView.ViewHolder(itemView.root) {
        val tvTitle = itemView.tvTitle
        val tvArtist = itemView.tvArtist
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            AdapterFavoriteSongBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.tvTitle.text = item.title
        holder.tvArtist.text = item.name
        // The listener is read when the tap happens, so one set after binding still gets the
        // click; while it is null, taps do nothing.
        holder.itemView.setOnClickListener {
            listener?.onSongClicked(item.id)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun setOnFavoriteClicked(listener: SongAdapterListener) {
        this.listener = listener
    }

    fun submitList(data: List<DataSong>){
        this.data = data
        // There is no diffing here, so every visible row is bound again even when only one item
        // changed.
        notifyDataSetChanged()
    }
}
