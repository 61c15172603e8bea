/*
 * Holds typed references to the ten child views of main_setting under a FrameLayout root: the
 * logout button, the two RecyclerView lists, the header images and the name and ou labels. Callers
 * either inflate the layout or pass an existing root to bind. Both routes look every child up once
 * and stop with an exception naming the first absent ID; otherwise they construct the binding. All
 * fields are therefore final and non-null afterwards.
 */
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
    /**
     * Set from the bound root after a cast in bind, so the root element of main_setting must be a
     * FrameLayout.
     */
    private final FrameLayout rootView;

    public final Button btnLogout;
    public final FrameLayout flOuList;
    public final ImageView ivCard;
    public final ImageView ivHead;
    public final ImageView ivShowOus;
    public final RecyclerView rvOuList;
    public final RecyclerView rvModules;
    public final TextView tvDisplayname;
    public final TextView tvHead;
    public final TextView tvOu;

    private MainSettingBinding(FrameLayout rootView, Button btnLogout, FrameLayout flOuList, ImageView ivCard, ImageView ivHead, ImageView ivShowOus, RecyclerView rvOuList, RecyclerView rvModules, TextView tvDisplayname, TextView tvHead, TextView tvOu) {
        this.rootView = rootView;
        this.btnLogout = btnLogout;
        this.flOuList = flOuList;
        this.ivCard = ivCard;
        this.ivHead = ivHead;
        this.ivShowOus = ivShowOus;
        this.rvOuList = rvOuList;
        this.rvModules = rvModules;
        this.tvDisplayname = tvDisplayname;
        this.tvHead = tvHead;
        this.tvOu = tvOu;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static MainSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MainSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params, but the inflater never attaches. addView below
        // attaches only when asked, which requires a non-null parent.
        View root = inflater.inflate(R.layout.main_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainSettingBinding bind(View rootView) {
        Button btnLogout = rootView.findViewById(R.id.btn_logout);
        FrameLayout flOuList = rootView.findViewById(R.id.fl_ou_list);
        ImageView ivCard = rootView.findViewById(R.id.iv_card);
        ImageView ivHead = rootView.findViewById(R.id.iv_head);
        ImageView ivShowOus = rootView.findViewById(R.id.iv_show_ous);
        RecyclerView rvOuList = rootView.findViewById(R.id.rv_ou_list);
        RecyclerView rvModules = rootView.findViewById(R.id.rv_modules);
        TextView tvDisplayname = rootView.findViewById(R.id.tv_displayname);
        TextView tvHead = rootView.findViewById(R.id.tv_head);
        TextView tvOu = rootView.findViewById(R.id.tv_ou);
        // The chain follows the declaration order, from btn_logout through fl_ou_list and iv_card
        // to tv_ou. If only tv_head and tv_ou are absent, tv_head is reported because it is tested
        // first. Zero, which is never a real resource ID, marks the case where everything is
        // present.
        int missing = btnLogout == null ? R.id.btn_logout : flOuList == null ? R.id.fl_ou_list : ivCard == null ? R.id.iv_card : ivHead == null ? R.id.iv_head : ivShowOus == null ? R.id.iv_show_ous : rvOuList == null ? R.id.rv_ou_list : rvModules == null ? R.id.rv_modules : tvDisplayname == null ? R.id.tv_displayname : tvHead == null ? R.id.tv_head : tvOu == null ? R.id.tv_ou : 0;
        if (missing != 0) {
            // Only one ID is reported per failure, even when several views are absent.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missing)));
        }
        return new MainSettingBinding((FrameLayout) rootView, btnLogout, flOuList, ivCard, ivHead, ivShowOus, rvOuList, rvModules, tvDisplayname, tvHead, tvOu);
    }
}
