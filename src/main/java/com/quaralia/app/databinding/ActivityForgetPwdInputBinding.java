/*
 * Binds the forgotten-password input layout. Inflate creates the views and bind finds the login id
 * field and the next button. If either is absent, bind throws a NullPointerException that names
 * the first one missing.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.quaralia.app.R;

/**
 * Binding for R.layout.activity_forget_pwd_input (the account whose password is forgotten).
 */
public final class ActivityForgetPwdInputBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final EditText etLoginId;
  @NonNull
  public final QMUIRoundButton btnNext;

  private ActivityForgetPwdInputBinding(@NonNull LinearLayout rootView, @NonNull EditText etLoginId, @NonNull QMUIRoundButton btnNext) {
    this.rootView = rootView;
    this.etLoginId = etLoginId;
    this.btnNext = btnNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetPwdInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetPwdInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching keeps the parent's layout params on the root. Adding it to the
    // parent is then done explicitly, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_forget_pwd_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetPwdInputBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump to one shared error path. id always holds the
    // id looked up last, so when etLoginId is found but btnNext is not, the message names
    // R.id.btn_next.
    missingId: {
      id = R.id.et_login_id;
      EditText etLoginId = rootView.findViewById(id);
      if (etLoginId == null) {
        break missingId;
      }

      id = R.id.btn_next;
      QMUIRoundButton btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      // This is reached only when both views exist. The cast requires the layout's root to be a
      // LinearLayout.
      return new ActivityForgetPwdInputBinding((LinearLayout) rootView, etLoginId, btnNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
