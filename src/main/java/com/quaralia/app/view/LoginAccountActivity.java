/*
 * Drives the password login screen: account and password inputs, a drop-down of saved login ids, a
 * clickable privacy-consent line, and links to forgot-password, SMS login and environment
 * switching. User actions are checked here first (consent ticked, both fields non-empty) and then
 * handed to a presenter created by key through AdapterFactory. The presenter answers through the
 * view callbacks loginSuccess, loginFail, newDevice and the agreement-state setters. Consent is
 * held twice: the presenter keeps a boolean, while the check icon's tag keeps the drawable id that
 * login and SMS navigation actually test, so both must change together. The delayed entrance
 * animation, the EventBus subscription and the spannable text are released in onDestroy.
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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.LoginAccountAdapter;
import com.quaralia.app.impl.ILoginAccount;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import lib.mobile.app.contract.ILoginAccountView;
import lib.mobile.app.databinding.ActivityLoginAccountBinding;
import app.factory.AdapterFactory;
import lib.mobile.app.page.agreement.AgreementLauncher;
import app.config.AppConfig;
import lib.mobile.app.util.LoginIdStore;
import lib.mobile.app.util.LoginRecord;
import lib.mobile.app.util.PasswordInputHelper;
import com.base.app.helper.QuickEnterHandler;
import lib.mobile.app.widget.span.BaseClickableSpan;
import app.event.EventMessage;
import app.util.AndroidVersion;
import app.ui.toast.ToastUtils2;
import app.device.DeviceUtils;
import com.quaralia.workarea.project.utils.WplFilingNumberHelper;
import app.service.ServiceLocator;
import lib.mobile.ui.widget.TopToast;
import lib.frame.ui.widget.dialog.DialogHelper;
import platform.mobile.ui.widget.recycler.ItemClickListener;

import java.util.ArrayList;
import java.util.List;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Routed under "/activity/loginaccount"; it also acts as the item-click listener of the
 * saved-account list.
 */
@Route(path = "/activity/loginaccount")
public class LoginAccountActivity extends FrmBaseActivity implements ILoginAccountView, ItemClickListener {

    /*  动画时间*/
    public static final int ANIM_DURATION = 500;
    /*箭头向下的资源ID*/
    public static final int ARROW_DOWN_RES_ID = R.mipmap.img_arrow_black_down;
    /* 箭头向上的资源ID*/
    public static final int ARROW_UP_RES_ID = R.mipmap.img_arrow_black_up;

    /**
     * Assigned in onCreate only after initView has run; click handlers wired in initView
     * dereference it when tapped.
     */
    public ILoginAccount.IPresenter presenter;
    public ActivityLoginAccountBinding binding;
    /**
     * Posts the delayed entrance animation; onDestroy removes its pending callbacks so initAnim
     * cannot run on a destroyed screen.
     */
    public Handler handler;
    public boolean isShow = true;
    public String currentLoginId = "";

    /*保存显示在下拉框的用户名*/
    public String[] loginIds;
    /**
     * Holds the trimmed password from the last login attempt so newDevice can forward it to the
     * device-check page.
     */
    public String password;

    /**
     * Kept as a field so onDestroy can strip its spans and text.
     */
    public SpannableStringBuilder builder;

    /**
     * The three spans split the privacy line: the leading agree text toggles consent, and the two
     * delimited names open the service agreement and the privacy policy.
     */
    public BaseClickableSpan privacyPolicyClickableSpan;
    public BaseClickableSpan serviceAgreementClickableSpan;
    public BaseClickableSpan agreeTextClickableSpan;
    /**
     * Only created when at least one saved login id exists; stays null otherwise.
     */
    public LoginAccountAdapter adapter;

