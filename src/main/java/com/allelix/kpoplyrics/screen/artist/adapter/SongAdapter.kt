/*
 * Shows song titles as a list and passes a tapped song's id to a listener. submitList replaces the
 * whole list, binding reads it by position, and a click re-reads the list at the holder's current
 * position.
 */
package com.allelix.kpoplyrics.screen.artist.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.allelix.kpoplyrics.core.database.select.DataSong
import com.allelix.kpoplyrics.databinding.AdapterSongBinding
import com.allelix.kpoplyrics.listener.SongAdapterListener

class SongAdapter: RecyclerView.Adapter<SongAdapter.ViewHolder>() {

    //data
    var listener: SongAdapterListener? = null
    private var data = listOf<DataSong>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
        val binding = AdapterSongBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.title.text = data[position].title
        holder.itemView.setOnClickListener {
            // The position is read at click time, not captured at bind; getOrNull drops the click
            // when the holder has no valid position (-1) or the list has since shrunk.
            data.getOrNull(holder.adapterPosition)?.let { listener?.onSongClicked(it.id) }
        }
    }

    //register listener
    fun setOnSongClicked(listener: SongAdapterListener) {
        this.listener = listener
    }

    override fun getItemCount() = data.size

    inner class ViewHolder(view: AdapterSongBinding) : RecyclerView.ViewHolder(view.root) {
        var title: TextView = view.tvTitle
    }

    fun submitList(songs: List<DataSong>) {
        data = songs
        // Rebinds every visible row, because no per-item diff is computed.
        notifyDataSetChanged()
    }
}
