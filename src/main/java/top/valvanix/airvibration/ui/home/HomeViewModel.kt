/*
 * View model exposing a running flag, set to false at construction so observers start with a
 * value.
 */
package top.valvanix.airvibration.ui.home

import androidx.lifecycle.MutableLiveData
import galbedex.lib.ui.BaseViewModel

class HomeViewModel: BaseViewModel() {
    val running = MutableLiveData<Boolean>()
    
    init {
        running.value = false
    }
}
