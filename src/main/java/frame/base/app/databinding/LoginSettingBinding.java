/*
 * Gives typed fields for the four views of the login_setting layout under its FrameLayout root.
 * Both inflate overloads create the layout and pass it to bind. bind looks up each view by id and
 * builds the binding only when every one is found; otherwise it throws.
 */
package frame.base.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.quaralia.app.R;

/**
 * View binding of the layout {@code login_setting}.
 */
public final class LoginSettingBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final RecyclerView rvOuList;
    public final TextView statusText;
    public final FrameLayout statusView;
    public final SwitchCompat switchDefault;

    /**
     * Private, so instances come only from bind, after all four views have been found.
     */
    private LoginSettingBinding(FrameLayout rootView, RecyclerView rvOuList, TextView statusText, FrameLayout statusView, SwitchCompat switchDefault) {
        this.rootView = rootView;
        this.rvOuList = rvOuList;
        this.statusText = statusText;
        this.statusView = statusView;
        this.switchDefault = switchDefault;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static LoginSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LoginSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and added to the parent by hand, so the
        // returned root is the layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.login_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoginSettingBinding bind(View rootView) {
        RecyclerView rvOuList = rootView.findViewById(R.id.rv_ou_list);
        TextView statusText = rootView.findViewById(R.id.status_text);
        FrameLayout statusView = rootView.findViewById(R.id.status_view);
        SwitchCompat switchDefault = rootView.findViewById(R.id.switch_default);
        // Checks the views in field order and keeps the id of the first one that is absent; 0
        // means all were found. If both status_text and switch_default are absent, the error names
        // status_text.
        int missing = rvOuList == null ? R.id.rv_ou_list : statusText == null ? R.id.status_text : statusView == null ? R.id.status_view : switchDefault == null ? R.id.switch_default : 0;
        if (missing != 0) {
            // getResourceName turns the id into its full resource name for the message.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missing)));
        }
        // The cast expects the layout's root to be a FrameLayout.
        return new LoginSettingBinding((FrameLayout) rootView, rvOuList, statusText, statusView, switchDefault);
    }
}
