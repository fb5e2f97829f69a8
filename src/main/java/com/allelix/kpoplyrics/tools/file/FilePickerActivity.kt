/*
 * Lets the user choose a file from a searchable list that is filtered by a switchable file type.
 * The chosen path goes back to the caller under the "path" extra with RESULT_OK. The view model is
 * given the application context first, and then its search results fill the list. Editing the
 * search text, or changing the type, runs searchFile again with the current text.
 */
package com.allelix.kpoplyrics.tools.file

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.allelix.kpoplyrics.databinding.ActivityFilePickerBinding
import com.allelix.kpoplyrics.listener.FileAdapterListener

//memilih file audio atau video dari media store; path yang dipilih dikembalikan sebagai "path"
class FilePickerActivity : AppCompatActivity(), FileAdapterListener {

    lateinit var binding: ActivityFilePickerBinding
    private lateinit var viewModel: FilePickerViewModel
    private val adapter = FilePickerAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFilePickerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        adapter.setOnFileSelected(this)
        binding.rvFile.layoutManager = LinearLayoutManager(this)
        binding.rvFile.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        binding.rvFile.adapter = adapter

        viewModel = ViewModelProvider(this)[FilePickerViewModel::class.java]
        // Calls the view model's invoke operator with the application context, not this activity,
        // before any observer is attached.
        viewModel(applicationContext)
        // A null result is shown as an empty list.
        viewModel.search.observe(this) { adapter.submitList(it.orEmpty()) }
        // Every change of type searches again with the text already typed.
        viewModel.fileType.observe(this) {
            binding.btnType.text = it
            viewModel.searchFile(binding.etSearch.text.toString())
        }
        // This only switches the type, and the fileType observer above then repeats the search.
        binding.btnType.setOnClickListener { viewModel.changeFileType() }
        binding.etSearch.doAfterTextChanged { viewModel.searchFile(it.toString()) }
    }

    override fun onFileSelected(path: String) {
        // The result carries the path under the "path" key, and the activity finishes right away.
        setResult(Activity.RESULT_OK, Intent().putExtra("path", path))
        finish()
    }
}
