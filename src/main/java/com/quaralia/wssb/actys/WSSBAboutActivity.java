/*
 * Shows an about screen whose single label joins the app name with the version name reported by
 * AndroidVersion.
 */
package com.quaralia.wssb.actys;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaralia.frame.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.util.AndroidVersion;

public class WSSBAboutActivity extends FrmBaseActivity {

    @BindView(R.id.wssb_about_tv)
    TextView aboutTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_wssbabout);
        ButterKnife.bind(this);
        setTitle("关于我们");
        // The label is the app name, then " V", then the text returned by AndroidVersion.getVersionName(this).
        aboutTv.setText(getString(R.string.app_name) + " V" + AndroidVersion.getVersionName(this));
    }
}
