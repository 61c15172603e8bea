/*
 * Finds the five text views of the applet information layout and keeps them with the root in one
 * object. Both inflate methods end in bind, which looks the views up in a fixed order and stops at
 * the first one absent; the id it was looking for at that moment names the missing view in the
 * thrown exception. The public constructor takes views already found and checks none of them.
 */
package app.applet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;

/**
 * View binding for R.layout.applet_info: the applet's more-information page.
 */
public final class AppletInfoBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final TextView tvSource;

    public final TextView tvAppkey;

    public final TextView tvClassifyname;

    public final TextView tvApplicationdesc;

    public final TextView tvFilingnumber;

    public AppletInfoBinding(LinearLayout rootView, TextView tvSource, TextView tvAppkey, TextView tvClassifyname,
            TextView tvApplicationdesc, TextView tvFilingnumber) {
        this.rootView = rootView;
        this.tvSource = tvSource;
        this.tvAppkey = tvAppkey;
        this.tvClassifyname = tvClassifyname;
        this.tvApplicationdesc = tvApplicationdesc;
        this.tvFilingnumber = tvFilingnumber;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static AppletInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AppletInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets parent supply the root's layout params without
        // adding it; it is added below only when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.applet_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AppletInfoBinding bind(View rootView) {
        int id;
        // The labeled block is left by break as soon as a lookup fails, with id still set to that
        // lookup's id; falling out of it is the only way to reach the throw below.
        missingId: {
            id = R.id.tv_source;
            TextView tvSource = rootView.findViewById(id);
            if (tvSource == null) {
                break missingId;
            }

            id = R.id.tv_appkey;
            TextView tvAppkey = rootView.findViewById(id);
            if (tvAppkey == null) {
                break missingId;
            }

            id = R.id.tv_classifyname;
            TextView tvClassifyname = rootView.findViewById(id);
            if (tvClassifyname == null) {
                break missingId;
            }

            id = R.id.tv_applicationdesc;
            TextView tvApplicationdesc = rootView.findViewById(id);
            if (tvApplicationdesc == null) {
                break missingId;
            }

            id = R.id.tv_filingnumber;
            TextView tvFilingnumber = rootView.findViewById(id);
            if (tvFilingnumber == null) {
                break missingId;
            }

            // Reached only when all five lookups found a view; the cast needs the layout's root to
            // be a LinearLayout.
            return new AppletInfoBinding((LinearLayout) rootView, tvSource, tvAppkey, tvClassifyname,
                    tvApplicationdesc, tvFilingnumber);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
