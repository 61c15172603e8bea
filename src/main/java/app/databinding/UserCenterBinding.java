/*
 * Binds the user_center layout: a FrameLayout root holding a logout button, a ConstraintLayout, an
 * ou list frame, image views, two RecyclerViews and name and ou labels, twelve children in all.
 * Several IDs, such as btn_logout, rv_modules and tv_ou, are the same ones main_setting is bound
 * with. Both inflate overloads end in bind. bind finds every child and throws naming the first
 * missing ID; otherwise it builds an instance whose fields are all non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.quaralia.app.R;

/**
 * View binding of the layout {@code user_center}.
 */
public final class UserCenterBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final Button btnLogout;
    public final ConstraintLayout constraintLayout;
    public final FrameLayout flOuList;
    /**
     * A TextView despite the name. bind fills it from R.id.tv_head, so an error about it reports
     * tv_head.
     */
    public final TextView ivAvatar;
    public final ImageView ivCard;
    public final ImageView ivEdit;
    public final ImageView ivHead;
    /**
     * Filled from R.id.iv_show_ous. The field name and ID differ, so search the layout by the ID
     * when changing it.
     */
    public final ImageView ivOuArrow;
    public final RecyclerView rvModules;
    public final RecyclerView rvOuList;
    public final TextView tvDisplayName;
    public final TextView tvOu;

    private UserCenterBinding(FrameLayout rootView, Button btnLogout, ConstraintLayout constraintLayout, FrameLayout flOuList, TextView ivAvatar, ImageView ivCard, ImageView ivEdit, ImageView ivHead, ImageView ivOuArrow, RecyclerView rvModules, RecyclerView rvOuList, TextView tvDisplayName, TextView tvOu) {
        this.rootView = rootView;
        this.btnLogout = btnLogout;
        this.constraintLayout = constraintLayout;
        this.flOuList = flOuList;
        this.ivAvatar = ivAvatar;
        this.ivCard = ivCard;
        this.ivEdit = ivEdit;
        this.ivHead = ivHead;
        this.ivOuArrow = ivOuArrow;
        this.rvModules = rvModules;
        this.rvOuList = rvOuList;
        this.tvDisplayName = tvDisplayName;
        this.tvOu = tvOu;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static UserCenterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static UserCenterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; addView below does. The parent must therefore be non-null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.user_center, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static UserCenterBinding bind(View rootView) {
        Button btnLogout = rootView.findViewById(R.id.btn_logout);
        ConstraintLayout constraintLayout = rootView.findViewById(R.id.constraint_layout);
        FrameLayout flOuList = rootView.findViewById(R.id.fl_ou_list);
        // The lookup key is the ID, not the field name. The field type must match the view
        // declared under that ID, or the assignment fails with ClassCastException.
        TextView ivAvatar = rootView.findViewById(R.id.tv_head);
        ImageView ivCard = rootView.findViewById(R.id.iv_card);
        ImageView ivEdit = rootView.findViewById(R.id.iv_edit);
        ImageView ivHead = rootView.findViewById(R.id.iv_head);
        ImageView ivOuArrow = rootView.findViewById(R.id.iv_show_ous);
        RecyclerView rvModules = rootView.findViewById(R.id.rv_modules);
        RecyclerView rvOuList = rootView.findViewById(R.id.rv_ou_list);
        TextView tvDisplayName = rootView.findViewById(R.id.tv_displayname);
        TextView tvOu = rootView.findViewById(R.id.tv_ou);
        // Tests follow field order and use the same IDs as the lookups. For example, with iv_edit
        // and tv_ou both absent, iv_edit is reported. Zero marks that all twelve were found.
        int missing = btnLogout == null ? R.id.btn_logout : constraintLayout == null ? R.id.constraint_layout : flOuList == null ? R.id.fl_ou_list : ivAvatar == null ? R.id.tv_head : ivCard == null ? R.id.iv_card : ivEdit == null ? R.id.iv_edit : ivHead == null ? R.id.iv_head : ivOuArrow == null ? R.id.iv_show_ous : rvModules == null ? R.id.rv_modules : rvOuList == null ? R.id.rv_ou_list : tvDisplayName == null ? R.id.tv_displayname : tvOu == null ? R.id.tv_ou : 0;
        if (missing != 0) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missing)));
        }
        // The root is cast to FrameLayout only after all children were found.
        return new UserCenterBinding((FrameLayout) rootView, btnLogout, constraintLayout, flOuList, ivAvatar, ivCard, ivEdit, ivHead, ivOuArrow, rvModules, rvOuList, tvDisplayName, tvOu);
    }
}
