/*
 * Shows an alert dialog listing the names of a list of files, in list order, with only a cancel
 * button. builder collects the files, and show builds and displays the dialog.
 */
package frame.sdk.ui.widget.sheet;

import android.app.Activity;
import android.app.AlertDialog;

import com.quaralia.ui.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A dialog that lists files by name (the files chosen so far).
 */
public class FileChooserDialog {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public List<File> files = new ArrayList<>();

        public Builder setFiles(List<File> files) {
            this.files = files;
            return this;
        }

        public AlertDialog show(Activity activity) {
            // An empty list gives a dialog with no rows, only the cancel button.
            String[] names = new String[files.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = files.get(i).getName();
            }
            // No listener is passed for the rows, so tapping one triggers no action here; the
            // returned dialog is already showing.
            return new AlertDialog.Builder(activity)
                    .setItems(names, null)
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }
}
