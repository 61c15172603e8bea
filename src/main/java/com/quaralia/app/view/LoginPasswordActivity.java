/*
 * Password login page: it shows the account name and avatar, takes a password and logs in through
 * the presenter, and offers SMS code and face login shortcuts plus routes to other login ways. The
 * account comes either from the intent, together with the face, SMS and reliable-device flags, or,
 * when the intent has no login id, from stored user info, with display data fetched over the
 * network. Views are bound before initData because initData writes the name and calls
 * setLoginWays; the presenter is created after it because it takes loginId. An entrance animation
 * runs after a 500 ms delay. The presenter callbacks drive navigation to the main page, the device
 * check page or the SMS validation page.
 */
package com.quaralia.app.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.quaralia.app.R;
import com.quaralia.app.impl.ILoginPassword;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import lib.base.app.databinding.LoginPasswordBinding;
import app.factory.AdapterFactory;
import lib.base.app.contract.LoginPasswordView;
import app.config.AppConfig;
import lib.frame.app.util.LoginState;
import com.base.app.ui.util.AvatarRenderer;
import com.base.app.ui.util.PhotoUtils;
import app.startup.ConfigStore;
import app.device.DeviceUtils;
import app.event.EventMessage;
import app.service.ServiceLocator;
import lib.mobile.ui.widget.TopToast;

import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/activity/loginpassword")
public class LoginPasswordActivity extends FrmBaseActivity implements LoginPasswordView {
    /**
     * Event code posted on the EventBus, instead of opening the account page, when the account
     * button is tapped on a page opened with a login id.
     */
    public static int resetEventCode = 1048577;

    /**
     * Looked up once when the activity object is constructed, then reused for the login id, config
     * checks and login state.
     */
    public ICommonInfoProvider infoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
    public ILoginPassword.IPresenter presenter;

    public String password;
    public boolean phoneEnabled = false;
    public boolean faceEnabled = false;
    public String loginId = "";
    public String phone = "";
    /**
     * True when the intent had no "loginid" extra; the account then comes from stored user info
     * and display data is fetched over the network.
     */
    public boolean needUserInfo = false;
    /**
     * Set when the login id came from the intent or when onLoginReady is called; it decides
     * whether the face and SMS buttons join the entrance animation.
     */
    public boolean intentLogin = false;
    public LoginPasswordBinding binding;
    /**
     * Set only when the entrance animation ends while intentLogin is false; later setLoginWays
     * calls then play the button animation themselves.
     */
    public boolean animationDone = false;
    /**
     * Holds the delayed entrance animation; it is cleared and nulled in onDestroy.
     */
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(com.quaralia.ui.R.anim.frm_slide_in_from_right, com.quaralia.ui.R.anim.frm_slide_out_to_left);

        pageControl.getNavBar().hide();

