/*
 * Binds the title, the list and the close button of R.layout.ec_select_single_dialog into one
 * object. inflate builds the tree and passes it to bind, which looks all three views up and throws
 * if any is absent, so a returned binding has every field set. The private constructor leaves
 * inflate and bind as the only ways to make one.
 */
package app.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.quaralia.ec.R;

public final class SelectSingleDialogBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView titleText;
    public final RecyclerView list;
    public final TextView closeButton;

    private SelectSingleDialogBinding(LinearLayout rootView, TextView titleText, RecyclerView list, TextView closeButton) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.list = list;
        this.closeButton = closeButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SelectSingleDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SelectSingleDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so parent only supplies layout params; with attachToParent true,
        // parent must be non-null for the add below.
        View root = inflater.inflate(R.layout.ec_select_single_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SelectSingleDialogBinding bind(View rootView) {
        TextView titleText = rootView.findViewById(R.id.titleText);
        RecyclerView list = rootView.findViewById(R.id.list);
        TextView closeButton = rootView.findViewById(R.id.closeButton);
        if (titleText == null || list == null || closeButton == null) {
            throw new NullPointerException("Missing required view in R.layout.ec_select_single_dialog");
        }
        // The root must be a LinearLayout for this cast.
        return new SelectSingleDialogBinding((LinearLayout) rootView, titleText, list, closeButton);
    }
}
