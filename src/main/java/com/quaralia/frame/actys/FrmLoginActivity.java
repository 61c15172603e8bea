/*
 * Login screen that fills the ID and password fields from the values stored under "LoginId" and
 * "Psw". The login button starts f.a with this activity as the e listener, and the outcome comes
 * back through refresh. refresh handles only message id 524289. It closes the progress dialog,
 * then either opens FrmMainContentActivity or shows an error text. Views must be found before
 * setLoginInfo runs, because it writes into them.
 */
package com.quaralia.frame.actys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quaralia.frame.R;
import com.quaralia.frame.a.c;
import com.quaralia.frame.a.f;
import com.quaralia.frame.a.h;
import com.quaralia.frame.core.app.EpointBaseActivity;
import com.quaralia.frame.core.c.a.a_2;
import com.quaralia.frame.core.i.d;
import com.quaralia.frame.core.i.e;
import com.quaralia.frame.core.j.i;

/***
 * 应用登录界面
 */
public class FrmLoginActivity extends EpointBaseActivity implements View.OnClickListener, e {

    private Button btLogin;
    private EditText etLoginId;
    private EditText etPsw;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is created up front so that both onClick and refresh can use the same
        // instance.
        progressDialog = new ProgressDialog(this);

        setLayout(R.layout.frm_loginlayout);
        getEpointNavigationbar().b().setText("登录");
        getEpointNavigationbar().a().setVisibility(View.GONE);
        this.btLogin = ((Button) super.findViewById(R.id.btLogin));
        this.btLogin.setOnClickListener(this);
        this.etLoginId = ((EditText) super.findViewById(R.id.etLoginId));
        this.etPsw = ((EditText) super.findViewById(R.id.etPsw));
        // This must come after the two EditTexts are looked up, or it would write into null
        // fields.
        setLoginInfo();

    }

    /**
     * 设置默认的登录数据
     */
    private void setLoginInfo() {
        etLoginId.setText(a_2.b("LoginId"));
        etPsw.setText(a_2.b("Psw"));
    }

    @Override
    public void onClick(View v) {
        if (v == btLogin) {
            // 获取输入的用户名和密码
            if (!TextUtils.isEmpty(etLoginId.getText()) && !TextUtils.isEmpty(etPsw.getText())) {
                progressDialog.show();
                f loginBiz = new f();
                // Passing this activity as the listener is how the result reaches refresh below.
                loginBiz.a(this, etLoginId.getText().toString(), etPsw.getText().toString());
            } else {
                i.b(this, "请输入用户名或密码");
            }
        }
    }

    @Override
    public void refresh(d adapterData) {
        // 登录请求的消息标识
        if (adapterData.c == 524289) {
            progressDialog.dismiss();
            c userLoginAdapterData = (c) adapterData;
            // Only status 1 carries a result object. Any other status is turned into message text
            // by h.a.
            if (userLoginAdapterData.a == 1) {
                com.quaralia.frame.c.a.a_2 result = (com.quaralia.frame.c.a.a_2) adapterData.d;
                String loginResult = result.a;
                String errDes = result.c;
                // The check ignores letter case, so "True" or "TRUE" opens the main screen, while
                // any other text shows the error description from field c.
                if ("true".equals(loginResult.toLowerCase())) {
                    // This activity is not finished, so back from the main screen returns to
                    // login.
                    startActivity(new Intent(this, FrmMainContentActivity.class));
                    return;
                } else {
                    i.a(this, errDes);
                }
            } else {
                i.a(this, h.a(userLoginAdapterData.a));
            }
        }
    }

}
