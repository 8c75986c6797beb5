/*
 * Adapts LoadingDialog2 to the LoadingMask interface by forwarding show and dismiss to one dialog
 * built for the given activity.
 */
package top.valvanix.airvibration.ui.dialog

import android.app.Activity
import dialog.LoadingDialog as LoadingDialog2
import org.nordaren.easyads.LoadingMask

class LoadingDialog(activity: Activity) : LoadingMask {
    
    private val loadDialog = LoadingDialog2(activity)
    
    override fun dismiss() {
        loadDialog.dismiss()
    }

    override fun show() {
        loadDialog.show()
    }
}
