/*
 * Shows paged soundtracks as rows that display each title, and reports a tapped row's soundtrack
 * to one listener. The diff callback lets the paging adapter update only the rows whose item or
 * content changed when a new page or list arrives.
 */
package com.allelix.kpoplyrics.screen.soundtrack.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.allelix.kpoplyrics.core.database.table.Soundtrack
import com.allelix.kpoplyrics.databinding.AdapterSoundtrackBinding
import com.allelix.kpoplyrics.listener.SoundtrackAdapterListener

class SoundtrackAdapter: PagedListAdapter<Soundtrack, SoundtrackAdapter.ViewHolder>(
    object : DiffUtil.ItemCallback<Soundtrack>() {
        /**
         * Identity is the soundtrack code, so an item whose title changes keeps its row and is
         * rebound rather than removed and re-added.
         */
        override fun areItemsTheSame(oldItem: Soundtrack, newItem: Soundtrack): Boolean {
            return oldItem.code == newItem.code
        }

        /**
         * Uses equals on the whole item to decide whether a row must be rebound.
         */
        override fun areContentsTheSame(oldItem: Soundtrack, newItem: Soundtrack): Boolean {
            return oldItem == newItem
        }

    }
) {

    // Stays null until setOnSoundtrackClicked is called, and taps before then do nothing.
    private var listener: SoundtrackAdapterListener? = null

    fun setOnSoundtrackClicked(listener: SoundtrackAdapterListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = AdapterSoundtrackBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem returns null for a paged placeholder, so the title is cleared and the listener
        // may receive null.
        val item = getItem(position)
        holder.title.text = item?.title
        holder.itemView.setOnClickListener{
            listener?.onSoundtrackClicked(item)
        }
    }

    inner class ViewHolder(view: AdapterSoundtrackBinding): RecyclerView.ViewHolder(view.root) {
        /**
         * The title is shown in the view named tvArtist.
         */
        var title: TextView = view.tvArtist
    }

}
