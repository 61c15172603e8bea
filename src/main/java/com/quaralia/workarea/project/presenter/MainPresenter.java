/*
 * Drives the app's main screen for a regional site: it loads the site/area tree, follows the
 * device location, and fixes the tab list and stored site settings to match. start() begins the
 * chain. It loads the root area and fills in legal-person data if that is missing. It registers
 * the location listener, then starts locating or asks for permission. The first usable location
 * fix can offer to switch area through getSite with type "2". That rebuilds the shared selectlist,
 * saves it under "ejs_current_site_select", posts EventBus messages, and begins the repeating
 * login prompt. onDestroy stops the location service, the login polling and the updater, and must
 * run before the presenter is dropped.
 */
package com.quaralia.workarea.project.presenter;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.workarea.R;
import com.quaralia.workarea.project.api.CustomApiCall;
import com.quaralia.workarea.project.bean.SiteBean;
import com.quaralia.workarea.project.model.MainModuleModel;
import com.quaralia.workarea.project.service.LocationService;
import com.quaralia.workarea.project.utils.CusConstants;
import com.quaralia.workarea.project.utils.MyDialogUtil;
import com.quaralia.wssb.utils.WSSBCustomBridgeImpl;
import com.google.gson.JsonObject;

import com.mobile.app.contract.MessageTipsListener;
import frame.base.app.update.AppUpdater;
import app.startup.AppContext;
import app.callback.ResponseCallback;
import app.event.EventMessage;
import sdk.frame.core.rx.scheduler.Schedulers;
import sdk.frame.core.rx.observer.RequestCallback;
import app.startup.ConfigStore;
import app.device.PermissionUtils;
import app.core.ui.page.control.PageControl;
import lib.frame.ui.widget.dialog.DialogHelper;
import app.service.ServiceLocator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

/**
 * Specialises the base main presenter. Several base hooks (user info, login id check, IM login)
 * are left empty, and checkUser, tab loading, update checking, event handling and teardown are
 * extended.
 */
public class MainPresenter extends com.quaralia.app.presenter.MainPresenter {


    public AppCompatActivity activity;
    public com.quaralia.workarea.project.model.MainModuleModel mainModel;

    /**
     * Keeps its own reference to the activity, which the dialogs and permission requests need, and
     * creates the model used for the site and face-result requests.
     */
    public MainPresenter(AppCompatActivity activity, PageControl pageControl, MessageTipsListener listener) {
        super(activity, pageControl, listener);
        this.activity = activity;
        mainModel = new MainModuleModel();
    }

    @Override
    public void getUserInfo() {
        //此处不做处理
    }

    @Override
    public void checkLoginId() {
        //此处不做处理
    }


