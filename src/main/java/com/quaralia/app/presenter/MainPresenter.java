/*
 * Runs the main screen's startup and session checks. start() marks the main activity alive, then
 * either checks for a forced password change (arriving from login) or checks for an update and
 * fetches user info; after that it shows the tab pages and registers a connectivity receiver.
 * Session checks chain through model callbacks: checkUser leads to checkToken, which leads to
 * getUserInfo, getUserInfoFinish (IM login) and a delayed EventBus post that clears isFree. The
 * flags isFree, isFirst, isAuthChange and isLoginIm guard re-entry across these async callbacks.
 * Scheduled RxJava work is collected in compositeDisposable so onDestroy can cancel it while
 * releasing the updater, the receiver and the view references.
 */
package com.quaralia.app.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.quaralia.app.R;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.app.impl.IMain;
import com.quaralia.app.view.MainActivity;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.app.widget.view.OtherBindWayItemView;
import com.quaralia.core.net.NetWorkStateReceiver;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.bumptech.glide.Glide;
import framework.modules.app.contract.MainModel;
import com.mobile.app.contract.MessageTipsListener;
import framework.modules.app.model.MainModelImpl;
import app.config.AppConfig;
import framework.modules.app.util.LoginCache;
import frame.base.app.update.AppUpdater;
import com.base.app.helper.UserConfig;
import com.quaralia.app.widget.dialog.FirstLoginTipDialog;
import framework.modules.app.log.LogMessage;
import framework.modules.app.ui.privacy.PrivacyDialog;
import app.core.frame.util.cache.PreferenceUtils;
import framework.modules.app.startup.task.StartupHelper;
import app.event.EventMessage;
import app.util.ValueUtils;
import app.callback.ResponseCallback;
import app.startup.AppContext;
import app.startup.ConfigStore;
import app.device.DensityUtils;
import g.f.q.log.AppLog;
import app.service.ServiceLocator;
import app.core.ui.page.control.PageControl;
import lib.frame.ui.widget.dialog.DialogHelper;
import framework.modules.widgets.view.dialog.DialogViewBinder;
import app.router.ComponentRouter;
import framework.modules.im.session.helper.ImHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Most work is delegated to MainModel; results go to mainView, to dialogs, or out as numeric
 * EventBus codes that other screens listen for.
 */
public class MainPresenter implements IMain.IPresenter {

    /**
     * Resolved once when the presenter is built; the user info JSON it holds is read with
     * optString, so a missing key yields an empty string rather than an error.
     */
    public final ICommonInfoProvider mCommonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
    public AppUpdater updateApp;
    public AppCompatActivity activity;
    public PageControl pageControl;
    public MessageTipsListener mainView;
    public MainModel mainModel;

    public FirstLoginTipDialog firstLoginTipDialog;
    
    /**
     * 用于退出清除-task
     */
    public io.reactivex.disposables.CompositeDisposable compositeDisposable;

    /**
     * Set false when checkUser starts a run and set back to true in delay or on check failures, so
     * overlapping checkUser calls are ignored until the previous run finishes.
     */
    public boolean isFree = true;
    /**
     * Cleared the first time delay handles a 0 or 1 value, so the 4097 event carrying the current
     * tab's colours is posted at most once per presenter.
     */
    public boolean isFirst = true;
    /**
     * Set true when a message-permission change is handled; getUserInfoFinish passes it to loginIm
     * and then resets it.
     */
    public Boolean isAuthChange = false;

    /**
     * pageControl must be non-null here, because the model is built from it and from the intent of
     * its activity.
     */
    public MainPresenter(AppCompatActivity activity, PageControl pageControl, MessageTipsListener mainView) {
        this.activity = activity;
        this.pageControl = pageControl;
        this.mainView = mainView;
        this.compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        this.mainModel = new MainModelImpl(pageControl, pageControl.getActivity().getIntent());
    }


