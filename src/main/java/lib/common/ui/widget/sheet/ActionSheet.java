/*
 * Builds a choice sheet as a plain AlertDialog list. The setters only store the title, choices and
 * listener, and show reads them when it builds the dialog, so the setters must be called before
 * show.
 */
package lib.common.ui.widget.sheet;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/**
 * A sheet of choices under a title; the listener is told the position of the choice taken.
 */
public class ActionSheet {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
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

    /**
     * setOtherButtons and setItems do the same thing; each call replaces the choices rather than
     * adding to them.
     */
    public void setOtherButtons(String... items) {
        this.items = items;
    }

    public void setItems(String... items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setItems(items, (d, which) -> {
            // With no listener set, a choice only closes the dialog.
            if (listener != null) {
                listener.onItemClick(which, ((AlertDialog) d).getListView().getChildAt(which));
            }
        }).create();
        dialog.show();
    }
}
