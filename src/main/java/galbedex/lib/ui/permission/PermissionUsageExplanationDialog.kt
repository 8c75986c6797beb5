/*
 * Full-screen dialog that explains why a permission is needed, shown over a white card with
 * rounded corners. setExplanation sets the text and explanationText reads it back, and the
 * requester uses that value to decide whether to show the dialog.
 */
package galbedex.lib.ui.permission

import android.app.Activity
import android.graphics.Color
import android.view.WindowManager
import cn.wandersnail.commons.helper.DrawableBuilder
import cn.wandersnail.commons.util.ScreenUtils
import cn.wandersnail.widget.dialog.BaseDialog
import galbedex.lib.databinding.BasemodulePermUsageExplanDialogBinding

/**
 * 权限用途说明对话框
 *
 * 功能：
 * - 提供权限申请前的用途说明弹窗
 * - 支持动态设置说明文本内容
 * - 提供获取当前说明文本的方法
 */
class PermissionUsageExplanationDialog(
    activity: Activity,
    private val binding: BasemodulePermUsageExplanDialogBinding = BasemodulePermUsageExplanDialogBinding.inflate(activity.layoutInflater)
) : BaseDialog<PermissionUsageExplanationDialog>(activity, binding.root) {
    internal val explanationText: CharSequence
        get() {
            // A null text gives an empty string, so callers can test it with isNotBlank without a
            // null check.
            return binding.explanation.text ?: ""
        }

    /**
     * Returns the dialog itself so calls can be chained.
     */
    fun setExplanation(text: String): PermissionUsageExplanationDialog {
        binding.explanation.text = text
        return this
    }

    init {
        // The dialog covers the whole window.
        setSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        val builder = DrawableBuilder()
        builder.setNormalColor(Color.WHITE)
        // The pressed colour matches the normal colour, so the background does not change when
        // touched.
        builder.setPressedColor(Color.WHITE)
        // Converts 10dp to pixels so the corner radius looks the same across screen densities.
        val radius = ScreenUtils.dp2pxF(10f)
        // The same radius is passed to both setTopCornerRadius and setBottomCornerRadius, so those two settings match.
        builder.setTopCornerRadius(radius)
        builder.setBottomCornerRadius(radius)
        binding.background.background = builder.build()
    }
}
