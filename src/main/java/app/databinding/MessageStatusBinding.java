/*
 * Offers only bind, which searches a root the caller already holds for the IM row (container,
 * icon, label, divider) and the PC row (container, label, divider). It fails on the first of the
 * seven views that is missing. Otherwise it stores them together with the root exactly as given.
 * With no inflate method, this binding never creates or attaches views itself.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.quaralia.app.R;

/**
 * View binding of the layout {@code message_status} (the IM and PC status bars), bound from a layout that includes it.
 */
public final class MessageStatusBinding implements ViewBinding {
    /**
     * Kept as a plain View because bind does not cast it. Any view type that contains the seven
     * children can serve as root.
     */
    private final View rootView;

    public final LinearLayout llImStatus;
    public final ImageView ivImStatus;
    public final TextView tvImStatus;
    public final View imStatusDivider;
    public final LinearLayout llPcStatus;
    public final TextView tvPcStatus;
    public final View pcStatusDivider;

    private MessageStatusBinding(View rootView, LinearLayout llImStatus, ImageView ivImStatus, TextView tvImStatus, View imStatusDivider,
                                 LinearLayout llPcStatus, TextView tvPcStatus, View pcStatusDivider) {
        this.rootView = rootView;
        this.llImStatus = llImStatus;
        this.ivImStatus = ivImStatus;
        this.tvImStatus = tvImStatus;
        this.imStatusDivider = imStatusDivider;
        this.llPcStatus = llPcStatus;
        this.tvPcStatus = tvPcStatus;
        this.pcStatusDivider = pcStatusDivider;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static MessageStatusBinding bind(View rootView) {
        LinearLayout llImStatus = rootView.findViewById(R.id.ll_im_status);
        ImageView ivImStatus = rootView.findViewById(R.id.iv_im_status);
        TextView tvImStatus = rootView.findViewById(R.id.tv_im_status);
        View imStatusDivider = rootView.findViewById(R.id.im_status_divider);
        LinearLayout llPcStatus = rootView.findViewById(R.id.ll_pc_status);
        TextView tvPcStatus = rootView.findViewById(R.id.tv_pc_status);
        View pcStatusDivider = rootView.findViewById(R.id.pc_status_divider);
        // The chain tests in field order, IM views first and then PC views. If only tv_pc_status
        // and pc_status_divider are absent, tv_pc_status is reported. Zero means every view was
        // found.
        int missing = llImStatus == null ? R.id.ll_im_status : ivImStatus == null ? R.id.iv_im_status : tvImStatus == null ? R.id.tv_im_status
                : imStatusDivider == null ? R.id.im_status_divider : llPcStatus == null ? R.id.ll_pc_status : tvPcStatus == null ? R.id.tv_pc_status
                : pcStatusDivider == null ? R.id.pc_status_divider : 0;
        if (missing != 0) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missing)));
        }
        // The root is passed through unchanged, so getRoot returns whatever view the caller gave
        // to bind.
        return new MessageStatusBinding(rootView, llImStatus, ivImStatus, tvImStatus, imStatusDivider, llPcStatus, tvPcStatus, pcStatusDivider);
    }
}
