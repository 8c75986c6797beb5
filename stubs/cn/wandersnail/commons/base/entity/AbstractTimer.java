// Stand-in for the wandersnail commons timer (not served here), written from its callers:
// ctor (callOnMainThread), onTick() to override, start(delay, period) in ms, stop().
package cn.wandersnail.commons.base.entity;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class AbstractTimer {
    private final boolean callOnMainThread;
    private Handler handler;
    private Runnable mainTick;
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> future;

    public AbstractTimer(boolean callOnMainThread) {
        this.callOnMainThread = callOnMainThread;
    }

    public abstract void onTick();

    /** Starts ticking after delay ms, then every period ms; a running timer is restarted. */
    public synchronized void start(long delay, long period) {
        stop();
        if (callOnMainThread) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            Runnable tick = new Runnable() {
                @Override
                public void run() {
                    synchronized (AbstractTimer.this) {
                        if (mainTick != this) {
                            return;
                        }
                        handler.postDelayed(this, period);
                    }
                    onTick();
                }
            };
            mainTick = tick;
            handler.postDelayed(tick, delay);
        } else {
            if (executor == null) {
                executor = Executors.newSingleThreadScheduledExecutor(r -> {
                    Thread t = new Thread(r, "AbstractTimer");
                    t.setDaemon(true);
                    return t;
                });
            }
            future = executor.scheduleAtFixedRate(this::onTick, delay, period, TimeUnit.MILLISECONDS);
        }
    }

    public synchronized void stop() {
        if (mainTick != null) {
            handler.removeCallbacks(mainTick);
            mainTick = null;
        }
        if (future != null) {
            future.cancel(false);
            future = null;
        }
    }

}