    /**
     * On success the raw JSON goes to the provider, is cached per loginid when one is present,
     * UserConfig is refreshed and the password rule is rechecked. Success and failure both call
     * getUserInfoFinish and delay(0, 500), so isFree is restored either way.
     */
    public void getUserInfo() {
        mainModel.getUserInfo(AppContext.getApplication(), new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                //获取到用户信息
                String userInfoStr = response.toString();
                mCommonInfoProvider.setUserInfo(userInfoStr);
                // Stays empty when the response has no "loginid", which skips the LoginCache
                // write.
                String userId = "";
                if (response.has("loginid")) {
                    userId = response.get("loginid").getAsString();
                }
                if (!TextUtils.isEmpty(userId)) {
                    LoginCache.saveUserInfo(userId, userInfoStr);
                }
                UserConfig.getInstance().refresh();
                checkModifyInitPwd();
                getUserInfoFinish();
                // A value of 0 makes delay post event 4098 after 500 ms and free the checkUser
                // guard.
                delay(io.reactivex.Observable.just(0), 500);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                //获取用户信息失败
                getUserInfoFinish();
                delay(io.reactivex.Observable.just(0), 500);
            }
        });
    }

    /**
     * Does nothing once onDestroy has cleared pageControl, so a late user-info callback neither
     * starts an IM login nor posts 24577.
     */
    public void getUserInfoFinish() {
        if (pageControl != null) {
            //如果有tab权限变化，则重新登录IM
            loginIm(isAuthChange);
            // Reset after use, so the next completion logs in to IM without the auth-change flag
            // unless another permission message sets it again.
            isAuthChange = false;
            //请求完成
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(24577));
        }
    }

    @Override
    public void getAppQuickStart() {
        // The null callback means the outcome is not observed here.
        mainModel.getAppQuickStart(null);
    }

    @Override
    public void appHotStart() {
        // Success is ignored. Failure codes 1010, 1000 and 1003 each show a non-cancelable alert,
        // and any other code does nothing.
        mainModel.appHotStart(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                //请求成功
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                //请求失败
                if (errorCode == 1010) {
                    DialogHelper.showAlert(pageControl.getContext(), pageControl.getContext().getString(R.string.main_equipment_data_del), "", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // For 1010, pressing OK ends the whole process instead of restarting
                            // the app.
                            System.exit(0);
                        }
                    });
                }
                if (errorCode == 1000) {
                    DialogHelper.showAlert(pageControl.getContext(), pageControl.getContext().getString(R.string.main_equipment_lock), "", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //不允许登录
                            ServiceLocator.getService(ICommonInfoProvider.class).setLoginState(false);
                            // For 1000 and 1003, the app marks itself logged out before
                            // restarting, so the restart does not resume the old session.
                            EpointAppManager.getInstance().restart();
                        }
                    });
                }
                if (errorCode == 1003) {
                    DialogHelper.showAlert(pageControl.getContext(), pageControl.getContext().getString(R.string.main_equipment_people_prohibit), "", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //不允许登录
                            ServiceLocator.getService(ICommonInfoProvider.class).setLoginState(false);
                            EpointAppManager.getInstance().restart();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void showPageFragment() {
        if (mainView != null) {
            // Skipped after onDestroy has cleared mainView.
            mainView.showPageFragment(mainModel.getPageList(), mainModel.getCurrentPosition());
        }
    }

    @Override
    public void start() {
        mCommonInfoProvider.setMainActivityAlive(true);
        // The from-login path only runs the password check; the update check and the user-info
        // fetch run only on the other path.
        if (mainModel.isFromLogin()) {
            //需要强制修改密码,直接弹出弹框
            checkModifyInitPwd();
        } else {
            // 检测更新版本
            checkUpdateApp();
            //获取用户信息
            getUserInfo();
        }
        if (AppConfig.isPreloadEnabled()) {
            mainModel.preload(null);
        }
        getAppQuickStart();
        StartupHelper.instance.execute(null);
        // After a language switch, the cached tab list for this user is blanked before the tabs
        // are refetched. Success and failure both rebuild the list from getMainPageList, so the
        // pages are shown either way.
        if (pageControl.getActivity().getIntent().getBooleanExtra("languageChange", false)) {
            PreferenceUtils.put("tab_list_" + mCommonInfoProvider.getUserInfo().optString("loginid"), "", false, true);
            //切换语言时，重新调用获取tabs或配置信息接口
            mainModel.refreshTabs(new ResponseCallback<Void>() {
                @Override
                public void onResponse(Void response) {
                    // Passing null makes setPageList fill the list from getMainPageList, which can
                    // also move the current position to the default tab.
                    setPageList(null, mainModel.getCurrentPosition());
                    showPageFragment();
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                    setPageList(null, mainModel.getCurrentPosition());
                    showPageFragment();
                }
            });
        } else {
            showPageFragment();
        }
        // Registers on every start; onDestroy does the matching unregister.
        netRecords();
    }


    @Override
    public void onReceiveMsg(EventMessage msg) {
        // Codes 24580 and 3270 are handled first; the permission block below is checked for every
        // message, independently of them.
        if (msg.code == 24580) {
            Map<String, String> map = new HashMap<>();
            map.put("method", "registerPush");
            ComponentRouter.getInstance().routePathWithData(AppContext.getApplication(), "epointpush.provider.operation", map, null);
        } else if (msg.code == 3270) {
            getUserInfo();
        }

        //只有在支持这个控制开关的时候受理，控制开关权限的
        if (mCommonInfoProvider.isMsgAccessControl() && (20481 == msg.code || 20482 == msg.code)) {
            //消息权限控制
            Object content = msg.data.get("content");
            // A message without usable content is dropped before any parsing.
            if (content == null || TextUtils.isEmpty(content.toString())) {
                return;
            }
            String data = content.toString();
            // 转换成json
            JsonElement jsonElement = new JsonParser().parse(data);
            // getAsJsonObject throws if the content parses to something other than a JSON object.
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (jsonObject == null || !jsonObject.has("msgauth")) {
                return;
            }
            String msgauth = jsonObject.get("msgauth").getAsString();
            //0 && 已注册IM  =》弹出通知，返回首页
            //1 && 未注册IM  =》弹出通知
            //其余情况不做任何处理
            if ((TextUtils.equals("0", msgauth) && !TextUtils.isEmpty(mCommonInfoProvider.getUserInfo().optString("sequenceid"))) ||
                    (TextUtils.equals("1", msgauth) && TextUtils.isEmpty(mCommonInfoProvider.getUserInfo().optString("sequenceid")))) {
                // With msgauth "0" the IM session is logged out and BackHomeListener is attached,
                // so OK also closes IM screens. With "1" no listener is set and OK only dismisses.
                // For example, msgauth "1" with an empty sequenceid shows the grant notice only.
                String notice = "";
                DialogInterface.OnClickListener listener = null;
                if (TextUtils.equals("0", msgauth)) {
                    notice = pageControl.getContext().getString(R.string.wpl_im_permission_cancle);
                    mainModel.logoutIm(AppContext.getApplication());
                    listener = new BackHomeListener();
                } else {
                    //解封后
                    notice = pageControl.getContext().getString(R.string.wpl_im_permission_grant);
                }

                //取最上层的Activity
                Activity topActivity = EpointAppManager.getInstance().getTopActivity();
                // Falls back to the main activity when no top activity is tracked.
                DialogHelper.showAlert(topActivity == null ? pageControl.getActivity() : topActivity, pageControl.getContext().getString(R.string.prompt), notice, false, listener);
                // Setting the flag before refetching makes the IM login in getUserInfoFinish run
                // with authChange true.
                isAuthChange = true;
                getUserInfo();
            }
        }
    }

    /**
     * Walks the tracked activity list from the top downward. It notes whether the person chooser
     * is mid-selection and whether any IM screen is open, matching on local class names. If either
     * holds, it closes the IM session and finishes every activity that is not MainActivity.
     */
    public static class BackHomeListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            boolean choosePerson = false;
            boolean hasImActivity = false;
            List<Activity> activities = EpointAppManager.getInstance().getActivities();
            for (int i = activities.size() - 1; i > 0; i--) {
                Activity activity = activities.get(i);
                if (activity.getLocalClassName().contains("com.quaralia.app.widget.chooseperson")) {
                    if (activity instanceof ChoosePersonActivity) {
                        // Each matching chooser overwrites the flag, so the last one visited in
                        // the downward scan decides.
                        choosePerson = ((ChoosePersonActivity) activity).getPresenter().isChoosing();
                    }
                }

                //IM 相关 Activity
                if (activity.getLocalClassName().contains("com.kook") || activity.getLocalClassName().contains("com.quaralia.ccim.ui")) {
                    hasImActivity = true;
                }
            }
            if (hasImActivity || choosePerson) {
                ImHelper.closeSession();
                //关闭非MainActivity界面
                for (Activity activity : activities) {
                    // Skips null entries and activities that are already finishing, so finish is
                    // not called twice.
                    if (activity != null && !activity.isFinishing() && !(activity instanceof MainActivity)) {
                        activity.finish();
                    }
                }
            }
        }
    }

    /**
     * The first tab with ismaindefault == 1 becomes the current position, and later defaults are
     * ignored. For example, flags [0,1,1] give position 1. With no default, the position is left
     * unchanged.
     */
    public List<TabsBean> getMainPageList() {
        List<TabsBean> tabsBean = getTabsBean();
        if (tabsBean != null) {
            boolean defaultFound = false;
            for (int i = 0; i < tabsBean.size(); i++) {
                if (tabsBean.get(i).ismaindefault == 1 && !defaultFound) {
                    defaultFound = true;
                    mainModel.setCurrentPosition(i);
                }
            }
        }
        return tabsBean;
    }

    @Override
    public TabsBean getMainPage(int position) {
        // Returns null for a missing list or an out-of-range position instead of throwing.
        if (mainModel.getPageList() != null && position >= 0 && position < mainModel.getPageList().size()) {
            return mainModel.getPageList().get(position);
        }
        return null;
    }

    @Override
    public void checkUser() {

        // Runs only when no check is in progress and the presenter is not destroyed.
        if (isFree && pageControl != null) {
            isFree = false;
            // When arriving from login with the user already checked, no request is made: delay(1)
            // posts 4102 after 500 ms and frees the guard.
            if (mainModel.isFromLogin() && mainModel.isUserChecked()) {
                delay(io.reactivex.Observable.just(1), 500);
            } else {
                // Success continues to checkToken only if the presenter is still alive. Failure
                // frees the guard and shows the logout alert.
                mainModel.checkUser(null, new ResponseCallback() {
                    @Override
                    public void onResponse(Object response) {
                        if (pageControl != null) {
                            checkToken();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                        //需要重新登录
                        isFree = true;
                        onLogout(errorMsg);
                    }
                });
            }
        }
    }

    public void checkToken() {
        // Success fetches user info, whose completion frees isFree. A 401 on a live presenter logs
        // out. Any other error posts 4098 after 500 ms without refetching user info.
        mainModel.checkToken(AppContext.getApplication(), new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                getUserInfo();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                isFree = true;
                if (errorCode == 401 && pageControl != null) {
                    onLogout(errorMsg);
                } else {
                    delay(io.reactivex.Observable.just(0), 500);
                }
            }
        });
    }

    /**
     * After delayMillis, the value 0 posts 4098 and 1 posts 4102; both free the checkUser guard
     * and, on the first run only, post 4097 with the current tab's bartxtcolor and android fields.
     * Any other value passes through with no effect. The map runs on an RxJava scheduler thread,
     * not the main thread.
     */
    public void delay(io.reactivex.Observable<Integer> observable, long delayMillis) {
        io.reactivex.disposables.Disposable disposable = observable.delay(delayMillis, TimeUnit.MILLISECONDS).map(integer -> {
            if (integer == 0 || integer == 1) {
                if (integer == 0) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(4098));
                } else {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(4102));
                }
                isFree = true;
                if (isFirst) {
                    isFirst = false;
                    List<TabsBean> tabsBeans = mainModel.getPageList();
                    if (tabsBeans != null) {
                        // Uses the stored current position as an index into the page list.
                        TabsBean tabsBean = tabsBeans.get(mainModel.getCurrentPosition());
                        EventMessage eventMessage = new EventMessage(4097);
                        HashMap map = new HashMap();
                        map.put("bartxtcolor", tabsBean.bartxtcolor);
                        map.put("android", tabsBean.android);
                        eventMessage.data = map;
                        org.greenrobot.eventbus.EventBus.getDefault().post(eventMessage);
                    }

                }
            }
            // The returned string is discarded; the map is used only for its side effects.
            return "";
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
        // Tracking the disposable lets onDestroy cancel a pending post. Once compositeDisposable
        // has been nulled, the new subscription is disposed at once.
        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        } else {
            disposable.dispose();
        }
    }

    @Override
    public void checkModifyInitPwd() {
        // pwdmodifymode 1–4 takes priority over forcemodifypwd. A missing or non-numeric mode
        // parses to 0 and falls through to the forcemodifypwd rule.
        String forcemodifypwd = mCommonInfoProvider.getUserInfo().optString("forcemodifypwd");
        String pwdModifyMode = mCommonInfoProvider.getUserInfo().optString("pwdmodifymode");

        int mode = ValueUtils.parseInt(pwdModifyMode, 0);
        if (mode >= 1 && mode <= 4) {
            // Nothing is shown once the screen has been torn down.
            if (pageControl == null || mainView == null) {
                return;
            }
            // Modes 1 and 2 use the initial-password text and 3 and 4 use the regular-change text,
            // while modes 1 and 3 pass true as the flag. For example, mode 3 gives the regular
            // text with flag true.
            boolean isStrongMode = mode == 1 || mode == 2;
            String tips = this.pageControl.getActivity().getString(isStrongMode ? R.string.user_modify_init_pwd : R.string.user_modify_regular_pwd);
            boolean dialogCancelFlag = mode == 1 || mode == 3;
            this.mainView.goModifyPwd(tips, dialogCancelFlag);
        } else {
            // "1" or any casing of "true" prompts, but only when arriving from login, with the
            // flag false.
            if ("1".equals(forcemodifypwd) || "true".equalsIgnoreCase(forcemodifypwd)) {
                if (mainModel.isFromLogin() && mainView != null) {
                    mainView.goModifyPwd(pageControl.getActivity().getString(R.string.user_modify_init_pwd), false);
                }
            }
        }
    }


    @Override
    public void checkUpdateApp() {
        // A new updater is built on each call and kept in the field so onDestroy can release it.
        updateApp = new AppUpdater(pageControl);
        updateApp.setAutoCheck(true);
        updateApp.setShowProgress(false);
        updateApp.check();
    }

    /**
     * IM登录
     */
    private void loginIm(Boolean authChange) {
        // This flag keeps a second IM login from starting while one is running. It is cleared only
        // in the two-argument loginIm, on success or on a failure that is not retried.
        if (isLoginIm) {
            return;
        }
        isLoginIm = true;
        // Each fresh login attempt starts with retry count 0.
        loginIm(authChange, 0);
    }

    public boolean isLoginIm = false;

    /**
     * Success posts 3002 and clears isLoginIm. Failure codes 0–3 schedule another attempt, and any
     * other code clears the flag and posts 3003. When pageControl is null, no request is made at
     * all.
     */
    public void loginIm(Boolean authChange, int retryCount) {
        if (pageControl != null) {
            mainModel.loginIm(AppContext.getApplication(), authChange, retryCount, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject response) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(3002));
                    isLoginIm = false;
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                    if (errorCode <= 3 && errorCode >= 0) {
                        // The wait and the next count come from the error code, not from
                        // retryCount. For example, code 2 waits 10000 ms and retries with count 3,
                        // while code 0 retries without waiting.
                        io.reactivex.disposables.Disposable disposable = io.reactivex.Observable.just(errorCode).delay(errorCode * 5000, TimeUnit.MILLISECONDS).map(integer -> {
                            loginIm(authChange, integer + 1);
                            return "";
                        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(s -> {
                        }, Throwable::printStackTrace);
                        // Adding the retry to compositeDisposable lets onDestroy cancel a pending
                        // retry.
                        if (compositeDisposable != null) {
                            compositeDisposable.add(disposable);
                        } else {
                            disposable.dispose();
                        }
                    } else {
                        isLoginIm = false;
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(3003));
                    }
                }
            });
        }
    }

    /**
     * Called from a tip-dialog item, with that item's icon resource id as code; the dialog is
     * dismissed first. The SMS icon opens the profile editor for the mobile field, prefilled from
     * ConfigStore, with request code 2. The face icon asks the arcface provider to register the
     * user. Any other code only dismisses.
     */
    public void checkDevice(int code, String userId, String cellphoneNum) {
        AppLog.logDebug(new LogMessage(cellphoneNum));
        firstLoginTipDialog.dismiss();
        if (code == R.mipmap.img_verify_icon_sms) {
            PageRouter.getsInstance().build("/activity/personalinfoedit")
                    .withString("pageTitle", pageControl.getContext().getString(R.string.wpl_main_phone_add_title))
                    .withString("text", ConfigStore.INSTANCE.getString(userId + "_mobile"))
                    .withString("key", "mobile").navigation(pageControl.getContext(), 2);
        } else if (code == R.mipmap.img_verify_icon_face) {
            Map<String, String> paramMap = new HashMap<>(3);
            paramMap.put("method", "registerface");
            paramMap.put("uuid", mCommonInfoProvider.getUserInfo().optString("loginid"));
            paramMap.put("name", mCommonInfoProvider.getUserInfo().optString("displayname"));
            paramMap.put("version", "8.2.0");
            ComponentRouter.getInstance().routePathWithData(AppContext.getApplication(), "arcface.provider.operation", paramMap, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject response) {
                    // A non-null result is taken as a successful registration and recorded per
                    // login id, so later checks see face as bound.
                    if (response != null) {
                        ConfigStore.INSTANCE.putString(mCommonInfoProvider.getUserInfo().optString("loginid") + "_isFace", "true");
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                    pageControl.toast(pageControl.getContext().getString(R.string.wpl_main_face_add_error));
                }
            });
        }
    }

    @Override
    public void checkLoginId() {
        // Read before the request, so the results are stored under the user who was current at
        // call time.
        String loginId = mCommonInfoProvider.getUserInfo().optString("loginid");
        mainModel.getBindingInfo(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (response != null) {
                    //判断是否绑定面容、手机
                    boolean user_face = (response.has("facebinding") && response.get("facebinding").getAsInt() == 1);
                    boolean mobile_phone = (response.has("cellphonebinding") && response.get("cellphonebinding").getAsInt() == 1);
                    ConfigStore.INSTANCE.putString(loginId + "_isFace", String.valueOf(user_face));
                    ConfigStore.INSTANCE.putString(loginId + "_isPhone", String.valueOf(mobile_phone));
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
            }
        });
    }

    @Override
    public void showTipDialog() {
        // The tip is suppressed per user once "_isShowTip" has been set to "0" by ticking the
        // checkbox.
        String loginId = mCommonInfoProvider.getUserInfo().optString("loginid");
        final String showTip = ConfigStore.INSTANCE.getString(loginId + "_isShowTip");
        mainModel.getBindingInfo(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (response != null) {
                    // The face flag is false only when face is unbound, the arcface plugin is
                    // enabled and the "hasface" setting is "1". When it is false, the face item is
                    // offered below.
                    boolean user_face = !(response.has("facebinding") && response.get("facebinding").getAsInt() == 0
                            && mCommonInfoProvider.pluginEnable("arcface")
                            && TextUtils.equals(ConfigStore.INSTANCE.getString("hasface"), "1")
                    );
                    boolean mobile_phone = (response.has("cellphonebinding") && response.get("cellphonebinding").getAsInt() == 1);
                    boolean face_binding = (response.has("facebinding") && response.get("facebinding").getAsInt() == 1);
                    ConfigStore.INSTANCE.putString(loginId + "_isFace", String.valueOf(face_binding));
                    ConfigStore.INSTANCE.putString(loginId + "_isPhone", String.valueOf(mobile_phone));
                    // The dialog opens when either item is missing. For example, phone bound and
                    // face unbound, with the plugin enabled and hasface "1", gives user_face false
                    // and a dialog with a single face item.
                    if (!(user_face && mobile_phone)) {
                        if (!TextUtils.equals(showTip, "0")) {
                            // The dialog is built once and reused, so its bind listener keeps the
                            // values captured from the response that created it.
                            if (firstLoginTipDialog == null) {
                                firstLoginTipDialog = new FirstLoginTipDialog();
                                firstLoginTipDialog.setOnBindViewListener((DialogViewBinder.OnBindViewListener<FirstLoginTipDialog>) (defBinder, view) -> {
                                    defBinder.getBinding().tvTitle.setText(pageControl.getContext().getString(R.string.wpl_main_info_add));
                                    // The two lists are filled in step, so index i of one pairs
                                    // with index i of the other.
                                    List<Pair<Object, Object>> listIcon = new ArrayList<>();
                                    List<Pair<String, String>> listText = new ArrayList<>();
                                    if (!mobile_phone) {
                                        listText.add(new Pair<>(pageControl.getContext().getString(R.string.wpl_main_phone_explain),
                                                pageControl.getContext().getString(R.string.sms_verification_code)));
                                        listIcon.add(new Pair<>(R.mipmap.img_verify_icon_sms, androidx.core.content.ContextCompat.getColor(pageControl.getContext(),
                                                R.color.item_background_FFF0E4)));
                                    }
                                    if (!user_face) {
                                        listText.add(new Pair<>(pageControl.getContext().getString(R.string.wpl_main_face_explain),
                                                pageControl.getContext().getString(R.string.face_verification)));
                                        listIcon.add(new Pair<>(R.mipmap.img_verify_icon_face, androidx.core.content.ContextCompat.getColor(pageControl.getContext(),
                                                R.color.item_background_E1EDFE)));
                                    }
                                    for (int i = 0; i < listText.size(); i++) {
                                        OtherBindWayItemView item = new OtherBindWayItemView(pageControl.getContext());
                                        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        layoutParams.bottomMargin = DensityUtils.dp2px(pageControl.getContext(), 20.0F);
                                        Pair<String, String> text = listText.get(i);
                                        Pair<Object, Object> icon = listIcon.get(i);
                                        item.setText(text.second);
                                        item.setTextExplain(text.first);
                                        // The second half of each icon pair is a resolved colour
                                        // int used as the item background.
                                        item.setBackgroundColor((Integer) icon.second);
                                        Glide.with(pageControl.getContext()).load((Integer) (icon.first)).into((item.getIvIcon()));
                                        defBinder.getBinding().llContainer.addView(item, layoutParams);
                                        // The icon resource id doubles as the action code that
                                        // checkDevice compares against.
                                        item.setOnClickListener(itemView -> {
                                            checkDevice((Integer) (icon.first), loginId,
                                                    response.has("cellphone") ? response.get("cellphone").getAsString() : "");

                                        });
                                    }
                                });
                                // Closing the dialog with the box ticked stores "0", so the tip is
                                // not offered again for this login id.
                                firstLoginTipDialog.setNegativeListener(v -> {
                                    if (firstLoginTipDialog.isChecked()) {
                                        ConfigStore.INSTANCE.putString(loginId + "_isShowTip", "0");
                                    }
                                    firstLoginTipDialog.dismiss();
                                });
                                // Confirming stores the same opt-out when ticked, then opens the
                                // security settings page.
                                firstLoginTipDialog.setPositiveListener(v -> {
                                    if (firstLoginTipDialog.isChecked()) {
                                        ConfigStore.INSTANCE.putString(loginId + "_isShowTip", "0");
                                    }
                                    firstLoginTipDialog.dismiss();
                                    PageRouter.getsInstance().build("/activity/securitysetting").navigation();
                                });

                            }
                            // Uses the activity passed to the constructor, not pageControl's
                            // activity.
                            firstLoginTipDialog.show(activity.getSupportFragmentManager(), "first_dialog");
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {

            }
        });
    }

    /**
     * With no remote URL, the bundled asset is shown until "PrivacyisAgree" is "1". With a remote
     * URL, the stored value holds the URL that was agreed to, so a different URL prompts again.
     * For example, having agreed to A, a server URL of B reopens the dialog.
     */
    @Deprecated
    public void showPrivacy() {
        String url = ConfigStore.INSTANCE.getString("service_privacy_url");
        String isAgree = ConfigStore.INSTANCE.getString("PrivacyisAgree");
        String title = pageControl.getContext().getString(R.string.open_privacy_agreement_hint);
        if (TextUtils.isEmpty(url)) {
            if (!TextUtils.equals(isAgree, "1")) {
                //未同意
                showLocalPrivacy(title, "file:///android_asset/service_privacy.html", true, url);
            }
        } else {
            //如果url不一致则重新弹出
            if (!TextUtils.equals(url, isAgree)) {
                showLocalPrivacy(title, url, false, url);
            }
        }
    }

    @Deprecated
    public void showLocalPrivacy(String title, String url, final boolean isServicePrivacy, final String urlPrivacy) {

        if (pageControl == null || pageControl.getActivity() == null) {
            return;
        }
        PrivacyDialog privacyDialog = new PrivacyDialog(url, title);
        privacyDialog.setCancelable(false);
        privacyDialog.setOnResultListener(agreed -> {
            if (agreed) {
                if (isServicePrivacy) {
                    ConfigStore.INSTANCE.putString("PrivacyisAgree", "1");
                } else {
                    ConfigStore.INSTANCE.putString("PrivacyisAgree", urlPrivacy);
                }
            } else {
                if (activity != null)
                    DialogHelper.showConfirm(activity, activity.getString(R.string.open_privacy_pop_title1), activity.getString(R.string.open_privacy_pop_content), true, activity.getString(R.string.open_privacy_see), activity.getString(R.string.open_privacy_exit),
                            (dialog, which) -> showPrivacy(),
                            (dialog, which) -> System.exit(0)
                    );
            }
        });
        try {
            if (pageControl != null) {
                Activity activity = pageControl.getActivity();
                // The dialog is shown only when the host is a FragmentActivity, and show
                // exceptions are printed rather than thrown.
                if (activity instanceof FragmentActivity) {
                    privacyDialog.show(((FragmentActivity) activity).getSupportFragmentManager());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPageList(List<TabsBean> list, int currentPosition) {
        // A null list means the default list from getMainPageList, which can also change the
        // current position before the model receives it.
        if (list == null) {
            //默认获取首页列表
            list = getMainPageList();
        }
        mainModel.setPageList(list, currentPosition);
    }

    public void netRecords() {
        // One receiver instance is reused, so repeated starts register the same object.
        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = new NetWorkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        pageControl.getActivity().registerReceiver(netWorkStateReceiver, filter);
    }

    public NetWorkStateReceiver netWorkStateReceiver;

    public FirstLoginTipDialog getFirstLoginTipDialog() {
        return firstLoginTipDialog;
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    public Boolean getAuthChange() {
        return isAuthChange;
    }

    @Override
    public void onDestroy() {
        // Unregistering happens before pageControl is nulled, because it is needed to reach the
        // activity.
        if (netWorkStateReceiver != null && pageControl != null) {
            pageControl.getActivity().unregisterReceiver(netWorkStateReceiver);
        }
        if (updateApp != null) {
            updateApp.release();
            updateApp = null;
        }

        // Clearing these makes the null checks in pending callbacks skip UI work after
        // destruction.
        if (mainView != null) {
            mainView = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
        // Disposing cancels pending delay posts and IM retries. The nulled field makes later delay
        // or retry subscriptions dispose immediately.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
    }

    @Override
    public MainModel getMainModel() {
        return mainModel;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public PageControl getPageControl() {
        return pageControl;
    }

    public void onLogout(String errorMsg) {
        // Acts only while logged in and not destroyed. Clearing the login state first means a
        // second failure will not stack another alert.
        if (mCommonInfoProvider.isLogin() && pageControl != null) {
            mCommonInfoProvider.setLoginState(false);
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EpointAppManager.getInstance().restart();
                }
            };
            // An empty server message falls back to the login-expired text; pressing OK restarts
            // the app.
            DialogHelper.showAlert(pageControl.getContext(), pageControl.getContext().getString(R.string.prompt),
                    TextUtils.isEmpty(errorMsg) ? pageControl.getContext().getString(R.string.login_expire) : errorMsg, false, listener);
        }
    }

    public boolean isFree() {
        return isFree;
    }

    public MessageTipsListener getMainView() {
        return mainView;
    }

    public AppUpdater getUpdateApp() {
        return updateApp;
    }

    @Override
    public List<TabsBean> getTabsBean() {
        // Delegates to the model; getMainPageList builds on this list.
        return mainModel.getTabsBean();
    }
}
