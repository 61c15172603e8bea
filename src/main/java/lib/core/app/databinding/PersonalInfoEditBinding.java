/*
 * Gives typed access to the personal_info_edit layout: inflate builds the layout and hands its
 * root to bind, which finds the clear image and the edit text by id, throws naming the first one
 * missing, and returns them with the root cast to LinearLayout.
 */
package lib.core.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.quaralia.app.R;

/**
 * View binding of the layout {@code personal_info_edit}.
 */
public final class PersonalInfoEditBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView clearButton;
    public final EditText editText;

    private PersonalInfoEditBinding(LinearLayout rootView, ImageView clearButton, EditText editText) {
        this.rootView = rootView;
        this.clearButton = clearButton;
        this.editText = editText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static PersonalInfoEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates unattached and adds the root afterwards, so bind works on the layout root;
     * attaching needs a non-null parent.
     */
    public static PersonalInfoEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.personal_info_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PersonalInfoEditBinding bind(View rootView) {
        ImageView clearButton = rootView.findViewById(R.id.iv_clear);
        EditText editText = rootView.findViewById(R.id.et);
        // Picks the first missing id, iv_clear before et; 0 means both were found.
        int missing = clearButton == null ? R.id.iv_clear : editText == null ? R.id.et : 0;
        if (missing != 0) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missing)));
        }
        return new PersonalInfoEditBinding((LinearLayout) rootView, clearButton, editText);
    }
}
