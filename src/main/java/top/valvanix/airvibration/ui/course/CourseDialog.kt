/*
 * Shows a bottom sheet with a title, a benefit text and a taboo text. The constructor inflates the
 * binding from the activity's layout inflater by default and hands its root to BaseDialog. init
 * sets size, position, animation and the close button once, and show fills the texts.
 */
package top.valvanix.airvibration.ui.course

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import cn.wandersnail.commons.util.ScreenUtils
import cn.wandersnail.widget.dialog.BaseDialog
import top.valvanix.airvibration.R
import top.valvanix.airvibration.databinding.CourseDialogBinding

class CourseDialog(activity: Activity, val binding: CourseDialogBinding = CourseDialogBinding.inflate(activity.layoutInflater)) :
    BaseDialog<CourseDialog>(activity, binding.root) {
    
    init {
        // Width comes from ScreenUtils.getScreenWidth() and the height wraps the content, so the sheet grows with its
        // text.
        setSize(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        setGravity(Gravity.BOTTOM)
        setAnimation(R.style.DialogAnimFromBottom)
        setCanceledOnTouchOutside(false)
        binding.ivClose.setOnClickListener { dismiss() }
    }
    
    fun show(title: String, benefit: String, taboo: String) {
        binding.tvTitle.text = title
        binding.tvBenefit.text = benefit
        binding.tvTaboo.text = taboo
        // The texts are set before super.show() so the sheet opens with its content already in
        // place.
        super.show()
    }
}
