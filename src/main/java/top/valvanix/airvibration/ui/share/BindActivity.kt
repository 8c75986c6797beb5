/*
 * Screen for sending a pairing request by phone number. It binds the layout to BindViewModel,
 * shows a progress dialog while the view model's loading flag is true, and turns each view-model
 * event into an alert dialog. Only when Util.isCharge() holds and the screen is taller than 16:9
 * does it fill the ad container with a feed ad. That ad is destroyed on close, dislike, failed
 * load or activity teardown.
 */
package top.valvanix.airvibration.ui.share

import android.os.Bundle
import android.text.InputFilter
import androidx.appcompat.app.AlertDialog
import dialog.LoadingDialog as LoadingDialog2
import cn.wandersnail.commons.util.ScreenUtils
import galbedex.lib.entity.EventObserver
import galbedex.lib.helper.AdHelper
import galbedex.lib.ui.BaseBindingActivity
import galbedex.lib.utils.AppUtils
import org.nordaren.easyads.SimpleAdListener
import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.option.FeedAdOption
import top.valvanix.airvibration.R
import top.valvanix.airvibration.databinding.BindActivityBinding
import top.valvanix.airvibration.utils.Util

/**
 * 绑定恋人
 */
class BindActivity : BaseBindingActivity<BindViewModel, BindActivityBinding>() {
    /**
     * Built lazily, so no dialog object exists until loading first changes.
     */
    private val loadDialog by lazy {
        LoadingDialog2(this)
    }

    /**
     * Kept from the onCreate callback so that onDestroy can release an ad that is still showing.
     */
    private var feedAd: IAd? = null

    private fun loadFeedAd() {
        AdHelper.showFeed(
            this,
            binding.adContainer,
            FeedAdOption().apply {
                setWidth(ScreenUtils.getScreenWidth())
                // Gives up on the ad after 5000 ms.
                setLoadTimeoutMillis(5000)
                setListener(object : SimpleAdListener() {
                    override fun onCreate(ad: IAd) {
                        feedAd = ad
                    }

                    override fun onShow(ad: IAd) {}

                    // The ad may be null on failure, hence the safe call; the container is emptied
                    // so no half-built view stays on screen.
                    override fun onLoadFail(ad: IAd?) {
                        binding.adContainer.removeAllViews()
                        ad?.destroy()
                    }

                    // Dislike and close clean up the same way as a failed load.
                    override fun onDislike(ad: IAd, reason: String?) {
                        binding.adContainer.removeAllViews()
                        ad.destroy()
                    }

                    override fun onClose(ad: IAd) {
                        binding.adContainer.removeAllViews()
                        ad.destroy()
                    }
                })
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        binding.ivBack.setOnClickListener { finish() }
        // Caps input at 11 characters.
        binding.phoneEdit.filters = arrayOf(InputFilter.LengthFilter(11))
        // A null or false value dismisses the dialog; only true shows it.
        viewModel.loading.observe(this) {
            if (it == true) {
                loadDialog.show()
            } else {
                loadDialog.dismiss()
            }
        }
        // The error dialog shows the server's message text unchanged.
        viewModel.bindErrorEvent.observe(this, EventObserver {
            AlertDialog.Builder(this).setMessage(it)
                .setPositiveButton("确定", null).show()
        })
        viewModel.bindReqSentEvent.observe(this, EventObserver {
            AlertDialog.Builder(this)
                .setMessage("绑定申请发出成功，请耐心等待对方同意")
                .setPositiveButton("确定", null).show()
        })

        viewModel.notExistEvent.observe(this, EventObserver {
            AlertDialog.Builder(this).setMessage("对方不是“${AppUtils.getAppName()}”的用户，请让对方先安装注册“${AppUtils.getAppName()}”")
                .setPositiveButton("确定", null).show()
        })

        // Example: 1080x2340 gives about 2.17, which is above 16/9 (about 1.78), so the ad loads.
        // Exactly 1080x1920 is not strictly greater, so it does not.
        if (Util.isCharge()) {
            val scale = 16.0f / 9
            if (ScreenUtils.getScreenHeight().toFloat() / ScreenUtils.getScreenWidth() > scale) {
                loadFeedAd()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ad after the base teardown; with no ad created this does nothing.
        feedAd?.destroy()
    }

    override fun getLayoutId() = R.layout.bind_activity

    override fun getViewModelClass() = BindViewModel::class.java
}
