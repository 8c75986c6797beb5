/*
 * Loads one Kuaishou template feed ad and renders it into the container. doLoad gets the code ID
 * from getCodeInfo and parses it as a Long position ID. It then starts the load timeout and
 * lifecycle observer and requests a single ad. On load it attaches interaction callbacks, reports
 * onLoad and renders the ad. After a successful render the view is either kept for a later show()
 * (loadOnly) or put into the container at once. loadFailed drops late results, and adReady marks a
 * rendered view that has not been shown yet.
 */
package org.nordaren.easyads.normal.ks

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import org.nordaren.easyads.AdListener
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.bean.NormalAdApp
import org.nordaren.easyads.normal.NormalFeedAd
import org.nordaren.easyads.option.FeedAdOption
import org.nordaren.easyads.utils.UiUtils

/**
 * 快手联盟信息流（模板）广告
 */
internal class KsFeedAd(
    activity: ComponentActivity,
    container: ViewGroup,
    option: FeedAdOption,
    app: NormalAdApp,
    listener: AdListener
) : NormalFeedAd(activity, container, option, app, listener) {

    private var feedAd: com.kwad.sdk.api.KsFeedAd? = null
    /**
     * Rendered view from onAdRenderSuccess; it stays null until rendering succeeds and is cleared
     * by destroy, and isReady and showAd depend on it.
     */
    private var adView: View? = null

    override fun doLoad() {
        // A null renderType is passed as 0.
        getCodeInfo(option.renderType ?: 0) { _: ComponentActivity, codeId: String ->
            val posId = codeId.toLongOrNull()
            // A non-numeric ID such as "12a" fails before any timeout or observer is started, so
            // nothing has to be undone.
            if (posId == null) {
                EasyAds.logger.e("${logPrefix()} 代码位ID错误")
                callLoadFail()
                return@getCodeInfo
            }
            // The timeout turns a silent SDK into a failure, and the observer lets the activity's
            // destruction run destroy().
            startLoadTimeoutRunnable()
            registerLifecycleObserver()
            // adNum(1) asks for one ad, and the callback keeps only the first entry of the list.
            KsAdSDK.getLoadManager().loadConfigFeedAd(KsScene.Builder(posId).adNum(1).build(), object : KsLoadManager.FeedAdListener {
                override fun onError(code: Int, msg: String?) {
                    EasyAds.logger.e("${logPrefix()} onError，code = $code，msg = $msg")
                    callLoadFail()
                }

                override fun onFeedAdLoad(ads: MutableList<com.kwad.sdk.api.KsFeedAd>?) {
                    // A load that already timed out is not revived.
                    if (loadFailed) return
                    // The timeout is cancelled before the empty check, so an empty result fails
                    // only once instead of failing again on timeout.
                    cancelLoadTimeoutRunnable()
                    // A null list and an empty list both end in callLoadFail.
                    val ad = ads?.firstOrNull()
                    if (ad == null) {
                        EasyAds.logger.e("${logPrefix()} 没有广告数据")
                        callLoadFail()
                        return
                    }
                    EasyAds.logger.d("${logPrefix()} onFeedAdLoad，codeId = $codeId，ecpm = ${ad.ecpm}")
                    feedAd = ad
                    ad.setAdInteractionListener(object : com.kwad.sdk.api.KsFeedAd.AdInteractionListener {
                        override fun onAdClicked() {
                            listener?.onClicked(this@KsFeedAd)
                        }

                        override fun onAdShow() {
                            EasyAds.logger.d("${logPrefix()} onAdShow")
                            saveDisplayTime()
                            listener?.onShow(this@KsFeedAd)
                        }

                        // Dislike takes the view out of its parent before telling the listener,
                        // with a null reason.
                        override fun onDislikeClicked() {
                            adView?.let { UiUtils.removeFromContainer(it) }
                            listener?.onDislike(this@KsFeedAd, null)
                        }

                        override fun onDownloadTipsDialogShow() {
                        }

                        override fun onDownloadTipsDialogDismiss() {
                        }
                    })
                    // onLoad fires before rendering, so a listener can see a load that is later
                    // followed by onRenderFail.
                    listener?.onLoad(this@KsFeedAd)
                    ad.render(object : com.kwad.sdk.api.KsFeedAd.AdRenderListener {
                        override fun onAdRenderSuccess(view: View?) {
                            adView = view
                            // With loadOnly the view is kept and marked ready for show();
                            // otherwise it goes into the container at once. onRenderSuccess
                            // follows in both cases.
                            if (option.loadOnly) {
                                adReady = true
                            } else {
                                showAd()
                            }
                            listener?.onRenderSuccess(this@KsFeedAd)
                        }

                        // A render failure does not call callLoadFail; adReady stays false, so
                        // isReady() returns false.
                        override fun onAdRenderFailed(code: Int, msg: String?) {
                            EasyAds.logger.e("${logPrefix()} onAdRenderFailed，code = $code，msg = $msg")
                            listener?.onRenderFail(this@KsFeedAd)
                        }
                    })
                }
            })
        }
    }

    private fun showAd() {
        val view = adView ?: return
        // A View can have only one parent, so it is detached first; removeAllViews then clears any
        // earlier content, and resetting adReady stops show() from adding the same view again.
        UiUtils.removeFromContainer(view)
        container.removeAllViews()
        container.addView(view)
        adReady = false
    }

    override fun isReady(): Boolean {
        // All three must hold: rendered and not yet shown, a view present, and no failure or
        // timeout.
        return adReady && adView != null && !loadFailed
    }

    override fun show() {
        if (isReady()) showAd()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        destroy()
    }

    /**
     * Listeners are nulled so any late SDK callback, which calls listener?., has no effect.
     */
    override fun destroy() {
        EasyAds.logger.d("${logPrefix()} destroy")
        unregisterLifecycleObserver()
        adView?.let { UiUtils.removeFromContainer(it) }
        adView = null
        feedAd = null
        adReady = false
        listener = null
        loadListener = null
    }
}
