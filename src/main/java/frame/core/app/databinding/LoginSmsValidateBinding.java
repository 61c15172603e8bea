/*
 * Binds the six views of the SMS code page: the phone text, the code input, the error text, the
 * countdown text, the resend hint and the resend text. inflate creates the tree and forwards its
 * root to bind. bind throws unless every view is present, so callers can use each field without
 * null checks.
 */
package frame.core.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.app.v820.widget.view.VerifyCodeView;

/**
 * Binding for R.layout.login_sms_validate (the code page of SMS login).
 */
public final class LoginSmsValidateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final TextView phoneText;
  @NonNull
  public final VerifyCodeView codeInput;
  @NonNull
  public final TextView errorText;
  @NonNull
  public final TextView countDownText;
  @NonNull
  public final TextView resendHint;
  @NonNull
  public final TextView resendBtn;

  private LoginSmsValidateBinding(@NonNull LinearLayout rootView, @NonNull TextView phoneText, @NonNull VerifyCodeView codeInput, @NonNull TextView errorText, @NonNull TextView countDownText, @NonNull TextView resendHint, @NonNull TextView resendBtn) {
    this.rootView = rootView;
    this.phoneText = phoneText;
    this.codeInput = codeInput;
    this.errorText = errorText;
    this.countDownText = countDownText;
    this.resendHint = resendHint;
    this.resendBtn = resendBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginSmsValidateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginSmsValidateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout parameters only; the root joins the parent on the next step when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.login_sms_validate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginSmsValidateBinding bind(@NonNull View rootView) {
    // All six lookups run before any check is made, so a missing view here just yields null until
    // the loop below.
    TextView phoneText = rootView.findViewById(R.id.tv_phone);
    VerifyCodeView codeInput = rootView.findViewById(R.id.verify_code_view);
    TextView errorText = rootView.findViewById(R.id.tv_error);
    TextView countDownText = rootView.findViewById(R.id.tv_count_down);
    TextView resendHint = rootView.findViewById(R.id.tv_resend_hint);
    TextView resendBtn = rootView.findViewById(R.id.tv_resend);
    // ids and views are parallel arrays in the same order, so index k pairs each view with its own
    // ID; reordering one without the other would put the wrong ID in the message.
    int[] ids = {R.id.tv_phone, R.id.verify_code_view, R.id.tv_error, R.id.tv_count_down, R.id.tv_resend_hint, R.id.tv_resend};
    View[] views = {phoneText, codeInput, errorText, countDownText, resendHint, resendBtn};
    // Checks run in array order and stop at the first null: if both tv_error and tv_resend are
    // absent, only tv_error is reported.
    for (int k = 0; k < ids.length; k++) {
      if (views[k] == null) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[k]));
      }
    }
    // Every view is known to be non-null here; the root must be a LinearLayout or this cast
    // throws.
    return new LoginSmsValidateBinding((LinearLayout) rootView, phoneText, codeInput, errorText, countDownText, resendHint, resendBtn);
  }
}
