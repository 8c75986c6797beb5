package galbedex.lib.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel

/**
 * View model of a page; the page registers it as an observer of its lifecycle, so subclasses
 * override onCreate/onResume/onStop/onDestroy(owner) to follow the page.
 */
abstract class BaseViewModel : ViewModel(), DefaultLifecycleObserver
