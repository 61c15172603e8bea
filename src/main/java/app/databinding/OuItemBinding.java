/*
 * Binds the ou_item layout, exposing a divider, a selection icon, a login mark and three TextViews
 * under a ConstraintLayout root. inflate builds the views unattached, attaches them only on
 * request and hands the root to bind. bind resolves all six children and throws naming the first
 * absent one, so the constructor only sees non-null views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.quaralia.app.R;

/**
 * View binding of the layout {@code ou_item}.
 */
public final class OuItemBinding implements ViewBinding {
    /**
     * Comes from casting the bound root. A root that is not a ConstraintLayout causes bind to
     * throw ClassCastException after the child checks pass.
     */
    private final ConstraintLayout rootView;

    public final View divider;
    public final ImageView ivSelected;
    public final ImageView loginMark;
    public final TextView ouName;
    public final TextView titleText;
    public final TextView tvName;

    private OuItemBinding(ConstraintLayout rootView, View divider, ImageView ivSelected, ImageView loginMark, TextView ouName, TextView titleText, TextView tvName) {
        this.rootView = rootView;
        this.divider = divider;
        this.ivSelected = ivSelected;
        this.loginMark = loginMark;
        this.ouName = ouName;
        this.titleText = titleText;
        this.tvName = tvName;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static OuItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static OuItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false here and calling addView separately means a true attachToParent needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.ou_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OuItemBinding bind(View rootView) {
        View divider = rootView.findViewById(R.id.divider);
        ImageView ivSelected = rootView.findViewById(R.id.iv_selected);
        ImageView loginMark = rootView.findViewById(R.id.login_mark);
        TextView ouName = rootView.findViewById(R.id.ou_name);
        TextView titleText = rootView.findViewById(R.id.title_text);
        TextView tvName = rootView.findViewById(R.id.tv_name);
        // Checks follow declaration order from divider to tv_name. With both login_mark and
        // tv_name missing, the message names login_mark. Zero is the result when all six are
        // found.
        int missing = divider == null ? R.id.divider : ivSelected == null ? R.id.iv_selected : loginMark == null ? R.id.login_mark : ouName == null ? R.id.ou_name : titleText == null ? R.id.title_text : tvName == null ? R.id.tv_name : 0;
        if (missing != 0) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missing)));
        }
        return new OuItemBinding((ConstraintLayout) rootView, divider, ivSelected, loginMark, ouName, titleText, tvName);
    }
}
