/*
 * Attaches PersonalInfoActivity to its layout views through ButterKnife and detaches it again. The
 * constructor fills eight fields and makes the rl_head row call changeHeadPhoto on click. The
 * phone field is typed as SafeTextView and the head image as RoundedImageView. unbind is allowed
 * once after the constructor; it nulls those fields and removes the listener.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.quaralia.ui.widget.SafeTextView;
import com.makeramen.roundedimageview.RoundedImageView;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
    public PersonalInfoActivity target;

    /**
     * Held only so unbind can clear the listener on rl_head; the activity has no field for this
     * view.
     */
    public View rlHeadView;


    public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if the id is missing or the view is not of the
        // given class.
        target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", RoundedImageView.class);
        target.tv_head = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tv_head'", TextView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_dept = Utils.findRequiredViewAsType(source, R.id.tv_dept, "field 'tv_dept'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", SafeTextView.class);
        target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);

        View rl_head;
        rl_head = Utils.findRequiredView(source, R.id.rl_head, "method 'changeHeadPhoto'");

        rlHeadView = rl_head;
        rl_head.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                // The clicked view is not passed on, since this row has only the one action.
                target.changeHeadPhoto();
            }
        });
    }

    @Override
    public void unbind() {
        PersonalInfoActivity target = this.target;
        // A null target means unbind already ran, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.iv_head = null;
        target.tv_head = null;
        target.tv_name = null;
        target.tv_dept = null;
        target.tv_title = null;
        target.tv_sex = null;
        target.tv_phone = null;
        target.llParent = null;


        // Clearing the listener releases the anonymous class that refers to the activity.
        rlHeadView.setOnClickListener(null);
        rlHeadView = null;


    }
}
