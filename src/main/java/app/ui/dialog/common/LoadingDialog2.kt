/*
 * A transparent, undimmed loading dialog that shows a spinning drawable and an optional message
 * line. The constructor sets the content view, styles the window and builds a rotate animation
 * set. Each onStart creates a new LoadingDrawable, sets it as the loading view's background and
 * starts it. setMessage returns the dialog so that calls can be chained.
 */
package app.ui.dialog.common

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.appcompat.app.AppCompatDialog
import app.applet.databinding.WaitDialogBinding
import app.web.client.drawable.LoadingDrawable
import com.quaralia.ec.R

class LoadingDialog2(context: Context?) : AppCompatDialog(context) {

    /**
     * The binding is lazy, but setContentView in init touches it first, so the layout is inflated
     * once during construction.
     */
    private val binding by lazy {
        WaitDialogBinding.bind(View.inflate(context, R.layout.ec_layout_wait_dialog, null))
    }

    private var spinAnimation: AnimationSet? = null
    private var loadingDrawable: LoadingDrawable? = null

    init {
        // 初始化内容布局
        setContentView(binding.root)
        // 设置对话框窗口样式
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setWindowAnimations(android.R.style.Animation_Toast)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // Neither the back key nor a touch outside closes the dialog, so the caller must dismiss
        // it.
        setCancelable(false)
        // 初始化动画集合并设置属性
        spinAnimation = AnimationSet(true)
        // 创建旋转动画，参数指定旋转角度和旋转中心
        val rotateAnimation = RotateAnimation(
            0f, 359f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        // The view turns once from 0 to 359 degrees around its own centre every 1000 ms, with no
        // delay, and repeats forever.
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.startOffset = 0
        rotateAnimation.duration = 1000
        val interpolator = LinearInterpolator()
        spinAnimation?.interpolator = interpolator
        spinAnimation?.addAnimation(rotateAnimation)

    }

    /**
     * A null or empty message sets the text to GONE, so it takes no space. Otherwise the text is
     * set and shown.
     */
    fun setMessage(message: CharSequence?): LoadingDialog2 {
        if (message.isNullOrEmpty()) {
            binding.messageText.visibility = View.GONE
        } else {
            binding.messageText.text = message
            binding.messageText.visibility = View.VISIBLE
        }
        return this
    }


    override fun onStart() {
        super.onStart()
        // A new drawable is built each time the dialog starts, and it replaces whatever background
        // the loading view had before.
        loadingDrawable = LoadingDrawable.Builder(context, 0).build()
        binding.loadingView.background = loadingDrawable
        loadingDrawable?.start()
    }


}
