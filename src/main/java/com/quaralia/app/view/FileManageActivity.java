/*
 * Lists the files under the download folder on four pages by name ending: documents, media,
 * archives and everything else. load rescans the folder after each keyword edit, order choice and
 * deletion, and refills the page lists in place. Four RecyclerViews inside the ViewPager draw
 * those lists. The same lists and the shared selected set drive row highlighting, the selected
 * count and the delete button. setSelectMode switches a tap between opening a file and toggling
 * its selection, and it empties the selection each time it is called.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.NbEditText;
import com.quaralia.ui.widget.viewpager.EpointViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.file.FileIntents;
import app.util.StorageUtil;
import butterknife.Unbinder;

/**
 * 我的文件: the downloaded files, a page each for documents, media, archives and the rest, newest (or oldest) first;
 * the typed keyword keeps the files whose names hold it; a tap opens a file; in select mode the chosen files are
 * deleted.
 */
public class FileManageActivity extends FrmBaseActivity {

    public TextView tvPrompt;
    public TextView tvSelectedCount;
    public View rlAction;
    public TextView tvWord;
    public TextView tvMedia;
    public TextView tvZip;
    public TextView tvOther;
    public DrawableText tvSelect;
    public Button deleteBtn;
    public View viewSlide;
    public EpointViewPager vp;
    public NbEditText editText;
    public ImageView ivRight;
    public FrameLayout flOrderList;
    public RecyclerView rvOrder;
    public ImageView ivVoice;

