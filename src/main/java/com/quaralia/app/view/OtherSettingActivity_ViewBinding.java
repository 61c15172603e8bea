/*
 * Binds OtherSettingActivity to the views of its layout with ButterKnife and later releases them.
 * The constructor looks up each required id under source, writes three of them into the activity's
 * fields and sends clicks on five rows into the one handler onViewClicked. Each clicked row is
 * also kept in a field of this class so unbind can detach it. unbind must follow the constructor
 * and may run only once; it clears the activity's fields and then the listeners.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;

public class OtherSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    public OtherSettingActivity target;

    /**
     * Kept only so unbind can remove the click listener; all five rows share the onViewClicked
     * handler.
     */
    public View llMsgView;
    public View llNoticeView;
    public View llPhoneView;
    public View llvPhoneView;
    public View llClearCacheView;


    public OtherSettingActivity_ViewBinding(OtherSettingActivity target, View source) {
        this.target = target;

        View ll_msg;
        // Throws IllegalStateException naming this description if ll_msg is absent from source, so
        // source must be the inflated layout for this screen.
        ll_msg = Utils.findRequiredView(source, R.id.ll_msg, "field 'llMsg' and method 'onViewClicked'");
        // castView fails unless the found view is a LinearLayout; the same view also gets the
        // click listener below.
        target.llMsg = Utils.castView(ll_msg, R.id.ll_msg, "field 'llMsg'", LinearLayout.class);
        llMsgView = ll_msg;
        ll_msg.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on so the single handler can tell the five rows
                // apart, for example by id.
                target.onViewClicked(v);
            }
        });
        target.tvClearCache = Utils.findRequiredViewAsType(source, R.id.tv_clear_cache, "field 'tvClearCache'", TextView.class);

        target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);

        View ll_notice;
        // Click-only row: the activity gets no field for it, only the listener.
        ll_notice = Utils.findRequiredView(source, R.id.ll_notice, "method 'onViewClicked'");
        llNoticeView = ll_notice;
        ll_notice.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View ll_phone;
        ll_phone = Utils.findRequiredView(source, R.id.ll_phone, "method 'onViewClicked'");
        llPhoneView = ll_phone;
        ll_phone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View llv_phone;
        llv_phone = Utils.findRequiredView(source, R.id.llv_phone, "method 'onViewClicked'");
        llvPhoneView = llv_phone;
        llv_phone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View ll_clear_cache;
        ll_clear_cache = Utils.findRequiredView(source, R.id.ll_clear_cache, "method 'onViewClicked'");
        llClearCacheView = ll_clear_cache;
        ll_clear_cache.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        OtherSettingActivity target = this.target;
        // A second call finds target null and throws, so the bindings are cleared exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.llMsg = null;
        target.tvClearCache = null;
        target.tvCache = null;

        // Removing each listener drops the anonymous class that refers to the activity, so the
        // views no longer keep it reachable.
        llMsgView.setOnClickListener(null);
        llMsgView = null;
        llNoticeView.setOnClickListener(null);
        llNoticeView = null;
        llPhoneView.setOnClickListener(null);
        llPhoneView = null;
        llvPhoneView.setOnClickListener(null);
        llvPhoneView = null;
        llClearCacheView.setOnClickListener(null);
        llClearCacheView = null;
    }
}
