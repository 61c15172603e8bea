/*
 * Binds the views of R.layout.ec_dialog_tool (a header with title and source, a remind row, two
 * lists and a confirm view) to final fields of one object. inflate builds the view tree and hands
 * it to bind, and bind looks every view up before checking any, so it either returns a binding
 * with every field set or throws. The private constructor leaves inflate and bind as the only ways
 * to make one.
 */
package app.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.quaralia.ec.R;

public final class DialogToolBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView headerImage;
    public final TextView titleText;
    public final TextView sourceText;
    public final View placeholderView;
    public final LinearLayout remindLayout;
    public final TextView remindText;
    public final RecyclerView toolList;
    public final RecyclerView menuList;
    public final TextView confirmView;

    private DialogToolBinding(LinearLayout rootView, ImageView headerImage, TextView titleText, TextView sourceText, View placeholderView, LinearLayout remindLayout, TextView remindText, RecyclerView toolList, RecyclerView menuList, TextView confirmView) {
        this.rootView = rootView;
        this.headerImage = headerImage;
        this.titleText = titleText;
        this.sourceText = sourceText;
        this.placeholderView = placeholderView;
        this.remindLayout = remindLayout;
        this.remindText = remindText;
        this.toolList = toolList;
        this.menuList = menuList;
        this.confirmView = confirmView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogToolBinding inflate(LayoutInflater inflater) {
        // The one-argument form inflates without a parent, so the root gets no layout params from
        // a container and is attached nowhere.
        return inflate(inflater, null, false);
    }

    public static DialogToolBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToParent false lets the root's layout params be made for that
        // parent without adding it; the add below then needs a non-null parent.
        View root = inflater.inflate(R.layout.ec_dialog_tool, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogToolBinding bind(View rootView) {
        ImageView headerImage = rootView.findViewById(R.id.headerImage);
        TextView titleText = rootView.findViewById(R.id.titleText);
        TextView sourceText = rootView.findViewById(R.id.sourceText);
        View placeholderView = rootView.findViewById(R.id.placeholderView);
        LinearLayout remindLayout = rootView.findViewById(R.id.remindLayout);
        TextView remindText = rootView.findViewById(R.id.remindText);
        RecyclerView toolList = rootView.findViewById(R.id.toolList);
        RecyclerView menuList = rootView.findViewById(R.id.menuList);
        TextView confirmView = rootView.findViewById(R.id.confirmView);
        // All nine lookups are done before this test, and the message names only the layout, not
        // which id was absent.
        if (headerImage == null || titleText == null || sourceText == null || placeholderView == null || remindLayout == null || remindText == null || toolList == null || menuList == null || confirmView == null) {
            throw new NullPointerException("Missing required view in R.layout.ec_dialog_tool");
        }
        // The cast needs the layout root to be a LinearLayout; otherwise a ClassCastException is
        // thrown here.
        return new DialogToolBinding((LinearLayout) rootView, headerImage, titleText, sourceText, placeholderView, remindLayout, remindText, toolList, menuList, confirmView);
    }
}
