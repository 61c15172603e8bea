package com.quaralia.wssb.actys;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.InjectView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.j.g;
import com.quaralia.mobileoa.actys.MOABaseActivity;

public class WSSBAboutActivity extends MOABaseActivity {

    @InjectView(R.id.wssb_about_tv)
    TextView aboutTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_wssbabout);
        getNbBar().setNBTitle("关于我们");
        // The label is the app name, then " V", then the text returned by g.g(this).
        aboutTv.setText(getString(R.string.app_name) + " V" + g.g(this));
    }
}
