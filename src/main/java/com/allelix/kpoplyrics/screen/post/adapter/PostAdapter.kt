/*
 * Shows a list of Post records in a RecyclerView and reports row taps as post ids. Each row binds
 * the title, artist, language and username text, and Glide loads the post image as a circular
 * crop, showing a small thumbnail first. The list is swapped whole by submitList or clear, and
 * each redraws every row. The click listener can be assigned directly or through setOnPostClicked.
 */
package com.allelix.kpoplyrics.screen.post.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.allelix.kpoplyrics.core.database.table.Post
import com.allelix.kpoplyrics.databinding.AdapterPostBinding

class PostAdapter : RecyclerView.Adapter<PostAdapter.ViewHolder>() {
    private var data: List<Post> = emptyList()
    var listener: OnPostClicked? = null

    class ViewHolder(itemView: AdapterPostBinding) : RecyclerView.ViewHolder(itemView.root) {
        val title: TextView = itemView.titleTv
        val artist: TextView = itemView.artistTv
        val language: TextView = itemView.languageTv
        val user: TextView = itemView.userTv
        val imgProfile: ImageView = itemView.imgProfile
    }

    interface OnPostClicked {
        fun onPostClicked(id: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = AdapterPostBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.title.text = item.title
        holder.artist.text = item.artist
        holder.language.text = item.language
        holder.user.text = item.username

        Glide.with(holder.itemView.context)
            .load(item.image)
            .thumbnail(0.1f)
            .circleCrop()
            .into(holder.imgProfile)

        holder.itemView.setOnClickListener {
            // The position is read when the row is tapped, not when it is bound, so a row that has
            // moved since binding still reports its current post. getOrNull skips the tap when the
            // holder no longer has a position (-1).
            data.getOrNull(holder.adapterPosition)?.let { listener?.onPostClicked(it.id) }
        }
    }

    fun setOnPostClicked(listener: OnPostClicked) {
        this.listener = listener
    }

    override fun getItemCount() = data.size

    fun submitList(data: List<Post>) {
        this.data = data
        notifyDataSetChanged()
    }

    fun clear() {
        this.data = emptyList()
        notifyDataSetChanged()
    }
}
