/*
 * Binds the activity's ViewPager field from a given root view and clears it on unbind. A missing
 * or differently typed view fails with IllegalStateException at bind time.
 */
package com.quaralia.app.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.quaralia.app.R;

public class IntroActivity_ViewBinding implements Unbinder {
    public IntroActivity target;

    public IntroActivity_ViewBinding(IntroActivity target, View source) {
        this.target = target;

        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field \'vp\'", ViewPager.class);
    }

    @Override
    public void unbind() {
        IntroActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vp = null;
    }
}
