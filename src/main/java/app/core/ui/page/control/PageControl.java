package app.core.ui.page.control;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mobile.ui.page.control.NavBarControl;

import app.mobile.ui.base.control.StatusControl;

/**
 * What a page (activity or fragment) offers to the code working for it: its context, its bars, its status layer,
 * loading and toasts.
 */
public interface PageControl {

    Context getContext();

    Activity getActivity();

    Fragment getFragment();

    NavBarControl getNavBar();

    NavBarControl getNbBar();

    default NavBarControl navBar() {
        return getNavBar();
    }

    StatusBar getStatusBar();

    StatusControl getStatusControl();

    StatusControl getStatusPage();

    StatusControl getStatusView();

    /**
     * Shows the page's status (empty, failed) in the given layer instead of the page frame's own.
     */
    void setStatusPage(StatusControl statusPage);

    default StatusControl getPageState() {
        return getStatusPage();
    }

    View getRootLayout();

    View getContentView();

    /**
     * The navigation bar's view.
     */
    View getNbView();

    View findViewById(int id);

    int getStatusBarHeight();

    void showLoading();

    void showLoading(String msg);

    void hideLoading();

    void toast(String msg);

    void showToast(String msg);

    void showMessage(String msg);

    void setTitle(String title);

    void setNavBarVisible(boolean visible);

    void setToolbarVisible(boolean visible);

    void setStatusBarVisible(boolean visible);

    void setStatusBarPadding(boolean padding);

    /**
     * Immersive: the page's content runs up under the system status bar (no status-bar strip).
     */
    void setImmersive(boolean immersive);

    boolean isImmersive();

    /**
     * Light status bar: dark icons on a light background; otherwise light icons.
     */
    void setLightStatusBar(boolean light);

    void setCheckLock(boolean checkLock);

    boolean isCheckLock();

    void onDestroy();

    /**
     * Reloads what the page shows, for pages that load their content; a page that loads nothing has nothing to do.
     */
    default void refresh() {
    }

    /**
     * The strip under the system status bar at the top of the page.
     */
    interface StatusBar {

        View getRootView();

        void hide();

        /**
         * Back to the first look: shown, at the system status bar's height.
         */
        void reset();
    }
}
