/*
 * Holds the views of one message row: the avatar image and its text fallback, title, tag, content,
 * time, unread badge, a dot and a status icon. inflate never attaches during inflation; it adds
 * the root itself when asked. bind then looks up each view once and throws if any is absent, so no
 * field is null after construction.
 */
package com.frame.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.quaralia.app.R;
import com.quaralia.ui.widget.BadgeView;
import com.quaralia.ui.widget.NbImageView;

/**
 * View binding of the layout {@code message_item}.
 */
public final class MessageItemBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final NbImageView ivHead;
    public final TextView tvHead;
    public final TextView tvTitle;
    public final TextView tvTag;
    public final TextView tvContent;
    public final TextView tvTime;
    public final BadgeView tvUnread;
    public final View vDot;
    public final ImageView ivStatus;

    private MessageItemBinding(LinearLayout rootView, NbImageView ivHead, TextView tvHead, TextView tvTitle, TextView tvTag, TextView tvContent, TextView tvTime, BadgeView tvUnread, View vDot, ImageView ivStatus) {
        this.rootView = rootView;
        this.ivHead = ivHead;
        this.tvHead = tvHead;
        this.tvTitle = tvTitle;
        this.tvTag = tvTag;
        this.tvContent = tvContent;
        this.tvTime = tvTime;
        this.tvUnread = tvUnread;
        this.vDot = vDot;
        this.ivStatus = ivStatus;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MessageItemBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout attributes from XML are not applied. Use the
        // three-argument form when the parent is known.
        return inflate(inflater, null, false);
    }

    public static MessageItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passes false even when attaching, so the root is the inflated LinearLayout itself and
        // addView does the attaching. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.message_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MessageItemBinding bind(View rootView) {
        NbImageView ivHead = rootView.findViewById(R.id.iv_head);
        TextView tvHead = rootView.findViewById(R.id.tv_head);
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        TextView tvTag = rootView.findViewById(R.id.tv_tag);
        TextView tvContent = rootView.findViewById(R.id.tv_content);
        TextView tvTime = rootView.findViewById(R.id.tv_time);
        BadgeView tvUnread = rootView.findViewById(R.id.tv_unread);
        View vDot = rootView.findViewById(R.id.v_dot);
        ImageView ivStatus = rootView.findViewById(R.id.iv_status);
        // Takes the ID of the first missing view in field order, or 0 when all are present. For
        // example, with tv_title and tv_time both absent it reports tv_title.
        int missing = ivHead == null ? R.id.iv_head : tvHead == null ? R.id.tv_head : tvTitle == null ? R.id.tv_title : tvTag == null ? R.id.tv_tag : tvContent == null ? R.id.tv_content : tvTime == null ? R.id.tv_time : tvUnread == null ? R.id.tv_unread : vDot == null ? R.id.v_dot : ivStatus == null ? R.id.iv_status : 0;
        if (missing != 0) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missing)));
        }
        // The cast requires the layout's root to be a LinearLayout; any other root type throws
        // ClassCastException.
        return new MessageItemBinding((LinearLayout) rootView, ivHead, tvHead, tvTitle, tvTag, tvContent, tvTime, tvUnread, vDot, ivStatus);
    }
}
