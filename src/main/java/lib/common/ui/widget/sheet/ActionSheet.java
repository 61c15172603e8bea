package lib.common.ui.widget.sheet;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * A sheet of choices: a title and items; the item tapped goes to the listener with its position.
 */
public class ActionSheet {

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    private final Activity activity;
    private String title;
    private String[] items = new String[0];
    private OnItemClickListener listener;

    public ActionSheet(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(String... items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setItems(items, null).create();
        dialog.show();
        dialog.getListView().setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onItemClick(position, view);
            }
        });
    }
}
