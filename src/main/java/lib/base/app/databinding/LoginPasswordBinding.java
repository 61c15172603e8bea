/*
 * Binds the password login page. inflate builds the layout and optionally attaches it, and bind
 * finds its twelve required child views in one pass before building the binding. The page then
 * reaches the logo, title, avatar, name, password input, show-password icon, tip, login button and
 * the account, other-login, face and SMS entries through final fields that never change after
 * construction.
 */
package lib.base.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.quaralia.app.R;
import com.quaralia.ui.widget.AvatarImageView;

/**
 * Binding for R.layout.login_password (the password login page).
 */
public final class LoginPasswordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final ImageView logo;
  @NonNull
  public final TextView titleView;
  @NonNull
  public final AvatarImageView avatarView;
  @NonNull
  public final TextView nameText;
  @NonNull
  public final EditText passwordInput;
  @NonNull
  public final ImageView showPwdButton;
  @NonNull
  public final TextView tipView;
  @NonNull
  public final QMUIRoundButton loginButton;
  @NonNull
  public final TextView accountButton;
  @NonNull
  public final TextView otherLoginButton;
  @NonNull
  public final TextView faceButton;
  @NonNull
  public final TextView smsButton;

  /**
   * Takes the root and the twelve views in the order bind finds them; nothing is checked here,
   * because bind has already rejected any absent view.
   */
  private LoginPasswordBinding(@NonNull LinearLayout rootView, @NonNull ImageView logo, @NonNull TextView titleView,
      @NonNull AvatarImageView avatarView, @NonNull TextView nameText, @NonNull EditText passwordInput,
      @NonNull ImageView showPwdButton, @NonNull TextView tipView, @NonNull QMUIRoundButton loginButton,
      @NonNull TextView accountButton, @NonNull TextView otherLoginButton, @NonNull TextView faceButton,
      @NonNull TextView smsButton) {
    this.rootView = rootView;
    this.logo = logo;
    this.titleView = titleView;
    this.avatarView = avatarView;
    this.nameText = nameText;
    this.passwordInput = passwordInput;
    this.showPwdButton = showPwdButton;
    this.tipView = tipView;
    this.loginButton = loginButton;
    this.accountButton = accountButton;
    this.otherLoginButton = otherLoginButton;
    this.faceButton = faceButton;
    this.smsButton = smsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached and added below, so bind always gets the layout's own root; a null
    // parent with attachToParent true throws on addView.
    View root = inflater.inflate(R.layout.login_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginPasswordBinding bind(@NonNull View rootView) {
    // The order of ids fixes each view's index: ids[k] is looked up into views[k], so
    // R.id.et_password at index 4 becomes passwordInput. Adding or moving an id means changing the
    // casts below to match.
    int[] ids = {R.id.iv_logo, R.id.tv_title, R.id.iv_avatar, R.id.tv_name, R.id.et_password, R.id.iv_show_pwd,
        R.id.tv_tip, R.id.btn_login, R.id.tv_account, R.id.tv_other_login, R.id.tv_face_login, R.id.tv_sms_login};
    View[] views = new View[ids.length];
    for (int k = 0; k < ids.length; k++) {
      views[k] = rootView.findViewById(ids[k]);
      // The first absent id stops the loop, and the message names that resource; for example, a
      // layout without tv_sms_login fails at index 11.
      if (views[k] == null) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[k]));
      }
    }
    // Each cast must match the view's type in the layout; a wrong type throws ClassCastException
    // rather than the NullPointerException above.
    return new LoginPasswordBinding((LinearLayout) rootView, (ImageView) views[0], (TextView) views[1],
        (AvatarImageView) views[2], (TextView) views[3], (EditText) views[4], (ImageView) views[5],
        (TextView) views[6], (QMUIRoundButton) views[7], (TextView) views[8], (TextView) views[9],
        (TextView) views[10], (TextView) views[11]);
  }
}
