/*
 * Binds the ec_menu_dialog layout from the R class imported here, exposing its RecyclerView and
 * the confirm TextView under a LinearLayout root. inflate creates the hierarchy and delegates to
 * bind, which checks both children before building the instance.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.quaralia.ec.R;

public final class MenuDialogBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final RecyclerView recyclerView;
    public final TextView confirmButton;

    private MenuDialogBinding(LinearLayout rootView, RecyclerView recyclerView, TextView confirmButton) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.confirmButton = confirmButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MenuDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MenuDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is attached through addView, not by the inflater, so the parent may be null
        // only while attachToParent is false.
        View root = inflater.inflate(R.layout.ec_menu_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MenuDialogBinding bind(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        TextView confirmButton = rootView.findViewById(R.id.confirmButton);
        // Both views are checked in one condition, so the exception names the layout but not which
        // of the two views was absent.
        if (recyclerView == null || confirmButton == null) {
            throw new NullPointerException("Missing required view in R.layout.ec_menu_dialog");
        }
        return new MenuDialogBinding((LinearLayout) rootView, recyclerView, confirmButton);
    }
}
