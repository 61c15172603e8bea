/*
 * Simple folder browser that returns the tapped file as a file Uri result. fileList holds one map
 * per row with the keys type (dir, back or file), path, name and, for non-file rows, icon.
 * buildFileList creates these maps and the adapter reads them by position. pathStack records the
 * folders entered below the root, so goBack can rebuild the parent's list and pop. The root comes
 * from the rootPath extra, or external storage when that is empty. initView runs only after
 * storage permission is granted; on denial the page closes, with or without opening settings.
 */
package com.quaralia.ui.component.filechoose;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.device.PermissionUtils;
import app.file.FileIntents;
import frame.sdk.core.util.file.FileUtils;
import app.permission.PermissionRequester;
import lib.frame.ui.widget.dialog.DialogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileChooseActivity extends FrmBaseActivity {

    public ListView listView;

    /**
     * Replaced as a whole on every navigation. The adapter reads this field directly, so
     * notifyDataSetChanged is enough to show the new list.
     */
    public List<Map<String, Object>> fileList;

    // 已进入的目录路径
    public ArrayList<String> pathStack;
    public FileListAdapter adapter;
    public String rootPath;

    public class FileListAdapter extends BaseAdapter {
        public LayoutInflater inflater;

        public FileListAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Count and rows always come from the current fileList field, never a saved copy.
            return FileChooseActivity.this.fileList.size();
        }

        @Override
        public Object getItem(int position) {
            // No item objects are exposed; the click listener reads fileList by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            int icon;
            ViewHolder holder;
            // Rows are recycled: a row is inflated only when no old view is given, and the holder
            // keeps its child views.
            if (view == null) {
                holder = new ViewHolder();
                view = this.inflater.inflate(R.layout.frm_localfilelist_adapter1, null);
                holder.icon = (ImageView) view.findViewById(R.id.fc_img);
                holder.title = (TextView) view.findViewById(R.id.fc_title);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            String title = (String) ((Map) FileChooseActivity.this.fileList.get(position)).get("name");
            // Directory and back rows carry an icon. File rows get one from their name through
            // FileIntents, and a result of 0 means none matched, so the default document icon is
            // used.
            if (((Map) FileChooseActivity.this.fileList.get(position)).containsKey("icon")) {
                icon = ((Integer) ((Map) FileChooseActivity.this.fileList.get(position)).get("icon")).intValue();
            } else {
                icon = FileIntents.getFileIcon(title);
            }
            if (icon == 0) {
                icon = R.mipmap.document_default;
            }
            
            Glide.with(pageControl.getActivity()).load(icon).into(holder.icon);
            holder.title.setText(title);
            return view;
        }
    }

    public final class ViewHolder {
        public ImageView icon;
        public TextView title;
    }

    /**
     * For an empty dirPath, returns a single row pointing at rootPath. For any other path, returns
     * a back row first, then one row per entry in FileUtils.listFiles order: directories with a
     * folder icon, files without an icon key.
     */
    public final List<Map<String, Object>> buildFileList(String dirPath) {
        List<Map<String, Object>> list = new ArrayList<>();
        List<File> rawList = FileUtils.listFiles(dirPath);
        if (dirPath.equals("")) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", "dir");
            map.put("path", rootPath);
            map.put("name", getString(R.string.file_sdcard));
            map.put("icon", Integer.valueOf(R.mipmap.img_fc_sdcard));
            list.add(map);
        } else {
            Map<String, Object> backItem = new HashMap<>();
            backItem.put("type", "back");
            // The back row's path is unused; goBack works only from pathStack.
            backItem.put("path", "");
            // At the root the back row is labelled with the SD card name; deeper down it shows the
            // current folder's name.
            if (dirPath.equals(rootPath)) {
                backItem.put("name", getString(R.string.file_sdcard));
            } else {
                backItem.put("name", new File(dirPath).getName());
            }
            backItem.put("icon", Integer.valueOf(R.mipmap.img_fc_back));
            list.add(backItem);
            for (File file : rawList) {
                if (file.isDirectory()) {
                    Map<String, Object> dirItem = new HashMap<>();
                    dirItem.put("type", "dir");
                    dirItem.put("path", file.getAbsolutePath());
                    dirItem.put("name", file.getName());
                    dirItem.put("icon", Integer.valueOf(R.mipmap.img_folder));
                    list.add(dirItem);
                } else {
                    Map<String, Object> fileItem = new HashMap<>();
                    fileItem.put("type", "file");
                    fileItem.put("path", file.getAbsolutePath());
                    fileItem.put("name", file.getName());
                    list.add(fileItem);
                }
            }
        }
        return list;
    }

    public void initView() {
        pathStack = new ArrayList<>();
        rootPath = getIntent().getStringExtra("rootPath");
        // A missing or empty extra falls back to the external storage path. The second check
        // catches the case where that path is empty too, leaving an empty list and a toast.
        if (TextUtils.isEmpty(rootPath)) {
            rootPath = Environment.getExternalStorageDirectory().getPath();
        }
        if (!TextUtils.isEmpty(rootPath)) {
            fileList = buildFileList(rootPath);
        } else {
            fileList = new ArrayList<>();
            toast(getString(R.string.file_no_sdcard));
        }
        // The ListView id is looked up by the name "lv" through ResManager, not through R.id.
        listView = (ListView) findViewById(ResManager.getIdInt("lv"));
        adapter = new FileListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // A directory is pushed and listed, "back" steps up one level, and a file is
                    // handed back to the caller as a file Uri and the page closes. Any exception
                    // while handling the tap also closes the page.
                    if (((Map) FileChooseActivity.this.fileList.get(position)).get("type").equals("dir")) {
                        String path = ((Map) FileChooseActivity.this.fileList.get(position)).get("path").toString();
                        // Entered folders are pushed, so pathStack.size() equals the depth below
                        // the root.
                        pathStack.add(path);
                        fileList = buildFileList(path);
                        adapter.notifyDataSetChanged();
                    } else if (((Map) FileChooseActivity.this.fileList.get(position)).get("type").equals("back")) {
                        goBack();
                    } else {
                        String filePath = ((Map) FileChooseActivity.this.fileList.get(position)).get("path").toString();
                        // The result is a file Uri of the absolute path, and the page closes.
                        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(new File(filePath))));
                        finish();
                    }
                } catch (Exception e) {
                    finish();
                }
            }
        });
    }

    /**
     * Trace: an empty stack means the root list is showing, so back closes the page. With [A], the
     * root list is rebuilt and the stack becomes empty. With [A, B], A's list is rebuilt and the
     * stack becomes [A]. The last entry is always popped after the parent list is built.
     */
    public void goBack() {
        if (pathStack.size() == 0) {
            finish();
            return;
        }
        if (pathStack.size() == 1) {
            fileList = buildFileList(rootPath);
        } else {
            fileList = buildFileList(pathStack.get(pathStack.size() - 2));
        }
        if (pathStack.size() > 0) {
            pathStack.remove(pathStack.size() - 1);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Hides the base page's status bar view and stops it drawing.
        pageControl.getStatusBar().getRootView().setWillNotDraw(true);
        pageControl.getStatusBar().getRootView().setVisibility(View.GONE);
        setLayout(R.layout.frm_localfilelist_activity);
        setTitle(getString(R.string.file_local));
        PermissionRequester.INSTANCE.requestStoragePermission(getSupportFragmentManager(), getString(R.string.permission_storage_description), granted -> {
            if (granted) {
                initView();
            } else {
                DialogHelper.showConfirm(getContext(), getString(R.string.permission_storage),
                        (dialog, which) -> {
                            // 用户同意跳转：打开全文件访问设置
                            PermissionUtils.openAllFilesAccessSettings(getActivity());
                            // The page closes after opening settings, so the caller must start it
                            // again once access is granted.
                            finish();
                        }, (dialog, which) -> {
                            finish();
                        });
            }
            return null; // 返回null表示不需要返回值
        });
    }

    public static void startFileChooseActivity(Fragment fragment, int requestCode) {
        // No rootPath extra is sent, so the browser starts at the external storage root.
        Intent intent = new Intent(fragment.getActivity(), FileChooseActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }
}
