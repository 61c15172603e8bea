package com.frame.app.screen.main.contact.detail.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

/**
 * One text row (layout wpl_text_simple_adapter): the row, its text and a view at its right end.
 */
public class GroupViewHolder extends RecyclerView.ViewHolder {

    public GroupViewHolder(View itemView) {
        super(itemView);
    }

    public LinearLayout getLlRoot() {
        return itemView.findViewById(R.id.ll_root);
    }

    public TextView getTvName() {
        return itemView.findViewById(R.id.tv_name);
    }

    public View getRightView() {
        return itemView.findViewById(R.id.iv_right);
    }
}
