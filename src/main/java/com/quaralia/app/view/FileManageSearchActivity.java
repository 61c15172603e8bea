/*
 * Search screen that finds files by name under one or more folders and lists the hits by
 * modification time. onCreate reads the select flag, folder list and sort direction from the
 * intent, using the default storage path when no folders are given, and binds the adapter to the
 * shared searchResults list. Each search from the bar runs startSearchTask, which rebuilds
 * allFiles and searchResults on a background task, sorts the hits and then refreshes the adapter
 * and the status page. A tap returns the file's path in select mode or opens the file; the item
 * menu goes to FileActionListener, which together with RenameClickListener edits these same lists.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.FileManageAdapter;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.component.search.CommonSearchActivity;

import app.framework.core.task.callback.TaskCallback;
import app.util.StorageUtil;
import app.file.FileIntents;
import app.framework.base.startup.task.BackgroundTask;
import lib.frame.ui.control.nbbar.SearchNbBar;
import com.base.frame.util.ViewLayoutUtils;
import lib.frame.ui.widget.dialog.DialogHelper;
import platform.mobile.ui.widget.recycler.ItemClickListener;
import platform.mobile.ui.widget.recycler.OnItemLongClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

@Route(path = "/activity/filemanagersearch")
public class FileManageSearchActivity extends CommonSearchActivity implements OnItemLongClickListener, ItemClickListener {
    /**
     * Files whose lower-cased name contains the keyword. The adapter is built on this same list
     * object, so it is cleared and refilled but never replaced.
     */
    public List<File> searchResults = new ArrayList<>();
    /**
     * Every scanned file that is not a .temp file, whether it matched or not; uniqueFileName
     * checks names against it.
     */
    public List<File> allFiles = new ArrayList<>();

    public FileManageAdapter adapter;

    public BackgroundTask taskRunner;


    /**
     * Folders to scan; set in onCreate and not null after it.
     */
    public String[] paths;

    public boolean selectMode = false;
    /**
     * Sort direction for the results; true puts the newest files first.
     */
    public boolean descending = true;

    /**
     * @param isSelect 是否是选择status，只有选择status有返回值
     * @param path     在指定的文件夹中查找
     * @param isDesc   是否按时间逆序排列
     */
    public static void go(Activity a, boolean isSelect, String[] path, boolean isDesc, boolean isSource, int reqCode) {
        // Starts from the common search intent's extras for the "downloadfile" type and adds this
        // screen's flags; reqCode is passed on so that a select-mode result comes back to a.
        Bundle extras = createSearchIntent("downloadfile", isSource).getExtras();
        PageRouter.getsInstance().build("/activity/filemanagersearch")
                .withBundle(extras)
                .withBoolean("isSelect", isSelect)
                .withStringArray("path", path)
                .withBoolean("isDesc", isDesc)
                .navigation(a, reqCode);
    }

    public SearchNbBar pageHolder;


    public void scanPaths() {
        for (String path : paths) {
            File file = new File(path);
            scanDirectory(file);
        }
    }


    /**
     * Walks folders depth-first. Regular files ending in .temp are skipped; other files go into
     * allFiles and, when they match the keyword without regard to case, into searchResults.
     * Anything that is not a regular file is searched into unless its path contains ".thumnail".
     * listFiles returns null for a path that cannot be listed, and that ends the branch.
     */
    public void scanDirectory(File file) {
        if (file.exists()) {

            File[] files = file.listFiles();

            if (files != null) {
                for (File f : files) {
                    String name = f.getName().toLowerCase();
                    if (f.isFile() && !name.endsWith(".temp")) {
                        allFiles.add(f);
                        if (name.contains(keyword.toLowerCase())) {
                            searchResults.add(f);
                        }
                    } else if (!f.getAbsolutePath().contains(".thumnail")) {
                        scanDirectory(new File(f.getAbsolutePath()));
                    }
                }
            }
        }
    }

    /**
     * Returns fileName plus suffix, changed where needed so that no scanned file in parentStr has
     * that name. On a clash it appends "(number)", or raises the number when the name already ends
     * in that same "(number)", and then calls itself with the new name. Example: with a.txt and
     * a(1).txt in the folder, "a" clashes and becomes "a(1)", "a(1)" clashes and its "(1)" becomes
     * "(2)", and the last pass returns "a(2).txt".
     */
    public String uniqueFileName(String parentStr, String fileName, String suffix) {
        boolean needC = false;
        int number = 1;
        for (File f : allFiles) {
            if (TextUtils.equals(parentStr, f.getParent())
                    && TextUtils.equals(fileName + suffix, f.getName())) {
                needC = true;
                // number starts again at 1 on each recursive call, so the "(n)" ending is raised
                // only while it equals the current counter.
                if (fileName.contains("(") && fileName.contains(")")) {
                    int t = fileName.lastIndexOf("(");
                    String temp = fileName.substring(t);
                    if (TextUtils.equals("(" + number + ")", temp)) {
                        number++;
                        fileName = fileName.substring(0, fileName.lastIndexOf("(")) + "(" + number + ")";
                    } else {
                        fileName += "(" + number + ")";
                    }
                } else {
                    fileName += "(" + number + ")";
                }
            }
        }
        // The check runs again with the changed name, because the new name can clash with a file
        // the loop has already passed.
        if (needC) {
            return uniqueFileName(parentStr, fileName, suffix);
        }
        return fileName + suffix;
    }


    /**
     * One BackgroundTask is kept and reused for later searches; call() does the scan and the sort,
     * and the callback updates the views.
     */
    public void startSearchTask() {
        if (taskRunner == null) {
            taskRunner = new BackgroundTask();
        }
        taskRunner.execute(new Callable() {
            @Override
            public Object call() {
                // Cleared here, on the task's one thread, so a scan still running for the last
                // keyword is not appending while the lists are emptied. Without clearing, a new
                // keyword would append to the old hits and allFiles would hold duplicates.
                searchResults.clear();
                allFiles.clear();
                scanPaths();
                // The long difference is reduced to its sign, because casting it to int could
                // overflow and flip the order. When descending is true, o2 - o1 puts newer files
                // first.
                Collections.sort(searchResults, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        long diff;
                        if (!descending) {
                            diff = o1.lastModified() - o2.lastModified();
                        } else {
                            diff = o2.lastModified() - o1.lastModified();
                        }
                        if (diff == 0)
                            return 0;
                        else if (diff > 0)
                            return 1;
                        else
                            return -1;
                    }
                });
                return null;
            }
        }, new TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                // Refreshes after each completed scan, then shows the no-result status or hides
                // it.
                adapter.notifyDataSetChanged();
                if (searchResults.isEmpty()) {
                    pageControl.getStatusPage().showStatus(R.mipmap.img_file_none_bg,
                            getString(R.string.search_no_result));
                } else {
                    pageControl.getStatusPage().hide();
                }
            }

            @Override
            public void onFailed(Throwable e) {

            }
        });
    }


    @Override
    public void onNbSearch(String text) {
        super.onNbSearch(text);
        // Each submitted search scans every path again rather than filtering the previous hits.
        startSearchTask();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        selectMode = getIntent().getBooleanExtra("isSelect", false);
        paths = getIntent().getStringArrayExtra("path");
        // Defaults to true, newest first, when the caller gave no isDesc.
        descending = getIntent().getBooleanExtra("isDesc", true);
        if (paths == null) {
            paths = new String[]{StorageUtil.getDefaultPath()};
        }

        // The adapter holds the searchResults list itself, so notifyDataSetChanged shows whatever
        // the task has written into it.
        adapter = new FileManageAdapter(this, null, searchResults);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        // The item menu callback is showFileMenu below.
        adapter.setOnItemMenuListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        pageHolder = (SearchNbBar) pageControl.getNbBar();

        ViewLayoutUtils.adjustMargins(pageHolder.searchLayout, 13, 17);
    }

    @Override
    public void onItemClick(RecyclerView.Adapter holder, View view, int position) {
        // The keyword is stored in history before the file is returned or opened.
        searchHistory.save(keyword);
        if (selectMode) {
            Intent intent = new Intent();
            // In select mode the absolute path is returned under "resultData" and the screen
            // closes without opening the file.
            intent.putExtra("resultData", searchResults.get(position).getAbsolutePath());
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        FileIntents.openFile(pageControl.getActivity(), searchResults.get(position));
    }

    @Override
    public void showFileMenu(RecyclerView.Adapter holder, View view, int position) {
        // The menu lists open, send and delete as items 0 to 2, the which values that
        // FileActionListener checks.
        DialogHelper.showListDialog(pageControl.getContext(), "", true, new String[]{
                getString(R.string.myfile_open), getString(R.string.send),
                getString(R.string.delete)}, new FileActionListener(this, position, holder));
    }
}
