/*
 * Base fragment that runs a payment flow through a view model. It shows a loading indicator while
 * the paying and querying flags are true, and forwards success and query-failure events to
 * subclass hooks. It also runs H5 payment pages in a WebView that the subclass supplies. There are
 * two H5 routes. One loads the payment body with a Referer header and hands WeChat pay URLs to an
 * outside activity. The other gives the page a JavaScript bridge to close, open Alipay links or
 * launch a WeChat mini program. When either route sends the user out of the app, it sets a flag,
 * and onResume then asks about the result through H5PayResultConfirmDialog.
 */
package com.github.dormedor.pay

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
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
import galbedex.lib.ui.BaseBindingFragment
import galbedex.lib.utils.AppUtils

abstract class AbstractPayFragment<VM : AbstractPayViewModel, B : ViewDataBinding> : BaseBindingFragment<VM, B>() {
    /**
     * Set when the user is sent to an outside app, so that onResume asks for the result; each
     * button of that dialog clears both flags.
     */
    protected var isWXH5Pay = false
    protected var isLKLH5Pay = false

    override fun onResume() {
        super.onResume()
        // The user may come back with paying still true and no query running, which would leave
        // the indicator on screen, so the flag is dropped; a running query keeps its own
        // indicator.
        if (viewModel.queryingResult.value != true && viewModel.paying.value == true) {
            viewModel.paying.value = false
        }
        var prevPayingOrderId: String? = null
        if (isWXH5Pay || isLKLH5Pay) {
            prevPayingOrderId = viewModel.paymentData?.orderId
        }
        // The dialog appears only when an H5 flag is set and the payment data has a non-blank
        // order id.
        if (prevPayingOrderId != null && prevPayingOrderId.isNotBlank()) {
            H5PayResultConfirmDialog(requireActivity()).apply {
                callback = object : H5PayResultConfirmDialog.Callback {
                    override fun onComplete() {
                        isWXH5Pay = false
                        isLKLH5Pay = false
                        viewModel.queryPayResult(viewModel.paymentData!!.orderId!!)
                    }

                    override fun onCancel() {
                        isWXH5Pay = false
                        isLKLH5Pay = false
                        // Cancel forgets the stored paying order instead of querying its result.
                        MKMP.instance.orderCache.deletePayingOrderId(prevPayingOrderId)
                    }

                    override fun onRePay() {
                        isWXH5Pay = false
                        isLKLH5Pay = false
                        viewModel.placeOrderAgain(requireActivity())
                    }
                }
            }.show()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is called before any observer is registered.
        initViewModel()
        viewModel.paying.observe(viewLifecycleOwner) {
            if (it == true) {
                showLoading("支付中...")
            } else {
                dismissLoading()
            }
        }
        viewModel.queryingResult.observe(viewLifecycleOwner) {
            if (it == true) {
                showLoading("支付结果查询中...")
            } else {
                dismissLoading()
            }
        }
        if (goodsListLoadRequired()) {
            viewModel.loadGoods(goodsType())
        }
        viewModel.paySuccess.observe(viewLifecycleOwner, EventObserver {
            onPaySuccess()
        })
        viewModel.payResultQueryFail.observe(viewLifecycleOwner, EventObserver {
            onPayResultQueryFail()
        })
        getH5WebView()?.apply {
            // Both H5 routes need JavaScript; LOAD_NO_CACHE loads the payment pages fresh each
            // time.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.allowFileAccess = true
            settings.useWideViewPort = true
            settings.blockNetworkImage = false
            settings.blockNetworkLoads = false
            settings.displayZoomControls = false
            settings.builtInZoomControls = true
            settings.setSupportZoom(true)
            settings.setGeolocationEnabled(true)
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            settings.setSupportMultipleWindows(true)
            settings.loadWithOverviewMode = true
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            settings.setAllowUniversalAccessFromFileURLs(false)
            settings.setAllowFileAccessFromFileURLs(false)
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.loadWithOverviewMode = true
            viewModel.requestWXH5Pay.observe(viewLifecycleOwner, EventObserver {
                requestFocus()
                val extraHeaders = HashMap<String, String>()
                val paymentData = viewModel.paymentData ?: return@EventObserver
                // Nothing loads unless the payment data and its wapUrl are both present; wapUrl is
                // sent as the Referer.
                extraHeaders["Referer"] = paymentData.wapUrl ?: return@EventObserver
                loadUrl(paymentData.paymentBody!!, extraHeaders)
                webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                        if (url?.startsWith("weixin://wap/pay?") == true || url?.startsWith("http://weixin/wap/pay") == true) {
                            Logger.d("AbstractPayFragment", "调起微信支付")
                            if (!isWXH5Pay) {
                                isWXH5Pay = true
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                            }
                        } else if (!url.isNullOrBlank()) {
                            //其他地址，未调起微信支付时带上Referer加载该地址
                            Logger.e("AbstractPayFragment", "shouldOverrideUrlLoading，url = $url")
                            // Once the hand-off has happened, later URLs are dropped; returning
                            // true for every URL keeps all navigation in this handler.
                            if (!isWXH5Pay) {
                                view?.loadUrl(url, extraHeaders)
                            }
                        }
                        return true
                    }

                    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                        // The request-based overload delegates to the string form, so both API
                        // levels share one rule.
                        return shouldOverrideUrlLoading(view, request?.url?.toString())
                    }
                }
            })
            viewModel.requestLklH5Pay.observe(viewLifecycleOwner, EventObserver {
                // The page reaches LklJsInterface through the window object named LKLWebObject.
                addJavascriptInterface(LklJsInterface(), "LKLWebObject")
                webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                        Logger.d("AbstractPayActivity", "shouldOverrideUrlLoading，url = $url")
                        // 其他站点的页面不在此WebView中打开
                        return !viewModel.isOnPayPageHost(url)
                    }
                }
                // The bridge and the client are installed before the page loads, so the page's
                // first navigation goes through them.
                val paymentData = viewModel.paymentData ?: return@EventObserver
                loadUrl(paymentData.paymentBody!!)
            })
        }
    }

    /**
     * Defaults to null and is passed to loadGoods only when goodsListLoadRequired returns true.
     */
    open fun goodsType(): Int? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is destroyed together with the fragment.
        getH5WebView()?.destroy()
    }

    abstract fun goodsListLoadRequired(): Boolean

    abstract fun initViewModel()

    abstract fun getH5WebView(): WebView?

    abstract fun showLoading(text: String)

    abstract fun dismissLoading()

    abstract fun onPaySuccess()

    abstract fun onPayResultQueryFail()

    /**
     * LKL H5支付调起js回调接口
     */
    private inner class LklJsInterface {
        @JavascriptInterface
        fun closeWindow() {
            // No query starts when the active order id is blank or a query is already running, so
            // repeated close calls do not stack queries.
            val orderId = viewModel.activeOrderId
            if (orderId.isNotBlank() && viewModel.queryingResult.value != true) {
                viewModel.queryPayResult(orderId)
            }
        }

        /**
         * 调起支付宝支付到app页面
         */
        @JavascriptInterface
        fun jumpAlipay(alipayUrl: String?) {
            // A null link or one that the view model does not accept as an Alipay link is ignored.
            if (!viewModel.isAlipayLink(alipayUrl ?: return)) return
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) //新开任务栈
            intent.data = Uri.parse(alipayUrl)
            startActivity(intent)
        }

        /**
         * 调起微信小程序
         */
        @JavascriptInterface
        fun jumpWxApplet(username: String?, path: String?, extra: String?, miniprogramType: Int) {
            // Uses the app's WeChat app id from AppUtils.
            val api = WXAPIFactory.createWXAPI(requireActivity(), AppUtils.getWxAppId())
            val req = WXLaunchMiniProgram.Req()
            req.userName = username
            req.path = path
            req.miniprogramType = miniprogramType
            //正式版：0，测试版：1，体验版：2
            val success = api.sendReq(req)
            // When the request is sent, isLKLH5Pay is set so that the next onResume shows the
            // result dialog; when it is not sent, the view model is told that launching WeChat
            // failed.
            if (success) {
                isLKLH5Pay = true
                Logger.d("AbstractPayActivity", "调起微信小程序支付成功，path = $path，userName = $username")
            } else {
                viewModel.onLaunchWechatFailed()
                Logger.e("AbstractPayActivity", "调起微信小程序支付失败，path = $path，userName = $username")
            }
        }
    }
}
