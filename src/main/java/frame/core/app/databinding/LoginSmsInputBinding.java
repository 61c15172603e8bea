/*
 * Holds typed references to the phone field and the next button of the SMS login phone page,
 * looked up once in an inflated view tree. Callers either inflate the layout through inflate,
 * which hands the new root to bind, or pass an existing root straight to bind. bind throws if
 * either view is absent, so a returned binding always has both fields set.
 */
package frame.core.app.databinding;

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
 * Binding for R.layout.login_sms_input (the phone number page of SMS login).
 */
public final class LoginSmsInputBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final EditText phoneEdit;
  @NonNull
  public final QMUIRoundButton nextBtn;

  private LoginSmsInputBinding(@NonNull LinearLayout rootView, @NonNull EditText phoneEdit,
      @NonNull QMUIRoundButton nextBtn) {
    this.rootView = rootView;
    this.phoneEdit = phoneEdit;
    this.nextBtn = nextBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginSmsInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginSmsInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while attachToParent is false lets the root take layout parameters from the
    // parent without being added to it; adding happens on the next step only when asked.
    View root = inflater.inflate(R.layout.login_sms_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginSmsInputBinding bind(@NonNull View rootView) {
    // id tracks the view being searched for, so the exception names the first absent one: with no
    // phone field the message names et_login_phone, and the button is never looked up.
    int id = R.id.et_login_phone;
    EditText phoneEdit = rootView.findViewById(id);
    if (phoneEdit != null) {
      id = R.id.btn_send;
      QMUIRoundButton nextBtn = rootView.findViewById(id);
      if (nextBtn != null) {
        // The root must itself be a LinearLayout; any other root type fails this cast with a
        // ClassCastException.
        return new LoginSmsInputBinding((LinearLayout) rootView, phoneEdit, nextBtn);
      }
    }
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
