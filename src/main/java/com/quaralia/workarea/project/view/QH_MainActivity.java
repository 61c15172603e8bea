/*
 * Customizes the app's main tab screen. On creation it opens any pending start URL once and
 * records whether the stored area differs from 630100. When the tabs are built it runs the
 * push-permission and fingerprint prompts, then routes each tab click through clickTab, which
 * either sends a logged-out user to the login page or posts tab events and switches the pager.
 * onReceiveMsg reacts to CusConstants event codes by reloading the page under the login screen,
 * filling the fourth tab's content, or creating, seeding and showing the site dialog, and then
 * hands every message to the base class. Permission results for phone state resume push
 * registration.
 */
package com.quaralia.workarea.project.view;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quaralia.app.adapter.MainTabAdapter;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.app.view.MainActivity;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.workarea.R;
import com.quaralia.workarea.project.bean.SiteBean;
import com.quaralia.workarea.project.utils.CusConstants;
import com.quaralia.workarea.project.view.collect.CollectEJSWebLoader;
import com.quaralia.workarea.project.widget.SiteDialog;
import com.quaralia.wssb.utils.WSSBCustomBridgeImpl;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.factory.AdapterFactory;
import com.base.app.helper.QuickEnterHandler;
import app.router.ComponentRouter;
import app.callback.ResponseCallback;
import app.event.EventMessage;
import app.startup.ConfigStore;
import app.device.PermissionUtils;
import app.service.ServiceLocator;
import lib.base.ui.security.fingerprint.support.FingerprintSupport;
import lib.frame.ui.widget.dialog.DialogHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class QH_MainActivity extends MainActivity {
    /**
     * The builder is kept after the dialog is created so later site-location events can pass saved
     * selections to it.
     */
    public SiteDialog.Builder siteDialogBuilder;
    public SiteDialog siteDialog;
    public MainTabAdapter.OnClickTabListener onClickTabListener;
    /**
     * True when the stored area is anything other than 630100; computed once in onCreate.
     */
    public boolean currentNotXiNing = false;

    /**
     * Empty override, so no drawer is set up whatever ratio the base class passes.
     */
    @Override
    public void initDrawerFragment(double drawerRatio) {
    }

    /**
     * Empty override: loading requests with text show nothing on this screen.
     */
    @Override
    public void showLoading(String loadingText) {
    }

    private void initSiteDialog(SiteBean siteBean) {
        // Only the first call builds the dialog; later calls keep the existing one and ignore the
        // new site list.
        if (siteDialog == null) {
            siteDialogBuilder = new SiteDialog.Builder(pageControl);
            siteDialogBuilder.setList(siteBean);
            siteDialog = siteDialogBuilder.create();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String initUrl = ConfigStore.INSTANCE.getString(CusConstants.INIT_PAGE_URL);
        // The URL is handled and then blanked, so it is opened only once rather than on every
        // later creation.
        if (!TextUtils.isEmpty(initUrl)) {
            QuickEnterHandler.getInstance().handleUrl(this, initUrl);
            ConfigStore.INSTANCE.putString(CusConstants.INIT_PAGE_URL, "");
        }
        // 630100 is the area code of Xining
        currentNotXiNing = !TextUtils.equals("630100", ConfigStore.INSTANCE.getString("ejs_WSSB_Area"));
    }

    private void registerPush() {
        // Registers only for a logged-in user with the epointpush plugin enabled; both callbacks
        // are empty, so the outcome is ignored.
        if (ServiceLocator.getService(ICommonInfoProvider.class).isLogin()
                && ServiceLocator.getService(ICommonInfoProvider.class).pluginEnable("epointpush")) {
            Map<String, String> params = new HashMap<>();
            params.put("method", "registerPush");
            ComponentRouter.getInstance().routePathWithData(getContext(), "epointpush.provider.operation", params, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject response) {

                }

                @Override
                public void onFailure(int statusCode, String error, JsonObject errorMsg) {

                }
            });
        }
    }

    private void registerPushBefore() {
        if (ServiceLocator.getService(ICommonInfoProvider.class).isLogin()) {
            // Without READ_PHONE_STATE, the explanation dialog appears at most once, because
            // phone_state_permission is set to '1' before it is shown; if the permission is
            // already held, push is registered at once.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                if (TextUtils.isEmpty(ConfigStore.INSTANCE.getString("phone_state_permission"))) {
                    ConfigStore.INSTANCE.putString("phone_state_permission", "1");
                    DialogHelper.showDialog(this, getString(R.string.read_phone_state_permission), getString(R.string.read_phone_state_permission_hint), true, getString(R.string.allow), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The answer comes back in onRequestPermissionsResult under
                            // REQUEST_CODE_PHONE, which registers push if it was granted.
                            PermissionUtils.requestPermission(getActivity(), Manifest.permission.READ_PHONE_STATE, PermissionUtils.REQUEST_CODE_PHONE);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                }
            } else {
                registerPush();
            }
        }
        // The fingerprint offer runs whether or not the user is logged in.
        boolean isSupported = FingerprintSupport.isSupported();
        String loginid = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid");
        String fingerLoginState = ConfigStore.INSTANCE.getString(CusConstants.getFINGER_LOGIN_STATE(loginid));
        // Offered only when the device supports fingerprints, this loginid's finger flag is not
        // '1', and a login password is stored for it; both buttons set the flag to '1', so each
        // user is asked once.
        if (isSupported && !TextUtils.equals(fingerLoginState, "1") && !TextUtils.isEmpty(ConfigStore.INSTANCE.getString(CusConstants.getLOGIN_PWD(loginid)))) {
            DialogHelper.showConfirmDialog(getActivity(), getString(R.string.warm_hint), getString(R.string.open_finger_hint), true,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ConfigStore.INSTANCE.putString(CusConstants.getFINGER_LOGIN_STATE(loginid), "1");
                            QH_FingerLoginActivity.setFinger(getActivity());
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ConfigStore.INSTANCE.putString(CusConstants.getFINGER_LOGIN_STATE(loginid), "1");
                        }
                    });
        }
    }

    @Override
    public void initTabAdapter(List<TabsBean> tabsBeanList, int currentTabItem) {
        // A null list leaves the tab bar hidden and skips the permission and fingerprint prompts.
        if (tabsBeanList == null) {
            return;
        }
        registerPushBefore();
        binding.tabContainer.setVisibility(View.VISIBLE);
        // The adapter is created by name from the factory and cast to MainTabAdapter.
        tabAdapter = (MainTabAdapter) AdapterFactory.instance.create("MainTabAdapter", getContext());
        tabAdapter.initColor(tabsBeanList);

        // The listener captures this tabsBeanList, so clicks replayed by TYPE_HOME_CHANGE_TAB also
        // index into the list given here.
        onClickTabListener = position -> {
            clickTab(tabsBeanList, position);
        };

        tabAdapter.addBottomTab(binding.tabContainer, tabsBeanList, onClickTabListener);
        tabAdapter.setSelection(currentTabItem);
    }

    public void clickTab(List<TabsBean> tabsBeanList, int position) {
        String tabs_login = ConfigStore.INSTANCE.getString("main_tabs_login");
        // main_tabs_login holds one flag per tab separated by ';'. For example, with '0;1' and
        // position 1 the tab needs login, while position 2 is past the array's length 2 and counts
        // as not needing it.
        String[] loginArray = tabs_login.split(";");
        TabsBean tabsBean = tabsBeanList.get(position);
        boolean notLogin = !ServiceLocator.getService(ICommonInfoProvider.class).isLogin();
        boolean needLogin = notLogin && loginArray.length > position && TextUtils.equals(loginArray[position], "1");
        // A logged-out user tapping the tab whose name matches R.string.tab_bs in area 630100 is
        // sent to login even if that tab's flag is not '1'.
        if (notLogin && TextUtils.equals(getString(R.string.tab_bs), tabsBean.name) && TextUtils.equals(ConfigStore.INSTANCE.getString("ejs_WSSB_Area"), "630100")) {
            PageRouter.getsInstance().build("/activity/loginaccount").withBoolean("needCheckUpdate", false).navigation();
        } else if (needLogin) {
            PageRouter.getsInstance().build("/activity/loginaccount").withBoolean("needCheckUpdate", false).navigation();
        } else {
            // Posts event 111, then event 4097 carrying the tab's bartxtcolor, android and h5
            // values, and switches the pager without a scroll animation.
            EventBus.getDefault().post(new EventMessage(111));
            EventMessage eventMessage = new EventMessage(4097);
            Map<String, Object> data = new HashMap<>();
            data.put("bartxtcolor", tabsBean.bartxtcolor);
            data.put("android", tabsBean.android);
            data.put("h5", tabsBean.h5);
            eventMessage.data = data;
            EventBus.getDefault().post(eventMessage);
            binding.viewPager.setCurrentItem(position, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful face-camera result is forwarded to the presenter, with the returned
        // Intent under 'data'; every result still reaches the base class afterwards.
        if (resultCode == RESULT_OK && requestCode == WSSBCustomBridgeImpl.FACE_OPENCAMERA_CODE && mainPresenter != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("data", data);
            mainPresenter.onReceiveMsg(new EventMessage(WSSBCustomBridgeImpl.FACE_OPENCAMERA_CODE, params));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onReceiveMsg(EventMessage eventMessage) {
        int type = eventMessage.code;
        if (CusConstants.TYPE_LOGIN_SUCCESS == type) {
            List<Activity> activityStack = EpointAppManager.getInstance().getActivities();
            // the login page is on top: reload the web page below it
            if (activityStack.size() > 1 && (EpointAppManager.getInstance().getTopActivity() instanceof QH_LoginAccountActivity)) {
                // size - 2 is the activity directly under the top one; with three activities it is
                // index 1.
                Activity activity = activityStack.get(activityStack.size() - 2);
                if (activity instanceof EJSWebLoader) {
                    EJSWebLoader ejsWebLoader = (EJSWebLoader) activity;
                    ejsWebLoader.fragment.getEjsWebView().reload();
                }
                if (activity instanceof CollectEJSWebLoader) {
                    CollectEJSWebLoader ejsWebLoader = (CollectEJSWebLoader) activity;
                    ejsWebLoader.fragment.getEjsWebView().reload();
                }
            }
            // Posted after every login success, whether or not a page was reloaded.
            EventBus.getDefault().post(new EventMessage(3134));
        } else if (CusConstants.TYPE_CHANGE_SITE_INIT == type) {
            EventBus.getDefault().post(new EventMessage(3134));
        } else if (CusConstants.TYPE_CHANGE_SITE_INIT2 == type) {
            // Requires more than four fragments, that is at least five, before reading index 3,
            // the fourth fragment.
            if (pagerAdapter != null && pagerAdapter.getFragments() != null && pagerAdapter.getFragments().size() > 4) {
                Object fragment = pagerAdapter.getFragments().get(3);
                if (fragment instanceof QSBEjsFragment) {
                    if (TextUtils.equals(ConfigStore.INSTANCE.getString("ejs_WSSB_Area"), "630100")) {
                        String bsUrl = ConfigStore.INSTANCE.getString("xining_bs_url");
                        String logininfo = ConfigStore.INSTANCE.getString("key_userToken");
                        String token = "";
                        if (!TextUtils.isEmpty(logininfo)) {
                            // key_userToken is parsed as JSON and its access_token is appended to
                            // xining_bs_url; with no stored token the URL is used as is.
                            token = new JsonParser().parse(logininfo).getAsJsonObject().get("access_token").getAsString();
                        }
                        ((QSBEjsFragment) fragment).addChildFragment(bsUrl + token);
                    } else {
                        String bshUrl = ConfigStore.INSTANCE.getString("qinghai_banshi_url");
                        ((QSBEjsFragment) fragment).addChildFragment(bshUrl);
                    }
                }
            }
        } else if (CusConstants.TYPE_SITE_DATA_INIT == type) {
            if (eventMessage.data != null && eventMessage.data.containsKey("siteList")) {
                SiteBean siteBean = (SiteBean) eventMessage.data.get("siteList");
                // The first site list wins: once the dialog exists, later site data is ignored.
                if (siteDialog == null) {
                    initSiteDialog(siteBean);
                }
            }
        } else if (CusConstants.TYPE_SHOW_SITE_DIALOG == type) {
            // A show request does nothing until TYPE_SITE_DATA_INIT has created the dialog.
            if (siteDialog != null) {
                siteDialog.show();
            }
        } else if (CusConstants.TYPE_SITE_LOCATION_INIT == type) {
            if (eventMessage.data != null && eventMessage.data.containsKey("selectList")) {
                String selectJsonStr = (String) eventMessage.data.get("selectList");
                // Saved selections are dropped if the builder does not exist yet.
                if (siteDialogBuilder != null)
                    siteDialogBuilder.initLastData(selectJsonStr);
            }

        } else if (CusConstants.TYPE_HOME_CHANGE_TAB == type) {
            if (eventMessage.data != null && eventMessage.data.containsKey("position")) {
                Integer position = (Integer) eventMessage.data.get("position");
                // Replays the tab click and then moves the adapter's selection; the position must
                // be below the presenter's tab count, and the adapter and listener must already
                // exist from initTabAdapter.
                if (tabAdapter != null && onClickTabListener != null && mainPresenter != null && position < mainPresenter.getTabsBean().size()) {
                    onClickTabListener.onTabClick(position);
                    tabAdapter.setSelection(position);
                }
            }
        }
        // Every message, whether handled above or not, is also passed to the base class.
        super.onReceiveMsg(eventMessage);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Location results notify the presenter only when both fine and coarse location are
        // granted; only codes other than these two reach the base class.
        if (requestCode == PermissionUtils.REQUEST_CODE_LOCATION) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (mainPresenter != null)
                    mainPresenter.onReceiveMsg(new EventMessage(CusConstants.REQUESTCODE_PERMISSION_LOCATION));
            }
        } else if (requestCode == PermissionUtils.REQUEST_CODE_PHONE) {
            // Completes the request started in registerPushBefore.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                registerPush();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
