/*
 * Hosts one CollectEjsFragment in the base content area and passes activity-level events on to
 * that fragment's PageController. The bean is read from saved state or the launch intent and
 * handed to the fragment when it is created. After recreation, the existing fragment is reused
 * instead of a new one being added. Back presses, activity and permission results, and
 * connectivity broadcasts go to the page controller. Finishing tells the page it is paused and
 * destroyed, closes the activity, and removes it from the TaskRegistry list for its task.
 */
package com.quaralia.workarea.project.view.collect;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.quaralia.core.receiver.FrmBroadcastReceiver;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.workarea.R;

import app.device.DeviceUtils;

import app.ejs.page.PageController;

import app.frame.ejs.activity.stack.TaskRegistry;
import app.frame.ejs.result.dispatch.ActivityResultDispatcher;
import app.frame.ejs.view.fullscreen.FullScreenState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：EJS页面Activity容器<br/>
 */
public class CollectEJSWebLoader extends FrmBaseActivity implements FrmBroadcastReceiver.OnReceiveListener {
    
    /**
     * Puts the bean under the "bean" extra, which initEJSBean reads back with
     * getSerializableExtra.
     */
    public static void go(Context context, EJSBean bean) {
        Intent intent = new Intent(context, CollectEJSWebLoader.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }
    
    public static void go(Context context, String url) {
        go(context, new EJSBean(url));
    }
    
    public CollectEjsFragment fragment;
    
    public EJSBean bean;
    
    public void addFragment(int resID) {
        // The bean is taken from the field, so initEJSBean must run first, as it does in onCreate.
        fragment = CollectEjsFragment.newInstance(bean);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(resID, fragment);
        transaction.commit();
    }
    
    @Override
    public void finish() {
        // finish() may run from initEJSBean before the fragment is added
        PageController ejsController = fragment != null ? fragment.getWebloaderControl() : null;
        // The page gets pause and then destroy before the activity closes, so its scripts see the
        // same order as a normal teardown.
        if (ejsController != null) {
            ejsController.notifyPagePause();
            ejsController.notifyPageDestroy();
        }
        forceFinish();

        // TaskRegistry.tasks is keyed by task id, and this activity is removed only if its task's
        // list holds it.
        List<?> list = TaskRegistry.tasks.get(getTaskId());
        if (list != null && list.contains(this)) {
            list.remove(this);
        }
    }
    
    /**
     * 关闭当前ejs页面
     */
    public void forceFinish() {
        super.finish();
        // The bottom slide-out is used if any one condition holds: the pageUrl parses as an Epth5
        // URI, the page controller is ready, or openStyle is 1. For example, a plain URL on a page
        // that is not ready still animates when openStyle is 1.
        boolean hasAnim = bean != null && (Epth5UriBean.parse(bean.pageUrl) != null
                || (fragment != null && fragment.getWebloaderControl() != null
                && fragment.getWebloaderControl().ready) || bean.openStyle == 1);
        if (hasAnim) {
            overridePendingTransition(R.anim.frm_epth5_slide_in_from_bottom, R.anim.frm_epth5_slide_out_to_bottom);
        }
    }
    
    /* 恢复数据 */
    public void initEJSBean(Bundle savedInstanceState) {
        // A saved copy takes priority over the launch intent.
        if (savedInstanceState != null && savedInstanceState.containsKey("bean")) {
            bean = (EJSBean) savedInstanceState.getSerializable("bean");
        }
        else if (getIntent().hasExtra("bean")) {
            bean = (EJSBean) getIntent().getSerializableExtra("bean");
        }
        
        // finish() here runs before any fragment exists, which is why finish() checks the fragment
        // for null.
        if (bean == null) {
            toast(getString(R.string.status_data_error));
            finish();
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Only the low 16 bits of the request code reach the page controller, so 0x00010005
        // becomes 5. The dispatcher still receives the unmasked code.
        fragment.getWebloaderControl().handleActivityResult(0xffff & requestCode, resultCode, data);
        ActivityResultDispatcher.getInstance().dispatch(requestCode, resultCode, data);
    }
    
    @Override
    public void onBackPressed() {
        PageController pageController = fragment.getWebloaderControl();
        if (pageController != null) {
            // A page that registered OnClickBack handles back itself; otherwise the fragment takes
            // its own back step. With no controller, the base activity's onNbBack runs.
            if (pageController.pageEvents.hasCallback("OnClickBack")) {
                pageController.pageEvents.onClickBack();
            }
            else {
                fragment.onDoBack();
            }
        }
        else {
            super.onNbBack();
        }
    }
    
    /**
     * 描述：控制全屏
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Flags change only during a fullscreen switch. Landscape enters fullscreen, and portrait
        // leaves it and clears the flag, so later rotations leave the window alone.
        if (FullScreenState.changing) {
            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    FullScreenState.changing = false;
                    break;
            }
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the page's own navigation bar (CollectEjsFragment's) is the one that shows
        pageControl.getNavBar().hide();
        initEJSBean(savedInstanceState);
        // openStyle 1 opens with the same bottom slide used on close and hides the back button.
        if (bean != null && bean.openStyle == 1) {
            overridePendingTransition(R.anim.frm_epth5_slide_in_from_bottom, R.anim.frm_epth5_slide_out_to_bottom);
            pageControl.getNavBar().hideBackButton();
        }
        // On recreation the fragment manager has already restored the fragment into baseContent,
        // so adding another would stack two pages.
        if (savedInstanceState != null
                && getSupportFragmentManager().findFragmentById(R.id.baseContent) instanceof CollectEjsFragment) {
            fragment = (CollectEjsFragment) getSupportFragmentManager().findFragmentById(R.id.baseContent);
        }
        else {
            addFragment(R.id.baseContent);
        }
        registerNetChangeReceiver();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver stays null only if registration never ran.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        
        pageControl = null;
    }
    
    public FrmBroadcastReceiver broadcastReceiver;
    
    @Override
    public void onReceive(Context mContext, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Connectivity changes reach the page only if a fragment and controller exist and
                // the page registered OnNetChanged. It then gets a map whose netWorkType key holds
                // the active network type.
                if (fragment == null) {
                    return;
                }
                PageController pageController = fragment.getWebloaderControl();
                if (pageController != null) {
                    if (pageController.pageEvents.hasCallback("OnNetChanged")) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("netWorkType", DeviceUtils.getActiveNetworkType(mContext));
                        pageController.pageEvents.onNetChanged(map);
                    }
                }
            }
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        fragment.getWebloaderControl().handlePermissionsResult(requestCode, permissions, grantResults);
    }
    
    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // This runs after onCreate and replaces the bean with the saved copy.
        if (bundle.containsKey("bean")) {
            bean = (EJSBean) bundle.getSerializable("bean");
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null bean is not saved, so a recreated activity falls back to the intent extra.
        if (bean != null) {
            outState.putSerializable("bean", bean);
        }
        super.onSaveInstanceState(outState);
    }
    
    public void registerNetChangeReceiver() {
        // The null check keeps repeated calls from registering a second receiver.
        if (broadcastReceiver == null) {
            broadcastReceiver = new FrmBroadcastReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(broadcastReceiver, filter);
        }
    }
}
