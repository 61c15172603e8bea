/*
 * ArrayAdapter that shows each item's toString() in the item_content TextView of the given row
 * layout.
 */
package cn.org.bjca.identifycore.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.org.bjca.identifycore.R;

import java.util.List;

public class ItemListAdapter<T> extends ArrayAdapter<T> {
    public int layoutRes;
    public ItemListAdapter(Context context, int layoutRes, List<T> list) {
        super(context,layoutRes ,list);
        this.layoutRes = layoutRes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row from layoutRes, not attached to parent, and sets its text
        // from the item at position.
        T t = getItem(position);
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, parent,false);
        TextView textView = (TextView) view.findViewById(R.id.item_content);
        textView.setText(t.toString());
        return view;
    }
}
