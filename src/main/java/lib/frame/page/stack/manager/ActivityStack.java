package lib.frame.page.stack.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first. EpointAppManager adds each activity when it is created
 * and removes it when it is destroyed.
 */
public class ActivityStack {
    public static final List<Activity> activities = new ArrayList<>();

    public static synchronized void push(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public static synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    public static synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static Activity currentActivity() {
        return getTopActivity();
    }

    /**
     * Finishes every open activity.
     */
    public static synchronized void clearAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * Finishes every open activity below the top one.
     */
    public static synchronized void finishOthers() {
        Activity top = getTopActivity();
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != null && activity != top && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Leaves only the top activity in the stack.
     */
    public static synchronized void clearTop() {
        Activity top = getTopActivity();
        activities.clear();
        if (top != null) {
            activities.add(top);
        }
    }
}
