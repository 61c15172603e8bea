/*
 * Wires ChangeEnvActivity to its layout. Two text fields and a list are only stored, while seven
 * controls are both stored on the activity and routed to its single onClick(View) handler. Because
 * every click reaches the same method along with the clicked view, the activity must tell the
 * controls apart, for example by the view's id. Each clickable view is also kept in a field of
 * this binding so unbind can detach its listener, and unbind may run only once after the
 * constructor.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;

public class ChangeEnvActivity_ViewBinding implements Unbinder {
    public ChangeEnvActivity target;

    /**
     * There is one field per clickable control, and these are the only references unbind uses to
     * reach the listeners. Adding a clickable view therefore needs a field here and a matching
     * pair of lines in unbind.
     */
    public View clearServiceView;
    public View clearAppKeyView;
    public View saveView;
    public View arrowBlackDownView;
    public View arrowBlackUpView;
    public View backView;
    public View resetView;

    public ChangeEnvActivity_ViewBinding(final ChangeEnvActivity target, View source) {
        this.target = target;

        View view;
        target.etPlatformUrl = Utils.findRequiredViewAsType(source, R.id.et_platform_url, "field 'etPlatformUrl'", EditText.class);
        target.etAppkey = Utils.findRequiredViewAsType(source, R.id.et_appkey, "field 'etAppkey'", EditText.class);
        // findRequiredView returns a plain View so that one lookup serves two needs: castView
        // checks the type for the activity's field, and the same View gets the listener.
        view = Utils.findRequiredView(source, R.id.iv_clear_service, "field 'ivClearService' and method 'onClick'");
        target.ivClearService = Utils.castView(view, R.id.iv_clear_service, "field 'ivClearService'", ImageView.class);
        clearServiceView = view;
        // Each debounced listener ignores clicks that come before the previous one has been
        // dispatched, so a double tap on Save calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_clear_appkey, "field 'ivClearAppKey' and method 'onClick'");
        target.ivClearAppKey = Utils.castView(view, R.id.iv_clear_appkey, "field 'ivClearAppKey'", ImageView.class);
        clearAppKeyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
        target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_arrow_black_down, "field 'ivArrowBlackDown' and method 'onClick'");
        target.ivArrowBlackDown = Utils.castView(view, R.id.iv_arrow_black_down, "field 'ivArrowBlackDown'", ImageView.class);
        arrowBlackDownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_arrow_black_up, "field 'ivArrowBlackUp' and method 'onClick'");
        target.ivArrowBlackUp = Utils.castView(view, R.id.iv_arrow_black_up, "field 'ivArrowBlackUp'", ImageView.class);
        arrowBlackUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // rvAccount gets no listener; it is only stored, so it needs no entry in the listener
        // cleanup in unbind.
        target.rvAccount = Utils.findRequiredViewAsType(source, R.id.rv_account, "field 'rvAccount'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.iv_back, "field 'back'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // R.id.reset is bound as a TextView, unlike the tappable icons, which are ImageViews;
        // castView throws if the layout uses another type.
        view = Utils.findRequiredView(source, R.id.reset, "field 'reSet' and method 'onClick'");
        target.reSet = Utils.castView(view, R.id.reset, "field 'reSet'", TextView.class);
        resetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ChangeEnvActivity target = this.target;
        // A second unbind call throws here because the first one already set this.target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPlatformUrl = null;
        target.etAppkey = null;
        target.ivClearService = null;
        target.ivClearAppKey = null;
        target.btnSave = null;
        target.ivArrowBlackDown = null;
        target.ivArrowBlackUp = null;
        target.rvAccount = null;
        target.back = null;
        target.reSet = null;

        // Listeners are removed after the activity's fields are cleared. Each anonymous listener
        // holds the final target, so leaving one attached would keep the activity reachable from
        // its view.
        clearServiceView.setOnClickListener(null);
        clearServiceView = null;
        clearAppKeyView.setOnClickListener(null);
        clearAppKeyView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        arrowBlackDownView.setOnClickListener(null);
        arrowBlackDownView = null;
        arrowBlackUpView.setOnClickListener(null);
        arrowBlackUpView = null;
        backView.setOnClickListener(null);
        backView = null;
        resetView.setOnClickListener(null);
        resetView = null;
    }
}
