/*
 * Backs a RecyclerView of Post rows filled by submitList, which swaps the whole list and redraws
 * every row. Clicks go through the nested UserPostClick interface, set either by assigning
 * listener or through setOnUserPostClickListener.
 */
package com.allelix.kpoplyrics.screen.user.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.allelix.kpoplyrics.core.database.table.Post
import com.allelix.kpoplyrics.databinding.AdapterUserPostBinding

/**
 * Lists posts by title, artist and language; a click passes the post id to the listener when one is set.
 */
class UserPostAdapter : RecyclerView.Adapter<UserPostAdapter.ViewHolder>() {
	var listener : UserPostClick? = null
	private var data : List<Post> = emptyList()

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		return ViewHolder(AdapterUserPostBinding.inflate(LayoutInflater.from(parent.context), parent, false))
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		val item = data[position]
		holder.title.text = item.title
		holder.artist.text = item.artist
		holder.language.text = item.language
		holder.itemView.setOnClickListener {
			// The post is found from the holder's position at tap time; getOrNull skips the
			// callback when that position is -1 or past the end of the list.
			data.getOrNull(holder.adapterPosition)?.let { listener?.onUserPostClicked(it.id) }
		}
	}

	fun setOnUserPostClickListener(listener : UserPostClick) {
		this.listener = listener
	}

	class ViewHolder(itemView: AdapterUserPostBinding) : RecyclerView.ViewHolder(itemView.root) {
		val title = itemView.tvTitle
		val artist = itemView.tvArtist
		val language = itemView.tvLanguage
	}

	fun submitList(data : List<Post>) {
		this.data = data
		notifyDataSetChanged()
	}

	override fun getItemCount(): Int = data.size

	interface UserPostClick {
		/**
		 * Receives the id of the tapped post.
		 */
		fun onUserPostClicked(id: Int)
	}
}
