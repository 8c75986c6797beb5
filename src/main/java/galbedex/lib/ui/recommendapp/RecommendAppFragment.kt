/*
 * Shows recommended apps as a banner carousel or as a single image, updating the view from the
 * view model's LiveData. When the view model marks the content as clickable, a tap opens the app's
 * market page. The data comes from option.data when it was set through setOption before the view
 * was created, and otherwise the view model loads it. Show and no-data states are passed on to the
 * option's callback.
 */
package galbedex.lib.ui.recommendapp

import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import cn.wandersnail.commons.util.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import galbedex.lib.R
import galbedex.lib.databinding.RecommendAppFragmentBinding
import galbedex.lib.entity.EventObserver
import galbedex.lib.entity.RecommendApp
import galbedex.lib.ui.BaseBindingFragment
import galbedex.lib.utils.MarketUtil

class RecommendAppFragment : BaseBindingFragment<RecommendAppViewModel, RecommendAppFragmentBinding>() {
    /**
     * Read only in onViewCreated, so setOption must be called before the view is created to take
     * effect.
     */
    private var option: RecommendAppOption? = null
    
    private fun jumpToMarket(app: RecommendApp) {
        MarketUtil.navigateToAppMarket(requireActivity(), app.packageName, app.detailUrl, app.defaultDetailUrl)
    }

    override fun getViewModelClass(): Class<RecommendAppViewModel> {
        return RecommendAppViewModel::class.java
    }
    
    override fun getLayoutId(): Int {
        return R.layout.recommend_app_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel
        // Each emission builds a new ImageAdapter and ties the banner to the view lifecycle.
        viewModel.apps.observe(viewLifecycleOwner, EventObserver {
            binding.banner.setAdapter(ImageAdapter(it))
                .addBannerLifecycleObserver(viewLifecycleOwner)
                .setIndicator(CircleIndicator(requireContext()))
                .setIndicatorGravity(IndicatorConfig.Direction.CENTER)
            // clickable is read when the list arrives, so the listener is attached only if it is
            // true at that moment.
            if (viewModel.clickable) {
                binding.banner.setOnBannerListener { data, _ ->
                    if (data != null) {
                        // Assumes every banner item is a RecommendApp.
                        jumpToMarket(data as RecommendApp)
                    }
                }
            }
        })
        viewModel.app.observe(viewLifecycleOwner) {
            Glide.with(this).load(it.imageUrl).apply(RequestOptions().centerCrop()).into(binding.image)
            if (viewModel.clickable) {
                // The handler reads the current app when clicked, not the value captured when the
                // listener was set, so later emissions are used.
                binding.image.setOnClickListener {_ ->
                    val app = viewModel.app.value
                    if (app != null) {
                        Logger.d("RecommendApp", "点击单图：${viewModel.app.value?.imageUrl}")
                        jumpToMarket(app)
                    }
                }
            }
        }
        viewModel.dimensionRatio.observe(viewLifecycleOwner, EventObserver {
            // The same ratio goes to both the banner and the image. Reassigning layoutParams makes
            // the new ratio take effect.
            val params = binding.banner.layoutParams as ConstraintLayout.LayoutParams
            params.dimensionRatio = it
            binding.banner.layoutParams = params
            val p = binding.image.layoutParams as ConstraintLayout.LayoutParams
            p.dimensionRatio = it
            binding.image.layoutParams = p
        })
        viewModel.loopDuration.observe(viewLifecycleOwner, EventObserver {
            // The loop time is given as a Long, so the int value is widened.
            binding.banner.setLoopTime(it.toLong())
        })
        viewModel.show.observe(viewLifecycleOwner) {
            // The comparison with true also treats a null value as not shown.
            if (it == true) {
                option?.callback?.onDataReady()
                if (viewModel.closeable) {
                    binding.close.visibility = View.VISIBLE
                    // Closing only hides the three views. The view model state is left as it is.
                    binding.close.setOnClickListener { _ ->
                        binding.banner.visibility = View.GONE
                        binding.image.visibility = View.GONE
                        binding.close.visibility = View.GONE
                    }
                }
            }
        }
        viewModel.onNoData.observe(viewLifecycleOwner) {
            option?.callback?.onNoData()
        }
        // Runs after all observers are registered, so values emitted by parseData or loadData
        // reach them.
        val data = option?.data
        if (data != null) {
            viewModel.parseData(data)
        } else {
            viewModel.loadData()
        }
    }

    @Keep
    fun setOption(option: RecommendAppOption) {
        this.option = option
    }
}
