package galbedex.lib.ui

import android.app.Activity
import android.widget.TextView

import cn.wandersnail.commons.util.ScreenUtils
import cn.wandersnail.widget.dialog.BaseDialog

import galbedex.lib.R

/**
 * Modal loading popup whose width is 80% of the value from ScreenUtils.getScreenWidth() and whose height is ScreenUtils.dp2px(80f); a
 * touch outside does not close it.
 */
class LoadingDialog(activity: Activity) : BaseDialog<LoadingDialog>(activity, R.layout.basemodule_loading_dialog) {
    private val tv: TextView
    
    init {
        setSize((ScreenUtils.getScreenWidth() * 0.8).toInt(), ScreenUtils.dp2px(80f))
        setCanceledOnTouchOutside(false)
        tv = view.findViewById(R.id.tv)
    }
    
    /**
     * Returns this so the text can be set in the same chain that shows the dialog.
     */
    fun setText(text: CharSequence?): LoadingDialog {
        tv.text = text
        return this
    }
}
