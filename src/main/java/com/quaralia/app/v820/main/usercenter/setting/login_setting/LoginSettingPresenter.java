/*
 * Loads and updates the default ou choice for the login setting page through the router path
 * "contact.provider.serverOperation", choosing the operation with a "method" parameter.
 * getDefaultSecondOuListV8 shows loading, and on either outcome hides it and gives the activity a
 * parsed LoginSettingBean or null. updateDefaultSecondOuV8 sends the chosen ouguid and passes no
 * callback.
 */
package com.quaralia.app.v820.main.usercenter.setting.login_setting;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.callback.ResponseCallback;
import app.startup.AppContext;
import app.router.ComponentRouter;
import app.core.ui.page.control.PageControl;

import java.util.HashMap;
import java.util.Map;

public class LoginSettingPresenter {

    public final LoginSettingActivity activity;
    public final PageControl control;
    public final Gson gson;
    /**
     * True while a list request is in flight, and both callbacks reset it. A second call, such as
     * a retry tap, is dropped until the first one answers.
     */
    public boolean isLoadDefaultData = false;

    public LoginSettingPresenter(LoginSettingActivity activity, PageControl control) {
        this.activity = activity;
        this.control = control;
        gson = new Gson();
    }


    public void getDefaultSecondOuListV8() {
        if (isLoadDefaultData) {
            return;
        }
        isLoadDefaultData = true;
        if (control != null) {
            control.showLoading();
            Map<String, String> params = new HashMap<>(1);
            params.put("method", "getdefaultsecondoulist_v8");
            ComponentRouter.getInstance().routePathWithData(AppContext.getApplication(), "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {

                @Override
                public void onResponse(JsonObject data) {
                    isLoadDefaultData = false;
                    control.hideLoading();
                    if (data != null) {
                        // A parse failure is logged and null is then displayed,
                        // so the page shows the error status.
                        LoginSettingBean loginSettingBean = new LoginSettingBean();
                        try {
                            // Gson maps the response object straight onto the bean's fields.
                            loginSettingBean = gson.fromJson(data, new TypeToken<LoginSettingBean>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                            loginSettingBean = null;
                        }
                        activity.displayViewData(loginSettingBean);
                    } else {
                        activity.displayViewData(null);
                    }

                }


                @Override
                public void onFailure(int code, String content, JsonObject error) {
                    isLoadDefaultData = false;
                    control.hideLoading();
                    // The failure content is toasted, and the null display then shows the error
                    // status as well.
                    control.toast(content);
                    activity.displayViewData(null);
                }

            });
        }

    }

    /**
     * The callback is null, so neither success nor failure reaches the page, and the adapter's
     * local selection stays as tapped. The activity passes a null ouguid here when the switch is
     * turned off.
     */
    public void updateDefaultSecondOuV8(String ouguid) {
        Map<String, String> params = new HashMap<>(2);
        params.put("method", "updatedefaultsecondou_v8");
        params.put("defaultouguid", ouguid);
        ComponentRouter.getInstance().routePathWithData(AppContext.getApplication(), "contact.provider.serverOperation", params, null);
    }

}
