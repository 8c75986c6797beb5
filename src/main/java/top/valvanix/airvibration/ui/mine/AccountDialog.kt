/*
 * Shows a full-width bottom sheet with two ways to leave the current account. Logging out runs the
 * local sign-out steps at once: drop the push alias, log out, open the login screen and finish the
 * host activity. Cancelling the account first asks for confirmation in a separate alert. It then
 * calls the server's delete-account API behind a loading dialog, and runs the same sign-out steps
 * only when the server reports success.
 */
package top.valvanix.airvibration.ui.mine

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import dialog.LoadingDialog as LoadingDialog2
import cn.wandersnail.commons.util.ScreenUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.widget.dialog.BaseDialog
import com.github.pelrivio.login.LoginUtil
import galbedex.lib.MKMP
import galbedex.lib.net.callback.SimpleRespCallback
import top.valvanix.airvibration.MyApplication
import top.valvanix.airvibration.R
import top.valvanix.airvibration.databinding.AccountDialogBinding
import top.valvanix.airvibration.utils.JumpUtils

class AccountDialog(activity: Activity, binding: AccountDialogBinding = AccountDialogBinding.inflate(activity.layoutInflater)): BaseDialog<AccountDialog>(activity, binding.root){
    init {
        setSize(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        setGravity(Gravity.BOTTOM)
        setAnimation(R.style.DialogAnimFromBottom)
        // Built once per sheet and reused for every confirmation, so repeated attempts share one
        // loading dialog.
        val loadDialog = LoadingDialog2(activity)
        binding.tvCancelAccount.setOnClickListener {
            // The sheet closes before the alert opens, so only the confirmation is on screen.
            dismiss()
            AlertDialog.Builder(activity)
                .setTitle("警告")
                .setMessage("注销账号将删除当前账号并清除所有数据，数据删除后无法恢复！确定注销吗？\n\n提示：账号注销不会自动取消第三方（QQ、微信）登录授权，需您到第三方（QQ、微信）手动解除。")
                .setPositiveButton("确定") { _, _ ->
                    loadDialog.setMessage("正在注销...")
                    loadDialog.show()
                    MKMP.getInstance().api().deleteAccount(object : SimpleRespCallback {
                        override fun onResponse(success: Boolean, code: Int, msg: String) {
                            // Dismissed before branching so the spinner clears on both success and
                            // failure.
                            loadDialog.dismiss()
                            if (success) {
                                // The push alias goes only with the account, so a failed deletion
                                // keeps pushes coming.
                                MyApplication.getInstance().deleteJPushAlias()
                                LoginUtil.logout()
                                // The login screen is started before the activity finishes, while
                                // the activity can still launch it.
                                JumpUtils.goLogin(activity)
                                activity.finish()
                                ToastUtils.showShort("注销成功")
                            } else {
                                ToastUtils.showShort("注销失败")
                            }
                        }
                    })
                }
                .setNegativeButton("取消", null)
                .show()
        }
        // Logging out needs no server call and mirrors the success path above, so changes to one
        // sequence should be matched in the other.
        binding.tvLogout.setOnClickListener {
            dismiss()
            MyApplication.getInstance().deleteJPushAlias()
            LoginUtil.logout()
            JumpUtils.goLogin(activity)
            activity.finish()
        }
    }
}
