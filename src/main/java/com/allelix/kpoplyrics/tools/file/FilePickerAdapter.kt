/*
 * Lists FileData entries by name and hands the tapped entry's data value, as a string, to an
 * optional FileAdapterListener. submitList replaces data and redraws every row; data is also a
 * public var, but assigning it directly does not notify the view.
 */
package com.allelix.kpoplyrics.tools.file

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.allelix.kpoplyrics.core.data.model.FileData
import com.allelix.kpoplyrics.databinding.AdapterFileBinding
import com.allelix.kpoplyrics.listener.FileAdapterListener

class FilePickerAdapter : RecyclerView.Adapter<FilePickerAdapter.ViewHolder>() {
	var listener : FileAdapterListener? = null
	var data : List<FileData> = emptyList()

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		return ViewHolder(AdapterFileBinding.inflate(LayoutInflater.from(parent.context), parent, false))
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		val item = data[position]
		holder.title.text = item.name
		holder.itemView.setOnClickListener {
			// Uses the item captured when this row was bound, so the value sent belongs to the
			// same entry whose name was set on the title.
			listener?.onFileSelected(item.data.toString())
		}
	}

	override fun getItemCount(): Int = data.size

	class ViewHolder(itemView: AdapterFileBinding) : RecyclerView.ViewHolder(itemView.root) {
		val title = itemView.tvTitle
	}

	fun submitList(data : List<FileData>) {
		this.data = data
		notifyDataSetChanged()
	}

	fun setOnFileSelected(listener : FileAdapterListener) {
		this.listener = listener
	}
}
