// Stand-in for the wandersnail widget base dialog (not served here), written from its callers: a
// dialog over a layout or a view, with setSize, setGravity, setAnimation, setCancelable,
// setCanceledOnTouchOutside, show, dismiss, isShowing, and the fields view and activity for
// subclasses.
package cn.wandersnail.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

@SuppressWarnings("unchecked")
public class BaseDialog<T extends BaseDialog<T>> {
    protected final Activity activity;
    protected final View view;
    protected final Dialog dialog;
    private int width = WindowManager.LayoutParams.WRAP_CONTENT;
    private int height = WindowManager.LayoutParams.WRAP_CONTENT;
    private int gravity = Gravity.CENTER;

    public BaseDialog(Activity activity, int layoutId) {
        this(activity, LayoutInflater.from(activity).inflate(layoutId, null));
    }

    public BaseDialog(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        applyLayout();
    }

    public T setSize(int width, int height) {
        this.width = width;
        this.height = height;
        applyLayout();
        return (T) this;
    }

    public T setGravity(int gravity) {
        this.gravity = gravity;
        applyLayout();
        return (T) this;
    }

    public T setAnimation(int styleRes) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(styleRes);
        }
        return (T) this;
    }

    public T setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return (T) this;
    }

    public T setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return (T) this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** Shows the dialog unless its activity is finishing or gone. */
    public void show() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        dialog.show();
        applyLayout();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void applyLayout() {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.height = height;
        lp.gravity = gravity;
        window.setAttributes(lp);
    }
}
