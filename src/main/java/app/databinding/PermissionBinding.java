/*
 * Binds the permission layout from the R class imported here; its FrameLayout root holds a single
 * description TextView. inflate creates the views unattached, optionally adds them to the parent
 * and passes the root to bind, which throws if the description view cannot be found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.quaralia.core.util.R;

public final class PermissionBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final TextView tvDescription;

    private PermissionBinding(FrameLayout rootView, TextView tvDescription) {
        this.rootView = rootView;
        this.tvDescription = tvDescription;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static PermissionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PermissionBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Attaching is left to addView, so the parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PermissionBinding bind(View rootView) {
        // With a single child there is no chain. The ID is kept in id so that the same value
        // drives both the lookup and the error message.
        int id = R.id.tv_description;
        TextView tvDescription = rootView.findViewById(id);
        if (tvDescription == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new PermissionBinding((FrameLayout) rootView, tvDescription);
    }
}
