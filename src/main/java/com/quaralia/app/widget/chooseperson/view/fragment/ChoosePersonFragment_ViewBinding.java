/*
 * Butter Knife binding for ChoosePersonFragment: finds its five views by id in the given root and
 * stores them in its public fields, then nulls them again on unbind.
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

public class ChoosePersonFragment_ViewBinding implements Unbinder {
    public ChoosePersonFragment target;

    public ChoosePersonFragment_ViewBinding(ChoosePersonFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted field name appears in that error.
        target.orientationRv = Utils.findRequiredViewAsType(source, R.id.rv_parentou, "field 'orientationRv'", RecyclerView.class);
        target.verticalRv = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'verticalRv'", RecyclerView.class);
        target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", FrameLayout.class);
        target.cbChoosePersonAllCb = Utils.findRequiredViewAsType(source, R.id.choose_person_all_cb, "field 'cbChoosePersonAllCb'", CheckBox.class);
        target.rlCheckbox = Utils.findRequiredViewAsType(source, R.id.rl_checkbox, "field 'rlCheckbox'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ChoosePersonFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind call throw instead of silently running
        // again.
        this.target = null;

        target.orientationRv = null;
        target.verticalRv = null;
        target.flStatus = null;
        target.cbChoosePersonAllCb = null;
        target.rlCheckbox = null;
    }
}
