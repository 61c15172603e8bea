/*
 * Binds four views of a ChooseGroupFragment's layout into its public fields and releases them
 * again. The constructor looks each id up under the given root view with ButterKnife's
 * Utils.findRequiredViewAsType, which throws if a view is absent or of another class, and unbind
 * sets the fields back to null.
 */
package com.quaralia.app.widget.chooseperson.view.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.quaralia.app.R;

public class ChooseGroupFragment_ViewBinding implements Unbinder {

    public ChooseGroupFragment target;//选择人员

    public ChooseGroupFragment_ViewBinding(ChooseGroupFragment target, View view) {
        this.target = target;

        target.chooseGroupRv = Utils.findRequiredViewAsType(view, R.id.rv, "field 'chooseGroupRv'", RecyclerView.class);
        target.flStatus = Utils.findRequiredViewAsType(view, R.id.fl_status, "field 'flStatus'", FrameLayout.class);
        target.cbChoosePersonAllCb = Utils.findRequiredViewAsType(view, R.id.choose_person_all_cb, "field 'cbChoosePersonAllCb'", CheckBox.class);
        target.rlCheckbox = Utils.findRequiredViewAsType(view, R.id.rl_checkbox, "field 'rlCheckbox'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ChooseGroupFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.chooseGroupRv = null;
        target.flStatus = null;
        target.cbChoosePersonAllCb = null;
        target.rlCheckbox = null;
    }
}
