/*
 * Shows the names of the files the shared FileSelector holds as selected, in a plain one-line
 * list. A tap toggles the file at that position in the selector and refills the list from the
 * selector again.
 */
package com.quaralia.ui.component.filechoose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import frame.sdk.ui.component.filechoose.selector.FileSelector;

/**
 * Lists the files chosen on the file chooser page; tapping one un-chooses it.
 */
public class FileChoosedActivity extends FrmBaseActivity {
    public ListView listView;
    /**
     * Backing list of the adapter; load refills it in place, so the adapter keeps reading the same
     * list object.
     */
    public List<String> names = new ArrayList<>();
    public ArrayAdapter<String> adapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, FileChoosedActivity.class));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        listView = new ListView(this);
        setLayout(listView);
        setTitle(getString(R.string.file_chosen));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The list position indexes getSelectedFiles directly because load adds the names in
            // that same order.
            File file = FileSelector.getInstance().getSelectedFiles().get(position);
            FileSelector.getInstance().toggle(file);
            load();
        });
        // First fill, done after the adapter is attached so the notify in load reaches it.
        load();
    }

    public void load() {
        names.clear();
        for (File file : FileSelector.getInstance().getSelectedFiles()) {
            names.add(file.getName());
        }
        // Needed because names was changed directly, not through the adapter.
        adapter.notifyDataSetChanged();
    }
}
