/*
 * Queries the external MediaStore for audio or video files whose display name contains a search
 * string, sorted ascending by name, copying each row into a FileData.
 */
package com.allelix.kpoplyrics.tools.file

import android.content.Context
import android.provider.MediaStore

import com.allelix.kpoplyrics.core.data.model.FileData

import java.util.ArrayList

class FilePickerRepository(val context: Context) {
	fun searchAudio(q : String) : ArrayList<FileData> {
		val projection = arrayOf(MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA)
		val selection = MediaStore.Audio.Media.DISPLAY_NAME + " LIKE ? "
		// The string is bound as a parameter and wrapped in % wildcards, so it matches anywhere in
		// the name; an empty string matches every name.
		val selectionArgs = arrayOf("%$q%")

		val cursor = context.contentResolver.query(
			MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, MediaStore.Audio.Media.DISPLAY_NAME + " ASC"
		)
		val list = ArrayList<FileData>()
		// A null cursor ends the loop at once, giving an empty list; columns 0 and 1 are read in
		// projection order, name then DATA.
		while (cursor?.moveToNext() == true) {
			val name = cursor.getString(0)
			val data = cursor.getString(1)
			list.add(
				FileData(
					name = name, data = data
				)
			)
		}
		cursor?.close()

		return list
	}

	fun searchVideo(q : String) : ArrayList<FileData> {
		val projection = arrayOf(MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA)
		val selection = MediaStore.Video.Media.DISPLAY_NAME + " LIKE ? "
		val selectionArgs = arrayOf("%$q%")

		val cursor = context.contentResolver.query(
			MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
			projection,
			selection,
			selectionArgs,
			MediaStore.Video.Media.DISPLAY_NAME + " ASC")
		val list = ArrayList<FileData>()
		while (cursor?.moveToNext() == true) {
			val name = cursor.getString(0)
			val data = cursor.getString(1)
			list.add(
				FileData(
					name = name, data = data
				)
			)
		}
		cursor?.close()

		return list
	}
}
