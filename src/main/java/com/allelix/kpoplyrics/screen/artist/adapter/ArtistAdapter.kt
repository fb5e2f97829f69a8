/*
 * Shows artists as a list of name rows and reports a tapped row's artist to a registered listener.
 * submitList stores the list and redraws every row, and each bind reads that list by position.
 */
package com.allelix.kpoplyrics.screen.artist.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.allelix.kpoplyrics.core.database.table.Artist
import com.allelix.kpoplyrics.databinding.AdapterArtistBinding
import com.allelix.kpoplyrics.listener.ArtistAdapterListener

class ArtistAdapter: RecyclerView.Adapter<ArtistAdapter.ViewHolder>() {

    //data
    private var listener: ArtistAdapterListener? = null

    companion object {
        /**
         * Held in the companion, so every ArtistAdapter instance shares this one list, and
         * submitList on any of them changes what all of them show.
         */
        var data = listOf<Artist>()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
        val binding = AdapterArtistBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val artist = data[position]
        holder.artist.text = artist.name
        // The handler captures the artist bound at this position; until setOnArtistClicked runs,
        // listener is null and taps are ignored.
        holder.itemView.setOnClickListener {
            listener?.onArtistClicked(artist)
        }
    }

    //register listener
    fun setOnArtistClicked(listener: ArtistAdapterListener) {
        this.listener = listener
    }

    override fun getItemCount() = data.size

    inner class ViewHolder(view: AdapterArtistBinding) : RecyclerView.ViewHolder(view.root) {
        var artist: TextView = view.tvArtist
    }

    fun submitList(artists: List<Artist>) {
        data = artists
        notifyDataSetChanged()
    }
}
