/*
 * Manages floating applets as a semicolon-terminated id list plus per-id icon, snapshot and detail
 * entries in ConfigStore. It mirrors them into an in-memory map and two LiveData streams that a
 * panel in the activity's window observes. saveFloatData and removeFloatData edit storage and
 * clear an init flag; restoreFloatData rebuilds the map only while that flag is absent, then sets
 * it. showFloatingPanel attaches the panel once per window, wires its observers, clears the flag
 * and restores, so a fresh panel receives current values.
 */
package g.f.j.floating

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.startup.AppContext
import app.startup.ConfigStore
import app.device.DensityUtils
import g.f.j.service.ServiceLocator
import app.bridge3.BitmapUtil
import app.ec.floating.FloatingDialog
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.ec.R
import com.quaralia.ec.ecservice.IECInternalCommonInfoProvider
import com.quaralia.ec.floating.ECFloatingPanel
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import com.quaralia.ec.serviceprovider.IECFloatingServiceProvider
import com.google.gson.Gson

/**
 * 悬浮框管理
 */
object FloatingManager {
    /**
     * Returns the object itself.
     */
    val instance get() = this

    private val commonInfoProvider = ServiceLocator.loadService(IECInternalCommonInfoProvider::class.java)
    /**
     * Looked up when the object is first used; a null provider keeps the float feature off in
     * showFloatingPanel.
     */
    val provider = ServiceLocator.loadService(IECFloatingServiceProvider::class.java)

    /**
     * Keyed by applet id in stored-list order; filled only by restoreFloatData, which clears it
     * first.
     */
    val floatingBeans = LinkedHashMap<String, FloatingBean>()

    /**
     * Screen width minus 32dp, in pixels, taken when the object is first used.
     */
    var panelWidth =
        AppContext.application.resources.displayMetrics.widthPixels - DensityUtils.dp2px(32f)

    /**
     * Two thirds of the screen height as a float, e.g. 2400 px gives 1600f.
     */
    var panelHeight =
        AppContext.application.resources.displayMetrics.heightPixels * 2 / 3f

    var enabled = true

    val visibleLiveData = SingleLiveData<Boolean>()
    private val iconsLiveData = SingleLiveData<ArrayList<Bitmap>>()

    /**
     * Adds an applet only if its id is not yet listed, so saving twice keeps the first stored
     * icon, snapshot and detail. Keys end "_Floating_Datas_<appId>_icon" and so on, matching the
     * keys restoreFloatData and removeFloatData build from a base without the trailing underscore.
     */
    fun saveFloatData(bean: FloatingBean) {
        var mapKeys = ConfigStore.getString(KEY_FLOATING)
        if (!mapKeys.split(";").contains(bean.appId)) {
            mapKeys += "${bean.appId};"
            ConfigStore.putString(KEY_FLOATING, mapKeys)
            val baseKey = "${provider?.floatDataBindKey()}_${KEY_FLOATING_DATA}"
            val iconBitmap = BitmapUtil.bitmapToBase64(bean.icon)
            val detailJson = Gson().toJson(bean.appletDetail)
            ConfigStore.putString(baseKey + "${bean.appId}_icon", iconBitmap)
            ConfigStore.putString(baseKey + "${bean.appId}_bitmap", BitmapUtil.bitmapToBase64(bean.bitmap))
            ConfigStore.putString(baseKey + "${bean.appId}_detailEntity", detailJson)
            // Clearing the init flag lets the next restoreFloatData reload the map with this
            // applet.
            ConfigStore.remove(KEY_FLOATING_DATA_INIT)
        }
    }

    /**
     * Exact match on one list entry, so an id that is only a prefix of another does not count.
     */
    fun hasFloatData(appId: String): Boolean {
        val mapKeys = ConfigStore.getString(KEY_FLOATING)
        return mapKeys.split(";").contains(appId)
    }

