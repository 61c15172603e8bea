/*
 * Gives typed access to the three LinearLayout rows of popup_more, for scan, group creation and
 * notice settings, under a LinearLayout root. inflate and bind form one path: the layout is
 * inflated without attaching, optionally added to the parent, then passed to bind. bind finds each
 * row and throws on the first absent one, so callers receive either a complete binding or an
 * exception.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.quaralia.app.R;

/**
 * View binding of the layout {@code popup_more}.
 */
public final class PopupMoreBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout llScan;
    public final LinearLayout llCreateGroup;
    public final LinearLayout llNoticeSetting;

    private PopupMoreBinding(LinearLayout rootView, LinearLayout llScan, LinearLayout llCreateGroup, LinearLayout llNoticeSetting) {
        this.rootView = rootView;
        this.llScan = llScan;
        this.llCreateGroup = llCreateGroup;
        this.llNoticeSetting = llNoticeSetting;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static PopupMoreBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PopupMoreBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only informs layout params here. addView below requires it to be non-null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.popup_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PopupMoreBinding bind(View rootView) {
        LinearLayout llScan = rootView.findViewById(R.id.ll_scan);
        LinearLayout llCreateGroup = rootView.findViewById(R.id.ll_create_group);
        LinearLayout llNoticeSetting = rootView.findViewById(R.id.ll_notice_setting);
        // Rows are tested in the order scan, create group, notice setting. If the last two are
        // absent, ll_create_group is named. Zero means none is absent.
        int missing = llScan == null ? R.id.ll_scan : llCreateGroup == null ? R.id.ll_create_group : llNoticeSetting == null ? R.id.ll_notice_setting : 0;
        if (missing != 0) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missing)));
        }
        return new PopupMoreBinding((LinearLayout) rootView, llScan, llCreateGroup, llNoticeSetting);
    }
}
