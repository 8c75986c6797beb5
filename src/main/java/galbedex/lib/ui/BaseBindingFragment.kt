package galbedex.lib.ui

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

/** Binding fragment with a view model of getViewModelClass() that observes this fragment's lifecycle. */
abstract class BaseBindingFragment<VM : BaseViewModel, B : ViewDataBinding> : BaseSimpleBindingFragment<B>(), ViewModelPage<VM> {
    lateinit var viewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[getViewModelClass()]
        lifecycle.addObserver(viewModel)
    }
}
