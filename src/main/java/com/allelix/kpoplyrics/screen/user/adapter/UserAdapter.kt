/*
 * Shows user accounts as rows with username, circle-cropped profile image and description, and
 * passes a tapped row's uid to an optional listener. submitList and clear swap the whole list and
 * redraw every row.
 */
package com.allelix.kpoplyrics.screen.user.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.allelix.kpoplyrics.core.data.response.UserAccount
import com.allelix.kpoplyrics.databinding.AdapterUserBinding
import com.allelix.kpoplyrics.listener.UserAdapterListener

class UserAdapter : RecyclerView.Adapter<UserAdapter.ViewHolder>() {
	var listener: UserAdapterListener? = null
	private var data: List<UserAccount> = emptyList()

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		return ViewHolder(AdapterUserBinding.inflate(LayoutInflater.from(parent.context), parent, false))
	}

	override fun getItemCount(): Int = data.size

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		val item = data[position]
		holder.tvUsername.text = item.username
		// Glide ties the load to the item view's context and crops the loaded image into a circle
		// before setting it on imgProfile.
		Glide.with(holder.itemView.context).load(item.image).thumbnail().circleCrop().into(holder.imgProfile)
		holder.tvDescription.text = item.description
		holder.itemView.setOnClickListener {
			// The position is read when the row is tapped, not when it is bound; getOrNull gives
			// null for a -1 position or an index past the list, so no callback fires then.
			data.getOrNull(holder.adapterPosition)?.let { listener?.onUserClicked(it.uid) }
		}
	}

	fun setOnUserClicked(listener: UserAdapterListener) {
		this.listener = listener
	}

	fun submitList(data: List<UserAccount>) {
		this.data = data
		notifyDataSetChanged()
	}

	fun clear() {
		this.data = emptyList()
		notifyDataSetChanged()
	}

	class ViewHolder(itemView: AdapterUserBinding) : RecyclerView.ViewHolder(itemView.root) {
		val tvUsername = itemView.tvUsername
		val imgProfile = itemView.imgProfile
		val tvDescription = itemView.tvDescription
	}
}
