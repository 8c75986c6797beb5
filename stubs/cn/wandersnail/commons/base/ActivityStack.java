// Stand-in for the wandersnail commons activity stack (not served here), written from its callers:
// getInstance() the one instance, getActivity(className), finishActivities(className) finishes the
// activities of that class, getTopActivity(), isAppInForeground(). It learns about the activities
// itself: the first use (getInstance(), or any commons helper given a Context) registers
// ActivityLifecycleCallbacks on the Application.
package cn.wandersnail.commons.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class ActivityStack {
    private static volatile ActivityStack instance;

    private final Application application;
    private final List<Activity> activities = new ArrayList<>();
    private final List<Activity> started = new ArrayList<>();

    private ActivityStack(Application application) {
        this.application = application;
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new Callbacks());
        }
    }

    public static ActivityStack getInstance() {
        return getInstance(null);
    }

    /**
     * Used by the other commons helpers that are handed a Context, so the tracking starts as soon as
     * any of them runs (e.g. from Application.onCreate). A new Application (a new process, or a new
     * test) gets a new stack.
     */
    public static ActivityStack getInstance(Context context) {
        Application app = currentApplication(context);
        ActivityStack current = instance;
        if (current == null || (app != null && current.application != app)) {
            synchronized (ActivityStack.class) {
                current = instance;
                if (current == null || (app != null && current.application != app)) {
                    instance = current = new ActivityStack(app);
                }
            }
        }
        return current;
    }

    /** The application, for the commons helpers that need a Context without being given one. */
    public Application getApplication() {
        return application;
    }

    /** The open (not finishing) activity of that class, or null. */
    public synchronized Activity getActivity(String className) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i);
            if (a.getClass().getName().equals(className) && !a.isFinishing()) {
                return a;
            }
        }
        return null;
    }

    /** Finishes every open activity of that class. */
    public void finishActivities(String className) {
        List<Activity> toFinish = new ArrayList<>();
        synchronized (this) {
            for (Activity a : activities) {
                if (a.getClass().getName().equals(className)) {
                    toFinish.add(a);
                }
            }
        }
        for (Activity a : toFinish) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
    }

    /** The activity most recently created or brought to the front, or null. */
    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** True while at least one activity of the app is started (visible). */
    public synchronized boolean isAppInForeground() {
        return !started.isEmpty();
    }

    private static Application currentApplication(Context context) {
        if (context != null && context.getApplicationContext() instanceof Application) {
            return (Application) context.getApplicationContext();
        }
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Application) app;
        } catch (Throwable t) {
            return null;
        }
    }

    private synchronized void toFront(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    private synchronized void markStarted(Activity activity) {
        if (!started.contains(activity)) {
            started.add(activity);
        }
    }

    private synchronized void markStopped(Activity activity) {
        started.remove(activity);
    }

    private class Callbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            toFront(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            markStarted(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            toFront(activity);
            markStarted(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        // Taken before any onActivityStopped callback runs, so other callbacks that ask isAppInForeground() while
        // the last activity stops already see the app in the background.
        @Override
        public void onActivityPreStopped(Activity activity) {
            markStopped(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                markStopped(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (ActivityStack.this) {
                activities.remove(activity);
                started.remove(activity);
            }
        }
    }
}
