/*
 * Gives typed fields for the six views of the new-password layout: the root, two password fields,
 * two image toggles and the submit button. Both inflate overloads create the layout and hand it to
 * bind. bind looks up each view by id in turn and stops at the first absent one, throwing with
 * that id's resource name.
 */
package frame.core.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.quaralia.app.R;
import com.quaralia.ui.widget.NbEditText;

/**
 * Binding for R.layout.login_set_new_pwd (the new password, twice).
 */
public final class LoginSetNewPwdBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final NbEditText newPwdEdit;
  @NonNull
  public final NbEditText confirmPwdEdit;
  @NonNull
  public final ImageView showNewPwdBtn;
  @NonNull
  public final ImageView showConfirmPwdBtn;
  @NonNull
  public final QMUIRoundButton submitBtn;

  /**
   * Private, so instances come only from bind, once every view has been found.
   */
  private LoginSetNewPwdBinding(@NonNull LinearLayout rootView, @NonNull NbEditText newPwdEdit, @NonNull NbEditText confirmPwdEdit, @NonNull ImageView showNewPwdBtn, @NonNull ImageView showConfirmPwdBtn, @NonNull QMUIRoundButton submitBtn) {
    this.rootView = rootView;
    this.newPwdEdit = newPwdEdit;
    this.confirmPwdEdit = confirmPwdEdit;
    this.showNewPwdBtn = showNewPwdBtn;
    this.showConfirmPwdBtn = showConfirmPwdBtn;
    this.submitBtn = submitBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginSetNewPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginSetNewPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflated unattached and added to the parent by hand, so the root returned is the
    // layout's own root, not the parent.
    View root = inflater.inflate(R.layout.login_set_new_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginSetNewPwdBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names exactly the view that was
    // missing.
    int id;
    // Each failed lookup breaks out of this block to the throw below; the block is left normally
    // only by the return once all five views are found.
    missingId: {
      id = R.id.et_pwd;
      NbEditText newPwdEdit = rootView.findViewById(id);
      if (newPwdEdit == null) {
        break missingId;
      }

      id = R.id.et_pwd_again;
      NbEditText confirmPwdEdit = rootView.findViewById(id);
      if (confirmPwdEdit == null) {
        break missingId;
      }

      id = R.id.iv_show_pwd;
      ImageView showNewPwdBtn = rootView.findViewById(id);
      if (showNewPwdBtn == null) {
        break missingId;
      }

      id = R.id.iv_show_pwd_again;
      ImageView showConfirmPwdBtn = rootView.findViewById(id);
      if (showConfirmPwdBtn == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      QMUIRoundButton submitBtn = rootView.findViewById(id);
      if (submitBtn == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout.
      return new LoginSetNewPwdBinding((LinearLayout) rootView, newPwdEdit, confirmPwdEdit, showNewPwdBtn, showConfirmPwdBtn, submitBtn);
    }
    // Reached only through a break. If et_pwd_again is absent, lookup stops there and the message
    // carries that id's full resource name, even if later views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
