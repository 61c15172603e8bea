/*
 * Handles setting a new password, shows whether face and phone binding are still open, and lets
 * the user change the avatar. onCreate inflates the binding, fills the header from
 * ICommonInfoProvider's user info and wires listeners. It then builds the presenter and asks it
 * for bind status, which comes back through updateBindState. Submit is gated twice: checkInputs
 * enables it only when both fields are non-empty, and onClick then requires the two to match and
 * to fully match the pattern from user info before handing the password to the presenter. An
 * avatar picked through CameraPicker comes back via onPathReady, which starts the upload; the
 * presenter then posts an EventBus message that makes onReceiveMsg redraw the avatar.
 */
package com.quaralia.app.v820.main.set_password

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.view.View
import androidx.core.content.ContextCompat
import app.factory.AdapterFactory
import com.base.app.ui.util.AvatarRenderer
import com.base.app.ui.util.PhotoUtils
import app.device.CameraPicker
import app.device.PermissionUtils
import app.event.EventMessage
import app.permission.PermissionRequester
import app.service.ServiceLocator
import app.widget.dialog.ConfirmDialog
import lib.frame.ui.widget.dialog.DialogHelper
import app.ui.menu.BottomMenuView
import app.ui.toast.ToastUtils2
import app.databinding.ActivitySetPasswordBinding
import com.quaralia.app.R
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.ui.baseactivity.FrmBaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.regex.Pattern

@Route(path = "/activity/setPasswordActivity")
open class SetPasswordActivity : FrmBaseActivity(), CameraPicker.PathCallback {

    //p层
    lateinit var presenter: SetPasswordPresenter

    // ActionSheetDialog 用于头像编辑
    var avatarDialog: BottomMenuView? = null

    // 拍照助手类，统一管理拍照相关工作
    var photoHelper: CameraPicker? = null
        /**
         * Assigned only in initView; until then it is null, so the ?. calls in onActivityResult
         * and the avatar menu do nothing.
         */
        private set


