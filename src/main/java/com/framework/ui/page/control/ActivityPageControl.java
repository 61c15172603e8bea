/*
 * Builds and runs a page's shared frame. It inflates frm_base once, wraps the navigation bar and
 * status view in controls, and exposes the content container that takes the page's own layout. The
 * status-bar strip gets its height only through StatusBar.reset, which follows statusBarPadding,
 * while setStatusBarVisible and setImmersive only toggle its visibility. The class also owns one
 * lazily created loading dialog, which onDestroy dismisses, and it holds the lock-check and
 * immersive flags.
 */
package com.framework.ui.page.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mobile.ui.page.control.NavBarControl;
import com.quaralia.workarea.R;

import app.core.ui.page.control.PageControl;
import app.device.DeviceUtils;
import app.mobile.ui.base.control.StatusControl;

/**
 * PageControl of a page (an activity, or a fragment in one) laid out with frm_base: status-bar strip, navigation bar,
 * then the content with a status layer over it.
 */
public class ActivityPageControl implements PageControl {

    private final Activity activity;
    private final Fragment fragment;
    private final View rootLayout;
    private final ViewGroup contentView;
    private final View statusBarView;
    private final NavBarControl navBar;
    /**
     * Not final because setStatusPage replaces it; the three status getters then return the new
     * control.
     */
    private StatusControl statusControl;
    private final PageControl.StatusBar statusBar;
    /**
     * Created by the first showLoading call and reused after that.
     */
    private ProgressDialog loading;
    /**
     * Starts true, so the lock is checked unless a page turns it off.
     */
    private boolean checkLock = true;
    /**
     * Starts true, so the strip first takes the system status-bar height.
     */
    private boolean statusBarPadding = true;
    private boolean immersive = false;

    public ActivityPageControl(Activity activity, NavBarControl.NbBarListener listener) {
        this(activity, null, listener);
    }

    /**
     * For a fragment page: its frame is getRootLayout(), which the fragment returns as its view.
     */
    public ActivityPageControl(Fragment fragment, NavBarControl.NbBarListener listener) {
        // requireActivity throws if the fragment is not attached, so this constructor works only
        // once the fragment is attached to an activity.
        this(fragment.requireActivity(), fragment, listener);
    }

    private ActivityPageControl(Activity activity, Fragment fragment, NavBarControl.NbBarListener listener) {
        this.activity = activity;
        this.fragment = fragment;
        // Inflated with no parent, so the frame root's own layout params are not applied until it
        // is placed in a container.
        rootLayout = activity.getLayoutInflater().inflate(R.layout.frm_base, null);
        contentView = rootLayout.findViewById(R.id.baseContent);
        statusBarView = rootLayout.findViewById(R.id.frm_status_bar);
        navBar = new NavBarControl(rootLayout.findViewById(R.id.frm_nb), listener);
        statusControl = new StatusControl((TextView) rootLayout.findViewById(R.id.frm_status_page));
        statusBar = new PageControl.StatusBar() {
            @Override
            public View getRootView() {
                return statusBarView;
            }

            @Override
            public void hide() {
                statusBarView.setVisibility(View.GONE);
            }

            @Override
            public void reset() {
                // The height comes from getStatusBarHeight, so with statusBarPadding off the strip
                // is visible but 0 high.
                statusBarView.getLayoutParams().height = getStatusBarHeight();
                statusBarView.setVisibility(View.VISIBLE);
                statusBarView.requestLayout();
            }
        };
        // Runs after statusBarView is set, so the strip has its height before the page is shown.
        statusBar.reset();
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public NavBarControl getNavBar() {
        return navBar;
    }

    @Override
    public NavBarControl getNbBar() {
        return navBar;
    }

    @Override
    public PageControl.StatusBar getStatusBar() {
        return statusBar;
    }

    @Override
    public StatusControl getStatusControl() {
        return statusControl;
    }

    @Override
    public StatusControl getStatusPage() {
        return statusControl;
    }

    @Override
    public void setStatusPage(StatusControl statusPage) {
        statusControl = statusPage;
    }

    @Override
    public StatusControl getStatusView() {
        return statusControl;
    }

    @Override
    public View getRootLayout() {
        return rootLayout;
    }

    /**
     * The container the page's own layout goes into.
     */
    @Override
    public ViewGroup getContentView() {
        return contentView;
    }

    @Override
    public View getNbView() {
        return navBar.getRoot();
    }

    @Override
    public View findViewById(int id) {
        return rootLayout.findViewById(id);
    }

    @Override
    public int getStatusBarHeight() {
        return statusBarPadding ? DeviceUtils.getStatusBarHeight(activity) : 0;
    }

    @Override
    public void showLoading() {
        showLoading(activity.getString(R.string.frm_status_loading));
    }

    /**
     * Shows a modal loading dialog with the message; a second call only changes the message.
     */
    @Override
    public void showLoading(String msg) {
        // A finishing activity's window is going away and showing a dialog on it can fail, so the
        // call is skipped.
        if (activity.isFinishing()) {
            return;
        }
        if (loading == null) {
            loading = new ProgressDialog(activity);
            // Not cancelable, so the back key cannot close it; only hideLoading or onDestroy can.
            loading.setCancelable(false);
        }
        loading.setMessage(msg);
        if (!loading.isShowing()) {
            loading.show();
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing when no dialog was ever made or it is already hidden. The dialog object is
        // kept for reuse.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    public void toast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(String msg) {
        toast(msg);
    }

    @Override
    public void showMessage(String msg) {
        toast(msg);
    }

    @Override
    public void setTitle(String title) {
        navBar.setTitle(title);
    }

    @Override
    public void setNavBarVisible(boolean visible) {
        if (visible) {
            navBar.show();
        } else {
            navBar.hide();
        }
    }

    @Override
    public void setToolbarVisible(boolean visible) {
        setNavBarVisible(visible);
    }

    @Override
    public void setStatusBarVisible(boolean visible) {
        // Changes visibility only; the strip keeps the height that reset gave it.
        statusBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Whether the page keeps a strip of the system status bar's height above its bars.
     */
    @Override
    public void setStatusBarPadding(boolean padding) {
        statusBarPadding = padding;
        // reset also makes the strip visible, so this undoes an earlier hide or
        // setImmersive(true).
        statusBar.reset();
    }

    @Override
    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
        // Only hides or shows the strip; the window's flags are not touched here.
        statusBarView.setVisibility(immersive ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean isImmersive() {
        return immersive;
    }

    @Override
    public void setLightStatusBar(boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Adds or removes only the light-status-bar bit and keeps the other system UI flags. With
        // the bit set, the system draws dark status-bar icons.
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Whether the app lock (gesture or fingerprint) is checked when this page comes back to the front.
     */
    @Override
    public void setCheckLock(boolean checkLock) {
        this.checkLock = checkLock;
    }

    @Override
    public boolean isCheckLock() {
        return checkLock;
    }

    @Override
    public void onDestroy() {
        // Dismissing the dialog here keeps it from outliving the page's window.
        hideLoading();
    }
}
