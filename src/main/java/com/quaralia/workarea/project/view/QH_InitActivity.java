/*
 * Splash screen that first decides whether to run at all: it finishes at once on a repeat launcher
 * start while the app is alive, or hands off to the guide page when the version changed. Otherwise
 * it creates the presenter, lays out the launch image and asks for privacy consent. Consent starts
 * the presenter and refusal finishes the activity. The presenter then drives the screen through
 * the InitView callbacks: countdown text, skip, status pages, warnings and web pages. The skip
 * button and a tap on a launch image both end in jumpTimer, which passes the skip to the presenter
 * at most once.
 */
package com.quaralia.workarea.project.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quaralia.app.impl.IInit;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.workarea.R;
import com.quaralia.workarea.project.utils.CusConstants;
import com.google.gson.JsonObject;

import app.factory.AdapterFactory;
import lib.frame.app.init.InitView;
import framework.modules.app.ui.privacy.PrivacyDialog;
import com.quaralia.core.application.FrmApplication;
import app.callback.ResponseCallback;
import app.startup.ConfigStore;
import app.util.AndroidVersion;
import app.ui.toast.ToastUtils2;
import app.device.DeviceUtils;
import app.router.ComponentRouter;
import lib.frame.ui.widget.dialog.DialogHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 启动页
 */
public class QH_InitActivity extends FrmBaseActivity implements InitView {

