package galbedex.lib.ui.ad

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.wandersnail.commons.util.ScreenUtils
import com.bumptech.glide.Glide
import galbedex.lib.utils.AppUtils

/**
 * The in-house splash from AppInfo.customSplashAd: its image and/or text for its duration with a
 * skip button; without one, show() finishes at once. onFinish is called once.
 */
class CustomSplashAdFragment : Fragment() {
    private val handler = Handler(Looper.getMainLooper())
    private var onFinish: (() -> Unit)? = null
    private var secondsLeft = 0
    private lateinit var imageView: ImageView
    private lateinit var textView: TextView
    private lateinit var skipView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = FrameLayout(context)
        root.setBackgroundColor(Color.WHITE)
        root.visibility = View.GONE
        imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        root.addView(imageView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        textView = TextView(context).apply {
            textSize = 20f
            setTextColor(Color.BLACK)
            gravity = Gravity.CENTER
        }
        root.addView(textView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        skipView = TextView(context).apply {
            textSize = 14f
            setTextColor(Color.WHITE)
            setBackgroundColor(0x80000000.toInt())
            setPadding(ScreenUtils.dp2px(12f), ScreenUtils.dp2px(4f), ScreenUtils.dp2px(12f), ScreenUtils.dp2px(4f))
            setOnClickListener { finish() }
        }
        root.addView(skipView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END).apply {
            topMargin = ScreenUtils.getStatusBarHeight() + ScreenUtils.dp2px(12f)
            rightMargin = ScreenUtils.dp2px(16f)
        })
        return root
    }

    private val tick = object : Runnable {
        override fun run() {
            if (secondsLeft <= 0) {
                finish()
                return
            }
            skipView.text = "跳过 $secondsLeft"
            secondsLeft--
            handler.postDelayed(this, 1000)
        }
    }

    fun show(onFinish: () -> Unit) {
        this.onFinish = onFinish
        val ad = AppUtils.getAppInfo()?.customSplashAd
        val root = view
        if (root == null || ad == null || (ad.imageUrl.isNullOrBlank() && ad.text.isNullOrBlank())) {
            finish()
            return
        }
        if (!ad.imageUrl.isNullOrBlank()) {
            Glide.with(this).load(ad.imageUrl).into(imageView)
        }
        textView.text = ad.text ?: ""
        root.visibility = View.VISIBLE
        secondsLeft = ad.duration?.takeIf { it > 0 } ?: 3
        tick.run()
    }

    private fun finish() {
        handler.removeCallbacks(tick)
        val callback = onFinish ?: return
        onFinish = null
        callback()
    }

    override fun onDestroyView() {
        handler.removeCallbacks(tick)
        super.onDestroyView()
    }
}
