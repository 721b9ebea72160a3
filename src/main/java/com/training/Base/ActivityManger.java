package com.training.Base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so they can all be finished at once.
 */
public class ActivityManger {
    /**
     * This static list holds each activity from its onCreate until its onDestroy removes it.
     */
    private static List<Activity> activities = new ArrayList<>();

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    // Finishes every open activity; the process keeps running
    public static void finshApp() {
        // This loops over a copy, so a remove during the loop cannot throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            // Activities that are already finishing are skipped.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is emptied at once. Later remove calls from those activities find nothing.
        activities.clear();
    }
}
