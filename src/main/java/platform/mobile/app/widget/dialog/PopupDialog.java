package platform.mobile.app.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

/**
 * A dialog showing a given view, in the middle of the screen.
 */
public class PopupDialog extends Dialog {

    public PopupDialog(Activity activity, View contentView) {
        super(activity);
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        setContentView(contentView);
    }
}
