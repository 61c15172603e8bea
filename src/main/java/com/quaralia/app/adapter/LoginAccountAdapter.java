/*
 * Shows saved login ids in a RecyclerView. Each row is built in code as a TextView with a fixed
 * height from login_account_item_height and 16 sp dark grey text centred vertically. The id at the
 * row's position fills it. The ids array is kept by reference and its length is the item count.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

import platform.mobile.ui.widget.recycler.ItemClickListener;

/**
 * The saved login ids shown under the account field; a tap hands the position to the item click listener.
 */
public class LoginAccountAdapter extends RecyclerView.Adapter<LoginAccountAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        /**
         * The row is the TextView itself, so nameView and itemView are the same object.
         */
        public ViewHolder(@NonNull TextView itemView) {
            super(itemView);
            nameView = itemView;
        }
    }

    private final Context context;
    private final String[] loginIds;
    private ItemClickListener onItemClickListener;

    public LoginAccountAdapter(Context context, String[] loginIds) {
        this.context = context;
        this.loginIds = loginIds;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // Uses RecyclerView.LayoutParams because the parent is the RecyclerView; the width fills
        // the list.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.login_account_item_height)));
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextColor(Color.parseColor("#333333"));
        // COMPLEX_UNIT_SP makes the text size follow the user's font scale.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.nameView.setText(loginIds[position]);
        // The listener is read when the row is tapped, so one set after binding still gets the
        // tap; with none set, the tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this, v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return loginIds.length;
    }
}
