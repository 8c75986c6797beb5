// Shared helper of the ad SDK stand-ins in stubs/ (stands in for no outside library): the plain
// placeholder ad that every SDK stand-in shows, a solid-colour view with the word "AD", shown in a
// container, over the whole screen (with a close mark) or as a splash that closes after 3 s.
package adstandin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Placeholder {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Placeholder() {
    }

    /** Runs r later on the main thread, the way the SDKs call back. */
    public static void post(Runnable r) {
        MAIN.post(r);
    }

    private static void run(Runnable r) {
        if (r != null) r.run();
    }

    /**
     * The "AD" view, heightPx tall (0 = fill the parent). onShown runs the first time it is on
     * screen, onClick on each click.
     */
    public static View view(Context context, int heightPx, Runnable onShown, Runnable onClick) {
        TextView v = new TextView(context);
        v.setText("AD");
        v.setTextSize(24);
        v.setGravity(Gravity.CENTER);
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(0xFF5B7083);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                heightPx > 0 ? heightPx : ViewGroup.LayoutParams.MATCH_PARENT));
        v.setOnClickListener(x -> run(onClick));
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean shown;

            @Override
            public void onViewAttachedToWindow(View x) {
                if (!shown) {
                    shown = true;
                    run(onShown);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View x) {
            }
        });
        return v;
    }

    /** A feed-sized "AD" view (150 dp tall). */
    public static View feedView(Context context, Runnable onShown, Runnable onClick) {
        int h = (int) (150 * context.getResources().getDisplayMetrics().density);
        return view(context, h, onShown, onClick);
    }

    /** Shows the "AD" view over the whole screen; closing it (back, or the "×") runs onClose once. */
    public static void fullScreen(Activity activity, Runnable onShown, Runnable onClick, Runnable onClose) {
        post(() -> {
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            FrameLayout root = new FrameLayout(activity);
            root.addView(view(activity, 0, null, onClick));
            TextView close = new TextView(activity);
            close.setText("×");
            close.setTextSize(28);
            close.setTextColor(Color.WHITE);
            close.setPadding(32, 16, 32, 16);
            close.setOnClickListener(x -> dialog.dismiss());
            root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            dialog.setContentView(root);
            dialog.setOnShowListener(x -> run(onShown));
            dialog.setOnDismissListener(x -> run(onClose));
            dialog.show();
        });
    }

    /** A splash "AD" view: reports onShown when on screen, onClose 3 s later, onClick on a click. */
    public static View splashView(Context context, Runnable onShown, Runnable onClick, Runnable onClose) {
        return view(context, 0, () -> {
            run(onShown);
            MAIN.postDelayed(() -> run(onClose), 3000);
        }, onClick);
    }

    /** Puts the splash "AD" view in container. */
    public static void splash(ViewGroup container, Runnable onShown, Runnable onClick, Runnable onClose) {
        post(() -> container.addView(splashView(container.getContext(), onShown, onClick, onClose)));
    }
}
