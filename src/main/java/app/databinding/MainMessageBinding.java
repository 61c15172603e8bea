/*
 * Gives typed access to the main_message hierarchy: a SwipeRecyclerView for the message list and a
 * status FrameLayout, under a LinearLayout root. Inflation and binding share one path. inflate
 * creates the views without attaching, optionally adds them to the parent, then hands the root to
 * bind, which validates both children before constructing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.quaralia.app.R;
import com.quaralia.app.v820.main.message.swiperecyclerview.SwipeRecyclerView;

/**
 * View binding of the layout {@code main_message}.
 */
public final class MainMessageBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final SwipeRecyclerView rvMessage;
    public final FrameLayout flStatus;

    private MainMessageBinding(LinearLayout rootView, SwipeRecyclerView rvMessage, FrameLayout flStatus) {
        this.rootView = rootView;
        this.rvMessage = rvMessage;
        this.flStatus = flStatus;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MainMessageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MainMessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is handled by addView instead of the inflater, so a true flag with a null
        // parent fails there.
        View root = inflater.inflate(R.layout.main_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainMessageBinding bind(View rootView) {
        SwipeRecyclerView rvMessage = rootView.findViewById(R.id.rv_message);
        FrameLayout flStatus = rootView.findViewById(R.id.fl_status);
        // rv_message is checked before fl_status, so when both are absent the error names
        // rv_message. Zero stands for nothing missing.
        int missing = rvMessage == null ? R.id.rv_message : flStatus == null ? R.id.fl_status : 0;
        if (missing != 0) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missing)));
        }
        return new MainMessageBinding((LinearLayout) rootView, rvMessage, flStatus);
    }
}
