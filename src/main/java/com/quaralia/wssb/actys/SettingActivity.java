/*
 * Edits the four server addresses that ConfigStore keeps under the WSSB_ keys. onCreate fills each
 * field with the stored value, or with a built-in default when the stored value is empty. Commit
 * writes all four fields back as typed, opens QHMainActivity2 and closes this screen.
 */
package com.quaralia.wssb.actys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaralia.frame.R;
import app.startup.ConfigStore;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.workarea.project.view.QHMainActivity2;

public class SettingActivity extends FrmBaseActivity {
    @BindView(R.id.platform)
    EditText platform;
    @BindView(R.id.Interface)
    EditText Interface;
    @BindView(R.id.h5address)
    EditText h5address;
    @BindView(R.id.Interface_wzds)
    EditText InterfaceWzds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_setting);
        ButterKnife.bind(this);
        setTitle("设置页面");

        // An empty stored value shows the default, so committing without edits saves the default.
        platform.setText(
                ConfigStore.INSTANCE.getString("WSSB_PlatformAddress").equals("") ? "http://203.0.113.10:81/platform" : ConfigStore.INSTANCE.getString("WSSB_PlatformAddress"));
        Interface.setText(
                ConfigStore.INSTANCE.getString("WSSB_InterfaceAddress").equals("") ? "https://gov-services.example/web-api/rest/" : ConfigStore.INSTANCE.getString("WSSB_InterfaceAddress"));
        h5address.setText(ConfigStore.INSTANCE.getString("WSSB_H5Address").equals("") ? "https://gov-services.example/app/html/" : ConfigStore.INSTANCE.getString("WSSB_H5Address"));
        InterfaceWzds.setText(ConfigStore.INSTANCE.getString("WSSB_InterfaceWZDSAddress").equals("") ? "https://gov-services.example/webbuilder/rest/" : ConfigStore.INSTANCE.getString("WSSB_InterfaceWZDSAddress"));
    }

    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        // Text is stored with no checks; a field cleared to "" is saved as "", and the next visit
        // shows the default again.
        ConfigStore.INSTANCE.putString("WSSB_PlatformAddress", platform.getText().toString());
        ConfigStore.INSTANCE.putString("WSSB_InterfaceAddress", Interface.getText().toString());
        ConfigStore.INSTANCE.putString("WSSB_H5Address", h5address.getText().toString());
        ConfigStore.INSTANCE.putString("WSSB_InterfaceWZDSAddress", InterfaceWzds.getText().toString());
        startActivity(new Intent(SettingActivity.this, QHMainActivity2.class));
        // Finishing keeps the back key from returning here from the main screen.
        finish();
    }
}
