package com.quaralia.ui.baseactivity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.framework.ui.page.control.ActivityPageControl;
import com.mobile.ui.page.control.NavBarControl;
import com.quaralia.ui.baseactivity.service.IBaseActivityServiceProvider;

import app.core.ui.page.control.PageControl;
import app.service.ServiceLocator;

/**
 * Base of the app's screens. The page is laid out with frm_base (status-bar strip, navigation bar, content); a
 * screen puts its own layout into the content with setLayout and reaches the bars, loading and toasts through
 * pageControl. Navigation-bar taps arrive at onNbBack/onNbLeft/onNbRight/onNbTitle.
 */
public class FrmBaseActivity extends AppCompatActivity implements NavBarControl.NbBarListener {

    public PageControl pageControl;

    @Override
    protected void attachBaseContext(Context newBase) {
        IBaseActivityServiceProvider provider = ServiceLocator.loadService(IBaseActivityServiceProvider.class);
        super.attachBaseContext(provider != null ? provider.attachBaseContext(newBase) : newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageControl = new ActivityPageControl(this, this);
        setContentView(pageControl.getRootLayout());
    }

    public void setLayout(int layoutId) {
        setLayout(LayoutInflater.from(this).inflate(layoutId, ((ActivityPageControl) pageControl).getContentView(), false));
    }

    public void setLayout(View view) {
        ((ActivityPageControl) pageControl).getContentView().addView(view);
    }

    public Context getContext() {
        return this;
    }

    public FrmBaseActivity getActivity() {
        return this;
    }

    /**
     * The title shows in the navigation bar.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (pageControl != null) {
            pageControl.setTitle(String.valueOf(title));
        }
    }

    public NavBarControl.NavViewHolder getNbViewHolder() {
        return pageControl.getNavBar().getViewHolder();
    }

    public void toast(String msg) {
        pageControl.toast(msg);
    }

    public void showLoading() {
        pageControl.showLoading();
    }

    public void showLoading(String msg) {
        pageControl.showLoading(msg);
    }

    public void hideLoading() {
        pageControl.hideLoading();
    }

    /**
     * Whether the screen may be closed by swiping from the left edge; screens that must not be left that way
     * answer false.
     */
    public boolean enableSlidClose() {
        return true;
    }

    /** Whether the screen's own back is running: a back of its own that ends in onNbBack is the platform's back. */
    private boolean inBack;

    @Override
    public void onNbBack() {
        if (inBack) {
            super.onBackPressed();
            return;
        }
        inBack = true;
        try {
            onBackPressed();
        } finally {
            inBack = false;
        }
    }

    @Override
    public void onNbLeft(View v) {
    }

    @Override
    public void onNbRight(View v, int index) {
    }

    @Override
    public void onNbTitle(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageControl != null) {
            pageControl.onDestroy();
        }
    }
}
