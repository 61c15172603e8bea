/*
 * Builds a fresh bottom sheet on each show call from the current title, items and listeners: an
 * optional gray title row, one clickable row per item, then a cancel row. Picking an item sets
 * itemChosen, dismisses the sheet and reports the position. Every dismissal, whether by an item,
 * the cancel row or any other means, reaches onCancel with whether no item was picked.
 */
package app.ui.menu;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Arrays;

/**
 * Menu that slides up from the bottom: one row per item, then a cancel row.
 */
public class BottomMenuView {

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public interface OnCancelListener {
        /**
         * @param isCancel true when the menu closed without an item chosen
         */
        void onCancel(boolean isCancel);
    }

    public final Activity activity;
    public OnItemClickListener onItemClickListener;
    public OnCancelListener onCancelListener;
    public String[] items = new String[0];
    public String title;
    public boolean itemChosen;

    public BottomMenuView(Activity activity) {
        this.activity = activity;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    /**
     * A title row shown above the items (none when not set).
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Appends to the current items, e.g. {"A"} plus "B", "C" gives {"A", "B", "C"}. items must be
     * non-null here, since its length is read.
     */
    public void addItems(String... more) {
        String[] all = Arrays.copyOf(items, items.length + more.length);
        System.arraycopy(more, 0, all, items.length, more.length);
        items = all;
    }

    public void show() {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // Reset on each show so that a choice made in an earlier showing does not count for this
        // one.
        itemChosen = false;
        if (title != null) {
            TextView titleRow = createRow(title);
            titleRow.setTextColor(Color.GRAY);
            titleRow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            list.addView(titleRow);
        }
        for (int i = 0; i < items.length; i++) {
            // i is copied into a final local because the click lambda can capture only effectively
            // final values.
            final int position = i;
            TextView row = createRow(items[i]);
            row.setOnClickListener(v -> {
                // Set before dismiss so that the dismiss listener, which reads this flag, sees
                // that an item was chosen.
                itemChosen = true;
                dialog.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, v);
                }
            });
            list.addView(row);
        }
        TextView cancel = createRow(activity.getString(android.R.string.cancel));
        cancel.setOnClickListener(v -> dialog.dismiss());
        list.addView(cancel);
        dialog.setOnDismissListener(d -> {
            if (onCancelListener != null) {
                onCancelListener.onCancel(!itemChosen);
            }
        });
        dialog.setContentView(list);
        dialog.show();
    }

    public TextView createRow(String text) {
        TextView row = new TextView(activity);
        row.setText(text);
        row.setTextColor(Color.BLACK);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setGravity(Gravity.CENTER);
        // Converts 14dp to pixels with the screen density, e.g. 14 × 2.0 = 28 px on a density-2
        // screen. The result is used as the top and bottom padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, activity.getResources().getDisplayMetrics());
        row.setPadding(0, padding, 0, padding);
        return row;
    }
}
