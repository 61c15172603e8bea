/*
 * Ties the views of R.layout.ec_multi_select_pop to typed fields: inflate builds the view tree,
 * bind looks up the list and the cancel and confirm views in it, and the private constructor only
 * stores them. All three lookups are checked before a binding is made, so a caller gets either
 * every view or an exception, and the root must be a LinearLayout for the cast.
 */
package app.applet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.quaralia.ec.R;

public final class MultiSelectPopBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final RecyclerView recyclerView;
    public final View cancelView;
    public final View confirmView;

    private MultiSelectPopBinding(LinearLayout rootView, RecyclerView recyclerView, View cancelView, View confirmView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.cancelView = cancelView;
        this.confirmView = confirmView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MultiSelectPopBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MultiSelectPopBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached so parent only supplies its layout params; the add below
        // is separate, so with attachToParent true parent must not be null.
        View root = inflater.inflate(R.layout.ec_multi_select_pop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MultiSelectPopBinding bind(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        View cancelView = rootView.findViewById(R.id.cancelView);
        View confirmView = rootView.findViewById(R.id.confirmView);
        if (recyclerView == null || cancelView == null || confirmView == null) {
            throw new NullPointerException("Missing required view in R.layout.ec_multi_select_pop");
        }
        return new MultiSelectPopBinding((LinearLayout) rootView, recyclerView, cancelView, confirmView);
    }
}
