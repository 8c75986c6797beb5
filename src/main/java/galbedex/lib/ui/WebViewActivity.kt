/*
 * Displays the page from the "url" intent extra under a title from "title_text", with a loading
 * dialog shown until progress reaches 100. rootUrl and currentUrl are both kept without a trailing
 * slash so they can be compared as plain strings. The WebViewClient updates currentUrl on each
 * navigation, and onBackPressed uses it to step back through history until the root page, where
 * back leaves the activity. initWebView holds the settings and client wiring, and onCreate calls
 * it before the first loadUrl.
 */
package galbedex.lib.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.constraintlayout.widget.ConstraintLayout

import cn.wandersnail.commons.util.ScreenUtils

import galbedex.lib.R
import galbedex.lib.databinding.BasemoduleWebviewActivityBinding

class WebViewActivity : BaseSimpleBindingActivity<BasemoduleWebviewActivityBinding>() {
    companion object {
        @SuppressLint("SetJavaScriptEnabled")
        fun initWebView(webView: WebView, webViewClient: WebViewClient, webChromeClient: WebChromeClient) {
            webView.settings.javaScriptEnabled = true
            webView.settings.allowFileAccess = true
            webView.settings.allowFileAccessFromFileURLs = false
            webView.settings.allowUniversalAccessFromFileURLs = false
            webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            webView.settings.setSupportZoom(true)
            webView.settings.setUseWideViewPort(true)
            webView.settings.setDomStorageEnabled(true)
            webView.settings.setLoadWithOverviewMode(true)
            webView.settings.setBuiltInZoomControls(true)
            webView.settings.setDisplayZoomControls(false)
            //自动打开windows
            webView.settings.setJavaScriptCanOpenWindowsAutomatically(true)
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            // No window is created for new-window links, so they load in this same view.
            webView.settings.setSupportMultipleWindows(false)
            webView.webChromeClient = webChromeClient
            webView.webViewClient = webViewClient
        }
    }

    private var rootUrl = ""
    /**
     * Last URL navigated to, trimmed of one trailing slash; compared with rootUrl in
     * onBackPressed.
     */
    private var currentUrl = ""
    private val loadDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }
    private val webViewClient = object : WebViewClient() {
        @Suppress("OVERRIDE_DEPRECATION")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            currentUrl = url ?: ""
            if (currentUrl.endsWith("/")) {
                currentUrl = currentUrl.substring(0, currentUrl.length - 1)
            }
            view?.loadUrl(currentUrl)
            return true
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            currentUrl = request?.url.toString()
            if (currentUrl.endsWith("/")) {
                currentUrl = currentUrl.substring(0, currentUrl.length - 1)
            }
            // Only currentUrl is recorded here: super is WebViewClient's own String overload, not
            // the one above, and it returns false by default, so the WebView loads the request
            // itself, untrimmed.
            return super.shouldOverrideUrlLoading(view, request?.url.toString())
        }
    }
    private val webChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // Dismisses the dialog that onCreate shows once a load reports full progress; later
            // loads do not show it again.
            if (newProgress >= 100) {
                loadDialog.dismiss()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.basemodule_webview_activity
    }

    override fun onBackPressed() {
        // Away from rootUrl, back walks history, or reloads the root when there is no history.
        // Only at rootUrl does back reach the default handling.
        if (currentUrl != rootUrl) {
            if (binding.webView.canGoBack()) {
                // currentUrl follows to the page gone back to, so back at rootUrl leaves next time.
                val history = binding.webView.copyBackForwardList()
                // canGoBack() guarantees currentIndex is at least 1. Example: history [root,
                // page/, detail] at index 2 sets currentUrl to "page"; the next back lands on
                // root, which equals rootUrl.
                currentUrl = history.getItemAtIndex(history.currentIndex - 1).url.removeSuffix("/")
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
        binding.backButton.setOnClickListener { finish() }
        binding.titleText.text = intent.getStringExtra("title_text")
        val lp = binding.titleBar.layoutParams as ConstraintLayout.LayoutParams
        // Pushes the title bar down by ScreenUtils.getStatusBarHeight() less ScreenUtils.dp2px(6f), since the status bar is transparent.
        lp.topMargin = ScreenUtils.getStatusBarHeight() - ScreenUtils.dp2px(6f)
        rootUrl = intent.getStringExtra("url") ?: ""
        if (TextUtils.isEmpty(rootUrl)) {
            finish()
            return
        }
        // One trailing slash is removed, as for currentUrl, so "x/" and "x" count as the same
        // page.
        if (rootUrl.endsWith("/")) {
            rootUrl = rootUrl.substring(0, rootUrl.length - 1)
        }
        currentUrl = rootUrl
        binding.titleText.text = intent.getStringExtra("title_text")

        initWebView(binding.webView, webViewClient, webChromeClient)
        loadDialog.show()
        binding.webView.loadUrl(rootUrl)
    }

    override fun onDestroy() {
        binding.webView.destroy()
        super.onDestroy()
    }

    override fun useTransparentStatusBar(): Boolean {
        return true
    }

    override fun useLightMode(): Boolean {
        return true
    }
}
