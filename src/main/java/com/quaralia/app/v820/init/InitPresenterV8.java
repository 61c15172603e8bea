package com.quaralia.app.v820.init;

import android.os.Handler;
import android.os.Looper;

import com.quaralia.app.bean.DefaultLanuchBean;
import com.quaralia.app.impl.IInit;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import java.io.File;

import app.core.launch.model.InitModelImpl;
import app.core.ui.page.control.PageControl;
import app.service.ServiceLocator;
import frame.base.app.model.InitModel;
import io.reactivex.disposables.Disposable;
import androidx.fragment.app.FragmentActivity;
import framework.modules.app.ui.privacy.PrivacyDialog;
import lib.frame.app.about.presenter.AboutPresenterV8;
import lib.frame.app.init.InitView;
import lib.frame.app.init.PrivacyCallback;

/**
 * Start page logic. start() asks for the app configuration and the launch picture, then goes on: when a launch
 * picture is shown it stays for LANUCH_SECONDS with a counting skip button, otherwise the page goes on at once. Going
 * on means the main page for a logged-in user and the login page otherwise.
 */
public class InitPresenterV8 implements IInit.IPresenter {

    public static final int LANUCH_SECONDS = 3;

    public InitModel initModel;
    public Disposable requestAppConfigDisposable;
    private InitView initView;
    private final PageControl pageControl;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int secondsLeft;
    private boolean leaving;
    private boolean advertiseOpened;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                leave();
            } else {
                initView.setJumpVisibility(secondsLeft);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public InitPresenterV8(InitView initView, PageControl pageControl) {
        this.initView = initView;
        this.pageControl = pageControl;
        this.initModel = new InitModelImpl();
    }

    public InitView getInitView() {
        return initView;
    }

    public PageControl getPageControl() {
        return pageControl;
    }

    @Override
    public void start() {
        requestAppConfig();
    }

    public void requestAppConfig() {
        initModel.requestLanuchInfo(null);
        requestAppConfigDisposable = initModel.requestAppConfigData(null);
        goNextActivity();
    }

    /**
     * Leaves at once, or after the launch picture's countdown when one is shown.
     */
    public void goNextActivity() {
        if (getLanuchPicFile() == null) {
            leave();
            return;
        }
        secondsLeft = LANUCH_SECONDS;
        initView.setJumpVisibility(secondsLeft);
        handler.postDelayed(tick, 1000);
    }

    @Override
    public void clickOnJump() {
        handler.removeCallbacks(tick);
        leave();
    }

    private void leave() {
        if (leaving || initView == null) {
            return;
        }
        leaving = true;
        if (ServiceLocator.getService(ICommonInfoProvider.class).isLogin()) {
            initView.goMain();
        } else {
            initView.goLogin();
        }
    }

    /**
     * A start while the app was already running: refreshes the app configuration.
     */
    @Override
    public void appHotStart() {
        initModel.requestAppConfigData(null);
    }

    /**
     * The downloaded launch picture, or null when none is set or it is not downloaded yet.
     */
    @Override
    public File getLanuchPicFile() {
        File file = InitModelImpl.lanuchPicFile(initModel.getDefaultLanuchBean());
        return file != null && file.exists() ? file : null;
    }

    @Override
    public boolean getIsFull() {
        DefaultLanuchBean bean = initModel.getDefaultLanuchBean();
        return bean != null && "1".equals(bean.isfull);
    }

    /**
     * The launch picture's link was opened: the countdown stops while the user is away.
     */
    public void jumpAdvertiseDeal() {
        advertiseOpened = true;
        handler.removeCallbacks(tick);
    }

    /**
     * Back in the app after the launch picture's link: the page goes on.
     */
    public void recoverJumpAdvertiseDeal() {
        if (advertiseOpened) {
            advertiseOpened = false;
            leave();
        }
    }

    @Override
    public void showPrivacy(PrivacyCallback callback, String title, String content) {
        if (pageControl == null || !(pageControl.getActivity() instanceof FragmentActivity)) {
            return;
        }
        PrivacyDialog dialog = new PrivacyDialog(content, title);
        dialog.setCancelable(false);
        dialog.setOnAgreeListener(isAgree -> {
            if (isAgree) {
                AboutPresenterV8.agreePrivacy(content);
                callback.onAgree();
            } else {
                callback.onDisagree();
            }
        });
        dialog.show(((FragmentActivity) pageControl.getActivity()).getSupportFragmentManager());
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        if (requestAppConfigDisposable != null) {
            requestAppConfigDisposable.dispose();
            requestAppConfigDisposable = null;
        }
        initView = null;
    }
}