        // The binding must exist before initData, which writes nameText and may make the face and
        // SMS buttons visible.
        binding = LoginPasswordBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());

        initData();
        initView();

        // Created after initData so that the resolved loginId reaches the presenter, and started
        // before any network user info is requested.
        presenter = createPresenter();
        presenter.start();

        loadUserInfoIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放Handler，避免Handler消息中包含的Activity引用导致Activity无法回收
        if (handler != null) {
            // Passing null drops the pending delayed initAnim along with any other message, so it
            // cannot run after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * 未传入登录账号时从网络获取用户信息
     */
    public void loadUserInfoIfNeeded() {
        if (needUserInfo) {
            presenter.getNetUserInfo();
        }
    }

    @Override
    public void showUserInfo(String userName, String displayName) {
        // The avatar is only redrawn when a head image URL is stored. The other avatar fields come
        // from the stored user info JSON, and optString gives an empty string for any missing key.
        String userUrl = ServiceLocator.getService(ICommonInfoProvider.class).getMyHeadUrl();
        if (!TextUtils.isEmpty(userUrl)) {
            binding.avatarView.setEnableAnim(false);
            JSONObject jsonObject = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo();
            AvatarRenderer.render(binding.avatarView, jsonObject.optString("displayname"), jsonObject.optString("src"), jsonObject.optString("backgroundcolor"), userUrl, PhotoUtils.isPhotoExist(jsonObject.optString("photoexist")));
        }
        // An empty displayName keeps the login id that initData wrote into nameText.
        if (!TextUtils.isEmpty(displayName)) {
            binding.nameText.setText(displayName);
        }
    }

    /**
     * 禁止长按操作
     */
    public void disableCopyPaste(EditText editText) {
        if (editText == null) {
            return;
        }
        try {
            // Consuming the long click and refusing every selection action mode keeps the copy and
            // paste menus off the password field.
            editText.setOnLongClickListener(v -> true);
            editText.setLongClickable(false);
            editText.setTextIsSelectable(false);
            editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                public void onDestroyActionMode(ActionMode mode) {
                }

                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }
            });
        } catch (Exception e) {
            // Any failure while setting these is only printed, and the field stays usable.
            e.printStackTrace();
        }
    }

    public void initAnim() {
        // Plays top (avatar and name), then bottom (the form), then other (account button), each
        // group lasting 500 ms, so the whole entrance takes about 1500 ms after the initial delay.
        AnimatorSet all = new AnimatorSet();
        AnimatorSet top = new AnimatorSet();
        AnimatorSet other = new AnimatorSet();
        top.playTogether(
            createEntranceAnim(binding.avatarView, 500),
            createEntranceAnim(binding.nameText, 500));
        other.playTogether(createEntranceAnim(binding.accountButton, 500));
        AnimatorSet bottom = new AnimatorSet();
        // With a login id from the intent, the face and SMS buttons fade in with the form, and no
        // end listener is attached in this branch.
        if (intentLogin) {
            bottom.playTogether(
                createEntranceAnim(binding.logo, 500),
                createEntranceAnim(binding.passwordInput, 500),
                createEntranceAnim(binding.showPwdButton, 500),
                createEntranceAnim(binding.otherLoginButton, 500),
                createEntranceAnim(binding.tipView, 500),
                createEntranceAnim(binding.titleView, 500),
                createEntranceAnim(binding.loginButton, 500),
                createEntranceAnim(binding.faceButton, 500),
                createEntranceAnim(binding.smsButton, 500)
            );
        } else {
            bottom.playTogether(
                createEntranceAnim(binding.logo, 500),
                createEntranceAnim(binding.passwordInput, 500),
                createEntranceAnim(binding.showPwdButton, 500),
                createEntranceAnim(binding.otherLoginButton, 500),
                createEntranceAnim(binding.tipView, 500),
                createEntranceAnim(binding.titleView, 500),
                createEntranceAnim(binding.loginButton, 500));
            // This listener exists only when intentLogin was false at set-up. If onLoginReady set
            // it during the run, the buttons animate at the end; otherwise animationDone lets
            // setLoginWays animate them later.
            all.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (intentLogin) {
                        playButtonAnim();
                    } else {
                        animationDone = true;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        all.playSequentially(top, bottom, other);
        all.start();
    }

    /**
     * 按钮动画
     */
    public void playButtonAnim() {
        // Nothing plays unless face or SMS is enabled; when it does, both buttons are animated
        // even if only one is visible.
        if (faceEnabled || phoneEnabled) {
            AnimatorSet parent = new AnimatorSet();
            AnimatorSet center = new AnimatorSet();
            center.playTogether(
                createEntranceAnim(binding.faceButton, 500),
                createEntranceAnim(binding.smsButton, 500));
            parent.playSequentially(center);
            parent.start();
        }
    }

    public AnimatorSet createEntranceAnim(View view, int duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Fades from transparent through half to full opacity while sliding up 20 px to its
        // laid-out place, both over duration milliseconds.
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(view, "alpha", 0, 0.5f, 1).setDuration(duration),
            ObjectAnimator.ofFloat(view, "translationY", 20, 0).setDuration(duration)
        );
        return animatorSet;
    }

    public void initData() {
        Intent intent = pageControl.getActivity().getIntent();
        if (intent != null) {
            // Only the presence of the extra matters: an intent carrying "loginid" with a null
            // value still takes the intent branch.
            needUserInfo = !pageControl.getActivity().getIntent().hasExtra("loginid");
            if (needUserInfo) {
                // loginId falls back to the stored user info, or to an empty string if that has no
                // login id.
                loginId = infoProvider.getUserInfo().optString("loginid");
            } else {
                intentLogin = true;
                loginId = intent.getStringExtra("loginid");
                phone = intent.getStringExtra("phone");
                // 是否有配置人脸验证
                faceEnabled = intent.getBooleanExtra("isFace", false) &&
                    TextUtils.equals(ConfigStore.INSTANCE.getString("hasface"), "1") &&
                    infoProvider.pluginEnable("arcface");
                // 是否有配置短信验证
                phoneEnabled = intent.getBooleanExtra("isPhone", false) &&
                    TextUtils.equals(ConfigStore.INSTANCE.getString("hassms"), "1");
                // The reliable-device flag only affects whether setLoginWays shows the face
                // button.
                boolean isReliable = intent.getBooleanExtra("isReliableDevice", false);
                // animationDone is still false here, so this call only sets fields and visibility;
                // the entrance animation then covers the buttons.
                setLoginWays(faceEnabled, phoneEnabled, phone, isReliable);
            }
            // The login id is shown as the name until showUserInfo supplies a display name.
            binding.nameText.setText(loginId);
        }
    }

    public void initView() {
        // The login button starts invisible and only becomes visible through the entrance
        // animation.
        binding.loginButton.setAlpha(0f);
        binding.loginButton.setChangeAlphaWhenPress(true);

        disableCopyPaste(binding.passwordInput);

        // The field starts hidden; onClickShowPwd toggles it.
        binding.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        binding.passwordInput.setTypeface(Typeface.DEFAULT_BOLD);
        binding.passwordInput.setOnEditorActionListener((v, actionId, event) -> {
            // Fires on the IME Go action or a hardware Enter key-down. The listener returns true
            // in every case, so the editor action is always consumed.
            if (actionId == EditorInfo.IME_ACTION_GO || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                onClickLogin();
            }
            return true;
        });

        // 延迟500毫秒后开始动画
        handler.postDelayed(() -> initAnim(), 500);

        binding.passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The show-password button is visible only while the field has text; clearing the
                // field hides it again.
                if (binding.passwordInput.getText() != null) {
                    if (!TextUtils.isEmpty(binding.passwordInput.getText().toString())) {
                        binding.showPwdButton.setVisibility(View.VISIBLE);
                    } else {
                        binding.showPwdButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        bindClickListeners();

        // 是否开启短信验证
        if (!AppConfig.isSmsEnabled()) {
            binding.otherLoginButton.setVisibility(View.GONE);
        } else {
            binding.otherLoginButton.setVisibility(View.VISIBLE);
        }
        // FLAG_SECURE keeps this window out of screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    public final void bindClickListeners() {
        binding.showPwdButton.setOnClickListener(v -> onClickShowPwd());
        binding.loginButton.setOnClickListener(v -> onClickLogin());
        // Account switch: without a login id from the intent the account page opens, otherwise
        // resetEventCode is posted; the page closes in both cases.
        binding.accountButton.setOnClickListener(v -> {
            if (needUserInfo) {
                PageRouter.getsInstance()
                    .build("/activity/loginaccount")
                    .withBoolean("needCheckUpdate", false)
                    .navigation(pageControl.getContext());
            } else {
                EventBus.getDefault().post(new EventMessage(resetEventCode));
            }
            finish();
        });
        binding.otherLoginButton.setOnClickListener(v -> {
            // With SMS enabled the SMS tip page opens for this account; otherwise the login ways
            // tip page opens with ways set to 4. Both use request 1001, whose reset result
            // onActivityResult reports.
            if (phoneEnabled) {
                PageRouter.getsInstance()
                    .build("/activity/loginsmstip")
                    .withString("phone", phone)
                    .withString("loginid", loginId)
                    .withBoolean("isphonelogin", false)
                    .navigation(getContext(), 1001);
            } else {
                PageRouter.getsInstance()
                    .build("/activity/loginwaystip")
                    .withInt("ways", 4)
                    .navigation(getContext(), 1001);
            }
        });
        binding.smsButton.setOnClickListener(v -> {
            // The phone is passed to the presenter each time before a code is requested.
            presenter.setPhone(phone);
            presenter.getSmsCode();
        });
        binding.faceButton.setOnClickListener(v -> {
            // Loading stays up until a callback such as onLoginSuccess or onLoginFail hides it.
            showLoading(getString(R.string.login_ing));
            presenter.faceLogin();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 comes from the other login button; result 100 shows a green banner on top.
        if (requestCode == 1001 && resultCode == 100) {
            // 重置密码成功
            TopToast tipBuilder = new TopToast();
            tipBuilder.setText(getString(R.string.wpl_login_reset));
            tipBuilder.setTextColor(getResources().getColor(R.color.green_36b389));
            tipBuilder.setCancelable(true);
            tipBuilder.setGravity(Gravity.TOP);
            tipBuilder.setDuration(2000);
            tipBuilder.setCancelable(true);
            tipBuilder.setIcon(R.mipmap.login_icon_success);
            tipBuilder.setShowIcon(false);
            tipBuilder.setBackgroundColor(getResources().getColor(R.color.green_d7f0e7));
            tipBuilder.build(pageControl).show();
        }
    }

    public void onClickLogin() {
        // The password is trimmed, so leading and trailing spaces are dropped and an entry of only
        // spaces counts as empty.
        password = binding.passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            toast(getString(R.string.login_pwd_empty));
            return;
        }
        // Loading is shown on every tap, but startLogin is skipped while the presenter reports a
        // login in progress, so repeated taps don't start a second attempt; null is passed as its
        // second argument.
        showLoading();
        if (!presenter.isLogining()) {
            presenter.startLogin(password, null);
        }
    }

    public void onClickShowPwd() {
        // Any input type other than exactly TYPE_TEXT_VARIATION_VISIBLE_PASSWORD counts as
        // hidden, so the first tap reveals the text.
        if (binding.passwordInput.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            // Set without TYPE_CLASS_TEXT, so on the next tap the comparison above matches it
            // exactly and the field switches back to hidden.
            binding.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            binding.showPwdButton.setImageResource(R.mipmap.login_btn_open);
        } else {
            // 128 | 1 => TYPE_CLASS_TEXT | VARIATION_PASSWORD
            binding.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            binding.showPwdButton.setImageResource(R.mipmap.login_btn_closed);
        }
        // The bold face is reapplied after each type change so both states keep the same look.
        binding.passwordInput.setTypeface(Typeface.DEFAULT_BOLD);
        Editable text = binding.passwordInput.getText();
        // The cursor moves to the end of the text after the toggle.
        Selection.setSelection(text, text.length());
    }

    @Override
    public void sendSmsFail() {
        hideLoading();
        PageRouter.getsInstance()
            .build("/activity/loginsmsvalidate")
            .withString("phone", phone)
            .withString("loginid", loginId)
            .withBoolean("isphonelogin", true)
            .navigation(getContext(), 1002);
    }

    @Override
    public void sendSmsFail(String message) {
        hideLoading();
        toast(message);
    }

    @Override
    public void onSmsCodeReceived(String code) {
        hideLoading();
        PageRouter.getsInstance()
            .build("/activity/loginsmsvalidate")
            .withString("phone", phone)
            .withString("code", code)
            .withString("loginid", loginId)
            .withBoolean("isphonelogin", true)
            .navigation(getContext(), 1002);
    }

    @Override
    public void toast(final String message) {
        TopToast tipBuilder = new TopToast();
        tipBuilder.setText(message);
        tipBuilder.setTextColor(getResources().getColor(R.color.red_e03f3f));
        tipBuilder.setCancelable(true);
        tipBuilder.setGravity(Gravity.TOP);
        tipBuilder.setDuration(2000);
        tipBuilder.setCancelable(true);
        tipBuilder.setIcon(R.mipmap.login_icon_error);
        tipBuilder.setShowIcon(false);
        tipBuilder.setBackgroundColor(Color.parseColor("#F9D9D9"));
        tipBuilder.build(pageControl).show();
    }

    @Override
    public void onLoginReady() {
        // Lets the end of a still-running entrance animation also play the face and SMS buttons.
        intentLogin = true;
    }

    @Override
    public void onLoginSuccess() {
        LoginState.record("0");

        hideLoading();
        DeviceUtils.hideSoftInput(binding.passwordInput);

        // 设置登录态为已登陆
        infoProvider.setLoginState(true);
        PageRouter.getsInstance()
            .build("/activity/mainActivity")
            .withInt("fromlogin", 1)
            .navigation();
        finish();
    }

    @Override
    public void onLoginFail(String error) {
        hideLoading();
        // Makes the login button clickable again. An empty error falls back to a generic message,
        // and no toast is shown on a closing page.
        binding.loginButton.setClickable(true);
        if (!isFinishing()) {
            toast(TextUtils.isEmpty(error) ? getString(R.string.login_fail) : error);
        }
    }

    @Override
    public void setLoginWays(boolean faceEnabled, boolean smsEnabled, String phone, boolean isReliable) {
        this.faceEnabled = faceEnabled;
        if (faceEnabled && isReliable) {
            binding.faceButton.setVisibility(View.VISIBLE);
        }
        if (AppConfig.isSmsEnabled() && smsEnabled) {
            binding.smsButton.setVisibility(View.VISIBLE);
        }
        this.phoneEnabled = smsEnabled;
        this.phone = phone;
        // If the entrance animation has already finished, the buttons get their own fade-in now.
        if (animationDone) {
            playButtonAnim();
        }
    }

    @Override
    public void onDeviceCheckRequired() {
        hideLoading();
        // Forwards the account, its SMS and face flags, the phone and the password from the last
        // onClickLogin to the device check page, under the keys that page reads.
        PageRouter.getsInstance()
            .build("/activity/logindevicecheck")
            .withString("loginid", loginId)
            .withBoolean("isphone", phoneEnabled)
            .withBoolean("isface", faceEnabled)
            .withString("phone", phone)
            .withString("pwd", password)
            .navigation();
    }

    public ILoginPassword.IPresenter createPresenter() {
        // Looked up by name through the factory; loginId must already have been resolved by
        // initData.
        return (ILoginPassword.IPresenter) AdapterFactory.INSTANCE.create("LoginPasswordPresenter",
            pageControl, this, loginId);
    }
}
