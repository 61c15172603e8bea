/*
 * Launch screen that decides where the app goes after start-up and shows a local launch image or a
 * configured advertisement in the meantime. onCreate works out whether this launch only brings an
 * existing task forward, then either hands control to initProvider or calls setContent. setContent
 * builds the presenter and the views, registers with EventBus and runs the privacy check. Once
 * privacy is accepted, AppBootHelper.checkBoot runs and then presenter.start, which calls back
 * through InitView methods such as goMain, goLogin and setJumpVisibility. Most lifecycle methods
 * first ask initProvider whether it should take over.
 */
package com.quaralia.app.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quaralia.app.R;
import com.quaralia.app.impl.IInit;
import com.quaralia.app.providers.base.IInitActivityProvider;
import com.quaralia.app.v820.init.InitPresenterV8;
import com.quaralia.app.widget.sendto.SendToActivity;
import com.quaralia.appboot.AppBootHelper;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import lib.frame.app.about.presenter.AboutPresenterV8;
import app.factory.AdapterFactory;
import lib.frame.app.init.InitView;
import lib.frame.app.init.PrivacyCallback;
import lib.frame.app.share.manager.ShareManager;
import app.config.AppConfig;
import app.event.EventMessage;
import app.startup.AppContext;
import app.startup.ConfigStore;
import app.ui.toast.ToastUtils2;
import app.device.DeviceUtils;
import app.service.ServiceLocator;
import lib.frame.ui.security.fingerprint.util.FingerprintConfig;
import lib.frame.ui.security.gesture.util.GestureConfig;
import lib.frame.ui.widget.dialog.DialogHelper;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InitActivity extends FrmBaseActivity implements InitView {

    /**
     * Created in initPresenter from setContent. It stays null when onCreate hands off to
     * initProvider or the launch is an exit, which is why onDestroy checks it.
     */
    public IInit.IPresenter presenter;
    public ImageView bgImage;
    public ImageView fullBgImage;
    /**
     * Heights measured in initView to size fullBgImage; fullScreenHeight is the sum of status,
     * content and navigation heights and is used only when windowHeight is 0.
     */
    public int statusBarHeight;
    public int navigationBarHeight;
    public int contentHeight;
    public int windowHeight;
    public int fullScreenHeight;
    public Button jumpButton;
    /**
     * Looked up once when the activity is constructed; lifecycle methods and several routes ask it
     * before running their own logic.
     */
    public IInitActivityProvider initProvider = ServiceLocator.getService(IInitActivityProvider.class);

    @Override
    public void setJumpVisibility(final int count) {
        jumpButton.setVisibility(View.VISIBLE);
        setJumpText(count);
    }

    public void setJumpText(int count) {
        // count fills the init_jump format string, so a countdown value of 3 is shown as 3 in that
        // text.
        jumpButton.setText(String.format(getString(R.string.init_jump), count));
    }

    @Override
    public void goMain() {
        // When login is required the provider takes over, and this activity is not finished here.
        if (initProvider.isLoginRequired()) {
            initProvider.onControlAttached(pageControl);
            return;
        }
        // Fingerprint login is checked before gesture login. Shared content waiting to be sent
        // makes the next page /activity/sendto instead of the main page.
        if (FingerprintConfig.isEnabled()) { //指纹登录
            if (ShareManager.getInstance().hasShareData()) {
                PageRouter.getsInstance().build("/activity/fingerLoginActivity").withString("nextPageBuild", "/activity/sendto").navigation();
            } else {
                PageRouter.getsInstance().build("/activity/fingerLoginActivity").withString("nextPageBuild", "/activity/mainActivity").navigation();
            }
        } else if (GestureConfig.isEnabled()) { //手势登录
            if (ShareManager.getInstance().hasShareData()) {
                // useSecurityGesture picks which gesture login screen opens; the next-page rule is
                // the same in both branches.
                if (AppConfig.useSecurityGesture()) {
                    PageRouter.getsInstance().build("/activity/securityGestureLoginActivity").withString("nextPageBuild", "/activity/sendto").navigation();
                } else {
                    PageRouter.getsInstance().build("/activity/gestureLoginActivity").withString("nextPageBuild", "/activity/sendto").navigation();
                }
            } else {
                if (AppConfig.useSecurityGesture()) {
                    PageRouter.getsInstance().build("/activity/securityGestureLoginActivity").withString("nextPageBuild", "/activity/mainActivity").navigation();
                } else {
                    PageRouter.getsInstance().build("/activity/gestureLoginActivity").withString("nextPageBuild", "/activity/mainActivity").navigation();
                }
            }
        } else {
            if (ShareManager.getInstance().hasShareData()) {
                // The return skips both appHotStart and finish on this route.
                SendToActivity.go(InitActivity.this);
                return;
            }
            //进入到主页面
            PageRouter.getsInstance().build("/activity/mainActivity").withInt("fromlogin", 0).navigation();

            // appHotStart is called only on the direct route to the main page, not after a lock
            // screen.
            presenter.appHotStart();
        }

        finish();
    }

    @Override
    public void goLogin() {
        // On the provider's first-launch check the provider handles the page control and this
        // activity is left open.
        if (initProvider.isFirstLaunch()) {
            initProvider.onControlDetached(pageControl);
            return;
        }
        // 进入到登录页
        if (TextUtils.isEmpty(ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid"))) {
            PageRouter.getsInstance().build("/activity/loginaccount").withBoolean("needCheckUpdate", true).navigation();
        } else {
            PageRouter.getsInstance().build("/activity/loginpassword").navigation(getContext());
        }

        finish();
    }

    @Override
    public void goStatus() {
        PageRouter.getsInstance().build("/activity/mainstatus").navigation();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Counts as an exit when the intent brought an existing task to the front, or when a
        // MAIN/LAUNCHER intent started this activity on top of others (not the task root), as when
        // the launcher icon is tapped again while the app runs.
        boolean isExit = ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
                || (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN
                .equals(getIntent().getAction()));
        // The launch is treated as an exit only while the app's activity stack is not empty;
        // otherwise normal start-up runs.
        if (isExit && !EpointAppManager.getInstance().isActivityStackEmpty()) {
            isExit = true;
        } else {
            isExit = false;
        }
        super.onCreate(savedInstanceState);

        // When the provider intercepts, setContent never runs, so the presenter, the views and the
        // EventBus subscription stay unset.
        if (initProvider.shouldInterceptBack()) {
            initProvider.onActivityCreate(this, savedInstanceState);
            return;
        }
        setContent(isExit);
    }


    public void setContent(boolean isExit) {
        // The layout is set even on the exit path, just before finish.
        setLayout(R.layout.wpl_init_activity);
        if (isExit) {
            finish();
            return;
        }
        initPresenter();
        initView();
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Either the privacy dialog comes first or, if privacy was already agreed, the boot check
        // starts at once; both paths end in checkBootAndStart.
        AboutPresenterV8.checkPrivacy(new AboutPresenterV8.PrivacyCheckListener() {
            @Override
            public void onShowPrivacy(String prompt, String url) {
                showPrivacyDialog(prompt, url);
            }

            @Override
            public void onAgreed() {
                checkBootAndStart();
            }
        });
    }

    public void checkBootAndStart() {
        // presenter.start runs only inside the boot check's callback; the lambda returns null
        // because the callback must return a value.
        AppBootHelper.checkBoot(this, result -> {
            presenter.start();
            return null;
        });
    }

    public void showPrivacyDialog(String title, String content) {
        presenter.showPrivacy(new PrivacyCallback() {
            @Override
            public void onAgree() {
                checkBootAndStart();
            }

            @Override
            public void onDisagree() {
                // Refusing the privacy terms ends the process.
                System.exit(0);
            }
        }, title, content);
    }

    /**
     * 显示启动图片，gif图片只播放一次
     */
    public void displayInitPic(File file, ImageView initIv) {
        // The extension after the last dot, lower-cased, picks the loader: "splash.GIF" gives
        // "gif", and a name with no dot leaves format null, so the file loads as a still image.
        String format = null;
        String name = file.getName();
        if (!TextUtils.isEmpty(name)) {
            if (name.contains(".")) {
                int i = name.lastIndexOf(".");
                format = name.substring(i + 1).toLowerCase();
            }
        }
        if (TextUtils.equals(format, "gif")) {  //处理gif图片
            Glide.with(this).asGif().load(file).addListener(new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    // setLoopCount(1) makes the GIF play once; returning false lets Glide still
                    // place the drawable into initIv.
                    resource.setLoopCount(1);
                    return false;
                }
            }).into(initIv);
        } else {
            Glide.with(this).load(file).into(initIv);
        }
    }

    /**
     * 显示配置的广告图片，gif图片只播放一次，加载异常用try--catch处理
     */
    public void loadAdvertise(ImageView initIv) {
        // Reads the "app-advertise-url" config value; when it is empty or missing nothing is
        // loaded and the view stays blank.
        String url = ConfigStore.INSTANCE.getString("app-advertise-url");
        if (!TextUtils.isEmpty(url)) {
            // Only the end of the URL decides GIF handling, so a URL with text after "gif", such
            // as a query string, loads as a still image.
            if (url.endsWith("gif")) {
                // The catch covers exceptions thrown while the request is being set up; load
                // failures after that are reported to onLoadFailed instead.
                try {
                    Glide.with(this).asGif().load(url).addListener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            resource.setLoopCount(1);
                            return false;
                        }
                    }).into(initIv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Glide.with(this).load(url).into(initIv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void initPresenter() {
        // The presenter is created by name through AdapterFactory with this view and pageControl,
        // then cast to IInit.IPresenter.
        presenter = (IInit.IPresenter) AdapterFactory.instance.create("InitPresenterV8", this, pageControl);
    }

    public void initView() {
        bgImage = findViewById(R.id.iv_init_bg);
        fullBgImage = findViewById(R.id.iv_init_full_bg);
        jumpButton = findViewById(R.id.bt_jump);
        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden before clickOnJump, so a second tap does nothing.
                if (jumpButton.getVisibility() == View.VISIBLE) {
                    jumpButton.setVisibility(View.INVISIBLE);
                    presenter.clickOnJump();
                }
            }
        });
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                // Tapping either background image opens "app-init-jump-url" through a browser
                // chooser, but only if some activity can handle the VIEW intent; InitPresenterV8
                // is then told through jumpAdvertiseDeal.
                String url = ConfigStore.INSTANCE.getString("app-init-jump-url");
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    if (intent.resolveActivity(AppContext.getApplication().getPackageManager()) != null) {
                        try {
                            Intent activityIntent = Intent.createChooser(intent, getString(R.string.about_select_browser));
                            // NEW_TASK is needed because the chooser is started from the
                            // application context, not from an activity.
                            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppContext.getApplication().startActivity(activityIntent);
                            if (presenter instanceof InitPresenterV8)
                                ((InitPresenterV8) presenter).jumpAdvertiseDeal();
                        } catch (Exception e) {
                            ToastUtils2.show(getString(R.string.about_start_browser_error));
                        }
                    }
                }
            }
        };
        bgImage.setOnClickListener(listener);
        fullBgImage.setOnClickListener(listener);
        // The toolbar, status bar and navigation bar are hidden so the launch images can fill the
        // window.
        pageControl.setToolbarVisible(false);
        pageControl.setStatusBarVisible(false);
        pageControl.setStatusBarPadding(false);
        pageControl.getNbBar().hide();

        statusBarHeight = DeviceUtils.getStatusBarHeight(pageControl.getContext());
        navigationBarHeight = DeviceUtils.getNavigationBarHeight(pageControl.getActivity());
        contentHeight = DeviceUtils.getContentHeight(pageControl.getContext());
        windowHeight = DeviceUtils.getWindowHeight(getWindowManager());
        // Example: status bar 24, content 720 and navigation bar 48 give 792.
        fullScreenHeight = statusBarHeight + contentHeight + navigationBarHeight;
        if (fullBgImage != null) {
            RelativeLayout.LayoutParams fullBgParams = (RelativeLayout.LayoutParams) fullBgImage.getLayoutParams();
            // Full-image height: the window height if it is not 0; otherwise fullScreenHeight on
            // API levels above P (28), and statusBarHeight below that.
            if (windowHeight != 0) {
                fullBgParams.height = windowHeight;
            } else {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    fullBgParams.height = fullScreenHeight;
                } else {
                    fullBgParams.height = statusBarHeight;
                }
            }

            File lanuchPicFile = presenter.getLanuchPicFile();
            boolean isFull = presenter.getIsFull();
            // A local launch picture is shown in preference to the advertisement; getIsFull picks
            // the full-screen or the normal view, and only that one is made visible.
            if (lanuchPicFile != null) {
                if (isFull) {
                    fullBgImage.setVisibility(View.VISIBLE);
                    displayInitPic(lanuchPicFile, fullBgImage);
                } else {
                    bgImage.setVisibility(View.VISIBLE);
                    displayInitPic(lanuchPicFile, bgImage);
                }
            } else {
                if (isFull) {
                    fullBgImage.setVisibility(View.VISIBLE);
                    loadAdvertise(fullBgImage);
                } else {
                    bgImage.setVisibility(View.VISIBLE);
                    loadAdvertise(bgImage);
                }
            }
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        // As in the other lifecycle hooks, the provider is called after super and only when its
        // check returns true.
        if (initProvider.isUpdateRequired()) {
            initProvider.onActivityRestart(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (initProvider.shouldShowSplash()) {
            initProvider.onActivityResume(this);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage msg) {
        // With a custom launch the provider receives every event and the code switch below is
        // skipped.
        if (initProvider.isCustomLaunch()) {
            initProvider.onActivityEvent(this, msg);
            return;
        }
        // Only code 3270 is acted on; other codes are ignored.
        switch (msg.code) {
            case 3270:
                if (presenter instanceof InitPresenterV8)
                    ((InitPresenterV8) presenter).recoverJumpAdvertiseDeal();
                break;
        }
    }

    @Override
    public void showTip(String title, String tip) {
        DialogHelper.showConfirmDialog(this, title, tip,
                false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog's button ends the process, so any tip shown here stops the
                        // app once it is confirmed.
                        System.exit(0);
                    }
                });
    }

    @Override
    public void showWarningStatus() {
        // Opens the status page, then closes this screen.
        PageRouter.getsInstance().build("/activity/initstatus").navigation();
        finish();
    }

    @Override
    public void showWarning(String title) {
        // Confirming the warning closes only this activity; the process keeps running.
        DialogHelper.showConfirmDialog(this, getString(R.string.warn),
                title, false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (initProvider.shouldSkipInit()) {
            initProvider.onActivityPause(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (initProvider.isAgreementRequired()) {
            initProvider.onActivityStop(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the provider takes over destroy, the presenter and EventBus cleanup below is
        // skipped.
        if (initProvider.shouldRedirectHome()) {
            initProvider.onActivityDestroy(this);
            return;
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
        // Matches the register call in setContent; the isRegistered check covers the paths where
        // registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
}
