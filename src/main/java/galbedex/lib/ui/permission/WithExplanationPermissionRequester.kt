package galbedex.lib.ui.permission

import androidx.activity.ComponentActivity
import cn.wandersnail.commons.helper.f_2
import cn.wandersnail.commons.helper.o_2

class WithExplanationPermissionRequester(activity: ComponentActivity) : o_2(activity) {
    
    val explanationDialog = PermissionUsageExplanationDialog(activity)
    
    override fun checkAndRequest(permissions: List<String>) {
        // The explanation shows only if text was set; with blank text the request goes ahead
        // without a dialog.
        if (explanationDialog.explanationText.isNotBlank()) {
            explanationDialog.show()
        }
        super.checkAndRequest(permissions)
    }
    
    override fun setCallback(callback: f_2.a_2?) {
        // The given callback is wrapped so the dialog is dismissed first, even when the callback
        // is null.
        super.setCallback(f_2.a_2 {
            explanationDialog.dismiss()
            callback?.a(it)
        })
    }
}
