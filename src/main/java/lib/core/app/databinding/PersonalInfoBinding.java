/*
 * Gives typed access to the views of the personal_info layout. Either inflate overload builds the
 * layout and passes its root to bind, which looks up the nine child views by id, throws on the
 * first id it cannot find, and wraps them together with the root, which must be a LinearLayout.
 * Callers then read the public fields directly and use getRoot as the view to display.
 */
package lib.core.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.quaralia.app.R;
import com.quaralia.ui.widget.SafeTextView;

/**
 * View binding of the layout {@code personal_info}.
 */
public final class PersonalInfoBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final RelativeLayout avatarRow;
    public final ImageView avatarView;
    public final LinearLayout infoContainer;
    public final SafeTextView mobileText;
    public final TextView nameFallbackView;
    public final TextView nameText;
    public final TextView positionText;
    public final TextView sexText;
    public final TextView titleText;

    private PersonalInfoBinding(LinearLayout rootView, RelativeLayout avatarRow, ImageView avatarView, LinearLayout infoContainer, SafeTextView mobileText, TextView nameFallbackView, TextView nameText, TextView positionText, TextView sexText, TextView titleText) {
        this.rootView = rootView;
        this.avatarRow = avatarRow;
        this.avatarView = avatarView;
        this.infoContainer = infoContainer;
        this.mobileText = mobileText;
        this.nameFallbackView = nameFallbackView;
        this.nameText = nameText;
        this.positionText = positionText;
        this.sexText = sexText;
        this.titleText = titleText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater has no container to resolve the root's layout parameters
     * against, and nothing is attached.
     */
    public static PersonalInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates unattached and adds the root itself, so bind receives the layout root rather
     * than the parent; attachToParent true with a null parent throws a NullPointerException at
     * addView.
     */
    public static PersonalInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.personal_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PersonalInfoBinding bind(View rootView) {
        RelativeLayout avatarRow = rootView.findViewById(R.id.rl_head);
        ImageView avatarView = rootView.findViewById(R.id.iv_head);
        LinearLayout infoContainer = rootView.findViewById(R.id.ll_parent);
        SafeTextView mobileText = rootView.findViewById(R.id.tv_phone);
        TextView nameFallbackView = rootView.findViewById(R.id.tv_head);
        TextView nameText = rootView.findViewById(R.id.tv_name);
        TextView positionText = rootView.findViewById(R.id.tv_dept);
        TextView sexText = rootView.findViewById(R.id.tv_sex);
        TextView titleText = rootView.findViewById(R.id.tv_title);
        // Checks the views in field order and keeps the id of the first null one, 0 meaning all
        // were found; if both tv_phone and tv_name are absent, only tv_phone is reported.
        int missing = avatarRow == null ? R.id.rl_head : avatarView == null ? R.id.iv_head : infoContainer == null ? R.id.ll_parent : mobileText == null ? R.id.tv_phone : nameFallbackView == null ? R.id.tv_head : nameText == null ? R.id.tv_name : positionText == null ? R.id.tv_dept : sexText == null ? R.id.tv_sex : titleText == null ? R.id.tv_title : 0;
        if (missing != 0) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missing)));
        }
        // The cast throws ClassCastException if the bound view is not a LinearLayout.
        return new PersonalInfoBinding((LinearLayout) rootView, avatarRow, avatarView, infoContainer, mobileText, nameFallbackView, nameText, positionText, sexText, titleText);
    }
}
