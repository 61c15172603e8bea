/*
 * Shows the contents of one folder at a time in a ListView, with subfolders first and then files,
 * each group sorted by name. files is the single row list shared by open, the click handler and
 * FileAdapter. open refills it and refreshes the adapter, and clicks read it to decide whether to
 * go up, open a folder or toggle a file in the shared FileSelector. Subclasses pick the starting
 * folder through getRootDir, can hide the back row with showBackRow, and react to every folder
 * change in onDirChanged.
 */
package frame.sdk.ui.component.filechoose;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.quaralia.ui.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.file.FileIntents;
import frame.sdk.ui.component.filechoose.selector.FileSelector;

/**
 * A file chooser page over the phone storage: lists the folders, then the files, of the current
 * folder. A folder opens, the "back" row (below the root) goes up a level, a file is chosen or
 * un-chosen in FileSelector; chosen rows are marked.
 */
public class LocalFileFragment extends Fragment {
    public ListView listView;
    /**
     * Set in onCreateView from getRootDir; isAtRoot compares currentDir against it.
     */
    public File rootDir;
    /**
     * Kept across view recreation: when onCreateView runs again on the same fragment, it reopens
     * this folder instead of the root.
     */
    public File currentDir;
    /**
     * Rows of the current folder; null stands for the "back" row.
     */
    public List<File> files = new ArrayList<>();
    public FileAdapter adapter;

    public static LocalFileFragment newInstance() {
        return new LocalFileFragment();
    }

    /**
     * Subclasses override this to list another base folder; it is read once per view creation.
     */
    public File getRootDir() {
        return Environment.getExternalStorageDirectory();
    }

    public boolean showBackRow() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter must exist before open is called below, because open notifies it.
        listView = new ListView(getContext());
        adapter = new FileAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            File file = files.get(position);
            if (file == null) {
                goUp();
            } else if (file.isDirectory()) {
                open(file);
            } else {
                FileSelector.getInstance().toggle(file);
                adapter.notifyDataSetChanged();
            }
        });
        // rootDir is assigned before open so that isAtRoot, which open uses, compares against the
        // right folder.
        rootDir = getRootDir();
        open(currentDir == null ? rootDir : currentDir);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The selection lives in FileSelector and can change while this page is away, so rows are
        // redrawn with the current marks. The null check covers a resume before any view was
        // created.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isAtRoot() {
        // File.equals compares abstract path names, so the root is recognised by its path.
        return currentDir == null || currentDir.equals(rootDir);
    }

    public void open(File dir) {
        currentDir = dir;
        files.clear();
        // The back row is a null entry. It goes first, and only below the root when the page
        // allows it.
        if (!isAtRoot() && showBackRow()) {
            files.add(null);
        }
        // listFiles returns null for an unreadable folder; then only the back row, if any, is
        // shown.
        File[] list = dir.listFiles();
        if (list != null) {
            List<File> dirs = new ArrayList<>();
            List<File> plain = new ArrayList<>();
            // Names are sorted case-insensitively before splitting, so each group keeps that
            // order: entries "b.txt", folder "A" and folder "c" become rows A, c, b.txt.
            Arrays.sort(list, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
            for (File file : list) {
                if (file.isDirectory()) {
                    dirs.add(file);
                } else {
                    plain.add(file);
                }
            }
            files.addAll(dirs);
            files.addAll(plain);
        }
        adapter.notifyDataSetChanged();
        // Runs after every folder change, including the first open from onCreateView.
        onDirChanged();
    }

    public void goUp() {
        // At the root nothing happens, so repeated back presses stop there.
        if (!isAtRoot()) {
            open(currentDir.getParentFile());
        }
    }

    public void onDirChanged() {
    }

    public class FileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frm_localfilelist_adapter1, parent, false);
            }
            ImageView icon = view.findViewById(R.id.fc_img);
            TextView title = view.findViewById(R.id.fc_title);
            File file = files.get(position);
            int iconRes;
            // For the back row, the title shows the name of the folder being left.
            if (file == null) {
                iconRes = R.mipmap.img_fc_back;
                title.setText(currentDir.getName());
            } else if (file.isDirectory()) {
                iconRes = R.mipmap.img_folder;
                title.setText(file.getName());
            } else {
                iconRes = FileIntents.getFileIcon(file.getName());
                // 0 means no icon is known for that name, so the generic document icon is used.
                if (iconRes == 0) {
                    iconRes = R.mipmap.document_default;
                }
                title.setText(file.getName());
            }
            Glide.with(view).load(iconRes).into(icon);
            // The back row is never marked; a file is marked when FileSelector holds it.
            boolean selected = file != null && FileSelector.getInstance().isSelected(file);
            view.setBackgroundColor(selected ? 0xFFE6EFFC : Color.TRANSPARENT);
            return view;
        }
    }
}
