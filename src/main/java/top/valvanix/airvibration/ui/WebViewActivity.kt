/*
 * Shows the page named by the "url" intent extra in a WebView, with the "title" extra as the
 * initial title and an optional open-in-browser button. rootUrl is fixed in onCreate, and the
 * client callbacks keep currentUrl up to date. onBackPressed compares currentUrl with rootUrl to
 * decide whether to step back, reload the root or close. Requests for new windows are redirected
 * into the same WebView. The settings come from the static initWebView.
 */
package top.valvanix.airvibration.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import galbedex.lib.ui.BaseSimpleBindingActivity

import top.valvanix.airvibration.R
import top.valvanix.airvibration.databinding.WebViewActivityBinding

class WebViewActivity : BaseSimpleBindingActivity<WebViewActivityBinding>() {
    /**
     * Empty until onCreate reads the intent. If that extra is missing, the activity finishes at
     * once.
     */
    private var rootUrl = ""
    var currentUrl = ""

    override fun getLayoutId(): Int =
        R.layout.web_view_activity

    private val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            // Pages reached through history show their own title. Back at the root page, the title
            // from the intent is restored. Other pages leave the title unchanged.
            if (view?.canGoBack() == true) {
                binding.titleBar.tvTitle.text = view.title
            } else {
                if (url == rootUrl) {
                    binding.titleBar.tvTitle.text = intent.getStringExtra("title")
                }
            }
            currentUrl = url ?: ""
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Every link is loaded in this same WebView. Returning true stops the default
            // handling.
            currentUrl = url ?: ""
            view?.loadUrl(currentUrl)
            return true
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            currentUrl = request?.url.toString()
            // This calls WebViewClient's own string version, not the override above, so the
            // WebView loads the URL itself.
            return super.shouldOverrideUrlLoading(view, request?.url.toString())
        }
    }

    private val webChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // The progress bar is hidden one second after loading completes.
            if (newProgress >= 100) {
                binding.webView.postDelayed({ binding.progressBar.visibility = View.GONE }, 1000)
            }
        }

        /**
         * 支持在新窗口打开链接的情况
         */
        override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
            // A throwaway WebView only captures the popup's first URL. That URL is loaded into the
            // main WebView, so no second window is ever shown.
            val newWebView = WebView(this@WebViewActivity)
            newWebView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    currentUrl = url
                    binding.webView.loadUrl(url)
                    return true // 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                }
            }
            // This assumes the engine always supplies resultMsg. A null value would throw here.
            val transport = resultMsg!!.obj as WebView.WebViewTransport
            transport.webView = newWebView
            // Sending the message hands newWebView to the engine, which then loads the popup
            // there.
            resultMsg.sendToTarget()
            return true
        }
    }

    override fun onBackPressed() {
        // For example, going from root A to B and pressing back returns to A. A second press
        // closes the activity. With no history, the root page is reloaded instead.
        if (currentUrl != rootUrl) {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                currentUrl = rootUrl
                binding.webView.loadUrl(currentUrl)
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rootUrl = intent.getStringExtra("url") ?: ""
        if (TextUtils.isEmpty(rootUrl)) {
            finish()
            return
        }
        currentUrl = rootUrl
        binding.titleBar.tvTitle.text = intent.getStringExtra("title")
        initWebView(binding.webView, webViewClient, webChromeClient)
        binding.webView.loadUrl(rootUrl)
        binding.titleBar.ivBack.setOnClickListener {
            finish()
        }
        // The browser button opens rootUrl, not the page currently shown.
        if (intent.getBooleanExtra("can_open_in_browser", false)) {
            binding.titleBar.ivEnd.visibility = View.VISIBLE
            binding.titleBar.ivEnd.setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(rootUrl)))
            }
        }
    }

    override fun onDestroy() {
        // The WebView is destroyed before the activity tears down its own state.
        binding.webView.destroy()
        super.onDestroy()
    }

    companion object {
        /**
         * setSupportMultipleWindows together with javaScriptCanOpenWindowsAutomatically routes
         * window.open calls to the chrome client's onCreateWindow.
         */
        @SuppressLint("SetJavaScriptEnabled")
        fun initWebView(webView: WebView, webViewClient: WebViewClient, webChromeClient: WebChromeClient) {
            //支持JavaScript
            webView.settings.javaScriptEnabled = true
            webView.settings.allowFileAccess = false
            //不使用缓存
            webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            //设置可以支持缩放
            webView.settings.setSupportZoom(true)
            //扩大比例的缩放
            webView.settings.useWideViewPort = true
            //打开本地DOM存储
            webView.settings.domStorageEnabled = true
            //自适应屏幕
            webView.settings.loadWithOverviewMode = true
            //设置内置的缩放控件
            webView.settings.builtInZoomControls = true
            //隐藏原生的缩放控件
            webView.settings.displayZoomControls = false
            //允许JS自动打开新窗口
            webView.settings.javaScriptCanOpenWindowsAutomatically = true
            // Compatibility mode lets HTTPS pages load some HTTP subresources.
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            webView.settings.setSupportMultipleWindows(true)
            webView.setWebChromeClient(webChromeClient)
            webView.webViewClient = webViewClient
        }
    }
}
