/*
 * Shows a list of songs, each row inflating the lyric row layout and filling in the song's title
 * and singer name. The whole list is swapped in at once through submitList. Tapping a row passes
 * that song's id to the listener given to setOnItemClicked. If no listener has been set, taps do
 * nothing.
 */
package com.allelix.kpoplyrics.screen.song.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.allelix.kpoplyrics.core.database.select.DataSong
import com.allelix.kpoplyrics.databinding.AdapterLyricBinding
import com.allelix.kpoplyrics.listener.SongAdapterListener

class SongWithNameAdapter : RecyclerView.Adapter<SongWithNameAdapter.MyViewHolder>() {
  private var listener: SongAdapterListener? = null
  var data: List<DataSong> = listOf()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
    return MyViewHolder(
      AdapterLyricBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )
  }

  override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
    val dataSong = data[position]
    holder.title.text = dataSong.title.toString()
    holder.artist.text = dataSong.name

    holder.itemView.setOnClickListener {
      // The listener is read when the tap happens, not when the row is bound, so a listener set
      // after binding still gets the clicks.
      listener?.onSongClicked(dataSong.id)
    }
  }

  @SuppressLint("NotifyDataSetChanged")
  fun submitList(data: List<DataSong>) {
    this.data = data
    // No diff is worked out between the old and new lists, so every visible row is bound again,
    // even when only one song changed.
    notifyDataSetChanged()
  }

  override fun getItemCount(): Int {
    return data.size
  }

  fun setOnItemClicked(listener: SongAdapterListener) {
    this.listener = listener
  }

  inner class MyViewHolder(itemView: AdapterLyricBinding) : RecyclerView.ViewHolder(itemView.root) {
    var title: TextView = itemView.tvTitle
    var artist: TextView = itemView.tvSinger
  }
}