    /** The file name endings of the first three pages; the last page takes the rest. */
    public static final List<List<String>> TYPES = Arrays.asList(
            Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "wps"),
            Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "mp3", "wav", "amr", "mp4", "avi", "mov", "3gp"),
            Arrays.asList("zip", "rar", "7z", "tar", "gz"));

    /**
     * One list per tab, created once in onCreate and only cleared and refilled afterwards. Each
     * adapter holds a reference to its list, so replacing a list instead of refilling it would
     * leave that adapter drawing stale rows.
     */
    public final List<List<File>> pages = new ArrayList<>();
    public final List<RecyclerView.Adapter<RecyclerView.ViewHolder>> adapters = new ArrayList<>();
    /**
     * The files chosen in select mode, across all pages. load trims it to the files still found,
     * and setSelectMode empties it.
     */
    public final Set<File> selected = new HashSet<>();
    public boolean selectMode = false;
    /**
     * Chosen in the order overlay: its row 0 sets true and row 1 sets false.
     */
    public boolean newestFirst = true;
    private Unbinder unbinder;

    public static void go(Context context) {
        Intent intent = new Intent(context, FileManageActivity.class);
        // Starting from a non-activity context such as an application or service needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_file_manage_activity);
        unbinder = new FileManageActivity_ViewBinding(this, getWindow().getDecorView());
        setTitle(getString(R.string.myfile_title));
        // The search field's voice button is hidden on this screen.
        ivVoice.setVisibility(View.GONE);
        TextView[] tabs = {tvWord, tvMedia, tvZip, tvOther};
        List<RecyclerView> lists = new ArrayList<>();
        // Builds, for each of the four tabs, an empty page list, a RecyclerView bound to it and
        // the tab's tap that jumps to that page. The index i ties tab, page list, adapter and
        // pager position together.
        for (int i = 0; i < tabs.length; i++) {
            final int page = i;
            pages.add(new ArrayList<>());
            RecyclerView list = new RecyclerView(this);
            list.setLayoutManager(new LinearLayoutManager(this));
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rows(pages.get(i));
            adapters.add(adapter);
            list.setAdapter(adapter);
            lists.add(list);
            tabs[i].setOnClickListener(v -> vp.setCurrentItem(page));
        }
        // The pager only shows the four prebuilt RecyclerViews. Each page object is its view,
        // which is why isViewFromObject compares identity.
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return lists.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(lists.get(position));
                return lists.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < tabs.length; i++) {
                    tabs[i].setSelected(i == position);
                }
                // The slide moves a quarter of the pager width per page, e.g. on a 1080-pixel
                // pager page 2 moves it to 540.
                viewSlide.setTranslationX(position * vp.getWidth() / 4f);
                showPrompt();
            }
        });
        // onPageSelected does not fire for the first page, so its tab is marked here.
        tabs[0].setSelected(true);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including each typed character, rescans the whole folder.
                load();
            }
        });
        tvSelect.setOnClickListener(v -> setSelectMode(!selectMode));
        deleteBtn.setOnClickListener(v -> deleteSelected());
        String[] orders = {getString(R.string.myfile_order_newest), getString(R.string.myfile_order_oldest)};
        rvOrder.setLayoutManager(new LinearLayoutManager(this));
        rvOrder.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(row(parent)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(orders[position]);
                holder.itemView.setOnClickListener(v -> {
                    // Row 0 is newest first, row 1 oldest first. The choice hides the overlay and
                    // reloads at once.
                    newestFirst = position == 0;
                    flOrderList.setVisibility(View.GONE);
                    load();
                });
            }

            @Override
            public int getItemCount() {
                return orders.length;
            }
        });
        ivRight.setOnClickListener(v -> flOrderList.setVisibility(
                flOrderList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        // A tap on the overlay outside its list closes it.
        flOrderList.setOnClickListener(v -> flOrderList.setVisibility(View.GONE));
        // Sets the labels and hides the action bar before the first load, with an empty selection.
        setSelectMode(false);
        load();
    }

    private TextView row(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding is 12 dp converted to pixels, e.g. 36 pixels at density 3.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private RecyclerView.Adapter<RecyclerView.ViewHolder> rows(List<File> files) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(row(parent)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                File file = files.get(position);
                ((TextView) holder.itemView).setText(file.getName());
                // Selected rows get a light blue background; the others are transparent, which
                // also clears the color left on a recycled row.
                holder.itemView.setBackgroundColor(selected.contains(file) ? 0xffe8f1fe : 0x00000000);
                holder.itemView.setOnClickListener(v -> {
                    if (!selectMode) {
                        FileIntents.openFile(FileManageActivity.this, file);
                    } else {
                        // The tap toggles selection: remove returns false when the file was not
                        // chosen, so it is added instead.
                        if (!selected.remove(file)) {
                            selected.add(file);
                        }
                        // Only this row is redrawn; the count and delete button are refreshed
                        // next.
                        notifyItemChanged(position);
                        showSelected();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return files.size();
            }
        };
    }

    /**
     * Reads the download folder again and sorts its files onto the pages.
     */
    public void load() {
        // The keyword is trimmed and lower-cased to match the lower-cased names in collect. An
        // empty keyword matches every name.
        String keyword = editText.getText() == null ? "" : editText.getText().toString().trim().toLowerCase(Locale.ROOT);
        List<File> files = new ArrayList<>();
        collect(new File(StorageUtil.getDownloadDir()), keyword, files);
        // Sorting happens before the split, so each page keeps the same order.
        files.sort((a, b) -> newestFirst ? Long.compare(b.lastModified(), a.lastModified())
                : Long.compare(a.lastModified(), b.lastModified()));
        for (List<File> page : pages) {
            page.clear();
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            // The ending is the text after the last dot, e.g. "Report.Final.PDF" gives "pdf" and
            // page 0. A name without a dot gives "" and falls to the last page.
            String ending = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
            // Index 3, one past the typed pages, is the catch-all page for endings none of the
            // TYPES lists hold.
            int page = TYPES.size();
            for (int i = 0; i < TYPES.size(); i++) {
                if (TYPES.get(i).contains(ending)) {
                    page = i;
                }
            }
            pages.get(page).add(file);
        }
        // Selected files that were deleted or no longer match the keyword are dropped, so the
        // count and deleteSelected cover only listed files.
        selected.retainAll(files);
        for (RecyclerView.Adapter<RecyclerView.ViewHolder> adapter : adapters) {
            adapter.notifyDataSetChanged();
        }
        showPrompt();
        showSelected();
    }

    private static void collect(File dir, String keyword, List<File> out) {
        File[] files = dir.listFiles();
        // listFiles gives null when the folder is missing or unreadable; that branch simply adds
        // nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Subfolders are searched recursively, but the keyword is matched against the file
            // name only, never the folder path.
            if (file.isDirectory()) {
                collect(file, keyword, out);
            } else if (!file.getName().endsWith(".temp") && file.getName().toLowerCase(Locale.ROOT).contains(keyword)) {
                out.add(file);
            }
        }
    }

    private void showPrompt() {
        // The prompt shows when the page now on screen has no files.
        tvPrompt.setVisibility(pages.get(vp.getCurrentItem()).isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Entering and leaving select mode both start from an empty selection.
        selected.clear();
        tvSelect.setText(selectMode ? R.string.myfile_select_cancel : R.string.myfile_select);
        rlAction.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // All pages are redrawn so that cleared selections lose their highlight.
        for (RecyclerView.Adapter<RecyclerView.ViewHolder> adapter : adapters) {
            adapter.notifyDataSetChanged();
        }
        showSelected();
    }

    private void showSelected() {
        tvSelectedCount.setText(getString(R.string.myfile_selected_count, selected.size()));
        // Delete is enabled only when at least one file is chosen.
        deleteBtn.setEnabled(!selected.isEmpty());
    }

    public void deleteSelected() {
        int failed = 0;
        // Each chosen file is tried even after a failure. Failures are only counted and produce a
        // single toast.
        for (File file : selected) {
            if (!file.delete()) {
                failed++;
            }
        }
        if (failed > 0) {
            toast(getString(R.string.myfile_delete_fail));
        }
        // Select mode ends before the reload. Files that failed to delete show up again,
        // unselected.
        setSelectMode(false);
        load();
    }

    @Override
    public void onDestroy() {
        // The view binding is released before the base class finishes destruction.
        unbinder.unbind();
        super.onDestroy();
    }
}
