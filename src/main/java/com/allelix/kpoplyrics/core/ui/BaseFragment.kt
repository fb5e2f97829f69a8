/*
 * Base fragment that inflates a ViewBinding through the constructor's inflate function and exposes
 * it as binding. It then runs setUpViews followed by observeData once the view exists. Rx
 * subscriptions registered through addToContainer are cleared when the view is destroyed.
 */
package com.allelix.kpoplyrics.core.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

abstract class BaseFragment<VBinding : ViewBinding>(val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VBinding) :
    Fragment() {

    /**
     * Assigned in onCreateView, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var binding: VBinding
    private val disposableContainer = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root to the
        // container.
        binding = inflate.invoke(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        observeData()
    }

    fun addToContainer(disposable: Disposable) = disposableContainer.add(disposable)

    open fun setUpViews() {}
    open fun observeData() {}

    override fun onDestroyView() {
        // clear disposes the current subscriptions but keeps the container usable, so a recreated
        // view can register new ones.
        disposableContainer.clear()
        super.onDestroyView()
    }
}
