package app.ui.toast

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.startup.AppContext.application
import com.quaralia.ec.R

object ToastUtil {

    /**
     * bgStyle 0 shows plain text. 1 and 2 show the status row with a success or failure icon. Any
     * other value, including null, leaves the inflated layout as it is. dispatchToast makes sure
     * this runs on the main thread.
     */
    fun showToast(message: String?, length: Int, gravity: Int?, bgStyle: Int?) {
        val contentView =
                LayoutInflater.from(application).inflate(R.layout.ec_layout_toast, null)
        //纯文本提示
        val tvContent = contentView.findViewById<TextView>(R.id.tv_toast)
        //指示文本提示
        val statusView = contentView.findViewById<View>(R.id.ll_status)
        val ivStatus = contentView.findViewById<ImageView>(R.id.iv_status)
        val tvStatus = contentView.findViewById<TextView>(R.id.tv_status)
        //根据不同的背景设置样式
        when (bgStyle) {
            0 -> {
                tvContent.visibility = View.VISIBLE
                tvContent.text = message
                statusView.visibility = View.GONE
            }
            1 -> {
                tvContent.visibility = View.GONE
                statusView.visibility = View.VISIBLE
                tvStatus.text = message
                ivStatus.setBackgroundResource(R.drawable.ec_ic_success_light)
            }
            2 -> {
                tvContent.visibility = View.GONE
                statusView.visibility = View.VISIBLE
                tvStatus.text = message
                ivStatus.setBackgroundResource(R.drawable.ec_ic_failed_light)
            }
        }
        val toast = Toast(application)
        //不同的样式设置不同的位置
        when (gravity) {
            0 -> toast.setGravity(Gravity.BOTTOM, 0, 300)
            1 -> toast.setGravity(Gravity.CENTER, 0, 0)
            2 -> toast.setGravity(Gravity.TOP, 0, 300)
            else -> toast.setGravity(Gravity.BOTTOM, 0, 300)
        }
        toast.duration = length

        //这里对view做处理，也可以直接设置text了
        toast.view = contentView
        toast.show()
    }

    fun dispatchToast(
            message: String?,
            showTime: Int,
            process: Int,
            gravity: Int?,
            bgStyle: Int?
    ) {
        // Only plain-text toasts are dropped when the message is empty. Status toasts still show
        // with just their icon.
        if (bgStyle != null && bgStyle == 0 && TextUtils.isEmpty(message)) {
            return
        }
        // The toast is built and shown on the main looper. Calls from other threads are posted
        // there.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showToast(
                    message,
                    showTime,
                    gravity,
                    bgStyle
            )
        } else {
            Handler(Looper.getMainLooper()).post { showToast(message, showTime, gravity, bgStyle) }
        }
    }

    fun showToastAt(message: String?, gravity: Int?) {
        dispatchToast(message, Toast.LENGTH_SHORT, 0, gravity, 0)
    }

    @JvmStatic
    fun show(context: android.content.Context, message: String?) {
        showShortToast(message)
    }

    fun showShortToast(message: String?) {
        dispatchToast(message, Toast.LENGTH_SHORT, 0, 0, 0)
    }

    fun showLongToast(message: String) {
        dispatchToast(message, Toast.LENGTH_LONG, 0, 0, 0)
    }

    /**
     * Status toasts are always centred, and statusMode picks the icon.
     */
    fun showStatusToast(message: String?, statusMode: Int?) {
        dispatchToast(message, Toast.LENGTH_SHORT, 0, 1, statusMode)
    }
}
