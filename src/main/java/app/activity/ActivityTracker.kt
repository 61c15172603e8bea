/*
 * Keeps weak references to live activities in creation order, so the newest can be found without
 * holding activities alive. onActivityCreated adds entries and onActivityDestroyed drops them;
 * both are keyed by hashCode.
 */
package app.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

class ActivityTracker : Application.ActivityLifecycleCallbacks {

    /**
     * LinkedHashMap keeps insertion order, so the last entry is the most recently added key.
     */
    val activities = LinkedHashMap<Int, WeakReference<Activity>>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities[activity.hashCode()] = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity.hashCode())
    }

    // The most recently created activity that is still alive
    fun getTopActivity(): Activity? {
        // Returns null if the last entry's activity was collected; earlier entries are not tried.
        return activities.entries.lastOrNull()?.value?.get()
    }

}