    /**
     * 背景图片
     */
    public ImageView ivBg;
    /**
     * 外部全屏图片背景
     */
    public ImageView ivFullBg;
    /**
     * 跳过按钮
     */
    public Button btJump;
    /**
     * Created in initPresenter before initView, because initView asks it for the launch picture
     * and the full-screen flag.
     */
    public IInit.IPresenter presenter;
    /**
     * Pixel heights filled in by initView and used only to size ivFullBg.
     */
    public int height, statusBarHeight, navigationBarHeight,totalHeight,useHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Computed before super.onCreate from the launch intent. It is true when the task was
        // brought to the front, or when a launcher MAIN intent arrives while this activity is not
        // the task root.
        boolean isRouterBack =
                (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0 ||
                !isTaskRoot() &&
                        intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                        Intent.ACTION_MAIN.equals(intent.getAction());
        // The early finish only happens if the framework reports the app was not killed. After a
        // kill, a launcher start runs the full splash again.
        boolean isKill = isRouterBack && !FrmApplication.getInstance().isAppKilled();
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_init_activity);
        // 重复从桌面启动且应用未被杀死时，直接结束掉
        if (isKill) {
            finish();
            return;
        }
        // The guide check runs only when the use_guid_page resource is "1". It compares the stored
        // "current_version" with the installed version name, and any difference, including a
        // missing stored value, opens the guide and ends this screen before the presenter exists.
        if (android.text.TextUtils.equals(getString(R.string.use_guid_page), "1")) {
            String current_version = ConfigStore.INSTANCE.getString("current_version");
            String version_name = AndroidVersion.getVersionName(this);
            if (!TextUtils.equals(current_version, version_name)) {//如果版本不同，则显示引导页
                PageRouter.getsInstance().build("/activity/guideActivity").withBoolean("isInitData", true).navigation();
                finish();
                return;
            }
        }
        //初始化View
        initPresenter();
        initView();
        // The presenter starts only after consent. A refusal reaches onFailure and closes the
        // splash.
        showPrivacy(new ResponseCallback<Boolean>() {
            @Override
            public void onResponse(Boolean aBoolean) {
                presenter.start();
            }

            @Override
            public void onFailure(int errorCode, String msg, JsonObject response) {
                finish();
            }
        });
    }

    public void showPrivacy(ResponseCallback<Boolean> callback) {
        //如果后台设置过隐私协议链接，使用后台的，如果没有使用，固定使用本地的
        String service_privacy_url = ConfigStore.INSTANCE.getString(
                "service_privacy_url");
        // Consent is stored as "1" for the bundled asset policy, or as the server policy URL that
        // was accepted.
        String isAgree = ConfigStore.INSTANCE.getString("PrivacyisAgree");
        String open_privacy_agreement_hint = pageControl.getContext().getString(
                com.quaralia.workarea.R.string.open_privacy_agreement_hint);
        // With no server URL, the bundled asset policy is shown unless consent is already "1".
        if (TextUtils.isEmpty(service_privacy_url)) {
            if (!TextUtils.equals(isAgree, "1")) {
                showLocalPrivacy(open_privacy_agreement_hint, "file:///android_asset/service_privacy.html",
                        true, service_privacy_url, callback);
            }
            else {
                callback.onResponse(true);
            }
        }
        else if (!TextUtils.equals(service_privacy_url, isAgree)) {
            showLocalPrivacy(open_privacy_agreement_hint, service_privacy_url, false, service_privacy_url,
                    callback);
        }
        else {
            callback.onResponse(true);
        }
    }

    public void showLocalPrivacy(String promptTxt, String url, boolean isDefault, String serviceUrl,
                                 ResponseCallback<Boolean> responseCallback) {
        // Returning here calls neither callback method, so the presenter is not started and the
        // activity is not finished.
        if (pageControl == null || pageControl.getActivity() == null) {
            return;
        }
        PrivacyDialog dialog = new PrivacyDialog(url, promptTxt);
        dialog.setCancelable(false);
        // isDefault decides what is stored. true stores "1" and false stores the server URL,
        // matching the comparisons in showPrivacy.
        dialog.setOnAgreeListener(isAgree -> {
            if (isAgree) {
                if (isDefault) {
                    ConfigStore.INSTANCE.putString("PrivacyisAgree", "1");
                }
                else {
                    ConfigStore.INSTANCE.putString("PrivacyisAgree", serviceUrl);
                }
                responseCallback.onResponse(true);
            }
            else {
                responseCallback.onFailure(0, "", null);
            }
        });
        try {
            if (pageControl != null) {
                Activity activity = pageControl.getActivity();

                // The dialog is shown only from a FragmentActivity's fragment manager; otherwise
                // nothing is displayed.
                if (activity instanceof FragmentActivity) {
                    dialog.show(((FragmentActivity) activity).getSupportFragmentManager());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The presenter may be null when onCreate finished early, before initPresenter ran.
            presenter.onDestroy();
        }
    }

    public IInit.IPresenter getPresenter() {
        return presenter;
    }

    public void initPresenter() {
        // The presenter is built by key from AdapterFactory and cast to IInit.IPresenter.
        presenter = (IInit.IPresenter) AdapterFactory.instance
                .create("InitPresenterV8", this, pageControl);
    }

    public void initView() {
        ivBg = (ImageView) findViewById(R.id.iv_init_bg);
        ivFullBg = (ImageView) findViewById(R.id.iv_init_full_bg);
        btJump = (Button) findViewById(R.id.bt_jump);
        // 点击跳过
        btJump.setOnClickListener(v -> jumpTimer());

        pageControl.setNavBarVisible(false);
        pageControl.setStatusBarVisible(false);
        pageControl.setToolbarVisible(false);
        pageControl.getStatusBar().reset();
        // FLAG_FULLSCREEN is cleared even though the nav bar, status bar and toolbar are hidden
        // above.
        pageControl.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        height = DeviceUtils.getScreenHeight(pageControl.getContext());
        navigationBarHeight = DeviceUtils.getNavigationBarHeight(pageControl.getActivity());
        statusBarHeight = DeviceUtils.getStatusBarHeight(pageControl.getContext());

        useHeight = DeviceUtils.getRealScreenHeight(getWindowManager());

        // The sum of visible height, status bar and navigation bar. For example, 2000 + 80 + 120
        // gives 2200 px.
        totalHeight = height + statusBarHeight + navigationBarHeight;
        if (ivFullBg != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivFullBg.getLayoutParams();
            // A non-zero real screen height is preferred. Otherwise, above Android P the summed
            // height is used, and on older versions the plain screen height.
            if (useHeight != 0) {
                layoutParams.height = useHeight;
            }
            else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                layoutParams.height = totalHeight;
            }
            else {
                layoutParams.height = height;
            }
            File initPic = presenter.getLanuchPicFile();
            boolean isFullScreen = presenter.getIsFull();
            // Without a launch picture neither image view is made visible. The full-screen flag
            // chooses which view shows the picture.
            if( initPic!=null) {
                if (isFullScreen) {
                    ivFullBg.setVisibility(View.VISIBLE);
                    displayInitPic(initPic, ivFullBg);
                } else {
                    ivBg.setVisibility(View.VISIBLE);
                    displayInitPic(initPic, ivBg);
                }
            }
        }


    }

    public void displayInitPic(File lanuchPicFile, ImageView ivFullOrBgView) {
        String fileName = lanuchPicFile.getName();
        String suffix = null;
        // The suffix is the lower-cased text after the last dot, so "splash.GIF" gives "gif". A
        // name without a dot leaves it null and loads as a still image.
        if (!TextUtils.isEmpty(fileName) && fileName.contains(".")) {
            suffix = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
        }
        View.OnClickListener onClickListener = (v) -> {
            // The launch file's name is the ConfigStore key for the page URL linked to that
            // picture. A tap does nothing when no URL is stored.
            String initPageUrl = ConfigStore.INSTANCE.getString(lanuchPicFile.getName());
            if (!TextUtils.isEmpty(initPageUrl)) {
                ConfigStore.INSTANCE.putString(CusConstants.INIT_PAGE_URL, initPageUrl);
                // The URL is saved under INIT_PAGE_URL before skipping, so the code that runs
                // after the skip can read it.
                jumpTimer();
            }
        };
        ivFullOrBgView.setOnClickListener(onClickListener);
        // The listener is also put on ivFullBg, whichever view shows the picture.
        ivFullBg.setOnClickListener(onClickListener);
        if (TextUtils.equals(suffix, "gif")) {
            Glide.with(this).asGif().load(lanuchPicFile).addListener(new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    // A loop count of 1 plays the GIF once. Returning false in both callbacks lets
                    // Glide finish the load and set the image as usual.
                    resource.setLoopCount(1);
                    return false;
                }
            }).into(ivFullOrBgView);
        }
        else {
            Glide.with(this).load(lanuchPicFile).into(ivFullOrBgView);
        }
    }

    @Override
    public void goMain() {

    }

    @Override
    public void goLogin() {

    }

    @Override
    public void goStatus() {
        PageRouter.getsInstance().build("/activity/mainstatus").navigation();
        finish();
    }

    @Override
    public void showWarningStatus() {
        PageRouter.getsInstance().build("/activity/initstatus").navigation();
        finish();
    }

    @Override
    public void showTip(String pageName, final String msg) {
        ToastUtils2.show(msg);
    }

    @Override
    public void showWarning(String msg) {
        DialogHelper.showAlertDialog(this, getString(R.string.warn), msg, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @Override
    public void setJumpVisibility(int visibility) {
        // The button is always made visible. The int argument is passed on as the number formatted
        // into the skip label, not as a visibility value.
        btJump.setVisibility(View.VISIBLE);
        setJumpText(visibility);
    }

    public void setJumpText(int time) {
        btJump.setText(String.format(getString(R.string.init_jump), time));
    }

    public void goEJSPage(String welcome_url) {
        Map<String, String> params = new HashMap<>();
        params.put("pageurl", welcome_url);
        // The URL is passed under "pageurl" to the "ejs.provider.openNewPage" route, and the
        // splash finishes right after.
        ComponentRouter.getInstance().routePathWithData(this, "ejs.provider.openNewPage", params, null);
        finish();
    }

    /**
     * 点击跳过按钮
     */
    public void jumpTimer() {
        // Hiding the button on the first call makes later taps, on the button or the launch image,
        // skip the presenter call, so clickOnJump runs once at most.
        if (btJump.getVisibility() == View.VISIBLE) {
            btJump.setVisibility(View.INVISIBLE);
            presenter.clickOnJump();
        }

    }
}
