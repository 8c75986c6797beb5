package galbedex.lib.ui.recommendapp

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import galbedex.lib.MKMP
import galbedex.lib.entity.Event
import galbedex.lib.entity.RecommendApp
import galbedex.lib.entity.RecommendAppConfig
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.ui.BaseViewModel

/**
 * Recommended apps from a preset RecommendAppConfig or the backend's: one app is shown as a
 * single image (app), several as a banner (apps); none ends in onNoData.
 */
class RecommendAppViewModel : BaseViewModel() {
    private val _apps = MutableLiveData<Event<List<RecommendApp>>>()
    val apps: LiveData<Event<List<RecommendApp>>> = _apps
    private val _app = MutableLiveData<RecommendApp>()
    val app: LiveData<RecommendApp> = _app
    private val _dimensionRatio = MutableLiveData<Event<String>>()
    val dimensionRatio: LiveData<Event<String>> = _dimensionRatio
    private val _loopDuration = MutableLiveData<Event<Int>>()
    val loopDuration: LiveData<Event<Int>> = _loopDuration
    private val _show = MutableLiveData(false)
    val show: LiveData<Boolean> = _show
    private val _onNoData = MutableLiveData<Event<Unit>>()
    val onNoData: LiveData<Event<Unit>> = _onNoData
    var clickable = true
        private set
    var closeable = false
        private set

    fun parseData(config: RecommendAppConfig) {
        val list = config.apps.orEmpty().filter { !it.imageUrl.isNullOrBlank() }
        if (list.isEmpty()) {
            _show.value = false
            _onNoData.value = Event(Unit)
            return
        }
        clickable = config.clickable != false
        closeable = config.closeable == true
        if (!config.dimensionRatio.isNullOrBlank()) {
            _dimensionRatio.value = Event(config.dimensionRatio)
        }
        if (config.loopDuration != null && config.loopDuration > 0) {
            _loopDuration.value = Event(config.loopDuration)
        }
        if (list.size == 1) {
            _app.value = list[0]
        } else {
            _apps.value = Event(list)
        }
        _show.value = true
    }

    fun loadData() {
        MKMP.getInstance().api().getRecommendAppConfig(object : RespDataCallback<RecommendAppConfig> {
            override fun onResponse(success: Boolean, code: Int, msg: String, data: RecommendAppConfig?) {
                parseData(data ?: RecommendAppConfig())
            }
        })
    }
}
