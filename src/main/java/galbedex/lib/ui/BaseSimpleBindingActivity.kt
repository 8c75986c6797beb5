package galbedex.lib.ui

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import galbedex.lib.MKMP

/**
 * Activity whose content is the data-binding layout getLayoutId(); the status bar follows
 * useFullScreenMode / useTransparentStatusBar / useLightMode.
 */
abstract class BaseSimpleBindingActivity<B : ViewDataBinding> : AppCompatActivity() {
    lateinit var binding: B

    abstract fun getLayoutId(): Int

    open fun useFullScreenMode(): Boolean = false

    open fun useTransparentStatusBar(): Boolean = false

    open fun useLightMode(): Boolean = MKMP.getInstance().theme.isLightMode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (useFullScreenMode()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else if (useTransparentStatusBar()) {
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        if (useLightMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        binding = DataBindingUtil.setContentView(this, getLayoutId())
        binding.lifecycleOwner = this
    }
}
