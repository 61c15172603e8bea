/*
 * Binds the main_drawer layout, a FrameLayout root holding a mask view and a
 * MaxHeightStickySectionLayout, and exposes both as typed fields. The inflate overloads funnel
 * into bind, which resolves both children before constructing, so a returned binding never holds a
 * null child.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.app.widget.MaxHeightStickySectionLayout;

public final class MainDrawerBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final View maskLayout;

    public final MaxHeightStickySectionLayout sectionLayout;

    private MainDrawerBinding(FrameLayout rootView, View maskLayout,
            MaxHeightStickySectionLayout sectionLayout) {
        this.rootView = rootView;
        this.maskLayout = maskLayout;
        this.sectionLayout = sectionLayout;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static MainDrawerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MainDrawerBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Attaching is left to addView below rather than to the inflater, so the parent must be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.main_drawer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainDrawerBinding bind(View rootView) {
        int id;
        // Each lookup first stores its ID in id. Breaking out of this labelled block therefore
        // leaves id naming the view that was not found. For example, when the mask exists but the
        // section layout does not, id is section_layout.
        missingId: {
            id = R.id.mask_layout;
            View maskLayout = rootView.findViewById(id);
            if (maskLayout == null) {
                break missingId;
            }

            id = R.id.section_layout;
            MaxHeightStickySectionLayout sectionLayout = rootView.findViewById(id);
            if (sectionLayout == null) {
                break missingId;
            }

            // Reached only when both lookups succeeded. The cast requires the root to be a
            // FrameLayout.
            return new MainDrawerBinding((FrameLayout) rootView, maskLayout, sectionLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
