/*
 * Shows the page named by the "url" intent extra in a WebView, with its own handling of JavaScript
 * dialogs and load failures. onCreate closes the screen at once when that extra is missing or
 * empty. Otherwise it configures the WebView and installs a WebChromeClient that turns alert,
 * confirm and prompt calls into AlertDialogs through onJsDialog. It also installs a WebViewClient
 * that keeps every navigation inside the same view. Status text and progress are hidden when a
 * load finishes without error, and replaced by a failure message on an error or a not-found title.
 */
package galbedex.lib.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout

import cn.wandersnail.commons.util.ScreenUtils

import galbedex.lib.R
import galbedex.lib.databinding.BasemoduleOnlineCustomerServiceActivityBinding

class OnlineCustomerServiceActivity : BaseSimpleBindingActivity<BasemoduleOnlineCustomerServiceActivityBinding>() {
    /**
     * Set by onReceivedError; onPageFinished reads it so the failure message is not hidden when
     * the failed load finishes.
     */
    private var receivedError = false

    /**
     * Shows message in a non-cancelable AlertDialog whose OK button confirms result; a Cancel
     * button that cancels result is added only when result is not null. Returning true tells the
     * WebView the dialog is handled here, so it shows none of its own.
     */
    private fun onJsDialog(message: String?, result: JsResult?): Boolean {
        if (message != null) {
            val dialog = AlertDialog.Builder(this).setMessage(message).setPositiveButton("确定") { _, _ ->
                result?.confirm()
            }.setCancelable(false)
            if (result != null) {
                dialog.setNegativeButton("取消") { _, _ ->
                    result.cancel()
                }
            }
            dialog.show()
        }
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.basemodule_online_customer_service_activity
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.backButton.setOnClickListener { finish() }

        // A missing extra is treated like an empty one, so both end the activity before any
        // WebView setup.
        var url = intent.getStringExtra("url")
        if (url == null) {
            url = ""
        }
        if (url.isEmpty()) {
            finish()
            return
        }
        val lp = binding.contentLayout.layoutParams as ConstraintLayout.LayoutParams
        // The content area's height is set to the value from ScreenUtils.getStatusBarHeight().
        lp.height = ScreenUtils.getStatusBarHeight()
        binding.contentLayout.layoutParams = lp

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.allowFileAccess = true
        // File URLs may not read other files or other origins, and LOAD_NO_CACHE sends each load
        // to the network instead of the HTTP cache.
        binding.webView.settings.allowFileAccessFromFileURLs = false
        binding.webView.settings.allowUniversalAccessFromFileURLs = false
        binding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        binding.webView.settings.setSupportZoom(true)
        binding.webView.settings.setUseWideViewPort(true)
        binding.webView.settings.setDomStorageEnabled(true)
        binding.webView.settings.setLoadWithOverviewMode(true)
        binding.webView.settings.setBuiltInZoomControls(true)
        binding.webView.settings.setDisplayZoomControls(false)
        //自动打开windows
        binding.webView.settings.setJavaScriptCanOpenWindowsAutomatically(true)
        binding.webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // No window is created for new-window links, so they load in this same view.
        binding.webView.settings.setSupportMultipleWindows(false)

        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                return onJsDialog(message, result)
            }

            override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                return onJsDialog(message, result)
            }

            override fun onJsPrompt(
                view: WebView?,
                url: String?,
                message: String?,
                defaultValue: String?,
                result: JsPromptResult?,
            ): Boolean {
                // A prompt gets the same OK/Cancel dialog with no text field, and defaultValue is
                // not used.
                return onJsAlert(view, url, message, result)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                // A title containing either not-found marker is treated as a failure: loading
                // stops, the failure text replaces the status text and the progress is hidden.
                if (title != null && (title.contains("找不到网页") || title.contains("404 Not Found"))) {
                    view?.stopLoading()
                    binding.statusText.text = "加载失败，请检查网络状态"
                    binding.progress.visibility = View.GONE
                }
            }
        }
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (!receivedError) {
                    binding.statusText.visibility = View.GONE
                    binding.progress.visibility = View.GONE
                }
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                receivedError = true
                binding.statusText.text = "加载失败，请检查网络状态"
                binding.progress.visibility = View.GONE
            }

            @Suppress("OVERRIDE_DEPRECATION")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url ?: "")
                return true
            }
        }
        binding.webView.loadUrl(url)
    }

    override fun onDestroy() {
        // Releases the WebView so it stops loading and frees its resources when the screen closes.
        binding.webView.destroy()
        super.onDestroy()
    }

    override fun useTransparentStatusBar(): Boolean {
        return true
    }

    override fun useLightMode(): Boolean {
        return false
    }
}
