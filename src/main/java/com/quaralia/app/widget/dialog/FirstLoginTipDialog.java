/*
 * Shows a tip dialog with a check box the user can toggle, a hint text with one coloured part, and
 * two buttons whose clicks go to listeners set by the caller. The framework calls initDialogSize,
 * onCreateView and initView, and onCreateView must fill binding before initView uses it. The check
 * state is kept in checked and read through isChecked. Button clicks reach onViewClicked through
 * the companion binder class, which forwards each one to the matching listener.
 */
package com.quaralia.app.widget.dialog;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import butterknife.OnClick;

import com.quaralia.app.R;
import com.quaralia.app.R2;

import lib.framework.app.databinding.DialogFirstLoginTipBinding;
import app.startup.AppContext;
import lib.framework.ui.widget.dialog.BaseDialogFragment;

public class FirstLoginTipDialog extends BaseDialogFragment {

    public DialogFirstLoginTipBinding binding;

    public View.OnClickListener positiveListener;
    public View.OnClickListener negativeListener;

    public boolean checked = false;

    @Override
    public void initDialogSize() {
        // The width is 80% of the screen width, e.g. a 1080 px wide screen gives 864 px.
        dialogWidth = AppContext.getContext().getResources().getDisplayMetrics().widthPixels * 0.8f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogFirstLoginTipBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void initView(View view) {
        setDialogCancelable(false);

        // The image and its label share one listener, so tapping either flips checked and swaps
        // the image between the chosen and normal icons.
        View.OnClickListener onClickListener = v -> {
            checked = !checked;
            if (checked) {
                binding.checkImage.setImageResource(R.mipmap.login_btn_choose_clicked);
            } else {
                binding.checkImage.setImageResource(R.mipmap.login_btn_choose_normal);
            }
        };
        binding.checkImage.setOnClickListener(onClickListener);
        binding.checkLabel.setOnClickListener(onClickListener);

        SpannableStringBuilder span = new SpannableStringBuilder("亦可在\"");
        span.append("我的-账号与安全");
        span.append("\"菜单中找到绑定入口");
        // Indices 4 to 12 cover exactly the middle segment. The first part is 4 characters (three
        // characters plus a quote) and the appended menu path is 8 characters, so only that path
        // is coloured.
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AppContext.getContext(), R.color.login_accent_blue)), 4, 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        binding.tipText.setText(span);
    }

    public DialogFirstLoginTipBinding getBinding() {
        return binding;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Both buttons share this handler. It picks the listener by view id and does nothing when that
     * listener is null.
     */
    @OnClick({R2.id.btn_positive, R2.id.btn_negative})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btn_positive) {
            if (positiveListener != null) {
                positiveListener.onClick(view);
            }
        } else if (id == R.id.btn_negative) {
            if (negativeListener != null) {
                negativeListener.onClick(view);
            }
        }
    }

    public void setNegativeListener(View.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }
}
