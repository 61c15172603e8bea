/*
 * Binds the views of the activity_sms_verify layout to typed final fields. Both inflate overloads
 * end in bind, which can also take a root that is already inflated. bind looks up each child by id
 * and throws if any is absent, so an instance always holds five non-null child references.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaralia.workarea.R;

import androidx.viewbinding.ViewBinding;

public final class ActivitySmsVerifyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnSendCaptcha;

  @NonNull
  public final Button btnVerify;

  @NonNull
  public final ImageView closeToygerBtn;

  @NonNull
  public final EditText etCaptcha;

  @NonNull
  public final TextView tvPhone;

  public ActivitySmsVerifyBinding(@NonNull LinearLayout rootView, @NonNull Button btnSendCaptcha,
      @NonNull Button btnVerify, @NonNull ImageView closeToygerBtn, @NonNull EditText etCaptcha,
      @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.btnSendCaptcha = btnSendCaptcha;
    this.btnVerify = btnVerify;
    this.closeToygerBtn = closeToygerBtn;
    this.etCaptcha = etCaptcha;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmsVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmsVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root, and attaching is left to addView below,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_sms_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmsVerifyBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block while id still holds the id just searched. The
    // exception then names the first missing view; for example, it names btn_verify when both
    // btn_verify and tv_phone are absent.
    missingId: {
      id = R.id.btn_send_captcha;
      Button btnSendCaptcha = (Button) rootView.findViewById(id);
      if (btnSendCaptcha == null) {
        break missingId;
      }

      id = R.id.btn_verify;
      Button btnVerify = (Button) rootView.findViewById(id);
      if (btnVerify == null) {
        break missingId;
      }

      id = R.id.close_toyger_btn;
      ImageView closeToygerBtn = (ImageView) rootView.findViewById(id);
      if (closeToygerBtn == null) {
        break missingId;
      }

      id = R.id.et_captcha;
      EditText etCaptcha = (EditText) rootView.findViewById(id);
      if (etCaptcha == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = (TextView) rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActivitySmsVerifyBinding((LinearLayout) rootView, btnSendCaptcha, btnVerify,
          closeToygerBtn, etCaptcha, tvPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
