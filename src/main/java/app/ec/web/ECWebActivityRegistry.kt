/*
 * Keeps one ECWebActivity per non-empty appid in a process-wide map. Registering an appid that is
 * already present replaces its activity.
 */
package app.ec.web

import android.text.TextUtils
import com.quaralia.ec.view.ECWebActivity

object ECWebActivityRegistry {
    private val activities = mutableMapOf<String, ECWebActivity>()

    fun register(appid: String?, activity: ECWebActivity) {
        if (appid?.isNotEmpty() != true) {
            return
        }

        activities[appid] = activity
    }

    fun getActivity(appid: String): ECWebActivity? {
        return activities[appid]
    }

    fun isRegistered(appid: String): Boolean {
        return activities.containsKey(appid)
    }

    fun isLastRegistered(appid: String): Boolean {
        if (activities.isEmpty()) {
            return false
        }

        // mutableMapOf keeps insertion order, and re-registering a key does not move it. So this
        // is true only for the appid that was first added most recently.
        return TextUtils.equals(activities.keys.last(), appid)
    }

    fun unregister(appid: String?) {
        if (appid?.isNotEmpty() != true) {
            return
        }

        activities.remove(appid)
    }
}
