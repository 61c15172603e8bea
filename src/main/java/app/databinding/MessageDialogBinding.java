/*
 * Binds the ec_dialog layout, giving typed access to a title, a message, positive and negative
 * TextView buttons and a custom LinearLayout container, all inside a LinearLayout root. Both
 * inflate overloads delegate to bind. bind looks up the five children in turn, stops at the first
 * absent one and throws with its resource name, so a constructed instance always holds all five
 * views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;

public final class MessageDialogBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout customContainer;

    public final TextView messageView;

    public final TextView negativeButton;

    public final TextView positiveButton;

    public final TextView titleView;

    private MessageDialogBinding(LinearLayout rootView, LinearLayout customContainer,
            TextView messageView, TextView negativeButton, TextView positiveButton,
            TextView titleView) {
        this.rootView = rootView;
        this.customContainer = customContainer;
        this.messageView = messageView;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.titleView = titleView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MessageDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MessageDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater receives the parent only for layout params. Attaching happens via addView
        // below, so attachToParent true with a null parent fails.
        View root = inflater.inflate(R.layout.ec_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MessageDialogBinding bind(View rootView) {
        int id;
        // id is reassigned before each lookup so that a break leaves it holding the ID that
        // failed. For example, with messageView present but negativeButton absent, the block exits
        // with id set to R.id.negativeButton and no later lookup runs.
        missingId: {
            id = R.id.customContainer;
            LinearLayout customContainer = rootView.findViewById(id);
            if (customContainer == null) {
                break missingId;
            }

            id = R.id.messageView;
            TextView messageView = rootView.findViewById(id);
            if (messageView == null) {
                break missingId;
            }

            id = R.id.negativeButton;
            TextView negativeButton = rootView.findViewById(id);
            if (negativeButton == null) {
                break missingId;
            }

            id = R.id.positiveButton;
            TextView positiveButton = rootView.findViewById(id);
            if (positiveButton == null) {
                break missingId;
            }

            id = R.id.titleView;
            TextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            // Reached only after all five lookups found a view. The cast requires a LinearLayout
            // root.
            return new MessageDialogBinding((LinearLayout) rootView, customContainer, messageView,
                    negativeButton, positiveButton, titleView);
        }
        // getResourceName yields the full package:id/name string used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
