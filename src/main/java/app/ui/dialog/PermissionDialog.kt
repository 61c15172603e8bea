/*
 * Builds a full-width permission prompt pinned to the bottom of the screen, with an optional icon,
 * title, content and description, and cancel and allow buttons. Setter calls on Builder only store
 * values. create() inflates the layout, hides every text view whose value is null or empty, loads
 * the icon only when a URL is set, and wires both buttons. Each button dismisses the dialog first
 * and then calls its listener with the matching DialogInterface button constant.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quaralia.ec.R
import briledex.delegator.DelegatorRegistry

/**
 * The context is forced with !!, so a null context throws NullPointerException before any view is
 * built.
 */
class PermissionDialog(context: Context?) : Dialog(context!!) {

    /**
     * Holds the dialog settings until create() is called, and each setter returns the same Builder
     * so calls can be chained.
     */
    class Builder(private val context: Context?) {
        private var dismissListener: DialogInterface.OnDismissListener? = null
        private var allowListener: DialogInterface.OnClickListener? = null
        private var cancelListener: DialogInterface.OnClickListener? = null
        private var title: String? = null
        private var iconUrl: String? = null
        private var content: String? = null
        private var describe: String? = null

        /**
         * Each call builds a new dialog from the field values at that moment. Text, icon and
         * dismiss-listener changes made afterwards do not reach a dialog that already exists.
         */
        fun create(): PermissionDialog {
            val permissionDialog = PermissionDialog(context)
            val contentView: View = LayoutInflater.from(context).inflate(R.layout.ec_dialog_permission, null)
            val flRootView: ConstraintLayout = contentView.findViewById(R.id.ll_root)
            val tvTitle = contentView.findViewById<TextView>(R.id.tv_title)
            val ivIcon = contentView.findViewById<ImageView>(R.id.iv_icon)
            val tvContent = contentView.findViewById<TextView>(R.id.tv_content)
            val tvDescribe = contentView.findViewById<TextView>(R.id.tv_describe)
            val tvCancel = contentView.findViewById<TextView>(R.id.tv_cancel)
            val tvAllow = contentView.findViewById<TextView>(R.id.tv_allow)
            permissionDialog.addContentView(contentView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            if (dismissListener!=null) permissionDialog.setOnDismissListener(dismissListener)

            // The icon loads only for a non-empty URL and only when the registry returns a
            // delegator. Otherwise the ImageView keeps whatever the layout gives it.
            if (!iconUrl.isNullOrEmpty()) {
                DelegatorRegistry.getImageDelegator()?.loadImageFromUrl(context,iconUrl,ivIcon,null,null)
            }
            // TextUtils.isEmpty treats null and "" the same way, so either one sets the view to
            // GONE and it takes no space.
            if (!TextUtils.isEmpty(title)) {
                tvTitle.text = title
                tvTitle.visibility = View.VISIBLE
            } else {
                tvTitle.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(content)) {
                tvContent.text = content
                tvContent.visibility = View.VISIBLE
            } else {
                tvContent.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(describe)) {
                tvDescribe.text = describe
                tvDescribe.visibility = View.VISIBLE
            } else {
                tvDescribe.visibility = View.GONE
            }
            // The click lambdas capture this Builder, and the listener fields are read when the
            // button is clicked. A listener set after create() still fires.
            tvCancel.setOnClickListener { view: View? ->
                onCancelClick(permissionDialog, this, view)
            }
            tvAllow.setOnClickListener { view: View? ->
                onAllowClick(permissionDialog, this, view)
            }
            permissionDialog.setContentView(contentView)
            // Zero decor padding, MATCH_PARENT width and BOTTOM gravity stretch the dialog across
            // the screen edges at the bottom. The transparent decor background leaves only the
            // layout's own background visible.
            val window = permissionDialog.window
            window?.decorView?.setPadding(0, 0, 0, 0)
            val lp = window?.attributes
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            lp?.gravity = Gravity.BOTTOM
            window?.attributes = lp
            window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
            return permissionDialog
        }

        /**
         * The dialog is dismissed before the listener runs, so the listener receives an already
         * dismissed dialog together with BUTTON_NEGATIVE. With no listener, the click only
         * dismisses.
         */
        private fun onCancelClick(dialog: PermissionDialog, builder: Builder, view: View?) {
            dialog.dismiss()
            if (builder.cancelListener != null) {
                builder.cancelListener!!.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
            }
        }

        /**
         * Same order as cancel: dismiss first, then report BUTTON_POSITIVE to the allow listener
         * if one is set.
         */
        private fun onAllowClick(dialog: PermissionDialog, builder: Builder, view: View?) {
            dialog.dismiss()
            if (builder.allowListener != null) {
                builder.allowListener!!.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
            }
        }

        fun setAllowListener(allowListener: DialogInterface.OnClickListener?): Builder {
            this.allowListener = allowListener
            return this
        }

        fun setCancelListener(cancelListener: DialogInterface.OnClickListener?): Builder {
            this.cancelListener = cancelListener
            return this
        }

        fun setContent(content: String?): Builder {
            this.content = content
            return this
        }

        fun setIconUrl(iconUrl: String?): Builder {
            this.iconUrl = iconUrl
            return this
        }

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }
    }
}
