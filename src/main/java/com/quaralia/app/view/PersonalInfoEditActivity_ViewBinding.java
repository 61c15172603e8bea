/*
 * Binds PersonalInfoEditActivity's text field and clear icon with ButterKnife and nulls them in
 * unbind. No click listeners are set, so unbind has only the two fields to clear.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.quaralia.app.R;

public class PersonalInfoEditActivity_ViewBinding implements Unbinder {
    public PersonalInfoEditActivity target;


    public PersonalInfoEditActivity_ViewBinding(PersonalInfoEditActivity target, View source) {
        this.target = target;

        // Throws IllegalStateException if either id is missing from source or has the wrong view
        // type.
        target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
        target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);

    }

    @Override
    public void unbind() {
        PersonalInfoEditActivity target = this.target;
        // Calling unbind twice throws, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.et = null;
        target.ivClear = null;

    }
}
