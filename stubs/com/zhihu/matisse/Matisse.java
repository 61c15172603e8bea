// Stand-in for the Matisse media picker library (not served): starts a selection from a fragment or an activity
// (SelectionActivity, over the system picker) and reads the picked paths back from the result.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.Set;

public class Matisse {

    public final Fragment fragment;
    public final Activity activity;

    public Matisse(Fragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    public Matisse(Activity activity) {
        this.fragment = null;
        this.activity = activity;
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    /**
     * Local paths of the picked items, as SelectionActivity put them into its result.
     */
    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(SelectionActivity.EXTRA_RESULT_SELECTION_PATH);
    }

    void startForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
