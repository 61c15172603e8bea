/*
 * Binds the login screen's views into a QH_LoginAccountActivity and later releases them, following
 * Butter Knife's Unbinder contract. The constructor looks up each required view by id under a root
 * view and casts it to the field's type before storing it on the target. For the five clickable
 * views it also attaches a debouncing listener that forwards to the activity's onClickLoginType,
 * and keeps the view in a field of its own. unbind undoes all of this once: it clears the target's
 * fields, detaches those listeners and drops its own references.
 */
package com.quaralia.workarea.project.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.workarea.R;

public class QH_LoginAccountActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    public QH_LoginAccountActivity target;

    /**
     * Clickable views are kept here so unbind can remove their listeners after the matching target
     * fields have already been nulled; each holds the same object stored in the target.
     */
    public View personalLoginClickView;
    public View legalLoginClickView;
    public View registerClickView;
    public View forgetPwdClickView;
    public View loginPhoneClickView;

    public QH_LoginAccountActivity_ViewBinding(QH_LoginAccountActivity target) {
        // Uses the window's decor view as the search root, so every id is searched across the
        // activity's whole view hierarchy, and the content must already be set for the required
        // lookups to find anything.
        this(target, target.getWindow().getDecorView());
    }

    public QH_LoginAccountActivity_ViewBinding(final QH_LoginAccountActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not under source; the description names the field
        // and method so the error says which binding failed.
        view = Utils.findRequiredView(source, R.id.tv_personal_login, "field 'tvPersonalLogin' and method 'onClickLoginType'");
        target.tvPersonalLogin = Utils.castView(view, R.id.tv_personal_login, "field 'tvPersonalLogin'", TextView.class);
        personalLoginClickView = view;
        // Butter Knife's DebouncingOnClickListener shares one enabled flag across all its
        // instances, so a second tap on any bound view before the posted re-enable runs is
        // dropped; p0 is the clicked view, which lets a single handler tell the five sources
        // apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLoginType(p0);
            }
        });
        // Bound as a plain View, with no cast and no listener.
        target.viLinePersonal = Utils.findRequiredView(source, R.id.view_personal_login, "field 'viLinePersonal'");
        view = Utils.findRequiredView(source, R.id.tv_legal_login, "field 'tvLegalLogin' and method 'onClickLoginType'");
        target.tvLegalLogin = Utils.castView(view, R.id.tv_legal_login, "field 'tvLegalLogin'", TextView.class);
        legalLoginClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLoginType(p0);
            }
        });
        target.viLineLegal = Utils.findRequiredView(source, R.id.view_legal_login, "field 'viLineLegal'");
        view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onClickLoginType'");
        target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
        registerClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLoginType(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forgetpwd, "field 'tvForgetpwd' and method 'onClickLoginType'");
        target.tvForgetpwd = Utils.castView(view, R.id.tv_forgetpwd, "field 'tvForgetpwd'", TextView.class);
        forgetPwdClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLoginType(p0);
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one step for views that need no
        // listener; a view of the wrong type throws here rather than later.
        target.tvLoginError = Utils.findRequiredViewAsType(source, R.id.tv_login_error, "field 'tvLoginError'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_login_phone, "field 'llLoginPhone' and method 'onClickLoginType'");
        target.llLoginPhone = Utils.castView(view, R.id.ll_login_phone, "field 'llLoginPhone'", LinearLayout.class);
        loginPhoneClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLoginType(p0);
            }
        });
        target.llLoginAlipay = Utils.findRequiredViewAsType(source, R.id.ll_login_alipay, "field 'llLoginAlipay'", LinearLayout.class);
        target.llLoginAlipayFace = Utils.findRequiredViewAsType(source, R.id.ll_login_alipay_face, "field 'llLoginAlipayFace'", LinearLayout.class);
        target.llLoginFinger = Utils.findRequiredViewAsType(source, R.id.ll_login_finger, "field 'llLoginFinger'", LinearLayout.class);
        target.llLoginPattern = Utils.findRequiredViewAsType(source, R.id.ll_login_pattern, "field 'llLoginPattern'", LinearLayout.class);
        target.tvQuickLoginHint = Utils.findRequiredViewAsType(source, R.id.tv_quick_login_hint, "field 'tvQuickLoginHint'", TextView.class);
        target.tvFilingNumber = Utils.findRequiredViewAsType(source, R.id.tv_filing_numberr, "field 'tvFilingNumber'", TextView.class);
    }

    @Override
    public void unbind() {
        QH_LoginAccountActivity target = this.target;
        // A second call throws, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPersonalLogin = null;
        target.viLinePersonal = null;
        target.tvLegalLogin = null;
        target.viLineLegal = null;
        target.tvRegister = null;
        target.tvForgetpwd = null;
        target.tvLoginError = null;
        target.llLoginPhone = null;
        target.llLoginAlipay = null;
        target.llLoginAlipayFace = null;
        target.llLoginFinger = null;
        target.llLoginPattern = null;
        target.tvQuickLoginHint = null;
        target.tvFilingNumber = null;

        // Listeners are removed through the binding's own references, since fields such as
        // tvPersonalLogin are already null at this point; this also drops the anonymous listeners'
        // hold on target.
        personalLoginClickView.setOnClickListener(null);
        personalLoginClickView = null;
        legalLoginClickView.setOnClickListener(null);
        legalLoginClickView = null;
        registerClickView.setOnClickListener(null);
        registerClickView = null;
        forgetPwdClickView.setOnClickListener(null);
        forgetPwdClickView = null;
        loginPhoneClickView.setOnClickListener(null);
        loginPhoneClickView = null;
    }
}
