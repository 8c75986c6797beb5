/*
 * Runs an H5 payment flow on top of a view model. onCreate ties the paying and querying flags to a
 * loading view, may load goods, and sends success and query-failure events to subclass hooks. It
 * then sets up the subclass WebView, where one of two one-shot events picks a route: one loads the
 * payment page with a Referer header and hands the pay scheme to the system, and the other
 * installs a JavaScript bridge. The two flags mark that the user left to pay, and onResume reads
 * them to show a confirmation dialog whose choices clear both flags.
 */
package com.github.dormedor.pay

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.ViewDataBinding
import cn.wandersnail.commons.util.Logger
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import galbedex.lib.MKMP
import galbedex.lib.entity.EventObserver
import galbedex.lib.ui.BaseBindingActivity
import galbedex.lib.utils.AppUtils

/**
 * 支付相关界面抽象基类
 */
abstract class AbstractPayActivity<VM : AbstractPayViewModel, B : ViewDataBinding> : BaseBindingActivity<VM, B>() {
    /**
     * Set when the WeChat pay scheme is handed off. While it is true, later pay links and page
     * loads in the WebView are dropped, and onResume asks the user for the result.
     */
    private var isWXH5Pay = false
    /**
     * Set by the bridge once a mini-program request has been sent, and read together with the
     * WeChat flag in onResume.
     */
    private var isLKLH5Pay = false

    /**
     * 是否在界面创建时使用[AbstractPayViewModel.loadGoods]加载商品信息
     */
    abstract fun goodsListLoadRequired(): Boolean

    /**
     * [goodsListLoadRequired]为true生效，加载特定类型的商品
     */
    open fun goodsType(): Int? = null

    protected fun isWXH5Pay() = isWXH5Pay

    protected fun isLKLH5Pay() = isLKLH5Pay

    /**
     * If this returns null, no WebView settings or H5 pay observers are set up at all.
     */
    abstract fun getH5WebView(): WebView?

    abstract fun showLoading(message: String)

    abstract fun dismissLoading()

    /**
     * 支付成功后的回调
     */
    abstract fun onPaySuccess()

    /**
     * 支付结果查询失败，用户选择已完成支付情况下，查询支付结果失败回调
     */
    abstract fun onPayResultQueryFail()

