package frame.sdk.ui.component.filechoose.selector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import frame.sdk.ui.widget.menu.SelectionListener;

/**
 * The files chosen on the file chooser page, shared by its pages. multi 1 lets several files be
 * chosen; otherwise choosing a file replaces the previous one. confirm hands the chosen paths back
 * to the caller as the page result.
 */
public class FileSelector {
    public static FileSelector instance;

    public Activity activity;
    public int multi;
    public boolean fromEjs;
    public List<File> selectedFiles = new ArrayList<>();

    public static FileSelector getInstance() {
        if (instance == null) {
            instance = new FileSelector();
        }
        return instance;
    }

    /**
     * Binds the selector to a newly opened page and starts with nothing chosen.
     */
    public void attach(Activity activity) {
        this.activity = activity;
        selectedFiles.clear();
    }

    public void setMulti(int multi) {
        this.multi = multi;
    }

    public void setFromEjs(boolean fromEjs) {
        this.fromEjs = fromEjs;
    }

    public boolean isSelected(File file) {
        return selectedFiles.contains(file);
    }

    /**
     * Chooses the file, or un-chooses it when it is chosen already.
     */
    public void toggle(File file) {
        if (selectedFiles.contains(file)) {
            selectedFiles.remove(file);
        } else {
            if (multi != 1) {
                selectedFiles.clear();
            }
            selectedFiles.add(file);
        }
        refresh();
    }

    public List<File> getSelectedFiles() {
        return selectedFiles;
    }

    /**
     * Drops chosen files that are gone and tells the page the current choice.
     */
    public void refresh() {
        Iterator<File> it = selectedFiles.iterator();
        while (it.hasNext()) {
            if (!it.next().exists()) {
                it.remove();
            }
        }
        if (activity instanceof SelectionListener) {
            String first = selectedFiles.isEmpty() ? "" : selectedFiles.get(0).getName();
            ((SelectionListener) activity).onSelectionChanged(selectedFiles.size(), first, !selectedFiles.isEmpty());
        }
    }

    /**
     * Ends the page with the chosen files. One file comes back as its file uri; several files
     * opened for a web page come back as a JSON array of paths in the uri path, the others also as
     * clip data.
     */
    public void confirm(Activity activity) {
        if (selectedFiles.isEmpty()) {
            return;
        }
        Intent intent = new Intent();
        if (selectedFiles.size() == 1) {
            intent.setData(Uri.fromFile(selectedFiles.get(0)));
        } else if (fromEjs) {
            List<String> paths = new ArrayList<>();
            for (File file : selectedFiles) {
                paths.add(file.getAbsolutePath());
            }
            intent.setData(new Uri.Builder().scheme("file").path(new Gson().toJson(paths)).build());
        } else {
            intent.setData(Uri.fromFile(selectedFiles.get(0)));
            ClipData clipData = ClipData.newRawUri("files", Uri.fromFile(selectedFiles.get(0)));
            for (int i = 1; i < selectedFiles.size(); i++) {
                clipData.addItem(new ClipData.Item(Uri.fromFile(selectedFiles.get(i))));
            }
            intent.setClipData(clipData);
        }
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
