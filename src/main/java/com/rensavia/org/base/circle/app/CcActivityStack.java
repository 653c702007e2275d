/*
 * Keeps one process-wide list of live activities, in the order they were added or last moved to
 * the end; create returns the single shared instance. List operations are synchronized, and
 * currentActivity searches from the newest end.
 */
package com.rensavia.org.base.circle.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class CcActivityStack {

    private static final CcActivityStack INS = new CcActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static CcActivityStack create() {
        return INS;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized Activity currentActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i);
            if (!a.isFinishing()) return a;
        }
        return null;
    }

    public void appExit() {
        List<Activity> copy;
        synchronized (this) {
            copy = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity a : copy) {
            // Finishing a copy outside the lock means removeActivity calls made as activities
            // finish can't change the list being looped over.
            if (!a.isFinishing()) a.finish();
        }
    }
}
