/*
 * Attaches the views of a two-slot card layout to a ModuleCard_Two, and detaches them again. The
 * constructor fills an icon, a name and a Group for slot 1 and for slot 2 by looking each one up
 * by id in the source view. unbind nulls those six fields so the card stops holding its views.
 */
package com.quaralia.app.widget.card.gridcard;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class ModuleCard_Two_ViewBinding implements Unbinder {
    public ModuleCard_Two target;

    public ModuleCard_Two_ViewBinding(ModuleCard_Two target, View source) {
        this.target = target;

        // The fields come in numbered pairs that match numbered ids: qiv_icon1 goes into qivIcon1
        // and qiv_icon2 into qivIcon2, and the name and group fields follow the same pattern.
        target.qivIcon1 = Utils.findRequiredViewAsType(source, R.id.qiv_icon1, "field 'qivIcon1'", QMUIRadiusImageView.class);
        target.qivIcon2 = Utils.findRequiredViewAsType(source, R.id.qiv_icon2, "field 'qivIcon2'", QMUIRadiusImageView.class);
        target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tv_name1, "field 'tvName1'", TextView.class);
        target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'tvName2'", TextView.class);
        target.group1 = Utils.findRequiredViewAsType(source, R.id.group1, "field 'group1'", Group.class);
        target.group2 = Utils.findRequiredViewAsType(source, R.id.group2, "field 'group2'", Group.class);
    }

    @Override
    public void unbind() {
        ModuleCard_Two target = this.target;
        // Calling unbind a second time throws, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.qivIcon1 = null;
        target.qivIcon2 = null;
        target.tvName1 = null;
        target.tvName2 = null;
        target.group1 = null;
        target.group2 = null;
    }
}
