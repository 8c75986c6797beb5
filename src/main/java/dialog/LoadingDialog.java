/*
 * Builds a fixed-size dialog from the load_dialog layout that tapping outside cannot dismiss, with
 * a chainable setter for its text.
 */
package dialog;

import android.app.Activity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.wandersnail.commons.util.ScreenUtils;
import cn.wandersnail.widget.dialog.BaseDialog;

import top.valvanix.airvibration.R;

public class LoadingDialog extends BaseDialog<LoadingDialog> {
    private final TextView messageView;

    public LoadingDialog(@NonNull Activity context) {
        super(context, R.layout.load_dialog);
        // Width is 80 percent of what ScreenUtils.getScreenWidth() returns; height comes from ScreenUtils.dp2px(80.0F).
        setSize((int) (ScreenUtils.getScreenWidth() * 0.8), ScreenUtils.dp2px(80.0F));
        setCanceledOnTouchOutside(false);
        // The id comes from another package's R class, so load_dialog must contain a view with it.
        messageView = view.findViewById(com.github.pelrivio.R.id.tv);
    }

    public LoadingDialog setMessage(CharSequence msg) {
        messageView.setText(msg);
        // Returning this lets setMessage chain after construction or other setters.
        return this;
    }
}
