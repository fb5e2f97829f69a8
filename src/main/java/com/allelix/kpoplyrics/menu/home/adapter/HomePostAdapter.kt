/*
 * Lists posts showing title, artist, language and a round profile image loaded by Glide, and
 * passes the post id to a listener when a row is tapped. The list starts empty and submitList
 * swaps it in whole, then redraws every row. The listener is read at tap time, so it can be set
 * before or after data arrives.
 */
package com.allelix.kpoplyrics.menu.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.allelix.kpoplyrics.R
import com.allelix.kpoplyrics.core.database.table.Post
import com.allelix.kpoplyrics.databinding.AdapterPopularBinding
import com.allelix.kpoplyrics.listener.PostAdapterListener

class HomePostAdapter : RecyclerView.Adapter<HomePostAdapter.ViewHolder>() {

    private var listener: PostAdapterListener? = null
    /**
     * It can also be assigned directly, but that skips the redraw that submitList triggers.
     */
    var data = emptyList<Post>()

    class ViewHolder(itemView: AdapterPopularBinding) : RecyclerView.ViewHolder(itemView.root) {
        val title: TextView = itemView.tvTitle
        val artist: TextView = itemView.tvArtist
        val image: ImageView = itemView.imgProfile
        val language: TextView = itemView.tvLanguage
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = AdapterPopularBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return ViewHolder(layout)
    }

    /**
     * Returning the position makes every row its own view type, so a holder is never reused for a
     * different position.
     */
    override fun getItemViewType(position: Int) = position

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        data[position].apply {
            holder.title.text =  this.title
            holder.artist.text = this.artist
            holder.language.text = this.language
            // The placeholder drawable is shown when loading fails, and circleCrop makes the image
            // round.
            Glide.with(holder.itemView.context)
                .load(this.image)
                .thumbnail()
                .circleCrop()
                .error(R.drawable.ic_user_image)
                .into(holder.image)
            holder.itemView.setOnClickListener {
                // Captures the Post bound here, so the reported id belongs to the post shown when
                // the row was bound.
                listener?.onPostClicked(this.id)
            }
        }
    }

    override fun getItemCount() = data.size

    fun submitList(data: List<Post>) {
        this.data = data
        // Redraws the whole list at once, with no per-item change tracking.
        notifyDataSetChanged()
    }

    fun setOnPostClicked(listener: PostAdapterListener) {
        this.listener = listener
    }

}
