/*
 * Checks the three fields in order: all filled, the old password equal to the stored one, then the
 * new password equal to its repeat. It stops with a toast at the first failure. Only when all
 * three pass is the request sent through the component router. On success the stored password is
 * replaced and the page closes; on failure the page stays open with the server's message or a
 * generic one.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import java.util.HashMap;
import java.util.Map;

import app.callback.ResponseCallback;
import app.router.ComponentRouter;
import app.service.ServiceLocator;
import app.ui.toast.ToastUtils2;
import butterknife.Unbinder;

/**
 * 修改密码: the old password must match the one the user logged in with, and the new one must be
 * typed twice. The new password is set through the contact plugin's "resetpassword_v8".
 */
@Route(path = "/activity/changepwd")
public class ChangePwdActivity extends FrmBaseActivity {

    public EditText etOldPwd;
    public EditText etNewPwd;
    public EditText etConfirmNewPwd;

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_changepwd_activity);
        // The view fields are used only after this binding is made, and it is undone in onDestroy.
        unbinder = new ChangePwdActivity_ViewBinding(this, getWindow().getDecorView());
        pageControl.getNavBar().setTitle(getString(R.string.changepwd_title));
        findViewById(R.id.btn_changepwd).setOnClickListener(v -> submit());
    }

    public void submit() {
        String oldPwd = etOldPwd.getText().toString();
        String newPwd = etNewPwd.getText().toString();
        String confirmPwd = etConfirmNewPwd.getText().toString();
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
            ToastUtils2.showToast(getString(R.string.changepwd_empty));
            return;
        }
        final ICommonInfoProvider provider = ServiceLocator.getService(ICommonInfoProvider.class);
        // The old password is compared on the device with the one the provider holds; no request
        // is made for this check.
        if (!TextUtils.equals(oldPwd, provider.getUserPwd())) {
            ToastUtils2.showToast(getString(R.string.changepwd_old_wrong));
            return;
        }
        if (!TextUtils.equals(newPwd, confirmPwd)) {
            ToastUtils2.showToast(getString(R.string.changepwd_not_same));
            return;
        }
        // Only the method and the new password are sent; the old password is not.
        Map<String, String> params = new HashMap<>(2);
        params.put("method", "resetpassword_v8");
        params.put("newpwd", newPwd);
        ComponentRouter.getInstance().routePathWithData(this, "contact.provider.serverOperation", params,
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject data) {
                        // Kept in step, so a later old-password check on this screen compares
                        // against the new password.
                        provider.setUserPwd(newPwd);
                        ToastUtils2.showToast(getString(R.string.changepwd_success));
                        finish();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                        ToastUtils2.showToast(TextUtils.isEmpty(errorMsg) ? getString(R.string.changepwd_fail) : errorMsg);
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
