/*
 * Handles the rename dialog's confirm button. An empty name shows a toast and leaves the dialog
 * open; otherwise the original extension is kept, the name is made unique among the scanned files
 * in the same folder, and the file at the listener's position is renamed. On success both lists
 * are cleared and a new search starts, so the results show the new name; on failure a toast is
 * shown, and the dialog closes in both cases.
 */
package com.quaralia.app.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.quaralia.app.R;

import java.io.File;

public class RenameClickListener implements View.OnClickListener {

    public final FileActionListener listener;
    public final EditText nameField;
    /**
     * Full name before renaming; its text from the last dot on becomes the new file's extension.
     */
    public final String originalName;

    public final AlertDialog dialog;


    public RenameClickListener(FileActionListener li, EditText e, String n, AlertDialog dialog) {
        this.listener = li;
        this.nameField = e;
        this.originalName = n;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        String targetName = nameField.getText().toString();
        if (TextUtils.isEmpty(targetName)) {
            listener.searchActivity.toast(listener.searchActivity.getString(R.string.myfile_name_no_null));
            return;
        } else {
            String parent = listener.searchActivity.searchResults.get(listener.position).getParent();
            // Example: original "a.txt" and typed "b" give the suffix ".txt", so the name is
            // "b.txt", or "b(1).txt" if that name is already among the scanned files there.
            targetName = listener.searchActivity.uniqueFileName(parent, targetName,
                    originalName.lastIndexOf(".") < 0 ? "" : originalName.substring(originalName.lastIndexOf(".")));
            File newFile = new File(listener.searchActivity.searchResults.get(listener.position).getParent(), targetName);
            // File.renameTo reports failure by returning false rather than throwing.
            if (listener.searchActivity.searchResults.get(listener.position).renameTo(newFile)) {
                // The lists are emptied and the adapter notified at once, so the list shows empty
                // until the new search fills it.
                listener.searchActivity.allFiles.clear();
                listener.searchActivity.searchResults.clear();
                listener.searchActivity.startSearchTask();
                listener.holder.notifyDataSetChanged();
            } else {
                listener.searchActivity.toast(listener.searchActivity.getString(R.string.myfile_rename_fail));
            }
        }
        dialog.dismiss();
    }
}
