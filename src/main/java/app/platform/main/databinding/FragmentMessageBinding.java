/*
 * Holds the views of the fragment_message layout. inflate builds the layout and hands its root to
 * bind, which finds the recycler view and status container by id and throws at once if either is
 * missing. The root must be a FrameLayout, because bind casts it to one.
 */
package app.platform.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import com.quaralia.app.R;
import com.quaralia.app.v820.main.message.swiperecyclerview.SwipeRecyclerView;

/**
 * View binding of the layout {@code fragment_message}.
 */
public final class FragmentMessageBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final SwipeRecyclerView recyclerView;
    public final FrameLayout statusContainer;

    private FragmentMessageBinding(FrameLayout rootView, SwipeRecyclerView recyclerView, FrameLayout statusContainer) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.statusContainer = statusContainer;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentMessageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentMessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding the view afterwards keeps the inflated root, not
        // the parent, as the view that bind receives. parent must be non-null when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.fragment_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMessageBinding bind(View rootView) {
        SwipeRecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        FrameLayout statusContainer = rootView.findViewById(R.id.status_container);
        // recycler_view is checked first, so when both views are missing the message names
        // recycler_view.
        int missing = recyclerView == null ? R.id.recycler_view : statusContainer == null ? R.id.status_container : 0;
        if (missing != 0) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missing)));
        }
        return new FragmentMessageBinding((FrameLayout) rootView, recyclerView, statusContainer);
    }
}