    /**
     * Runs once per init flag; until a save, a remove or a new panel clears it, later calls return
     * at once.
     */
    fun restoreFloatData() {
        if (ConfigStore.getString(KEY_FLOATING_DATA_INIT).length > 0) {
            return
        }
        ConfigStore.putString(KEY_FLOATING_DATA_INIT,"1")
        val mapKeys = ConfigStore.getString(KEY_FLOATING)
        val baseKey = "${provider?.floatDataBindKey()}_$KEY_FLOATING"
        // Drops the empty piece after the final semicolon.
        val keyArray = mapKeys.splitToSequence(";").filter(CharSequence::isNotEmpty).toList()
        floatingBeans.clear()

        keyArray.forEach {
            if (it.isEmpty().not()) {
                val icon = BitmapUtil.base64ToBitmap(ConfigStore.getString("${baseKey}_$it" + "_icon"))
                val bitmap = BitmapUtil.base64ToBitmap(ConfigStore.getString("${baseKey}_$it" + "_bitmap"))
                val jsonStr = ConfigStore.getString("${baseKey}_$it" + "_detailEntity")
                // An entry whose detail JSON is missing or parses to null is skipped and left out
                // of the map.
                val appletDetail = Gson().fromJson(jsonStr, ECAppletDetailEntity::class.java)?: return@forEach
                val pageUrl = "h5://$it"
                val bundle = Bundle()
                bundle.putCharSequence("pageUrl", pageUrl)
                bundle.putCharSequence("name", appletDetail.name)
                bundle.putCharSequence("icon", appletDetail.icon)
                floatingBeans.put(
                    it, FloatingBean(
                        it,
                        pageUrl,
                        appletDetail,
                        icon, bundle, bitmap
                    )
                )
            }
        }

        // The panel receives a single-item list holding the round background drawable, not the
        // stored icons.
        val bitmap = BitmapFactory.decodeResource(
            AppContext.application.resources, R.drawable.ec_ic_floating_round_bg
        )
        iconsLiveData.setValue(arrayListOf(bitmap))
        // Shows the panel only when at least one applet was restored.
        visibleLiveData.setValue(floatingBeans.isNotEmpty())
    }

    fun removeFloatData(appId: String) {
        var mapKeys = ConfigStore.getString(KEY_FLOATING)
        // Rewrites the list without the id, e.g. "a;b;c;" minus b gives "a;c;"; removing the last
        // id leaves an empty string, which removes the panel on the next resume.
        mapKeys = mapKeys.split(";").filter { it.isNotEmpty() && it != appId }.joinToString("") { "$it;" }
        ConfigStore.putString(KEY_FLOATING, mapKeys)
        val baseKey = "${provider?.floatDataBindKey()}_$KEY_FLOATING"
        ConfigStore.remove("${baseKey}_${appId}_icon")
        ConfigStore.remove("${baseKey}_${appId}_bitmap")
        ConfigStore.remove("${baseKey}_${appId}_detailEntity")
        // The in-memory map keeps the applet until the next restoreFloatData rebuilds it, which
        // clearing this flag allows.
        ConfigStore.remove(KEY_FLOATING_DATA_INIT)
    }

    /**
     * Does nothing unless the feature is on and at least one applet is stored.
     */
    fun showFloatingPanel(activity: AppCompatActivity) {
        try {
            if (provider?.enableFloatFeatrue() != true) {
                return
            }

            val mapKeys = ConfigStore.getString(KEY_FLOATING)
            if (mapKeys.isEmpty()) {
                return
            }

            // The view id marks the panel, so a window that already has one is neither given a
            // second nor re-wired.
            var panel = activity.window?.decorView?.findViewById<ECFloatingPanel>(R.id.ec_floating_view)
            if (panel == null) {
                panel = ECFloatingPanel(activity)
                panel.id = R.id.ec_floating_view
                (activity.window?.decorView as FrameLayout?)?.addView(
                    panel, FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                )
                // Each click creates and shows a new dialog.
                panel.setOnFloatingClickListener {
                    val floatingDialog =
                        FloatingDialog(activity, R.style.ec_ECFloatingDialog)
                    floatingDialog.show()
                }

                // Both observers are bound to this activity's lifecycle, so they stop when it is
                // destroyed.
                visibleLiveData.observe(activity) {
                    panel.setPanelVisible(it)
                }
                iconsLiveData.observe(activity) {
                    panel.setIconList(it)
                }
                // Cleared so the restore below runs and pushes values to the observers just
                // attached.
                ConfigStore.remove(KEY_FLOATING_DATA_INIT)
            }

            // For a window that already had a panel this returns at once unless a save or remove
            // cleared the flag.
            restoreFloatData()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * FloatingLifecycleCallbacks reads the same key by its literal value.
     */
    private const val KEY_FLOATING = "Floating_Datas"

    private const val KEY_FLOATING_DATA = "${KEY_FLOATING}_"

    private const val KEY_FLOATING_DATA_INIT = "${KEY_FLOATING}_isInit"
}
