/*
 * Keeps the toolbar layout's views in one object: a status bar strip, the toolbar with left,
 * center and right areas, title and subtitle, and a shadow. inflate builds the tree and hands it
 * to bind, which looks up eight ids in a fixed order inside a labeled block and stops at the first
 * absent one, throwing with that id's resource name. The private constructor makes bind the only
 * way to create a binding, so every field of a returned binding is non-null.
 */
package app.common.base.mvvm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.base.mvvm.R;

public final class ToolbarBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout toolbarCenterLayout;

    public final ConstraintLayout toolbarLayout;

    public final LinearLayout toolbarLeftLayout;

    public final LinearLayout toolbarRightLayout;

    public final View toolbarShadow;

    public final View toolbarStatusBar;

    public final TextView toolbarSubTitle;

    public final TextView toolbarTitle;

    private ToolbarBinding(LinearLayout rootView, LinearLayout toolbarCenterLayout,
            ConstraintLayout toolbarLayout, LinearLayout toolbarLeftLayout,
            LinearLayout toolbarRightLayout, View toolbarShadow, View toolbarStatusBar,
            TextView toolbarSubTitle, TextView toolbarTitle) {
        this.rootView = rootView;
        this.toolbarCenterLayout = toolbarCenterLayout;
        this.toolbarLayout = toolbarLayout;
        this.toolbarLeftLayout = toolbarLeftLayout;
        this.toolbarRightLayout = toolbarRightLayout;
        this.toolbarShadow = toolbarShadow;
        this.toolbarStatusBar = toolbarStatusBar;
        this.toolbarSubTitle = toolbarSubTitle;
        this.toolbarTitle = toolbarTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ToolbarBinding inflate(LayoutInflater inflater) {
        // Without a parent the inflater drops the root's own layout params, and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    public static ToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Parent is passed only to build the root's layout params; attaching is done separately
        // below, so with attachToParent true parent must be non-null.
        View root = inflater.inflate(R.layout.toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ToolbarBinding bind(View rootView) {
        int id;
        // A failed lookup breaks out of this block with id still set to that lookup, so the code
        // after it knows which view was missing; a fully successful run returns from inside.
        missingId: {
            id = R.id.toolbar_center_layout;
            LinearLayout toolbarCenterLayout = rootView.findViewById(id);
            if (toolbarCenterLayout == null) {
                break missingId;
            }

            id = R.id.toolbar_layout;
            ConstraintLayout toolbarLayout = rootView.findViewById(id);
            if (toolbarLayout == null) {
                break missingId;
            }

            id = R.id.toolbar_left_layout;
            LinearLayout toolbarLeftLayout = rootView.findViewById(id);
            if (toolbarLeftLayout == null) {
                break missingId;
            }

            id = R.id.toolbar_right_layout;
            LinearLayout toolbarRightLayout = rootView.findViewById(id);
            if (toolbarRightLayout == null) {
                break missingId;
            }

            id = R.id.toolbar_shadow;
            View toolbarShadow = rootView.findViewById(id);
            if (toolbarShadow == null) {
                break missingId;
            }

            id = R.id.toolbar_status_bar;
            View toolbarStatusBar = rootView.findViewById(id);
            if (toolbarStatusBar == null) {
                break missingId;
            }

            id = R.id.toolbar_sub_title;
            TextView toolbarSubTitle = rootView.findViewById(id);
            if (toolbarSubTitle == null) {
                break missingId;
            }

            id = R.id.toolbar_title;
            TextView toolbarTitle = rootView.findViewById(id);
            if (toolbarTitle == null) {
                break missingId;
            }

            // The cast requires the root of R.layout.toolbar to be a LinearLayout.
            return new ToolbarBinding((LinearLayout) rootView, toolbarCenterLayout, toolbarLayout,
                    toolbarLeftLayout, toolbarRightLayout, toolbarShadow, toolbarStatusBar,
                    toolbarSubTitle, toolbarTitle);
        }
        // getResourceName turns the id into its full name, for example package:id/toolbar_title,
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