    /**
     * Runs after super.onCreate and before any observer is attached to viewModel.
     */
    abstract fun initViewModel()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        // Both observers share one loading view, so a false value from either flag dismisses it,
        // even while the other flag is still true.
        viewModel.paying.observe(this) {
            if (it == true) {
                showLoading("支付中...")
            } else {
                dismissLoading()
            }
        }
        viewModel.queryingResult.observe(this) {
            if (it == true) {
                showLoading("支付结果查询中...")
            } else {
                dismissLoading()
            }
        }
        if (goodsListLoadRequired()) {
            viewModel.loadGoods(goodsType())
        }
        viewModel.paySuccess.observe(this, EventObserver {
            onPaySuccess()
        })
        viewModel.payResultQueryFail.observe(this, EventObserver {
            onPayResultQueryFail()
        })
        getH5WebView()?.apply {
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                // 设置可以访问文件
                allowFileAccess = true
                useWideViewPort = true
                blockNetworkImage = false//解除图片阻止
                blockNetworkLoads = false//解除网络阻止
                displayZoomControls = false//隐藏webview缩放按钮
                builtInZoomControls = true
                setSupportZoom(true)//支持缩放
                // 启用地理定位
                setGeolocationEnabled(true)
                cacheMode = WebSettings.LOAD_NO_CACHE
                layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
                setSupportMultipleWindows(true)
                loadWithOverviewMode = true
                // 是否加载http和https混合的页面
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                allowUniversalAccessFromFileURLs = false
                allowFileAccessFromFileURLs = false
                javaScriptCanOpenWindowsAutomatically = true
                loadWithOverviewMode = true
            }
            // Each event replaces the WebView client. The header map built here is reused for
            // every redirect, so all in-page loads carry wapUrl as Referer. If paymentData or
            // wapUrl is null, the event is dropped.
            viewModel.requestWXH5Pay.observe(this@AbstractPayActivity, EventObserver {
                requestFocus()
                val header = HashMap<String, String>()
                val data = viewModel.paymentData ?: return@EventObserver
                header["Referer"] = data.wapUrl ?: return@EventObserver
                this.webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                        // Either URL form counts as the pay link. Only the first match is
                        // launched, because the flag is already set for any later one.
                        if (url?.startsWith("weixin://wap/pay?") == true || url?.startsWith("http://weixin/wap/pay") == true) {
                            Logger.d("AbstractPayActivity", "调起微信支付")
                            if (!isWXH5Pay) {
                                isWXH5Pay = true
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                            }
                        } else if (!url.isNullOrBlank()) {
                            Logger.e("AbstractPayActivity", "shouldOverrideUrlLoading，url = $url")
                            if (!isWXH5Pay) {
                                // Other non-blank URLs are reloaded with the Referer header until
                                // the hand-off, and discarded after it.
                                view?.loadUrl(url, header)
                            }
                        }
                        // Returning true cancels the WebView's own navigation for every URL, so
                        // all loads pass through this method.
                        return true
                    }

                    // The request-based overload forwards its URL to the string overload, so both
                    // callback paths behave the same.
                    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                        return shouldOverrideUrlLoading(view, request?.url?.toString())
                    }
                }
                // paymentBody is loaded as a URL and must be non-null here.
                loadUrl(data.paymentBody!!, header)
            })
            viewModel.requestLklH5Pay.observe(this@AbstractPayActivity, EventObserver {
                // Page scripts reach LklJsInterface through the global name "LKLWebObject".
                addJavascriptInterface(LklJsInterface(), "LKLWebObject")
                webViewClient = object : WebViewClient() {
                    // Returning false lets pages on the pay host load. Any other URL is cancelled
                    // and is not opened anywhere else.
                    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                        Logger.d("AbstractPayActivity", "shouldOverrideUrlLoading，url = $url")
                        // 其他站点的页面不在此WebView中打开
                        return !viewModel.isOnPayPageHost(url)
                    }
                }
                val data = viewModel.paymentData ?: return@EventObserver
                // This route sends no Referer header, and its client is set even when paymentData
                // turns out to be null.
                loadUrl(data.paymentBody!!)
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        getH5WebView()?.destroy()
    }

    override fun onResume() {
        super.onResume()
        // Returning to the activity clears a leftover paying flag, but leaves it alone while a
        // result query is running.
        if (viewModel.queryingResult.value != true && viewModel.paying.value == true) {
            viewModel.paying.value = false
        }
        val orderId = viewModel.paymentData?.orderId
        // For example, after the WeChat hand-off with orderId "A1", the flag is true and the id is
        // non-blank, so the dialog opens. With a blank id, nothing is asked.
        if ((isWXH5Pay || isLKLH5Pay) && !orderId.isNullOrBlank()) {
            H5PayResultConfirmDialog(this).apply {
                callback = object : H5PayResultConfirmDialog.Callback {
                    override fun onRePay() {
                        // Each callback clears both flags first, so the dialog does not come back
                        // on the next resume.
                        isWXH5Pay = false
                        isLKLH5Pay = false
                        viewModel.placeOrderAgain(this@AbstractPayActivity)
                    }

                    override fun onComplete() {
                        isWXH5Pay = false
                        isLKLH5Pay = false
                        // Reads the id again from paymentData and assumes both are still non-null.
                        viewModel.queryPayResult(viewModel.paymentData!!.orderId!!)
                    }

                    override fun onCancel() {
                        isWXH5Pay = false
                        isLKLH5Pay = false
                        // Cancel only removes the locally cached paying id and starts no query.
                        MKMP.getInstance().orderCache.deletePayingOrderId(orderId)
                    }
                }
            }.show()
        }
    }

    /**
     * Lets subclasses set the flags for routes they launch themselves.
     */
    protected fun setWXH5Pay(wxH5Pay: Boolean) {
        this.isWXH5Pay = wxH5Pay
    }

    protected fun setLKLH5Pay(lklH5Pay: Boolean) {
        this.isLKLH5Pay = lklH5Pay
    }

    /**
     * Android calls these methods from page JavaScript on a WebView background thread, not the
     * main thread.
     */
    private inner class LklJsInterface {
        @JavascriptInterface
        fun jumpWxApplet(userName: String?, path: String?, thirdAppId: String?, type: Int) {
            // A new API instance is created on each call, using the app's WeChat app id.
            val api = WXAPIFactory.createWXAPI(this@AbstractPayActivity, AppUtils.getWxAppId())
            val req = WXLaunchMiniProgram.Req().apply {
                this.userName = userName
                this.path = path
                miniprogramType = type // 正式版:0，测试版:1，体验版:2
            }
            // A true result means the request was handed to WeChat, so the flag makes onResume ask
            // for the result. A false result is reported to the view model.
            if (api.sendReq(req)) {
                isLKLH5Pay = true
                Logger.d("AbstractPayActivity", "调起微信小程序支付成功，path = $path，userName = $userName")
            } else {
                viewModel.onLaunchWechatFailed()
                Logger.e("AbstractPayActivity", "调起微信小程序支付失败，path = $path，userName = $userName")
            }
        }

        @JavascriptInterface
        fun jumpAlipay(url: String?) {
            // A null URL or a URL the view model rejects is ignored.
            if (!viewModel.isAlipayLink(url ?: return)) return
            Intent(Intent.ACTION_VIEW).apply {
                // The new-task flag is added before the link is handed to the system.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                data = Uri.parse(url)
                startActivity(this)
            }
        }

        /**
         * 查询支付结果
         */
        @JavascriptInterface
        fun closeWindow() {
            val orderId = viewModel.activeOrderId
            // Skips a blank activeOrderId and does not start a second query while one is already
            // running.
            if (orderId.isNotBlank() && viewModel.queryingResult.value != true) {
                viewModel.queryPayResult(orderId)
            }
        }
    }
}
