/*
 * Decides where the guide leads: to the login page once both startup data and app config are
 * ready, or to an init status page if that takes too long. initInfo runs the environment and hash
 * checks and the init request on an io thread, then pushes true into initDataSubject.
 * requestAppConfig pushes true into requestConfigSubject when the config response arrives. goLogin
 * waits on both subjects together, with a timeout of interval seconds. start runs initInfo only
 * when the launching intent has isInitData set to true. Otherwise neither subject is filled and
 * goLogin ends on the init status page.
 */
package com.quaralia.app.v820.openbox.guide;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.pagerouter.core.PageRouter;
import com.google.gson.JsonObject;

import app.core.launch.model.InitModelImpl;
import frame.base.app.model.InitModel;
import frame.base.app.module.guide.contract.GuideView;
import app.callback.ResponseCallback;
import app.startup.AppContext;
import app.startup.ConfigStore;
import app.util.AndroidVersion;
import app.core.ui.page.control.PageControl;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.concurrent.TimeUnit;

@Deprecated
public class GuidePresenter implements IGuide.IPresenter {
    public final InitModel initModel;
    public final CompositeDisposable mCompositeDisposable;
    public final GuideView view;
    public final PageControl control;
    /**
     * The number of seconds goLogin waits for readiness before going to the init status page.
     */
    public long interval = 6;
    /**
     * BehaviorSubject replays its latest value, so readiness signalled before goLogin subscribes
     * is still seen.
     */
    public final BehaviorSubject<Boolean> initDataSubject = BehaviorSubject.create();
    public final BehaviorSubject<Boolean> requestConfigSubject = BehaviorSubject.create();

    public long getInterval() {
        return interval;
    }

    public GuidePresenter(GuideView view, PageControl control) {
        this.view = view;
        this.control = control;
        this.mCompositeDisposable = new CompositeDisposable();
        initModel = new InitModelImpl();
    }

    /**
     * 检查环境
     */
    public void checkSafeEnvironment() throws Exception {
        Context context = AppContext.getApplication();
        // The check runs only when this string resource is "1". A true result from any of the
        // three calls throws with a warning text, which initInfo shows to the user.
        String checkenable = context.getString(R.string.app_env_check);
        if (TextUtils.equals("1", checkenable)) {
            if (g.m.a.c_2.b(context, null)
                    || g.m.a.c_2.a() || g.m.a.c_2.c()) {
                throw new Exception(context.getString(R.string.warn_device_unsafe));
            }
        }
    }

    /**
     * 检查apk的hash值
     *
     * @throws Exception
     */
    public void chechApkHash() throws Exception {
        Application application = AppContext.getApplication();
        // The check runs only when this string resource is "1". The thrown message reaches
        // showWarning through initInfo.
        String isCheck = application.getString(R.string.app_checkhash_enable);
        if ("1".equals(isCheck)) {
            String apk_hash = ConfigStore.INSTANCE.getString("app-apk-hash");
            String currentApkHash = AndroidVersion.getApkHash(application);
            // 校验配置的有效hash列表中是否包含当前hash
            if (!apk_hash.contains(currentApkHash)) {
                throw new Exception(application.getString(R.string.warn_hash_wrong));
            }
        }
    }

    @Override
    public void goLogin() {
        // Both subjects only ever receive true in this class, so a combined item is true once each
        // of them has emitted at least once.
        Observable<Boolean> bothReady = Observable.combineLatest(initDataSubject
                , requestConfigSubject
                , (initDataResult, requestConfigResult) -> initDataResult && requestConfigResult);

        // timeout fails if no combined item arrives within interval seconds, and because the
        // subjects replay, data that is already ready emits at once. Example: if the config never
        // answers, the error branch opens the init status page after 6 seconds.
        Disposable loginDisposable = bothReady.timeout(interval, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result && view != null) {
                        // Stores the running version name under current_version before opening
                        // login, or an empty string when there is no control.
                        String oldVersion = control != null ? AndroidVersion.getVersionName(control.getContext()) : "";
                        ConfigStore.INSTANCE.putString("current_version", oldVersion);
                        PageRouter.getsInstance().build("/activity/loginaccount").navigation();
                        finish();
                    }
                }, throwable -> {
                    PageRouter.getsInstance().build("/activity/initstatus").navigation();
                    finish();
                });
        mCompositeDisposable.add(loginDisposable);
    }

    @Override
    public void start() {
        // Only an explicit true extra starts the checks, and a missing extra counts as false.
        boolean isInitData = control.getActivity().getIntent().getBooleanExtra("isInitData", false);
        if (isInitData) {
            initInfo();
        }
    }

    @Override
    public void destroy() {
        mCompositeDisposable.dispose();
    }

    /**
     * 请求appconfig
     */
    public void requestAppConfig() {
        initModel.requestAppConfigData(new ResponseCallback<Object>() {
            @Override
            public void onResponse(Object data) {
                requestConfigSubject.onNext(true);
            }

            @Override
            public void onFailure(int code, String message, JsonObject error) {
            }
        });
    }

    /**
     * Hides the loading shown by the activity's goLogin, then closes the activity.
     */
    public void finish() {
        if (control != null) {
            control.hideLoading();
            control.getActivity().finish();
            control.onDestroy();
        }
    }

    public void initInfo() {
        Disposable safeEnvironmentDisposable = Observable.just(1)
                .map(ignored -> {
                    checkSafeEnvironment();
                    chechApkHash();
                    // With a null callback nothing here waits on the init request's result.
                    // initDataSubject gets true as soon as this call and requestAppConfig return.
                    initModel.requestInitData(null);
                    requestAppConfig();
                    return true;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(finished -> initDataSubject.onNext(finished), e -> {
                    // A warning appears only for an exception with a non-empty message.
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        GuideView view = this.view;
                        if (view != null) {
                            view.showWarning(e.getMessage());
                        }
                    }
                });
        // Added to mCompositeDisposable, so destroy cancels the background work and keeps the
        // callbacks from reaching a closed page.
        mCompositeDisposable.add(safeEnvironmentDisposable);
    }
}
