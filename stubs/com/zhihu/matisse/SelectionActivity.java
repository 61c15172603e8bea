// Stand-in for the Matisse media picker library's picker screen (not served): lets the user pick items of the
// given MIME types with the system picker and returns them (data / clip data) together with their local paths
// under EXTRA_RESULT_SELECTION_PATH (content uris are copied into the cache folder).
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

import app.file.FileIntents;

public class SelectionActivity extends Activity {

    public static final String EXTRA_MIME_TYPES = "extra_mime_types";
    public static final String EXTRA_MAX_SELECTABLE = "extra_max_selectable";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            String[] types = getIntent().getStringArrayExtra(EXTRA_MIME_TYPES);
            pick.setType(types != null && types.length == 1 ? types[0] : "*/*");
            if (types != null && types.length > 1) {
                pick.putExtra(Intent.EXTRA_MIME_TYPES, types);
            }
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX_SELECTABLE, 1) > 1);
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int max = getIntent().getIntExtra(EXTRA_MAX_SELECTABLE, 1);
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            // The system picker cannot cap how many items are picked, so only the first max
            // resolvable paths are kept, while the returned data and clip data still carry every
            // picked uri; Matisse itself stops the user at the maximum.
            if (paths.size() >= max) {
                break;
            }
            String path = FileIntents.getPathFromUri(this, uri);
            if (path != null && !path.isEmpty()) {
                paths.add(path);
            }
        }
        Intent result = new Intent();
        result.setData(data.getData());
        result.setClipData(clipData);
        result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        result.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths);
        setResult(RESULT_OK, result);
        finish();
    }
}