    /**
     * Inflated on first access, which is setLayout in onCreate; NONE skips synchronization, so
     * first access must happen on a single thread.
     */
    val binding: ActivitySetPasswordBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivitySetPasswordBinding.inflate(layoutInflater)
    }

    /**
     * Enabled state is expressed by the clickable flag and the background colour, not by
     * isEnabled.
     */
    open fun enableSubmit() {
        binding.btnSubmit.isClickable = true
        binding.btnSubmit.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue_2e6be5))
    }

    open fun disableSubmit() {
        binding.btnSubmit.isClickable = false
        binding.btnSubmit.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray_B3B7C1))
    }

    /**
     * Built by name through AdapterFactory and cast, so the class registered under this name must
     * be a SetPasswordPresenter or the cast throws.
     */
    open fun createPresenter(): SetPasswordPresenter {
        return AdapterFactory.newInstance("SetPasswordPresenter", pageControl, this) as SetPasswordPresenter
    }

    /**
     * Confirming calls presenter.registerFace; this dialog is reached from the open-bind row and
     * from both face rows in onClick.
     */
    open fun showFaceBindDialog() {
        val title = getString(R.string.face_bind)
        val message = getString(R.string.bind_face)

        val builder = ConfirmDialog.Builder.create()
        builder.setActivity(this)
        builder.setTitle(title)
        builder.setPositiveButton(message) { _, _ ->
            presenter.registerFace()
        }

        builder.build().show()
    }

    // 跳转到校验密码页面
    open fun openCheckPassword() {
        // Reached from the phone rows and from the open-bind row when phone is the open option;
        // slides in from the bottom.
        val action = PageRouter.getsInstance().build("/activity/checkPwdActivity")
            .withTransition(R.anim.frm_slide_in_from_bottom, R.anim.frm_slide_out_to_bottom)
        action.navigation()
    }


    /**
     * State is read from the first field only: any method other than the shared HideReturns
     * instance, including the initial mask or null, counts as hidden, so the first tap reveals
     * both fields.
     */
    open fun togglePasswordVisibility() {
        val displayPwd: TransformationMethod = HideReturnsTransformationMethod.getInstance()
        val closePwd: TransformationMethod = PasswordTransformationMethod.getInstance()
        if (binding.etNewPwd.transformationMethod != displayPwd) {
            setPasswordVisibility(displayPwd, R.mipmap.login_btn_open)
        } else {
            setPasswordVisibility(closePwd, R.mipmap.login_btn_closed)
        }
    }

    /**
     * Applies the same method and icon to both fields so they always toggle together.
     */
    open fun setPasswordVisibility(format: TransformationMethod, iconRes: Int) {
        binding.etNewPwd.transformationMethod = format
        binding.etNewPwd2.transformationMethod = format
        binding.ivShowPwd.setImageResource(iconRes)
        binding.ivShowPwd2.setImageResource(iconRes)
        // Swapping the transformation method re-renders the text; setting the selection keeps the
        // cursor at the end of the first field, with 0 when the text is null.
        binding.etNewPwd.setSelection(binding.etNewPwd.text?.length ?: 0)
    }

    /**
     * Flags mean "still open to bind" as sent by the presenter; face counts only when the arcface
     * plugin is enabled. Example: face not bound, phone bound, phone binding on gives (true,
     * false), so the third branch shows the open-bind row for face; (false, false) hides
     * everything.
     */
    open fun updateBindState(faceEnabled: Boolean, phoneEnabled: Boolean) {
        var supportFace = faceEnabled

        // 判断是否开启了人脸插件
        if (supportFace) {
            supportFace = ServiceLocator.getService(ICommonInfoProvider::class.java).pluginEnable("arcface")
        }

        when {
            !supportFace && !phoneEnabled -> {
                updateBindViews(null)
            }
            // Both open: the bind title and all phone and face rows are shown, and the single
            // open-bind row is hidden.
            supportFace && phoneEnabled -> {
                updateBindViews(true)
            }
            supportFace -> {
                updateBindViews(false)

                binding.tvOpenBind.text = getString(R.string.open_tv_bind_face)
                binding.ivOpenBind.setImageResource(R.mipmap.open_btn_face)
                // The listener is replaced on every call, so the row always opens the flow chosen
                // by the latest state.
                binding.viewOpenBind.setOnClickListener {
                    showFaceBindDialog()
                }
            }
            else -> {
                updateBindViews(false)

                binding.tvOpenBind.text = getString(R.string.open_tv_bind_phone)
                binding.ivOpenBind.setImageResource(R.mipmap.open_btn_phone)
                binding.viewOpenBind.setOnClickListener {
                    openCheckPassword()
                }
            }
        }
    }

    open fun updateBindViews(bindState: Boolean?) {
        // null 为全部不显示，false 只显示开启绑定按钮，true 显示已绑定的各项
        val bindVisibility = if (bindState == true) View.VISIBLE else View.GONE

        binding.viewBindTitle.visibility = bindVisibility
        binding.viewPhoneBind2.visibility = bindVisibility

        binding.viewPhoneBind.visibility = bindVisibility
        binding.viewFaceBind2.visibility = bindVisibility

        binding.viewFaceBind.visibility = bindVisibility
        binding.viewOpenBind.visibility = if (bindState == false) View.VISIBLE else View.GONE
    }


    /**
     * Called once from bindListeners and after every edit of either field, so the button always
     * reflects both fields together.
     */
    open fun checkInputs() {
        val newPwd = binding.etNewPwd.text
        val confirmPwd = binding.etNewPwd2.text
        if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
            disableSubmit()
        } else {
            enableSubmit()
        }
    }


    // 绑定各种点击/文本监听
    open fun bindListeners() {
        binding.btnBack.setOnClickListener(::onClick)
        // setOnClickListener makes a view clickable again, so checkInputs must run after it to
        // restore the disabled state while the fields are empty.
        binding.btnSubmit.setOnClickListener(::onClick)
        checkInputs()

        binding.viewPhoneBind.setOnClickListener(::onClick)
        binding.viewPhoneBind2.setOnClickListener(::onClick)

        binding.viewFaceBind.setOnClickListener(::onClick)
        binding.viewFaceBind2.setOnClickListener(::onClick)

        binding.tvHead.setOnClickListener(::onClick)
        binding.ivHead.setOnClickListener(::onClick)

        binding.ivShowPwd.setOnClickListener(::onClick)
        binding.ivShowPwd2.setOnClickListener(::onClick)

        // Only afterTextChanged matters; the other two callbacks are required by TextWatcher and
        // do nothing.
        binding.etNewPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                checkInputs()
            }
        })

        binding.etNewPwd2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                checkInputs()
            }
        })
    }

    //判断是否允许返回
    var allowGoBack: Boolean = true
        private set


    private val infoProvider: ICommonInfoProvider = ServiceLocator.getService(ICommonInfoProvider::class.java)

    // 初始化页面数据/控件状态
    open fun initView() {
        pageControl.getNavBar().hide()
        // Defaults to true when the extra is absent; false hides the back button and makes
        // onBackPressed do nothing.
        allowGoBack = intent.getBooleanExtra("isAllowGoBack", true)

        val userInfo = infoProvider.getUserInfo()

        val headUrl = infoProvider.getMyHeadUrl()
        val displayName = userInfo.optString("displayname")
        val pic = userInfo.optString("src")
        val color = userInfo.optString("backgroundcolor")
        val photoId = userInfo.optString("photoexist")
        val exist = PhotoUtils.isPhotoExist(photoId)
        AvatarRenderer.render(binding.ivHead, binding.tvHead, displayName ?: "", pic, color, headUrl, exist)

        val ou = userInfo.optString("ouname")
        val position = userInfo.optString("title")
        // Example: ou "Sales" and title "Lead" give "Sales - Lead"; only ou gives "Sales";
        // otherwise the title alone, which may be empty.
        val ouPosition = if (!TextUtils.isEmpty(ou) && !TextUtils.isEmpty(position)) "$ou - $position"
        else if (!TextUtils.isEmpty(ou)) ou
        else position

        binding.tvOuTitle.text = ouPosition
        binding.tvPwdTip.text = userInfo.optString("complexpasswordmsg")
        binding.tvName.text = displayName

        binding.btnBack.visibility = if (allowGoBack) View.VISIBLE else View.GONE

        // Starts disabled; bindListeners re-evaluates once the listeners are in place.
        disableSubmit()

        photoHelper = CameraPicker()
    }

    /**
     * Called by CameraPicker after compression; a null path becomes an empty string, which is
     * still sent to uploadFace.
     */
    override fun onPathReady(path: String?) {
        presenter.uploadFace(path ?: "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored. Camera results are handled without the intent
        // data, while gallery results pass data on to locate the picked image.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CAMERA -> {
                    photoHelper?.compressCapturedImage(this)
                }

                REQUEST_GALLERY -> {
                    photoHelper?.compressPickedImage(pageControl.getContext(), data, this)
                }
            }
        }
    }

    /**
     * When going back is not allowed, both the system back and the back button are swallowed here.
     */
    override fun onBackPressed() {
        if (allowGoBack) {
            super.onBackPressed()
        }
    }

    /**
     * Single dispatcher for the views wired in bindListeners, matched by identity against the
     * binding's views.
     */
    open fun onClick(view: View) {
        when (view) {
            binding.btnBack -> onBackPressed()

            binding.btnSubmit -> {
                val newPwd = binding.etNewPwd.text
                val confirmPwd = binding.etNewPwd2.text
                val infoJson = infoProvider.getUserInfo()

                // TextUtils.equals compares content, so two Editables holding the same text count
                // as equal.
                if (!TextUtils.equals(newPwd, confirmPwd)) {
                    toast(getString(R.string.pwd_notsame_error))
                    return
                }

                // Pattern.matches requires the whole string to match: with a pattern such as
                // [0-9]{6}, "123456" passes and "1234567" fails. The rule and its message come
                // from the complexpassword and complexpasswordmsg keys.
                val regex = infoJson.get("complexpassword").toString()
                val confirmStr = confirmPwd?.toString() ?: ""
                if (!Pattern.matches(regex, confirmStr)) {
                    toast(infoJson.get("complexpasswordmsg").toString())
                    return
                }

                if (confirmPwd != null) {
                    presenter.changePassword(confirmPwd.toString())
                }
            }

            binding.viewPhoneBind, binding.viewPhoneBind2 -> openCheckPassword()

            binding.viewFaceBind, binding.viewFaceBind2 -> showFaceBindDialog()

            binding.tvHead, binding.ivHead -> {
                // The menu is built once on the first tap and reused; later taps only show it.
                if (avatarDialog == null) {
                    avatarDialog = BottomMenuView(getActivity())
                    avatarDialog?.setTitle(getString(R.string.user_change_head))
                    avatarDialog?.addItems(
                        getString(R.string.take_photo),
                        getString(R.string.album)
                    )

                    avatarDialog?.setOnItemClickListener { position: Int, _: View? ->
                        when (position) {
                            // Position 0 opens the camera directly with no permission request
                            // here.
                            0 -> photoHelper?.captureImageActivity(this, REQUEST_CAMERA)
                            1 -> {
                                // Position 1 needs the media images permission first; any
                                // exception from pickImage becomes a no-album toast.
                                PermissionRequester.enqueueWithoutDescription(
                                    supportFragmentManager,
                                    PermissionUtils.PERMISSION_MEDIA_IMAGES
                                ) { isGranted ->
                                    if (isGranted) {
                                        try {
                                            photoHelper?.pickImage(this, REQUEST_GALLERY)
                                        } catch (e: Exception) {
                                            ToastUtils2.show(getString(R.string.toast_no_album))
                                        }
                                    } else {
                                        // On API 33 (TIRAMISU) and above the explanation names
                                        // image access, below it storage; the positive button
                                        // opens the app's settings page.
                                        val permText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                                            getString(R.string.permission_image)
                                        else
                                            getString(R.string.permission_storage)
                                        DialogHelper.showConfirm(
                                            getContext(),
                                            permText,
                                            { dialog, _ ->
                                                PermissionUtils.openAppSettings(getActivity())
                                                dialog?.dismiss()
                                            },
                                            { dialog, _ -> dialog?.dismiss() }
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                avatarDialog?.show()
            }

            binding.ivShowPwd, binding.ivShowPwd2 -> togglePasswordVisibility()
        }
    }

    /**
     * Layout is set before initView touches views, and the presenter must exist before
     * checkBindStatus. EventBus registration here pairs with the unregister in onDestroy.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setLayout(binding.root)
        EventBus.getDefault().register(this)
        initView()
        bindListeners()
        presenter = createPresenter()
        presenter.checkBindStatus()

    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread; repeats the avatar rendering from initView with fresh user
     * info, so both must stay in step.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMsg(event: EventMessage) {
        // 28673 在头像上传后刷新用户信息时发出
        if (4098 == event.code || event.code == 28673) {
            val userInfo = infoProvider.getUserInfo()
            AvatarRenderer.render(
                binding.ivHead,
                binding.tvHead,
                userInfo.optString("displayname") ?: "",
                userInfo.optString("src"),
                userInfo.optString("backgroundcolor"),
                infoProvider.getMyHeadUrl(),
                PhotoUtils.isPhotoExist(userInfo.optString("photoexist"))
            )
        }
    }

    /**
     * Request codes passed to CameraPicker and matched again in onActivityResult.
     */
    companion object {
        private const val REQUEST_CAMERA = 0
        private const val REQUEST_GALLERY = 1
    }
}
