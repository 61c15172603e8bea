/*
 * Gathers the cancel button, the confirm icon and text and the list of the floating layout into
 * one object. inflate builds the tree and passes it to bind, which looks the views up one by one
 * inside a labeled block; the first failed lookup breaks out with its id kept, and that id's
 * resource name goes into the thrown exception. The public constructor also accepts views found
 * elsewhere and checks none of them.
 */
package app.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;

/**
 * View binding for R.layout.floating_layout (the floating applets dialog).
 */
public final class FloatingLayoutBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final TextView cancelButton;

    public final ImageView confirmIcon;

    public final TextView confirmText;

    public final RecyclerView recyclerView;

    public FloatingLayoutBinding(LinearLayout rootView, TextView cancelButton, ImageView confirmIcon,
            TextView confirmText, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmIcon = confirmIcon;
        this.confirmText = confirmText;
        this.recyclerView = recyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FloatingLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FloatingLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached so parent only shapes its layout params; attaching, when
        // asked, is a separate addView that needs parent non-null.
        View root = inflater.inflate(R.layout.floating_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FloatingLayoutBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.cancel_button;
            TextView cancelButton = rootView.findViewById(id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.confirm_icon;
            ImageView confirmIcon = rootView.findViewById(id);
            if (confirmIcon == null) {
                break missingId;
            }

            id = R.id.confirm_text;
            TextView confirmText = rootView.findViewById(id);
            if (confirmText == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // Reached only when all four lookups found a view; the cast needs the root to be a
            // LinearLayout.
            return new FloatingLayoutBinding((LinearLayout) rootView, cancelButton, confirmIcon, confirmText, recyclerView);
        }
        // getResourceName gives the full name of the id, such as package:id/confirm_text, so the
        // message tells which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
