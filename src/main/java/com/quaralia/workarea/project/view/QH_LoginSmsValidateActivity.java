/*
 * Finishes SMS login on the page routed at '/activity/loginsmsvalidate/new'. smsLoginSuccess hides
 * loading and the keyboard, reads the user's loginid from the common-info service and passes it to
 * confirmLoginState. That method stores the face-login flag for that id, posts event 3134, marks
 * the user logged in, sets result 101, finishes and opens the main activity with fromlogin=1.
 * cancelLoginState reverses the login state by clearing the token, the login flag and a set of
 * stored user values.
 */
package com.quaralia.workarea.project.view;

import com.quaralia.app.view.LoginSmsValidateActivity;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.workarea.project.utils.CusConstants;

import app.event.EventMessage;
import app.startup.ConfigStore;
import app.device.DeviceUtils;
import app.service.ServiceLocator;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/activity/loginsmsvalidate/new")
public class QH_LoginSmsValidateActivity extends LoginSmsValidateActivity {

    @Override
    public void smsLoginSuccess() {
        hideLoading();
        DeviceUtils.hideSoftInput(binding.codeInput);

        ICommonInfoProvider mDataProvider = ServiceLocator.getService(ICommonInfoProvider.class);
        confirmLoginState(mDataProvider.getUserInfo().optString("loginid"));
    }

    private void confirmLoginState(String cardNum) {
        pageControl.hideLoading();
        // Stores '1' under a key built from the card number, so the face-login state is kept per
        // user rather than globally.
        ConfigStore.INSTANCE.putString(CusConstants.getFACE_LOGIN_STATE(cardNum), "1");
        EventBus.getDefault().post(new EventMessage(3134));
        ServiceLocator.getService(ICommonInfoProvider.class).setLoginState(true);
        // The result is set before finish so the page that launched this one receives 101.
        setResult(101);
        finish();
        PageRouter.getsInstance().build("/activity/mainActivity")
                .withInt("fromlogin", 1)
                .navigation();
    }

    private void cancelLoginState() {
        ICommonInfoProvider mDataProvider = ServiceLocator.getService(ICommonInfoProvider.class);
        mDataProvider.clearToken();
        mDataProvider.setLoginState(false);
        // These user values are overwritten with empty strings rather than removed, so later
        // TextUtils.isEmpty checks on these keys treat them as unset.
        ConfigStore.INSTANCE.putString("ejs_WSSB_IsLogin", "");
        ConfigStore.INSTANCE.putString("ejs_WSSB_UserName", "");
        ConfigStore.INSTANCE.putString("ejs_WSSB_UserCard", "");
        ConfigStore.INSTANCE.putString("ejs_WSSB_IdCard", "");
        ConfigStore.INSTANCE.putString("ejs_WSSB_UserMobile", "");
        ConfigStore.INSTANCE.putString("ejs_WSSB_UserPower", "");
        ConfigStore.INSTANCE.putString("ejs_WSSB_UserPhoto", "");
        ConfigStore.INSTANCE.putString("ejs_WSSB_SiteGuid", "");
        ConfigStore.INSTANCE.putString("ejs_WSSB_CateNum", "");
    }
}
