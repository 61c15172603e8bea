/*
 * Binds the dialog_sms_verify layout, a LinearLayout root holding one EditText and four TextViews,
 * to typed final fields. Inflating through either overload and binding an existing root both pass
 * through bind. bind checks all five ids in order and throws on the first one that is missing.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaralia.workarea.R;

import androidx.viewbinding.ViewBinding;

public final class DialogSmsVerifyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * bind casts this view to TextView, so any TextView in the layout satisfies it, and
   * Button-specific methods are not available through this field.
   */
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnVerify;

  @NonNull
  public final EditText etSmsCode;

  @NonNull
  public final TextView tvPhoneHint;

  @NonNull
  public final TextView tvSendCode;

  public DialogSmsVerifyBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnVerify, @NonNull EditText etSmsCode, @NonNull TextView tvPhoneHint,
      @NonNull TextView tvSendCode) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnVerify = btnVerify;
    this.etSmsCode = etSmsCode;
    this.tvPhoneHint = tvPhoneHint;
    this.tvSendCode = tvSendCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSmsVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSmsVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root, and attaching is done by addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_sms_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSmsVerifyBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the view that was not found.
    // The resource name of that id goes into the exception message.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = (TextView) rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_verify;
      TextView btnVerify = (TextView) rootView.findViewById(id);
      if (btnVerify == null) {
        break missingId;
      }

      id = R.id.et_sms_code;
      EditText etSmsCode = (EditText) rootView.findViewById(id);
      if (etSmsCode == null) {
        break missingId;
      }

      id = R.id.tv_phone_hint;
      TextView tvPhoneHint = (TextView) rootView.findViewById(id);
      if (tvPhoneHint == null) {
        break missingId;
      }

      id = R.id.tv_send_code;
      TextView tvSendCode = (TextView) rootView.findViewById(id);
      if (tvSendCode == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; a root that is not a LinearLayout fails the
      // cast with ClassCastException.
      return new DialogSmsVerifyBinding((LinearLayout) rootView, btnCancel, btnVerify, etSmsCode,
          tvPhoneHint, tvSendCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
