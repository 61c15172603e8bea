package app.core.ui.base.control;

import android.view.View;

import com.mobile.ui.page.control.NavBarControl;

/**
 * Navigation bar of a page that offers speech input: {@link #speechView} starts it.
 */
public class SpeechNavBar extends NavBarControl {

    public View speechView;

    public SpeechNavBar(View navBarView, NbBarListener listener) {
        super(navBarView, listener);
    }
}
