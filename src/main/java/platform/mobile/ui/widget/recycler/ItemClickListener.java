package platform.mobile.ui.widget.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A tap on a list item.
 */
public interface ItemClickListener {
    void onItemClick(RecyclerView.Adapter adapter, View view, int position);
}
