/*
 * Binds the ou_item2 layout: a LinearLayout row holding a login mark image and an ou name label,
 * looked up by the same login_mark and ou_name IDs that ou_item uses. inflate delegates to bind,
 * which requires both views before constructing the instance.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.quaralia.app.R;

/**
 * View binding of the layout {@code ou_item2}.
 */
public final class OuItemBinding2 implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView loginMark;
    public final TextView ouName;

    private OuItemBinding2(LinearLayout rootView, ImageView loginMark, TextView ouName) {
        this.rootView = rootView;
        this.loginMark = loginMark;
        this.ouName = ouName;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static OuItemBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static OuItemBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attachment is done by addView, not the inflater, so a null parent is allowed only with
        // attachToParent false.
        View root = inflater.inflate(R.layout.ou_item2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OuItemBinding2 bind(View rootView) {
        ImageView loginMark = rootView.findViewById(R.id.login_mark);
        TextView ouName = rootView.findViewById(R.id.ou_name);
        // login_mark is tested first, so it is the one reported when both are absent. Zero means
        // both exist.
        int missing = loginMark == null ? R.id.login_mark : ouName == null ? R.id.ou_name : 0;
        if (missing != 0) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missing)));
        }
        return new OuItemBinding2((LinearLayout) rootView, loginMark, ouName);
    }
}
