/*
 * A single instance is registered through init and kept up to date by the activity lifecycle
 * callbacks. activities is ordered so the last element is the most recently started. resumed holds
 * the resumed activity, and started counts activities that are started but not stopped. The query
 * methods skip finishing or destroyed activities. All access to the shared list and counters is
 * synchronized on the instance, except finishAllActivities, which works on a snapshot.
 */
package com.valmebex.roki.ui.activity3.device.base.other;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Tracks the app's live activities in start order and whether the app is in the foreground. */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ActivityManager instance;

    /**
     * Appended on create, moved to the end on each start, removed on destroy.
     */
    private final List<Activity> activities = new ArrayList<>();
    private Activity resumed;
    /**
     * Greater than 0 means the app is in the foreground. For example, A starts (1), B starts (2),
     * A stops (1): still in the foreground.
     */
    private int started;

    public static ActivityManager getInstance() {
        if (instance == null) {
            synchronized (ActivityManager.class) {
                if (instance == null) {
                    instance = new ActivityManager();
                }
            }
        }
        return instance;
    }

    /**
     * Call once. A second call registers again and every event is handled twice; for example,
     * onActivityCreated would add each activity twice.
     */
    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /** The most recently started activity still alive, or null. */
    public synchronized Activity getTopActivity() {
        // Scans from the end, so the newest live activity wins.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i);
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    public synchronized List<Activity> getAliveActivities() {
        // Returns a copy, so callers can iterate while callbacks change the list.
        List<Activity> alive = new ArrayList<>();
        for (Activity a : activities) {
            if (!a.isFinishing() && !a.isDestroyed()) {
                alive.add(a);
            }
        }
        return alive;
    }

    /** The resumed activity if there is one, else the top one: where a dialog can be shown. */
    public synchronized Activity getHostActivityForDialog() {
        if (resumed != null && !resumed.isFinishing() && !resumed.isDestroyed()) {
            return resumed;
        }
        return getTopActivity();
    }

    public synchronized boolean isForeground() {
        return started > 0;
    }

    public boolean isTopActivity(Activity activity) {
        return activity != null && activity == getTopActivity();
    }

    /** Finishes every live activity except those of the given classes. */
    public void finishAllActivities(Class<?>... keep) {
        // Matching is by exact class, so a subclass of a kept class is still finished.
        List<Class<?>> kept = Arrays.asList(keep);
        // Iterates a snapshot, because finishing leads to onActivityDestroyed removing entries
        // from the list.
        for (Activity a : getAliveActivities()) {
            if (!kept.contains(a.getClass())) {
                a.finish();
            }
        }
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        started++;
        // The activity brought back to the front is the top one again.
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        resumed = activity;
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        // Cleared only when the paused activity is the recorded one, so a pause of another
        // activity keeps the current value.
        if (resumed == activity) {
            resumed = null;
        }
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        // Never goes below 0, even for a stop whose start was not counted.
        started = Math.max(0, started - 1);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        // The resumed field is not touched here; it was already cleared in onActivityPaused.
        activities.remove(activity);
    }
}
