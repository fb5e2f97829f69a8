/*
 * Lists the signed-in user's own posts, loaded through PostViewModel.mine and shown in
 * PostMineAdapter, with navigation to create, detail and edit screens and a confirm-then-delete
 * flow. onCreate sends users who are not logged in to the account screen, and onViewCreated builds
 * the list and its observers. A successful delete shows the loading bar and reloads the list, and
 * the next successful load hides it again. Load errors clear the list and put the message in the
 * loading bar.
 */
package com.allelix.kpoplyrics.screen.post.mine

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.allelix.kpoplyrics.R
import com.allelix.kpoplyrics.core.network.State
import com.allelix.kpoplyrics.core.preference.AppPreferences
import com.allelix.kpoplyrics.databinding.FragmentMySongBinding
import com.allelix.kpoplyrics.screen.post.PostViewModel

class PostMineFragment : Fragment(), View.OnClickListener, PostMineAdapter.OnPostClicked {

    /**
     * These live in the companion, so every instance of the fragment shares them, and each view
     * setup overwrites them.
     */
    companion object{
        lateinit var adapter: PostMineAdapter
        lateinit var viewModel : PostViewModel
    }

    lateinit var binding: FragmentMySongBinding
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMySongBinding.inflate(inflater, container,false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(!AppPreferences.isLogin){
            findNavController().navigate(R.id.accountFragment)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeUI()
    }

    fun initializeUI() {
        // Scoped to this fragment, so the same view model is kept across view recreation while the
        // fragment lives.
        viewModel = ViewModelProvider(this)[PostViewModel::class.java]
        adapter = PostMineAdapter()
        adapter.setOnPostClicked(this)
        binding.recycleView.layoutManager = LinearLayoutManager(context)
        binding.recycleView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        binding.recycleView.adapter = adapter
        // The result of this request arrives through the mine observer registered below.
        viewModel.mine()
        viewModel.mine.observe(viewLifecycleOwner, Observer{
            when (it) {
                is State.Success -> {
                    adapter.submitList(it.data)
                    loading(false)
                }
                is State.Error -> {
                    onError(it.message)
                }
                is State.Failure -> {
                    onError(it.error.message.toString())
                }
            }
        })
        // Registered once per view, so each delete result is handled once.
        viewModel.delete.observe(viewLifecycleOwner, Observer {
            when(it){
                is State.Success -> {
                    // Shown here because the reload that follows hides it only on success.
                    loading(true)
                    viewModel.mine()
                }
                is State.Failure -> {
                    Toast.makeText(context, it.error.message.toString(), Toast.LENGTH_SHORT).show()
                }
                is State.Error -> {
                    Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
                }
            }
        })
        binding.btnAdd.setOnClickListener(this)
    }

    /**
     * Empties the list and shows the message in the loading area, hiding only its spinner so the
     * text stays visible.
     */
    private fun onError(message: String) {
        adapter.clear()
        binding.loadingBar.tvInfo.text = message
        binding.loadingBar.progressBar.visibility = View.GONE
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btnAdd -> {
                findNavController().navigate(R.id.myPostToCreate)
            }
        }
    }

    /**
     * The post id is passed under the key "id" for the destination screen to read.
     */
    override fun onPostClicked(id: Int) {
        findNavController().navigate(R.id.myPostToDetail, bundleOf("id" to id))
    }

    /**
     * Deletion happens only after Yes is pressed, and Cancel just closes the dialog. The outcome
     * arrives through the delete observer.
     */
    override fun onDeletePost(id: Int) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("DELETE")
        builder.setMessage("after delete it cannot be restored again")
        builder.setPositiveButton("Yes"){dialog, _ ->
            dialog.dismiss()
            viewModel.deletePost(id)
        }
        builder.setNegativeButton("Cancel", null)
        builder.show()
    }



    /**
     * Toggles the whole loading area, both the spinner and the info text.
     */
    private fun loading(show: Boolean){
        if (show)
            binding.loadingBar.root.visibility = View.VISIBLE
        else
            binding.loadingBar.root.visibility = View.GONE
    }

    override fun onPostEdit(id: Int) {
        findNavController().navigate(R.id.myPostToEdit, bundleOf("id" to id))
    }
}
