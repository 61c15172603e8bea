/*
 * Backs a ListPopupWindow anchored to a view, with one row per title plus an optional icon, and
 * draws the row at selectedIndex in the highlight colour. show builds the popup on first use and
 * reuses it afterwards. A tap closes it, moves the highlight to the tapped row and then passes
 * that index to the listener.
 */
package frame.sdk.ui.widget.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaralia.ui.R;

import frame.sdk.ui.component.filechoose.listener.FileChooseTabListener;

/**
 * The drop-down menu under the navigation bar that switches the file chooser's pages: one row
 * (icon, title) per page, the current one marked. Picking a row tells the listener its index.
 */
public class FileMenuAdapter extends BaseAdapter {
    public Context context;
    public View anchor;
    public String[] titles;
    /**
     * Loaded with Glide, so any model it accepts can be used. It may be null or shorter than
     * titles, in which case those rows get no icon load.
     */
    public Object[] icons;
    public int selectedIndex;
    public FileChooseTabListener listener;
    public ListPopupWindow popupWindow;

    public FileMenuAdapter(Context context, View anchor, String[] titles, Object[] icons, int selectedIndex, FileChooseTabListener listener) {
        this.context = context;
        this.anchor = anchor;
        this.titles = titles;
        this.icons = icons;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    /**
     * Notifies the adapter so the highlight moves at once.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void show() {
        // Created once and kept, so later calls only show the same window again.
        if (popupWindow == null) {
            popupWindow = new ListPopupWindow(context);
            popupWindow.setAnchorView(anchor);
            popupWindow.setAdapter(this);
            // A modal popup receives all touch and key input while it is shown.
            popupWindow.setModal(true);
            popupWindow.setOnItemClickListener((parent, view, position, id) -> {
                // The highlight moves before the listener is told; the listener is optional and
                // skipped when null.
                popupWindow.dismiss();
                setSelectedIndex(position);
                if (listener != null) {
                    listener.onTabSelected(position);
                }
            });
        }
        popupWindow.show();
    }

    @Override
    public int getCount() {
        // The row count follows titles, not icons.
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.frm_localfilelist_adapter1, parent, false);
        }
        ImageView icon = view.findViewById(R.id.fc_img);
        TextView title = view.findViewById(R.id.fc_title);
        if (icons != null && position < icons.length) {
            Glide.with(context).load(icons[position]).into(icon);
        }
        title.setText(titles[position]);
        // Only the row at selectedIndex gets the highlight colour; an index outside the range
        // highlights no row.
        title.setTextColor(position == selectedIndex ? 0xFF3C80E6 : 0xFF333333);
        return view;
    }
}
