/*
 * Keeps the floating panel in step with the stored applets each time an activity resumes. When the
 * provider reports the feature on and the activity is not the launch activity, an empty stored id
 * list hides and detaches any panel in the window. A non-empty list with no panel has
 * FloatingManager attach one, but only to an AppCompatActivity. Any exception is printed and
 * swallowed.
 */
package g.f.j.floating

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.startup.ConfigStore
import com.quaralia.ec.R
import com.quaralia.ec.floating.ECFloatingPanel

class FloatingLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    /**
     * Compares the class named by the package's launch intent with this activity's class; with no
     * launch intent the empty name never matches, so the result is false.
     */
    fun isLauncherActivity(activity: Activity): Boolean {
        return (activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.component?.className
            ?: "") == activity.javaClass.name
    }

    override fun onActivityResumed(activity: Activity) {
        try {
            val provider = FloatingManager.provider
            if (provider?.enableFloatFeatrue() == true) {
                if (isLauncherActivity(activity)) {
                    return
                }

                // Same key under which FloatingManager keeps its semicolon-terminated applet id
                // list; an empty string means no applet is stored.
                val mapKeys = ConfigStore.getString("Floating_Datas")
                val panel = activity.window?.decorView?.findViewById<ECFloatingPanel>(R.id.ec_floating_view)
                if (mapKeys.isEmpty()) {
                    if (panel != null) {
                        panel.setPanelVisible(false)
                        (activity.window?.decorView as FrameLayout?)?.removeView(panel)
                    }
                    return
                }

                when {
                    panel == null && activity is AppCompatActivity -> FloatingManager.showFloatingPanel(activity)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) = Unit
}
