/*
 * Binds the department screen's views for NextDepartmentActivity: the constructor looks up five
 * views in the inflated layout and stores them in the activity's fields, and unbind clears them
 * again. Each lookup throws if its id is missing or the view has another type, so the layout must
 * hold all five.
 */
package com.quaralia.app.v820.main.contact.organizational;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.app.R;

public class NextDepartmentActivity_ViewBinding implements Unbinder {
    public NextDepartmentActivity target;

    public NextDepartmentActivity_ViewBinding(NextDepartmentActivity target, View source) {
        this.target = target;

        target.rvDepartment = Utils.findRequiredViewAsType(source, R.id.rv_department, "field 'rvDepartment'", RecyclerView.class);
        target.tvOuNum = Utils.findRequiredViewAsType(source, R.id.tv_ou_num, "field 'tvOuNum'", TextView.class);
        target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", FrameLayout.class);
        target.hrzScHeader = Utils.findRequiredViewAsType(source, R.id.hrz_sc_header, "field 'hrzScHeader'", HorizontalScrollView.class);
        target.linContainHeader = Utils.findRequiredViewAsType(source, R.id.lin_contain_header, "field 'linContainHeader'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        NextDepartmentActivity target = this.target;
        // Setting this.target to null before the fields are cleared makes a second unbind call
        // fail here instead of quietly repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDepartment = null;
        target.tvOuNum = null;
        target.flStatus = null;
        target.hrzScHeader = null;
        target.linContainHeader = null;
    }
}
