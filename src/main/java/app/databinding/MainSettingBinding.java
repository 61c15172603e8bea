package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.quaralia.app.R;

/**
 * View binding of the layout {@code main_setting}.
 */
public final class MainSettingBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final Button b;
    public final FrameLayout c;
    public final ImageView d;
    public final ImageView e;
    public final ImageView f;
    public final RecyclerView g;
    public final RecyclerView h;
    public final TextView i;
    public final TextView j;
    public final TextView k;

    private MainSettingBinding(FrameLayout rootView, Button b, FrameLayout c, ImageView d, ImageView e, ImageView f, RecyclerView g, RecyclerView h, TextView i, TextView j, TextView k) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static MainSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MainSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.main_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainSettingBinding bind(View rootView) {
        Button b = rootView.findViewById(R.id.btn_logout);
        FrameLayout c = rootView.findViewById(R.id.fl_ou_list);
        ImageView d = rootView.findViewById(R.id.iv_card);
        ImageView e = rootView.findViewById(R.id.iv_head);
        ImageView f = rootView.findViewById(R.id.iv_show_ous);
        RecyclerView g = rootView.findViewById(R.id.rv_ou_list);
        RecyclerView h = rootView.findViewById(R.id.rv_modules);
        TextView i = rootView.findViewById(R.id.tv_displayname);
        TextView j = rootView.findViewById(R.id.tv_head);
        TextView k = rootView.findViewById(R.id.tv_ou);
        int missing = b == null ? R.id.btn_logout : c == null ? R.id.fl_ou_list : d == null ? R.id.iv_card : e == null ? R.id.iv_head : f == null ? R.id.iv_show_ous : g == null ? R.id.rv_ou_list : h == null ? R.id.rv_modules : i == null ? R.id.tv_displayname : j == null ? R.id.tv_head : k == null ? R.id.tv_ou : 0;
        if (missing != 0) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missing)));
        }
        return new MainSettingBinding((FrameLayout) rootView, b, c, d, e, f, g, h, i, j, k);
    }
}
