/*
 * Binds the loading view and message text of R.layout.ec_layout_wait_dialog to one object; inflate
 * builds the tree and hands it to bind, the only maker of bindings.
 */
package app.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.quaralia.ec.R;

/**
 * View binding of ec_layout_wait_dialog (the applet's waiting dialog).
 */
public final class WaitDialogBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final View loadingView;
    public final TextView messageText;

    private WaitDialogBinding(LinearLayout rootView, View loadingView, TextView messageText) {
        this.rootView = rootView;
        this.loadingView = loadingView;
        this.messageText = messageText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static WaitDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Parent only shapes the root's layout params here; the add below needs it non-null.
        View root = inflater.inflate(R.layout.ec_layout_wait_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WaitDialogBinding bind(View rootView) {
        // No lookup is checked, so a field holds null when its id is absent; the root must be a
        // LinearLayout for the cast.
        return new WaitDialogBinding((LinearLayout) rootView, rootView.findViewById(R.id.loadingView),
                rootView.findViewById(R.id.messageText));
    }
}
