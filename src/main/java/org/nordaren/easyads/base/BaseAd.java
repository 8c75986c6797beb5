package org.nordaren.easyads.base;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import org.nordaren.easyads.AdListener;

import java.lang.ref.WeakReference;

/**
 * Base of every ad. Holds the activity weakly, the listener, the ready flag and the load timeout,
 * and can follow the activity's lifecycle. The listener hears {@code onCreate} as soon as the ad
 * exists, so callers can keep the ad before it loads.
 */
public abstract class BaseAd implements IAd, DefaultLifecycleObserver {
    /**
     * Held weakly so that an ad does not keep a finished activity alive.
     */
    private final WeakReference<ComponentActivity> activityRef;
    protected AdListener listener;
    protected boolean adReady;
    /**
     * In milliseconds.
     */
    protected long loadTimeoutMillis = 5000;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean observing;

    public BaseAd(@NonNull ComponentActivity activity, AdListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
        // onCreate runs inside this constructor, before any subclass fields are set, so the
        // listener must not rely on the subclass's state yet.
        if (listener != null) {
            listener.onCreate(this);
        }
    }

    /**
     * The activity the ad was created for, or null once it is gone.
     */
    public ComponentActivity getActivity() {
        return activityRef.get();
    }

    public void setAdReady(boolean adReady) {
        this.adReady = adReady;
    }

    public void setLoadTimeoutMillis(long loadTimeoutMillis) {
        this.loadTimeoutMillis = loadTimeoutMillis;
    }

    /**
     * Requests the ad.
     */
    public abstract void load();

    public String logPrefix() {
        // Example: the simple class name, "@", then the identity hash in hex.
        return getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }

    /**
     * Starts following the activity's lifecycle (on the main thread, as the lifecycle requires).
     */
    public void registerLifecycleObserver() {
        runOnMain(() -> {
            ComponentActivity activity = getActivity();
            // observing is only touched on the main thread and stops the ad being added twice.
            if (activity != null && !observing) {
                observing = true;
                activity.getLifecycle().addObserver(this);
            }
        });
    }

    public void unregisterLifecycleObserver() {
        runOnMain(() -> {
            ComponentActivity activity = getActivity();
            // Removed only while the activity is still alive; the flag is cleared either way, so a
            // later register works.
            if (activity != null && observing) {
                activity.getLifecycle().removeObserver(this);
            }
            observing = false;
        });
    }

    private void runOnMain(Runnable runnable) {
        // Runs at once on the main thread; from any other thread it is posted, so it runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Empty hooks for subclasses that follow the activity.
     */
    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
    }
}
