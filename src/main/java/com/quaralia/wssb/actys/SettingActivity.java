package com.quaralia.wssb.actys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.R;
import com.quaralia.frame.core.c.a.a_2;
import com.quaralia.mobileoa.actys.MOABaseActivity;

public class SettingActivity extends MOABaseActivity {
    @InjectView(R.id.platform)
    EditText platform;
    @InjectView(R.id.Interface)
    EditText Interface;
    @InjectView(R.id.h5address)
    EditText h5address;
    @InjectView(R.id.Interface_wzds)
    EditText InterfaceWzds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_setting);
        getNbBar().setNBTitle("设置页面");

        // Each field shows the stored address, or a built-in default when the stored value is
        // empty.
        platform.setText(
                a_2.b("WSSB_PlatformAddress").equals("") ? "http://203.0.113.10:81/platform" : a_2.b("WSSB_PlatformAddress"));
        Interface.setText(
                a_2.b("WSSB_InterfaceAddress").equals("") ? "https://gov-services.example/web-api/rest/" : a_2.b("WSSB_InterfaceAddress"));
        h5address.setText(a_2.b("WSSB_H5Address").equals("") ? "https://gov-services.example/app/html/" : a_2.b("WSSB_H5Address"));
        InterfaceWzds.setText(a_2.b("WSSB_InterfaceWZDSAddress").equals("") ? "https://gov-services.example/webbuilder/rest/" : a_2.b("WSSB_InterfaceWZDSAddress"));
    }

    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        // Values are saved exactly as typed. An empty field is saved empty and shows the default
        // again on the next visit.
        a_2.a("WSSB_PlatformAddress", platform.getText().toString());
        a_2.a("WSSB_InterfaceAddress", Interface.getText().toString());
        a_2.a("WSSB_H5Address", h5address.getText().toString());
        a_2.a("WSSB_InterfaceWZDSAddress", InterfaceWzds.getText().toString());
        startActivity(new Intent(SettingActivity.this, WSSBMainActivity2.class));
        // Finishing here means Back on the main screen does not return to this page.
        finish();
    }
}
