/*
 * Attaches five views of a card layout to the fields of a ModuleCard_One, and detaches them again.
 * The constructor looks up each view by id inside the given source view. unbind sets the same
 * fields back to null so the card stops holding references to its views.
 */
package com.quaralia.app.widget.card.gridcard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class ModuleCard_One_ViewBinding implements Unbinder {
    public ModuleCard_One target;

    public ModuleCard_One_ViewBinding(ModuleCard_One target, View source) {
        this.target = target;

        // If an id is missing or has the wrong type, ButterKnife's required lookup throws, and the
        // quoted field name appears in the error message.
        target.qivIcon = Utils.findRequiredViewAsType(source, R.id.qiv_icon, "field 'qivIcon'", QMUIRadiusImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvEnter = Utils.findRequiredViewAsType(source, R.id.tv_enter, "field 'tvEnter'", TextView.class);
        target.ivEnter = Utils.findRequiredViewAsType(source, R.id.iv_enter, "field 'ivEnter'", ImageView.class);
        target.groupEnter = Utils.findRequiredViewAsType(source, R.id.group_enter, "field 'groupEnter'", Group.class);
    }

    @Override
    public void unbind() {
        ModuleCard_One target = this.target;
        // target is nulled before the fields are cleared, so a second unbind finds nothing bound
        // and throws. Each binding can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.qivIcon = null;
        target.tvName = null;
        target.tvEnter = null;
        target.ivEnter = null;
        target.groupEnter = null;
    }
}
