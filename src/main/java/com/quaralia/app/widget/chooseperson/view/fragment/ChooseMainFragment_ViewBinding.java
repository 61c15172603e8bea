/*
 * Connects the twelve bound fields of ChooseMainFragment to the views of its layout and releases
 * them. The constructor keeps the fragment in target and looks each id up under the given root
 * view with ButterKnife's Utils.findRequiredViewAsType, which throws if the view is missing or not
 * of the stated class; the quoted field description is used in that error. unbind must be called
 * once, after which the fragment holds no references to these views.
 */
package com.quaralia.app.widget.chooseperson.view.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.quaralia.app.R;

public class ChooseMainFragment_ViewBinding implements Unbinder {

    /**
     * Non-null only between construction and unbind.
     */
    public ChooseMainFragment target;//选择人员

    public ChooseMainFragment_ViewBinding(ChooseMainFragment target, View view) {
        this.target = target;

        // Every id must resolve under view; one missing id aborts the constructor with an
        // exception, leaving later fields unset.
        target.imGroupLl = Utils.findRequiredViewAsType(view, R.id.ll_choose_person_wxxq, "field 'imGroupLl'", LinearLayout.class);
        target.organizationLl = Utils.findRequiredViewAsType(view, R.id.ll_choose_person_zzjg, "field 'organizationLl'", LinearLayout.class);
        target.myOuLl = Utils.findRequiredViewAsType(view, R.id.ll_choose_person_wdbm, "field 'myOuLl'", LinearLayout.class);
        target.myGroupLl = Utils.findRequiredViewAsType(view, R.id.ll_choose_person_zdyfz, "field 'myGroupLl'", LinearLayout.class);
        target.myPersonStar = Utils.findRequiredViewAsType(view, R.id.ll_choose_person_xbyh, "field 'myPersonStar'", LinearLayout.class);
        target.commonGrouping = Utils.findRequiredViewAsType(view, R.id.ll_choose_person_cyfz, "field 'commonGrouping'", LinearLayout.class);
        target.publicGroupLl = Utils.findRequiredViewAsType(view, R.id.ll_choose_person_ggfz, "field 'publicGroupLl'", LinearLayout.class);
        target.recentlyRv = Utils.findRequiredViewAsType(view, R.id.choose_person_rv, "field 'recentlyRv'", RecyclerView.class);
        target.commonContactsLl = Utils.findRequiredViewAsType(view, R.id.choose_person_cylxr_ll, "field 'commonContactsLl'", LinearLayout.class);
        target.commonContactsTv = Utils.findRequiredViewAsType(view, R.id.choose_person_cylxr_tv, "field 'commonContactsTv'", TextView.class);
        target.cbChoosePersonAllCb = Utils.findRequiredViewAsType(view, R.id.choose_person_all_cb, "field 'cbChoosePersonAllCb'", CheckBox.class);
        target.rlCheckbox = Utils.findRequiredViewAsType(view, R.id.rl_checkbox, "field 'rlCheckbox'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // A second call sees target already null and throws IllegalStateException.
        ChooseMainFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling each field lets the fragment outlive its views without holding them.
        target.imGroupLl = null;
        target.organizationLl = null;
        target.myOuLl = null;
        target.myGroupLl = null;
        target.myPersonStar = null;
        target.commonGrouping = null;
        target.publicGroupLl = null;
        target.recentlyRv = null;
        target.commonContactsLl = null;
        target.commonContactsTv = null;
        target.cbChoosePersonAllCb = null;
        target.rlCheckbox = null;
    }
}
