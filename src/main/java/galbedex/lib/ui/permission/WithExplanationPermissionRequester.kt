/*
 * Permission requester that shows the explanation dialog while a request is in progress and closes
 * it when the result arrives.
 */
package galbedex.lib.ui.permission

import androidx.activity.ComponentActivity
import cn.wandersnail.commons.helper.AbstractPermissionRequester
import cn.wandersnail.commons.helper.PermissionRequester

class WithExplanationPermissionRequester(activity: ComponentActivity) : PermissionRequester(activity) {
    
    val explanationDialog = PermissionUsageExplanationDialog(activity)
    
    override fun checkAndRequest(permissions: List<String>) {
        // The dialog appears only when explanation text has been set, and it is opened before the
        // request starts.
        if (explanationDialog.explanationText.isNotBlank()) {
            explanationDialog.show()
        }
        super.checkAndRequest(permissions)
    }
    
    override fun setCallback(callback: AbstractPermissionRequester.Callback?) {
        // Wraps the caller's callback so the dialog closes when the result arrives, even when the
        // callback passed in is null.
        super.setCallback(AbstractPermissionRequester.Callback {
            explanationDialog.dismiss()
            callback?.onRequestResult(it)
        })
    }
}
