/*
 * A full-screen activity that hosts a single NEPageView. onCreate hides the action bar, lays
 * content behind a transparent status bar, adds the view and loads the URL from the "url" extra,
 * which build puts into the intent. Start, stop and back presses are forwarded to the view.
 */
package com.quaralia.enx.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.quaralia.enx.component.NEPageView;

/**
 * 发起一个原生页面
 */
public class NEPageAcitvity extends AppCompatActivity {
    public NEPageView nePageView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling runs first, then the page view is told.
        nePageView.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        Window window = getWindow();
        View decorView = window.getDecorView();
        // These flags let the layout extend under the status bar, which is made transparent below.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        window.setStatusBarColor(Color.TRANSPARENT);

        nePageView=new NEPageView(this);
        LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(nePageView,linearParam);

        // Null when the intent lacks the extra, e.g. when started without build.
        String url = this.getIntent().getStringExtra("url");
        nePageView.loadPage(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        nePageView.clearAnimation();
    }

    @Override
    public void onStart() {
        super.onStart();
        nePageView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        nePageView.onStop();
    }

    public static Intent build(String pageUrl, Context context){
        Intent intent = new Intent(context,NEPageAcitvity.class);
        intent.putExtra("url",pageUrl);
        return intent;
    }
}
