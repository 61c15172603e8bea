/*
 * Gives typed access to the five views of the SMS tip layout: the title icon, the tip line, the
 * phone number text and two round buttons. inflate builds the layout, attaching it to a parent
 * only on request, and passes the root to bind. bind looks up each view in turn and throws at the
 * first absent one, so a returned binding always has all five fields set.
 */
package frame.core.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.quaralia.app.R;

/**
 * Binding for R.layout.login_sms_tip (the phone the code goes to, send or choose another way).
 */
public final class LoginSmsTipBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final ImageView iconView;
  @NonNull
  public final TextView tipView;
  @NonNull
  public final TextView phoneText;
  @NonNull
  public final QMUIRoundButton resendBtn;
  @NonNull
  public final QMUIRoundButton otherWaysBtn;

  private LoginSmsTipBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView, @NonNull TextView tipView, @NonNull TextView phoneText, @NonNull QMUIRoundButton resendBtn, @NonNull QMUIRoundButton otherWaysBtn) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.tipView = tipView;
    this.phoneText = phoneText;
    this.resendBtn = resendBtn;
    this.otherWaysBtn = otherWaysBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginSmsTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginSmsTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout parameters to the inflated root, but the root is added to it only
    // on the next step and only when attachToParent is true.
    View root = inflater.inflate(R.layout.login_sms_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginSmsTipBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block ends early at the first lookup that returns null, and id still holds that
    // view's ID when control reaches the throw below. For example, a layout lacking tv_mobile_num
    // reports that name and never searches for btn_ok or btn_not_ok.
    missingId: {
      id = R.id.iv_title_icon;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.tv_mobilenum_tip;
      TextView tipView = rootView.findViewById(id);
      if (tipView == null) {
        break missingId;
      }

      id = R.id.tv_mobile_num;
      TextView phoneText = rootView.findViewById(id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      QMUIRoundButton resendBtn = rootView.findViewById(id);
      if (resendBtn == null) {
        break missingId;
      }

      id = R.id.btn_not_ok;
      QMUIRoundButton otherWaysBtn = rootView.findViewById(id);
      if (otherWaysBtn == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root must be a LinearLayout or this cast
      // throws.
      return new LoginSmsTipBinding((LinearLayout) rootView, iconView, tipView, phoneText, resendBtn, otherWaysBtn);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
