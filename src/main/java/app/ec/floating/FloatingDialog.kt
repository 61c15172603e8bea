/*
 * Shows a full-screen dialog that lists FloatingManager's entries in a two-column grid, where the
 * user can reopen an applet or remove entries. Construction inflates the binding, sizes the
 * window, wires the listeners and then fills the adapter with a copied list of the manager's map
 * values. Each removal updates both the manager's map and its stored data, publishes through
 * visibleLiveData whether any entries remain, and closes the dialog once the map is empty.
 * Clearing everything takes two taps on the confirm icon, and a tap on the grid disarms it again.
 */
package app.ec.floating

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.applet.AppletOpener
import app.applet.databinding.FloatingLayoutBinding
import app.device.DensityUtils
import com.quaralia.ec.R
import g.f.j.floating.FloatingManager
import java.lang.ref.WeakReference
import kotlin.math.abs

class FloatingDialog(context: Context, themeResId: Int) : AppCompatDialog(context, themeResId) {
    private val binding by lazy { FloatingLayoutBinding.inflate(layoutInflater) }
    private val adapter = FloatingAdapter()
    /**
     * Movement tolerance of 30dp, in pixels, within which a grid touch still counts as a tap.
     */
    private val touchSlop = DensityUtils.dp2px(30f)
    private var touchDownX = 0f
    private var touchDownY = 0f
    private var touchDownTime = 0L

    /**
     * Held weakly so the dialog does not keep the activity alive, and set only when the
     * constructing context is an Activity.
     */
    private var activityRef: WeakReference<Activity>? = null

    init {
        if (context is Activity) {
            activityRef = WeakReference(context)
        }
        // setUp runs after the properties above are initialized, because it uses adapter and
        // binding.
        setUp()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        binding.recyclerView.layoutManager = GridLayoutManager(context, 2)

        binding.recyclerView.adapter = adapter
        binding.recyclerView.isNestedScrollingEnabled = true
        binding.recyclerView.addItemDecoration(ItemSpacing())
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position]
            // The applet is opened through the activity the dialog was created from, and the
            // dialog then closes.
            val opener = (activityRef?.get() as AppCompatActivity).run {
                AppletOpener(this)
            }
            opener.setAppId(bean.appId)
            opener.open()
            dismiss()
        }

        adapter.addChildClickViewIds(R.id.iv_floating_close)
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_floating_close) {
                // The entry is dropped from the manager's map and stored data before it leaves the
                // adapter, so the grid and the manager stay in step.
                val appId = adapter.data[position].appId
                FloatingManager.instance.floatingBeans.remove(appId)
                FloatingManager.instance.removeFloatData(appId)
                adapter.removeAt(position)
                FloatingManager.instance.visibleLiveData.value = FloatingManager.instance.floatingBeans.isNotEmpty()
                if (FloatingManager.instance.floatingBeans.isEmpty()) {
                    dismiss()
                }
            }
        }
        // Two-step clear: the first tap arms it and swaps the icon and text to the confirm state,
        // and the next tap removes every entry listed in the grid.
        var confirm = false
        binding.confirmIcon.setOnClickListener {
            if (confirm) {
                // Only the manager is updated here, and the adapter list stays as it is. The
                // dialog closes only if the map ends up empty.
                adapter.data.forEach { bean ->
                    FloatingManager.instance.floatingBeans.remove(bean.appId)
                    FloatingManager.instance.removeFloatData(bean.appId)
                }
                FloatingManager.instance.visibleLiveData.value = FloatingManager.instance.floatingBeans.isNotEmpty()
                if (FloatingManager.instance.floatingBeans.isEmpty()) {
                    dismiss()
                }
            } else {
                confirm = true
                binding.confirmIcon.setImageResource(R.drawable.ec_ic_recovery_light)
                binding.confirmText.setText(R.string.ec_floating_close_confirm)
            }
        }
        // A touch counts as a tap when it moves less than touchSlop on both axes and ends before
        // the long-press timeout. For example, a touch from (100,200) to (120,210) moves 20 and 10
        // px, which is under 30dp, so it resets confirm. Returning false lets the RecyclerView
        // still scroll and dispatch item clicks.
        binding.recyclerView.setOnTouchListener { v, event ->

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownX = event.x // 记录手指触摸时的X坐标
                    touchDownY = event.y // 记录手指触摸时的Y坐标
                    touchDownTime = System.currentTimeMillis()
                }
            }
            if (v is RecyclerView && event.action == MotionEvent.ACTION_UP) {
                val isConsideredAsClick = abs(event.x - touchDownX) < touchSlop && abs(event.y - touchDownY) < touchSlop && (System.currentTimeMillis() - touchDownTime) < ViewConfiguration.getLongPressTimeout()
                if (isConsideredAsClick) {
                    confirm = false
                    binding.confirmIcon.setImageResource(R.drawable.ec_ic_recovery_dark)
                    binding.confirmText.setText(R.string.ec_floating_close)
                }
                return@setOnTouchListener false
            }
            false
        }
        binding.cancelButton.setOnClickListener {
            dismiss()
        }
    }

    private fun setUp() {
        setContentView(binding.root)
        window?.run {
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            // The light status bar flag exists only from API 23, so older versions colour the
            // status bar instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                statusBarColor = ContextCompat.getColor(context, R.color.ec_primary_blue)
            }
        }

        initViews()
        // The list is filled after initViews, from the map values in the map's iteration order.
        adapter.setNewInstance(FloatingManager.instance.floatingBeans.map { it.value }.toMutableList())
    }

    /**
     * Each item gets 15dp on the sides and 20dp above and below, so neighbouring items end up 30dp
     * apart horizontally and 40dp apart vertically.
     */
    class ItemSpacing : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.left = DensityUtils.dp2px(15f)
            outRect.right = DensityUtils.dp2px(15f)
            outRect.top = DensityUtils.dp2px(20f)
            outRect.bottom = DensityUtils.dp2px(20f)
        }
    }
}