    @Override
    public boolean enableSlidClose() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageControl.getNavBar().hide();
        binding = ActivityLoginAccountBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        // EventBus rejects registering the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        presenter = initPresenter();
        presenter.start();
    }

    public ILoginAccount.IPresenter initPresenter() {
        // The presenter is looked up by the string key "LoginAccountPresenter" and cast; a factory
        // result of another type would fail here with ClassCastException.
        return (ILoginAccount.IPresenter) AdapterFactory.INSTANCE.create("LoginAccountPresenter", pageControl, this);
    }

    public void initView() {
        //登录按钮设置透明
        binding.btnLogin.setAlpha(0);
        // The button starts at alpha 0 and only becomes visible through its stage in initAnim.
        binding.btnLogin.setChangeAlphaWhenPress(true);

        loginIds = LoginIdStore.getSavedLoginIds();
        // With a null or empty id list no adapter is attached, so the drop-down stays empty and
        // onItemClick is never reached.
        if (loginIds != null && loginIds.length != 0) {
            adapter = new LoginAccountAdapter(this, loginIds) {

                @NonNull
                @Override
                public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
                    // Bolds each account name as its holder is created, on top of the base
                    // adapter's setup.
                    viewHolder.nameView.setTypeface(Typeface.DEFAULT_BOLD);
                    return viewHolder;
                }
            };
            binding.rvAccounts.setLayoutManager(new LinearLayoutManager(this));
            adapter.setOnItemClickListener(LoginAccountActivity.this);
            binding.rvAccounts.setAdapter(adapter);
        }

        //输入框设置
        binding.etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon tracks whether the account field holds any text.
                if (!TextUtils.isEmpty(s)) {
                    binding.ivClearAccount.setVisibility(View.VISIBLE);
                } else {
                    binding.ivClearAccount.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //密码输入框设置
        PasswordInputHelper.setup(binding.etPassword);
        // Masking is applied after PasswordInputHelper.setup; changing the input type can change
        // the typeface, so bold is set again right after.
        binding.etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        binding.etPassword.setTypeface(Typeface.DEFAULT_BOLD);
        binding.etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Logs in on the keyboard's Go action or on an Enter key-down; returning true
                // consumes every editor action, including ones that do not log in.
                if (actionId == EditorInfo.IME_ACTION_GO
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event
                        .getAction())) {
                    onClickLogin();
                }
                return true;
            }
        });
        binding.etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s; a null Editable is skipped.
                if (binding.etPassword.getText() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(binding.etPassword.getText().toString())) {
                    binding.ivShowPassword.setVisibility(View.VISIBLE);
                } else {
                    binding.ivShowPassword.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms after initView; cleared by onDestroy if the screen closes first.
                initAnim();
            }
        }, 200);

        // The flag is read by resource name; a result of 0 is treated as no resource and gives an
        // empty value.
        int stringInt = ResManager.getStringInt("show_change_platform");
        String value = stringInt == 0 ? "" : getString(stringInt);
        // Only the exact value "1" shows the environment switch; INVISIBLE keeps its layout space.
        binding.tvChangeEnv.setVisibility(TextUtils.equals("1", value) ? View.VISIBLE : View.INVISIBLE);

        // Version label is the app name, a space and the version name.
        binding.tvVersion.setText(getString(R.string.app_name) + " " + AndroidVersion.getVersionName(this));

        //带链接的下划线
        binding.tvPrivacyTip.setMovementMethod(LinkMovementMethod.getInstance());
        // The resource text must hold two names, each wrapped either in ASCII double quotes or in
        // the book-title brackets U+300A and U+300B; every span bound below is found by searching
        // for these marks.
        String format = getString(R.string.wpl_login_privacy);
        builder = new SpannableStringBuilder(format);
        //用户协议
        int serviceStart, privacyStart, privacyEnd, serviceEnd;
        serviceAgreementClickableSpan = new BaseClickableSpan() {
            @Override
            public void onClick(View widget) {
                AgreementLauncher.openServiceAgreement(getContext());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Only sets the link colour on the paint.
                ds.setColor(ds.linkColor);
            }
        };
        // Quotes win whenever any quote appears. Example with text Agree "A" and "B": serviceStart
        // is 6 and serviceEnd is 8.
        if (format.contains("\"")) {
            //获取两个双引号
            serviceStart = format.indexOf("\"");
            serviceEnd = format.indexOf("\"", serviceStart + 1);
        } else {
            //获取两个书名号
            serviceStart = format.indexOf("\u300a");
            serviceEnd = format.indexOf("\u300b");
        }

        agreeTextClickableSpan = new BaseClickableSpan() {
            @Override
            public void onClick(View widget) {
                widget.setBackgroundColor(Color.TRANSPARENT);
                widget.setBackground(null);
                onClickAgreementPrivacy();
            }

            // An empty override leaves the paint untouched, so the agree text is drawn like plain
            // text.
            @Override
            public void updateDrawState(TextPaint ds) {

            }
        };
        // Everything before the first mark toggles consent; the service span ends at serviceEnd +
        // 1 because setSpan's end is exclusive, so the closing mark is included, giving 6 to 9 in
        // the example.
        builder.setSpan(agreeTextClickableSpan, 0, serviceStart,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(serviceAgreementClickableSpan, serviceStart, serviceEnd + 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        //隐私政策
        privacyPolicyClickableSpan = new BaseClickableSpan() {
            @Override
            public void onClick(View widget) {
                AgreementLauncher.openPrivacyPolicy(getContext());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
            }
        };
        if (format.contains("\"")) {
            // The search starts at serviceEnd + 2, skipping the closing mark and the character
            // after it. In the example privacyStart is 14 and privacyEnd 16, so the privacy span
            // covers 14 to 17 and " and " carries no span.
            privacyStart = format.indexOf("\"", serviceEnd + 2);
            privacyEnd = format.indexOf("\"", privacyStart + 1);
        } else {
            privacyStart = format.indexOf("\u300a", serviceEnd + 2);
            privacyEnd = format.indexOf("\u300b", privacyStart + 1);
        }
        //setSpan() 第二个参数用法 Spanned.SPAN_EXCLUSIVE_EXCLUSIVE 前后都不包括：last < X < next
        //Spanned.SPAN_INCLUSIVE_EXCLUSIVE 前面包括后面不包括：last <= X < next
        //Spanned.SPAN_EXCLUSIVE_INCLUSIVE 前不包括后面包括：last < X <= next
        //Spanned.SPAN_INCLUSIVE_INCLUSIVE 前后都包括：last <= X <= next
        builder.setSpan(privacyPolicyClickableSpan, privacyStart, privacyEnd + 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Setting a Spanned together with the LinkMovementMethod above is what makes the spans
        // tappable.
        binding.tvPrivacyTip.setText(builder);

        // The check icon and the agree text share one toggle, onClickAgreementPrivacy.
        binding.ivAgreementCheck.setOnClickListener(v -> {
            onClickAgreementPrivacy();
        });

        //设置点击事件监听器
        setOnClickListeners();

        // The filing-number view is constrained beneath the privacy tip, which already exists in
        // the layout at this point.
        addFilingNumber();

        //是否开启短信登录
        if (!AppConfig.isSmsLoginEnabled()) {
            // Forgot-password and SMS login follow the one SMS-login flag.
            binding.tvForgetPassword.setVisibility(View.GONE);
            binding.tvSmsLogin.setVisibility(View.GONE);
        } else {
            binding.tvForgetPassword.setVisibility(View.VISIBLE);
            binding.tvSmsLogin.setVisibility(View.VISIBLE);
        }

        // FLAG_SECURE keeps this window out of screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Confirming opens the privacy content through the presenter; the other button ends the whole
     * process with System.exit(0), not just this screen.
     */
    @Deprecated
    public void privacyDialog() {
        String title = getString(R.string.open_privacy_pop_title1);
        String content = getString(R.string.open_privacy_pop_content);
        String confirm = getString(R.string.open_privacy_see);
        String cancel = getString(R.string.open_privacy_exit);
        DialogHelper.showConfirmDialog(getContext(), title, content, true, confirm, cancel,
                (di, which) -> presenter.showPrivacy(),
                (di, which) -> System.exit(0));
    }

    /**
     * 配置备案号到界面
     */
    public void addFilingNumber() {
        // Nothing is added when the helper has no filing number.
        if (WplFilingNumberHelper.INSTANCE.getFilingNumber() != null) {
            TextView tvLoginInfo = new TextView(LoginAccountActivity.this);
            // The runtime view needs an id so ConstraintSet can refer to it.
            tvLoginInfo.setId(R.id.tv_filing_number);
            tvLoginInfo.setTextColor(ContextCompat.getColor(LoginAccountActivity.this, R.color.gray_848A94));
            tvLoginInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_11));
            binding.getRoot().addView(tvLoginInfo);
            ConstraintSet constraintSet = new ConstraintSet();
            // Cloned after addView so the set already contains the new view; the two connections
            // place it under the privacy tip, aligned to its start.
            constraintSet.clone(binding.getRoot());
            constraintSet.connect(R.id.tv_filing_number, ConstraintSet.TOP, R.id.tv_privacy_tip, ConstraintSet.BOTTOM);
            constraintSet.connect(R.id.tv_filing_number, ConstraintSet.START, R.id.tv_privacy_tip, ConstraintSet.START);
            constraintSet.applyTo(binding.getRoot());

            tvLoginInfo.setText(WplFilingNumberHelper.INSTANCE.getFilingNumber());
            tvLoginInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping opens the helper's query URL through QuickEnterHandler.
                    QuickEnterHandler.getInstance().openUrl(LoginAccountActivity.this, WplFilingNumberHelper.INSTANCE.getFilingNumberQueryUrl());
                }
            });
        }
    }

    public void setOnClickListeners() {
        binding.ivClearAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClearInput();
            }
        });

        binding.ivPullDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickPullDown();
            }
        });

        binding.ivShowPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickShowPwd();
            }
        });

        //忘记密码
        binding.tvForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1001 lets onActivityResult recognise a return from forgot-password.
                PageRouter.getsInstance().build("/activity/forgetpwdinput").navigation(getContext(), 1001);
            }
        });

        binding.btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLogin();
            }
        });

        //短信登录
        binding.tvSmsLogin.setOnClickListener(view -> {
            //判断是否同意隐私政策
            if (binding.ivAgreementCheck.getTag() instanceof Integer
                    && ((Integer) binding.ivAgreementCheck.getTag()) == R.mipmap.login_btn_choose_clicked) {
                //跳转到短信登录序号输入页面
                PageRouter.getsInstance().build("/activity/loginsmsinput").navigation(getContext(), 1002);
            } else {
                // Reached when the check icon's tag is missing or holds the unticked drawable; the
                // SMS page (request code 1002) opens only with the ticked id.
                ToastUtils2.showToast(getString(R.string.login_privacy_toast));
            }
        });

        //点击切换环境
        binding.tvChangeEnv.setOnClickListener(view -> {
            // Opened without a request code, so no result comes back here.
            PageRouter.getsInstance().build("/activity/changeenv").navigation();
        });

    }

    /**
     * Also run when a password reset event arrives; it clears both fields, not just the account.
     */
    public void onClearInput() {
        binding.ivClearAccount.setVisibility(View.GONE);
        binding.etAccount.setText("");
        binding.etPassword.setText("");
        binding.etAccount.requestFocus();
    }

    /**
     * 弹起登录名列表
     */
    public void onClickPullDown() {
        int login_btn_top_normal_margin = getResources().getDimensionPixelSize(R.dimen.login_btn_top_normal_margin);
        // Each call first cancels leftover animation and resets the list and login button to their
        // laid-out positions, so repeated taps never stack offsets; closing is immediate, with no
        // animation.
        binding.rvAccounts.clearAnimation();
        binding.rvAccounts.setTranslationY(0);
        binding.rvAccounts.setAlpha(1);
        binding.btnLogin.clearAnimation();
        binding.btnLogin.setTranslationY(0);
        if (binding.rvAccounts.getVisibility() == View.VISIBLE) {
            binding.rvAccounts.setVisibility(View.GONE);
            binding.ivPullDown.setImageResource(ARROW_DOWN_RES_ID);
        } else {
            binding.rvAccounts.setVisibility(View.VISIBLE);
            binding.ivPullDown.setImageResource(ARROW_UP_RES_ID);
            //列表项的高度
            int itemHeight = getResources().getDimensionPixelSize(R.dimen.login_account_item_height);
            //列表的总高度
            int listHeight = itemHeight * (loginIds == null ? 0 : loginIds.length);
            int min_top_margin = getResources().getDimensionPixelSize(R.dimen.login_btn_top_min_margin);
            int max_height = listHeight + min_top_margin;
            ObjectAnimator moveAnimator = null;
            // The button only moves when the list plus the minimum gap exceeds its normal top
            // margin; otherwise moveAnimator stays null. Example: 50 px items and 3 ids give
            // listHeight 150; with a 20 px minimum gap max_height is 170, which beats a normal
            // margin of 100.
            if (max_height > login_btn_top_normal_margin) {
                //登录按钮至底部的最小距离
                int min_bottom_margin = getResources().getDimensionPixelSize(R.dimen.login_btn_bottom_min_margin);
                // 计算登录按钮可下移的最大距离
                int[] location;
                if (binding.tvChangeEnv.getVisibility() == View.VISIBLE) {
                    location = new int[2];
                    binding.tvChangeEnv.getLocationInWindow(location);
                } else {
                    location = new int[2];
                    binding.tvVersion.getLocationInWindow(location);
                }
                int[] lineLocation = new int[2];
                binding.accountLine.getLocationInWindow(lineLocation);
                // Room between the account line and the lower anchor (environment link if visible,
                // else version label), less the bottom gap, button height and top gap. Example:
                // anchor at 1200, line at 600, bottom gap 40, button 120, top gap 20 gives 420.
                int maxMovableDistance = location[1] - lineLocation[1] - min_bottom_margin - binding.btnLogin.getHeight() - min_top_margin;
                // A list at least that tall is clamped to 420 px and the button slides 420 + 20 -
                // 100 = 340; the 150 px list instead keeps its height and the button slides 170 -
                // 100 = 70.
                if (listHeight >= maxMovableDistance) {
                    moveAnimator = ObjectAnimator.ofFloat(binding.btnLogin, "translationY",
                            0, maxMovableDistance + min_top_margin - login_btn_top_normal_margin).setDuration(ANIM_DURATION);

                    ViewGroup.LayoutParams params = binding.rvAccounts.getLayoutParams();
                    // A view without layout params gets fresh ones so the clamped height can be
                    // applied.
                    if (params == null) {
                        params = new ViewGroup.LayoutParams(0, 0);
                    }
                    params.height = maxMovableDistance;
                    binding.rvAccounts.setLayoutParams(params);
                    // Tells RecyclerView its size does not change with adapter content.
                    binding.rvAccounts.setHasFixedSize(true);
                } else {
                    moveAnimator = ObjectAnimator.ofFloat(binding.btnLogin, "translationY",
                            0, max_height - login_btn_top_normal_margin).setDuration(ANIM_DURATION);
                }
            }

            final AnimatorSet animatorSet = new AnimatorSet();
            // The list fades in and drops 15 px into place while the button slides, all over
            // ANIM_DURATION.
            final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(binding.rvAccounts, "alpha",
                    0, 0.3f, 1).setDuration(ANIM_DURATION);
            final ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(binding.rvAccounts, "translationY",
                    -15, 0).setDuration(ANIM_DURATION);
            final List<Animator> items = new ArrayList<>(4);
            items.add(moveAnimator);
            items.add(alphaAnimator);
            items.add(slideAnimator);
            // Null entries are filtered out because moveAnimator is null when the button does not
            // need to move.
            animatorSet.playTogether(items.stream().filter(object -> object != null).collect(java.util.stream.Collectors.toList()));
            animatorSet.start();
        }
    }

    public void onClickLogin() {
        // Consent is read from the check icon's tag; a missing tag counts as not agreed.
        if (!(binding.ivAgreementCheck.getTag() instanceof Integer) ||
                ((Integer) binding.ivAgreementCheck.getTag()) != R.mipmap.login_btn_choose_clicked) {
            ToastUtils2.showToast(getString(R.string.login_privacy_toast));
            return;
        }

        String loginId = binding.etAccount.getText().toString().trim();
        // Both values are trimmed, so whitespace-only input counts as empty; the trimmed password
        // is kept for newDevice.
        password = binding.etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(loginId) || TextUtils.isEmpty(password)) {
            binding.tvEmptyTip.setVisibility(View.VISIBLE);
            return;
        } else {
            binding.tvEmptyTip.setVisibility(View.GONE);
        }
        // The loading state started here is ended by loginSuccess, loginFail or newDevice.
        showLoading();
        presenter.startLogin(loginId, password, null);
    }

    public void onClickShowPwd() {
        // Any input type other than visible-password text counts as hidden, so the first tap
        // reveals the password.
        if (binding.etPassword.getInputType() != (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
            binding.etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            binding.ivShowPassword.setImageResource(R.mipmap.login_btn_open);
        } else {
            binding.etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            binding.ivShowPassword.setImageResource(R.mipmap.login_btn_closed);
        }
        // Reapplied because changing the input type can change the typeface.
        binding.etPassword.setTypeface(Typeface.DEFAULT_BOLD);

        Editable editable = binding.etPassword.getText();
        // Puts the cursor at the end of the text after the toggle.
        Selection.setSelection(editable, editable.length());
    }

    public void onClickAgreementPrivacy() {
        // The presenter's flag decides the direction of the toggle; selectedAgreement and
        // noSelectAgreement then mirror it onto the icon and tag.
        if (!presenter.getPrivacyAgreementState()) {
            presenter.setPrivacyAgreementState(true);
            selectedAgreement();
        } else {
            presenter.setPrivacyAgreementState(false);
            noSelectAgreement();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void selectedAgreement() {
        binding.ivAgreementCheck.setImageResource(R.mipmap.login_btn_choose_clicked);
        // The tag stores the drawable id that onClickLogin and the SMS handler compare against.
        binding.ivAgreementCheck.setTag(R.mipmap.login_btn_choose_clicked);
    }

    @Override
    public void noSelectAgreement() {
        binding.ivAgreementCheck.setImageResource(R.mipmap.login_btn_choose_normal);
        binding.ivAgreementCheck.setTag(R.mipmap.login_btn_choose_normal);
    }

    @Override
    public void loginSuccess() {
        // Saves "0" through LoginRecord, hides the keyboard and sets the shared login state before
        // routing to the main screen with fromlogin 1; finish then closes this screen.
        LoginRecord.save("0");
        DeviceUtils.hideSoftInput(binding.etPassword);
        ICommonInfoProvider iCommonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
        iCommonInfoProvider.setLoginState(true);
        hideLoading();
        //登录成功后跳转到首页
        PageRouter.getsInstance().build("/activity/mainActivity").withInt("fromlogin", 1).navigation();

        finish();
    }

    @Override
    public void loginFail(String msg) {
        hideLoading();
        toast(msg);
    }

    @Override
    public void newDevice(String loginid, boolean isphone, boolean isface, String phone) {
        hideLoading();
        // Routes to device verification with request code 1003, passing the login id, the
        // available check methods, the phone and the password kept by onClickLogin.
        PageRouter.getsInstance().build("/activity/logindevicecheck").withString(
                "loginid", loginid).withBoolean("isphone", isphone).withBoolean("isface",
                isface).withString("phone", phone).withString("pwd", password).navigation(
                getContext(), 1003);
    }

    @Override
    public void toast(String msg) {
        // Shows a non-cancelable red error banner at the top for 2000 ms.
        TopToast toastDialog = new TopToast();
        toastDialog.setText(msg);
        toastDialog.setTextColor(getResources().getColor(R.color.red_e03f3f));
        toastDialog.setShowIcon(true);
        toastDialog.setGravity(Gravity.TOP);
        toastDialog.setDuration(2000);
        toastDialog.setShowIcon(true);
        toastDialog.setIcon(R.mipmap.login_icon_error);
        toastDialog.setCancelable(false);
        toastDialog.setBackgroundColor(Color.parseColor("#F9D9D9"));
        toastDialog.build(pageControl).show();
    }

    @Override
    public void onDestroy() {
        // After super, pending delayed work is dropped, the EventBus registration removed, spans
        // and text cleared, and the presenter told to clean up.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        EventBus.getDefault().unregister(this);
        if (builder != null) {
            builder.clearSpans();
            builder.clear();
            builder = null;
        }

        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    public void initAnim() {
        // Plays seven stages one after another, each 500 ms, so the entrance lasts about 3.5 s:
        // title, subtitle, account group, password group, login button, SMS link and environment
        // link; views inside a group move together.
        AnimatorSet animatorSet = new AnimatorSet();

        AnimatorSet accountAnimatorSet = new AnimatorSet();
        accountAnimatorSet.playTogether(getViewAnimator(binding.accountLabel, ANIM_DURATION),
                getViewAnimator(binding.etAccount, ANIM_DURATION),
                getViewAnimator(binding.accountLine, ANIM_DURATION),
                getViewAnimator(binding.ivPullDown, ANIM_DURATION));

        AnimatorSet passwordAnimatorSet = new AnimatorSet();
        passwordAnimatorSet.playTogether(getViewAnimator(binding.passwordLabel, ANIM_DURATION),
                getViewAnimator(binding.etPassword, ANIM_DURATION),
                getViewAnimator(binding.ivShowPassword, ANIM_DURATION),
                getViewAnimator(binding.passwordLine, ANIM_DURATION),
                getViewAnimator(binding.tvForgetPassword, ANIM_DURATION),
                getViewAnimator(binding.passwordFooter, ANIM_DURATION));

        animatorSet.playSequentially(
                getViewAnimator(binding.tvTitle, ANIM_DURATION),
                getViewAnimator(binding.tvSubtitle, ANIM_DURATION),
                accountAnimatorSet,
                passwordAnimatorSet,
                getViewAnimator(binding.btnLogin, ANIM_DURATION),
                getViewAnimator(binding.tvSmsLogin, ANIM_DURATION),
                getViewAnimator(binding.tvChangeEnv, ANIM_DURATION)
        );
        animatorSet.start();

    }

    public Animator getViewAnimator(View view, int duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        // The view fades 0 to 0.5 to 1 while rising from 20 px below to its laid-out position; the
        // start values apply once the view's stage begins.
        final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha",
                0, 0.5f, 1).setDuration(duration);
        final ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(view, "translationY",
                20, 0).setDuration(duration);
        animatorSet.playTogether(alphaAnimator, slideAnimator);
        return animatorSet;
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // position indexes loginIds directly, so the adapter must list the ids in this array's
        // order.
        String loginId = loginIds[position];
        binding.etAccount.setText(loginId);
        // Cursor goes to the end; onClickPullDown then closes the list, since it is open when an
        // item is tapped.
        binding.etAccount.setSelection(loginId.length());
        onClickPullDown();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage message) {
        // Runs on the main thread; only the reset code from LoginPasswordActivity clears the
        // inputs.
        if (message.code == LoginPasswordActivity.resetEventCode) {
            onClearInput();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //忘记密码页返回重置成功时提示
        if (requestCode == 1001 && resultCode == 100) {
            // Green success banner, shown only when forgot-password returns result code 100 for
            // request 1001.
            TopToast toastDialog = new TopToast();
            toastDialog.setText(getString(R.string.wpl_login_reset));
            toastDialog.setTextColor(getResources().getColor(R.color.green_36b389));
            toastDialog.setShowIcon(true);
            toastDialog.setGravity(Gravity.TOP);
            toastDialog.setDuration(2000);
            toastDialog.setShowIcon(true);
            toastDialog.setIcon(R.mipmap.login_icon_success);
            toastDialog.setCancelable(false);
            toastDialog.setBackgroundColor(getResources().getColor(R.color.green_d7f0e7));
            toastDialog.build(pageControl).show();
        }

    }

    /**
     * These accessors return the live field references; the loginIds array is not copied.
     */
    public ILoginAccount.IPresenter getPresenter() {
        return presenter;
    }

    public Handler getHandler() {
        return handler;
    }

    public boolean getIsShow() {
        return isShow;
    }

    public LoginAccountAdapter getAdapter() {
        return adapter;
    }

    public String getCurrentLoginId() {
        return currentLoginId;
    }

    public String[] getLoginIds() {
        return loginIds;
    }
}
