/*
 * Builds a self-rendered feed ad view from one Sigmob native ad and hands it to the mediation
 * layer as an express ad. All of the work happens in the constructor. It inflates the layout and
 * fills in the icon, title, description and channel logo. It binds the root view for clicks,
 * exposure and dislike, then shows either a single poster image or a media view with play, pause
 * and stop buttons, depending on the ad pattern type. Sigmob callbacks are logged with the given
 * prefix and forwarded to the matching call* methods of the base class.
 */
package org.nordaren.easyads.gm.custom.sigmob

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.sigmob.windad.WindAdError
import com.sigmob.windad.natives.NativeADEventListener
import com.sigmob.windad.natives.WindNativeAdData

import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.R

internal class SigmobFeedExpressAd(
    private val activity: Activity, val adData: WindNativeAdData,
    val logPrefix: String
) : MediationCustomNativeAd() {

    /**
     * Inflated without a parent, so no container layout params apply; this same instance is the
     * root bound for interaction and the view returned by getExpressView.
     */
    private val nativeAdView: View =
        LayoutInflater.from(activity).inflate(R.layout.sig_native_ad_item, null)

    init {
        // Flags this ad as express-rendered; getExpressView and render below supply the finished
        // view and its render result.
        setExpressAd(true)

        val imgLogo = nativeAdView.findViewById<ImageView>(R.id.img_logo)
        val channelAdLogo = nativeAdView.findViewById<ImageView>(R.id.channel_ad_logo)
        val dislikeView = nativeAdView.findViewById<ImageView>(R.id.iv_dislike)
        val descText = nativeAdView.findViewById<TextView>(R.id.text_desc)
        val videoBtnContainer = nativeAdView.findViewById<View>(R.id.video_btn_container)
        val btnPlay = nativeAdView.findViewById<Button>(R.id.btn_play)
        val btnPause = nativeAdView.findViewById<Button>(R.id.btn_pause)
        val btnStop = nativeAdView.findViewById<Button>(R.id.btn_stop)

        val mediaView = nativeAdView.findViewById<FrameLayout>(R.id.media_layout)
        // 大图
        val imgPoster = nativeAdView.findViewById<ImageView>(R.id.img_poster)
        // 小图
        val imgContainer =
            nativeAdView.findViewById<LinearLayout>(R.id.native_3img_ad_container)
        val img1 = nativeAdView.findViewById<ImageView>(R.id.img_1)
        val img2 = nativeAdView.findViewById<ImageView>(R.id.img_2)
        val img3 = nativeAdView.findViewById<ImageView>(R.id.img_3)

        val titleText = nativeAdView.findViewById<TextView>(R.id.text_title)
        val btnCTA = nativeAdView.findViewById<Button>(R.id.btn_cta)

        // 图标
        if (!TextUtils.isEmpty(adData.iconUrl)) {
            // TextUtils.isEmpty treats null and "" alike, so a missing icon URL hides the logo;
            // otherwise Glide loads the icon asynchronously, tied to the activity.
            imgLogo.visibility = View.VISIBLE
            Glide.with(activity).load(adData.iconUrl).into(imgLogo)
        } else {
            imgLogo.visibility = View.GONE
        }

        // 标题
        if (!TextUtils.isEmpty(adData.title)) {
            titleText.text = adData.title
        } else {
            // A missing title or description falls back to fixed placeholder text, so neither text
            // view is left empty.
            titleText.text = "点开有惊喜"
        }

        // 描述
        if (!TextUtils.isEmpty(adData.desc)) {
            descText.text = adData.desc
        } else {
            descText.text = "听说点开它的人都交了好运!"
        }


        // The channel logo bitmap comes from the ad data; when it is absent the view is set to
        // GONE, so it takes no space in the layout.
        if (adData.getAdLogo() != null) {
            channelAdLogo.visibility = View.VISIBLE
            channelAdLogo.setImageBitmap(adData.getAdLogo())
        } else {
            channelAdLogo.visibility = View.GONE
        }

        // The whole root view counts as a click area; the CTA button goes in a separate button
        // list, and both lists are passed to bindViewForInteraction below.
        val clickViews: MutableList<View> = ArrayList()
        clickViews.add(nativeAdView)

        val clickViewsBt: MutableList<Button> = ArrayList()
        clickViewsBt.add(btnCTA)

        // Filled only in the single-image branch and then passed to bindImageViews.
        val creativeViews: MutableList<ImageView> = ArrayList()

        val adPatternType = adData.adPatternType

        // Registers clicks, exposure and the dislike icon with the SDK. Click and exposure are
        // forwarded as callAdClick and callAdShow; detail show, detail dismiss and errors are only
        // logged.
        adData.bindViewForInteraction(
            nativeAdView,
            clickViews,
            clickViewsBt,
            dislikeView,
            object : NativeADEventListener {
                override fun onAdClicked() {
                    EasyAds.logger.d("$logPrefix onAdClicked")
                    callAdClick()
                }

                override fun onAdDetailDismiss() {
                    EasyAds.logger.d("$logPrefix onAdDetailDismiss")
                }

                override fun onAdDetailShow() {
                    EasyAds.logger.d("$logPrefix onAdDetailShow")
                }

                override fun onAdError(error: WindAdError?) {
                    EasyAds.logger.e("$logPrefix onAdError，$error")
                }

                override fun onAdExposed() {
                    EasyAds.logger.d("$logPrefix onAdExposed")
                    callAdShow()
                }

            })


        // 2 为单图，其余按视频展示
        when (adPatternType) {
            2 -> {

                // Single image: only the poster stays visible, and it is added to the click list
                // and bound as the creative through bindImageViews with index 0.
                imgPoster.visibility = View.VISIBLE
                videoBtnContainer.visibility = View.GONE
                imgContainer.visibility = View.GONE
                mediaView.visibility = View.GONE
                clickViews.add(imgPoster)
                creativeViews.add(imgPoster)
                adData.bindImageViews(creativeViews, 0)
            }

            else -> {
                // Video path: the media view is bound with a listener that forwards start, pause,
                // resume, completion and error to the base class; video load is only logged.
                imgPoster.visibility = View.GONE
                imgContainer.visibility = View.GONE
                mediaView.visibility = View.VISIBLE
                adData.bindMediaView(
                    mediaView,
                    object : WindNativeAdData.NativeADMediaListener {
                        override fun onVideoCompleted() {
                            EasyAds.logger.d("$logPrefix onVideoCompleted")
                            callVideoCompleted()
                        }

                        override fun onVideoError(error: WindAdError?) {
                            EasyAds.logger.e("$logPrefix onVideoError，$error")
                            // A null error yields code -1 and an empty message.
                            callVideoError(error?.errorCode ?: -1, error?.message ?: "")
                        }

                        override fun onVideoLoad() {
                            EasyAds.logger.d("$logPrefix onVideoLoad")
                        }

                        override fun onVideoPause() {
                            EasyAds.logger.d("$logPrefix onVideoPause")
                            callVideoPause()
                        }

                        override fun onVideoResume() {
                            EasyAds.logger.d("$logPrefix onVideoResume")
                            callVideoResume()
                        }

                        override fun onVideoStart() {
                            EasyAds.logger.d("$logPrefix onVideoStart")
                            callVideoStart()
                        }

                    })
                videoBtnContainer.visibility = View.VISIBLE
                // One listener serves all three buttons and dispatches on the clicked view; for
                // example, tapping btnPause calls pauseVideo.
                val listener = View.OnClickListener {
                    if (it == btnPlay) {
                        adData.startVideo()
                    } else if (it == btnPause) {
                        adData.pauseVideo()
                    } else if (it == btnStop) {
                        adData.stopVideo()
                    }
                }
                btnPlay.setOnClickListener(listener)
                btnPause.setOnClickListener(listener)
                btnStop.setOnClickListener(listener)
            }
        }

        // 点击按钮
        val callToAction = adData.ctaText
        // The CTA text is shown when present; otherwise INVISIBLE keeps the button's space in the
        // layout, unlike the GONE used for the logos.
        if (!TextUtils.isEmpty(callToAction)) {
            btnCTA.text = callToAction
            btnCTA.visibility = View.VISIBLE
        } else {
            btnCTA.visibility = View.INVISIBLE
        }

        // Dislike dialog events (show, cancel, selected reason) are relayed to the base class; the
        // enforce flag from onSelected is dropped.
        adData.setDislikeInteractionCallback(activity, object :
            WindNativeAdData.DislikeInteractionCallback {
            override fun onCancel() {
                callDislikeCancel()
            }

            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                callDislikeSelected(position, value)
            }

            override fun onShow() {
                callDislikeShow()
            }

        })
    }

    override fun render() {
        // The view is already complete after init, so rendering reports success at once with fixed
        // width and height values.
        callRenderSuccess(-1f, -2f)
    }

    override fun getExpressView(): View {
        return nativeAdView
    }

    /**
     * Always true, because the dislike icon was bound to the SDK in init.
     */
    override fun hasDislike(): Boolean {
        return true
    }
}
