package shared.frame.app.helper.util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.core.ui.page.control.PageControl;

/**
 * A page's frame as the argument "pageStyle" of its fragment asks: -1 is a page shown inside another page (a tab or
 * a pager), which has no status bar strip or navigation bar of its own.
 */
public class PageStyleUtil {

    public static void apply(PageControl pageControl) {
        Fragment fragment = pageControl.getFragment();
        Bundle args = fragment == null ? null : fragment.getArguments();
        if (args != null && args.getInt("pageStyle", 0) == -1) {
            pageControl.getStatusBar().hide();
            pageControl.getNavBar().hide();
        }
    }
}