    /**
     * Sends the camera result Intent to the model's getJmrz request and reports the outcome
     * through the static openCameraCallback, checking it for null on every path. An authResult of
     * "1" gives {"code":"1"} and any other value gives {"code":"0"}. A null response, or one
     * missing "result" or "authResult", fails with an empty message. A request failure passes the
     * server message on.
     */
    private void faceResult(Intent data) {
        mainModel.getJmrz(new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int errorCode, String message, JsonObject errorData) {
                if (WSSBCustomBridgeImpl.openCameraCallback != null) {
                    WSSBCustomBridgeImpl.openCameraCallback.applyFail(message);
                }
            }

            @Override
            public void onResponse(JsonObject response) {
                if (response != null) {
                    if (response.has("result")) {
                        JsonObject resObj = response.get("result").getAsJsonObject();
                        if (resObj.has("authResult")) {
                            String authResult = resObj.get("authResult").getAsString();
                            // Only the exact string "1" counts as passed. For example "2", "true"
                            // or "" all map to "0", so the web side sees just two codes.
                            String code = TextUtils.equals("1", authResult) ? "1" : "0";
                            JSONObject result = new JSONObject();
                            try {
                                result.put("code", code);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (WSSBCustomBridgeImpl.openCameraCallback != null) {
                                WSSBCustomBridgeImpl.openCameraCallback.applySuccess(result);
                            }
                        } else {
                            if (WSSBCustomBridgeImpl.openCameraCallback != null) {
                                WSSBCustomBridgeImpl.openCameraCallback.applyFail("");
                            }
                        }
                    } else {
                        if (WSSBCustomBridgeImpl.openCameraCallback != null) {
                            WSSBCustomBridgeImpl.openCameraCallback.applyFail("");
                        }
                    }
                } else {
                    if (WSSBCustomBridgeImpl.openCameraCallback != null) {
                        WSSBCustomBridgeImpl.openCameraCallback.applyFail("");
                    }
                }
            }
        }, data);
    }

    /**
     * Built when the presenter is constructed. It is set to null in onDestroy, which is why every
     * later use checks it for null first.
     */
    public LocationService locationService = new LocationService(AppContext.getApplication());
    public LocationListener locationListener = new LocationListener();


    /**
     * Handles location fixes. Each accepted fix stores province, city and district. At most once
     * per presenter, a fix whose area code starts with "63" may offer to switch the selected site.
     * The service is stopped after the first accepted fix, so later fixes come only if something
     * starts it again.
     */
    public class LocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && location.getLocType() != 167) {
                String province = location.getProvince();
                String cityName = location.getCity();
                String district = location.getDistrict();
                String areacode = location.getAdCode();
                ConfigStore.INSTANCE.putString("ejs_province", province);
                ConfigStore.INSTANCE.putString("ejs_city", cityName);
                ConfigStore.INSTANCE.putString("ejs_district", district);
                // hasShowLocationDialog is set before any check. So even when no dialog ends up
                // shown, because the area already matches, this block never runs again for this
                // presenter.
                if (!hasShowLocationDialog && areacode.length() > 5 && areacode.startsWith("63")) {
                    hasShowLocationDialog = true;
                    // Only the first six characters are compared and sent on. For example,
                    // "6301021" becomes "630102".
                    String code = areacode.substring(0, 6);
                    String selectlist = ConfigStore.INSTANCE.getString("ejs_current_site_select");
                    // The stored value is the JSON array that getSite writes. Its last element is
                    // the most specific area the user chose, so that element is compared with the
                    // located code.
                    List<com.alibaba.fastjson.JSONObject> selectlistList = JSON.parseObject(selectlist, List.class);
                    //已选地区与定位地区相同时不提示切换
                    if (selectlistList != null && !selectlistList.isEmpty()) {
                        com.alibaba.fastjson.JSONObject category = selectlistList.get(selectlistList.size() - 1);
                        String currentAreacode = category.getString("areacode");
                        if (currentAreacode.length() > 5 && TextUtils.equals(currentAreacode.substring(0, 6), code)) {
                            // the area stays; a logged-out user is asked to log in all the same
                            promptLogin();
                            return;
                        }
                    }
                    // The title puts the located city and district in red HTML font into the
                    // location_title string. Confirming shows loading and asks getSite for that
                    // area with type "2". Cancelling changes nothing and starts no login prompt.
                    MyDialogUtil.showConfirmDialog(activity,
                            String.format(activity.getString(R.string.location_title), "<font color='#E41C1B'>" + cityName + "/" + district + "</font>"),
                            activity.getString(R.string.location_msg), true, activity.getString(R.string.yes), activity.getString(R.string.no),
                            (dialog, which) -> {
                                if (pageControl != null) {
                                    pageControl.showLoading();
                                }
                                getSite(code, "2");
                                // Records the located code as the temporary area code, replacing
                                // the root code that start() stored.
                                ConfigStore.INSTANCE.putString("QH_TEMP_AREACODE", code);
                            }, null);
                }
                if (locationService != null) {
                    locationService.stop();
                }
            }
        }
    }

    /**
     * Loads the base tab list and rewrites the "bs" tab depending on the stored "ejs_WSSB_Area".
     * It also marks the first tab flagged ismaindefault == 1 as the default. Later flagged tabs
     * are ignored because hasSetDefaultTab latches.
     */
    @Override
    public List<TabsBean> getMainPageList() {
        List<TabsBean> tabsBeans = getTabsBean();
        boolean hasSetDefaultTab = false;

        if (tabsBeans != null) {
            for (int i = 0; i < tabsBeans.size(); i++) {
                TabsBean bean = tabsBeans.get(i);

                // For any area other than "630100", the tab's own h5 address is saved so it can be
                // restored or reused elsewhere. It is not rewritten here.
                if (TextUtils.equals(pageControl.getContext().getString(R.string.tab_bs), bean.name) && !TextUtils.equals(ConfigStore.INSTANCE.getString("ejs_WSSB_Area"), "630100")) {
                    //记录青海办事页面
                    ConfigStore.INSTANCE.putString("qinghai_banshi_url", bean.h5);
                }
                if (TextUtils.equals(pageControl.getContext().getString(R.string.tab_bs), bean.name) &&
                        TextUtils.equals(ConfigStore.INSTANCE.getString("ejs_WSSB_Area"), "630100")) {
                    //如果地区是西宁，则修改文件BS页面
                    String url = ConfigStore.INSTANCE.getString("xining_bs_url");
                    // The access token is read from the stored user token JSON. With no stored
                    // token, the tab gets the configured address alone. For example, address "U"
                    // with token "T" gives "UT", and with no token it gives "U".
                    String userData = ConfigStore.INSTANCE.getString("key_userToken");
                    String accessToken="";
                    if(!TextUtils.isEmpty(userData)){
                        accessToken = new com.google.gson.JsonParser().parse(userData).getAsJsonObject().get("access_token").getAsString();
                    }
                    String newUrl = url+accessToken;
                    // The list element is updated in place, so the returned list carries the
                    // rewritten address.
                    tabsBeans.get(i).h5 = newUrl;
                }
                if (bean.ismaindefault == 1 && !hasSetDefaultTab) {
                    getMainModel().setDefaultTabIndex(i);
                    hasSetDefaultTab = true;
                }
            }
        }

        return tabsBeans;
    }

    @Override
    public void checkUpdateApp() {
        // The updater is kept in a field so that onDestroy can release it. It checks automatically
        // and shows no progress.
        myupdateApp = new AppUpdater(pageControl);
        myupdateApp.setAutoCheck(true);
        myupdateApp.setShowProgress(false);
        myupdateApp.check();
    }



    /**
     * The base user check runs only when the provider reports a logged-in user. Otherwise nothing
     * happens.
     */
    @Override
    public void checkUser() {
        ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
        if (commonInfoProvider.isLogin()) {
            super.checkUser();
        }
    }

    @Override
    public void loginIm(Boolean isLogin, int index) {
        //此处不做处理
    }

    /**
     * Teardown order matters. The service is stopped and the listener unregistered before the
     * field is nulled, so no further fixes reach the listener. The login polling is disposed so
     * its main-thread ticks stop touching the activity. The updater is released before the base
     * cleanup runs.
     */
    @Override
    public void onDestroy() {
        if (locationService != null) {
            locationService.stop();
            locationService.unregisterListener(locationListener);
            locationService = null;
        }
        if (locationListener != null) {
            locationListener = null;
        }
        if (loginSubscribe != null) {
            loginSubscribe.dispose();
        }
        if (myupdateApp != null) {
            myupdateApp.release();
            myupdateApp = null;
        }

        super.onDestroy();
    }

    /**
     * The base handling runs first, then two codes are handled here. A location permission result
     * starts locating if the service is not already running. A face camera result carries its
     * Intent under the "data" key and is passed to faceResult.
     */
    @Override
    public void onReceiveMsg(EventMessage msg) {
        super.onReceiveMsg(msg);
        switch (msg.code) {
            case CusConstants.REQUESTCODE_PERMISSION_LOCATION:
                //定位服务
                if (locationService != null && !locationService.isStart()) {
                    locationService.start();
                }
                break;
            case WSSBCustomBridgeImpl.FACE_OPENCAMERA_CODE:
                if (msg.data != null && msg.data.containsKey("data")) {
                    faceResult((Intent) msg.data.get("data"));
                }
                break;
        }
    }

    /**
     * Requests the area tree for parentcode. Type "1" is the initial load from start(). It posts
     * the whole tree as TYPE_SITE_DATA_INIT and resets selectlist to just the root, with its
     * children dropped. Any other type adds the root and the child whose areacode equals
     * parentcode. It then stores that child's settings, persists the selection and posts the
     * change events. Loading is hidden on failure, on a response without "Arealist", and at the
     * end of the non-"1" branch.
     */
    private void getSite(String parentcode, String type) {
        mainModel.getSiteInfo(new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int errorCode, String message, JsonObject errorData) {
                if (pageControl != null) {
                    pageControl.hideLoading();
                }
            }

            @Override
            public void onResponse(JsonObject response) {
                if (response != null && response.has("Arealist")) {
                    SiteBean siteBean = JSON.parseObject(response.get("Arealist").toString(), SiteBean.class);

                    // The tree is posted before its subArealist is cleared. The stored root entry
                    // keeps only its own fields, so that the saved selection stays small.
                    if (TextUtils.equals("1", type)) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("siteList", siteBean);
                        EventBus.getDefault().post(new EventMessage(CusConstants.TYPE_SITE_DATA_INIT, map));
                        selectlist.clear();
                        siteBean.subArealist = null;
                        selectlist.add(siteBean);
                    } else {
                        selectlist.add(siteBean);
                        if (siteBean.subArealist != null && !siteBean.subArealist.isEmpty()) {
                            for (int i = 0; i < siteBean.subArealist.size(); i++) {
                                SiteBean bean = siteBean.subArealist.get(i);
                                // A match needs the child's areacode to equal the six-character
                                // code exactly. With no match, nothing is stored or posted and
                                // only loading is hidden.
                                if (TextUtils.equals(bean.areacode, parentcode)) {
                                    siteBean.subArealist = null;
                                    bean.subArealist = null;
                                    selectlist.add(bean);

                                    // The business REST address is switched only when the area
                                    // supplies one. The value read back from the provider is then
                                    // saved under both configuration keys.
                                    if (!TextUtils.isEmpty(bean.url)) {
                                        ICommonInfoProvider iCommonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
                                        iCommonInfoProvider.setBusinessRestUrl(bean.url);
                                        ConfigStore.INSTANCE.putString("business-rest-url", iCommonInfoProvider.getBusinessRestUrl());
                                        ConfigStore.INSTANCE.putString("ejs_business-rest-url", iCommonInfoProvider.getBusinessRestUrl());
                                    }
                                    ConfigStore.INSTANCE.putString("ejs_current_site_city", bean.areaname);
                                    ConfigStore.INSTANCE.putString("ejs_WSSB_Area", bean.areacode);

                                    if (selectlist.size() > 0) {
                                        // The site guid and category number come from the second
                                        // entry when there is more than one, else from the first.
                                        if (selectlist.size() > 1) {
                                            //选中地级市
                                            ConfigStore.INSTANCE.putString("ejs_WSSB_SiteGuid", selectlist.get(1).siteguid);
                                            ConfigStore.INSTANCE.putString("ejs_WSSB_CateNum", selectlist.get(1).catenum);
                                        } else {
                                            //选中所有
                                            ConfigStore.INSTANCE.putString("ejs_WSSB_SiteGuid", selectlist.get(0).siteguid);
                                            ConfigStore.INSTANCE.putString("ejs_WSSB_CateNum", selectlist.get(0).catenum);
                                        }
                                    }

                                    // This JSON string is what LocationListener later parses to
                                    // decide whether a new fix means a different area.
                                    String selectList = JSON.toJSONString(selectlist);
                                    ConfigStore.INSTANCE.putString("ejs_current_site_select", selectList);
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("selectList", selectList);
                                    EventBus.getDefault().post(new EventMessage(CusConstants.TYPE_SITE_LOCATION_INIT, map));
                                    EventBus.getDefault().post(new EventMessage(CusConstants.TYPE_CHANGE_SITE_INIT));
                                    // After a successful switch, the user is prompted to log in if
                                    // no one is logged in. The loop stops at the first matching
                                    // child.
                                    promptLogin();
                                    break;
                                }
                            }
                        }

                        if (pageControl != null) {
                            pageControl.hideLoading();
                        }
                    }
                } else if (pageControl != null) {
                    pageControl.hideLoading();
                }
            }
        }, parentcode, type);
    }



    /**
     * The root area load and legal-info refresh run before locating starts. The listener is
     * registered before the service can start, so the first fix is not missed.
     */
    @Override
    public void start() {
        super.start();

        getSite("630000", "1");
        ConfigStore.INSTANCE.putString("QH_TEMP_AREACODE", "630000");
        refreshLegalInfoIfNeeded();

        locationService.registerListener(locationListener);
        // Either fine or coarse permission is enough to start locating.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (locationService != null && !locationService.isStart()) {
                locationService.start();
            }
        } else {
            String locationPermission = ConfigStore.INSTANCE.getString("location_permission");
            // The explanation dialog appears only while "location_permission" is unset. Both
            // buttons set it to "1", so whichever is pressed, it is not shown again. The system
            // request's result comes back as an event handled in onReceiveMsg.
            if (TextUtils.isEmpty(locationPermission)) {
                DialogHelper.showConfirmDialog(activity, activity.getString(R.string.location_permission), activity.getString(R.string.location_permission_hint), true,
                        activity.getString(R.string.allow),
                        activity.getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ConfigStore.INSTANCE.putString("location_permission", "1");
                                PermissionUtils.requestPermissions2(
                                        activity,
                                        PermissionUtils.LOCATION_PERMISSIONS,
                                        PermissionUtils.REQUEST_CODE_LOCATION
                                );
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ConfigStore.INSTANCE.putString("location_permission", "1");
                            }
                        });
            }
        }
    }

    /**
     * Polls once a second on the main thread and shows the login prompt, one at a time, while no user is logged in (a
     * prompt still open at login closes). It runs until onDestroy disposes it.
     */
    private void promptLogin() {
        // Each call assigns a new interval subscription to loginSubscribe, and onDestroy disposes
        // only the one held there. Each tick checks login state again: it closes a still-open
        // prompt once logged in, and it opens a new prompt only when none is showing.
        loginSubscribe = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    boolean loggedIn = ServiceLocator.getService(ICommonInfoProvider.class).isLogin();
                    if (loggedIn && loginDialog != null && loginDialog.isShowing()) {
                        loginDialog.dismiss();
                    }
                    if (activity != null && !loggedIn && (loginDialog == null || !loginDialog.isShowing())) {
                        loginDialog = DialogHelper.showConfirmDialog(activity, activity.getString(R.string.tips), activity.getString(R.string.login_tips),
                                true, activity.getString(R.string.confirm), activity.getString(R.string.cancel),
                                (dialog, which) -> PageRouter.getsInstance().build("/activity/loginaccount").withBoolean("needCheckUpdate", false).navigation(), null);
                    }
                });
    }

    // 刷新法人信息
    private void refreshLegalInfoIfNeeded() {
        // Fetches legal-person details only when all of these hold: a user is logged in, at least
        // one of the stored name or ID card is missing, and the account either has user power "10"
        // or a non-personal type. For example, user power "5" with an empty type counts as
        // personal and is skipped. The request runs on a background scheduler, and its errors are
        // ignored.
        ICommonInfoProvider provider = ServiceLocator.getService(ICommonInfoProvider.class);
        if (!provider.isLogin()) {
            return;
        }

        String legalName = ConfigStore.INSTANCE.getString("ejs_wssb_legal_idname");
        String legalIdCard = ConfigStore.INSTANCE.getString("ejs_wssb_legal_idcard");
        if (!TextUtils.isEmpty(legalName) && !TextUtils.isEmpty(legalIdCard)) {
            return;
        }

        // 通用登录(10)或非个人用户(Type不为空且不是个人)才调用法人信息接口
        String userpower = ConfigStore.INSTANCE.getString("ejs_WSSB_UserPower");
        String userType = provider.getUserInfo().optString("type");
        boolean isPersonal = TextUtils.isEmpty(userType)
                || TextUtils.equals(activity.getString(R.string.usertype_person), userType);
        boolean shouldFetch = TextUtils.equals("10", userpower) || !isPersonal;
        if (!shouldFetch) {
            return;
        }

        // A null observable from CustomApiCall ends the refresh without a request.
        if (CustomApiCall.getAccountInfo() == null) {
            return;
        }

        CustomApiCall.getAccountInfo()
                .subscribeOn(Schedulers.background())
                .subscribe(new RequestCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        saveLegalInfo(response);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, JsonObject errorData) {
                        // 失败时不处理
                    }
                });
    }

    /**
     * 保存法人信息到配置
     */
    private void saveLegalInfo(JsonObject response) {
        // The "userinfo" field holds a JSON document as a string. It is read as a string and
        // parsed with fastjson, and the values are taken from its "data" object.
        if (response == null || !response.has("userinfo") ||
                response.get("userinfo").isJsonNull()) {
            return;
        }

        String responseStr = response.get("userinfo").getAsString();
        if (TextUtils.isEmpty(responseStr)) {
            return;
        }

        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(responseStr);
            if (jsonObject == null) return;

            com.alibaba.fastjson.JSONObject dataObject = jsonObject.getJSONObject("data");
            if (dataObject == null) return;

            String legalName = dataObject.getString("legalName");
            String legalIdcard = dataObject.getString("legalIdcardNum");

            // Each value is saved only if it is non-empty, so just one of them may be stored. In
            // that case the next start fetches again, because refresh skips only when both are
            // present.
            if (!TextUtils.isEmpty(legalName)) {
                ConfigStore.INSTANCE.putString("ejs_wssb_legal_idname", legalName);
            }
            if (!TextUtils.isEmpty(legalIdcard)) {
                ConfigStore.INSTANCE.putString("ejs_wssb_legal_idcard", legalIdcard);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The selected area path, from root to chosen area, shared by the getSite callbacks. It is
     * only changed on their callbacks and is persisted as JSON after each successful switch.
     */
    public final List<SiteBean> selectlist = new ArrayList<>();
    public Disposable loginSubscribe;
    /**
     * The current login prompt. promptLogin reuses it to avoid stacking prompts and to close it
     * once the user logs in.
     */
    public android.app.Dialog loginDialog;
    public boolean hasShowLocationDialog = false;
    public AppUpdater myupdateApp;
}
