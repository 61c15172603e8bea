/*
 * Gives typed access to the sixteen child views of the wpl_securityset_activity layout plus its
 * LinearLayout root. Inflating passes the new root to bind, which searches it by ID in a fixed
 * order, one view after another. bind either builds the holder with all of them or throws a
 * NullPointerException naming the first ID it could not find. Two fields, tbLockfingerBtn and
 * tbLockpatternBtn, are typed as plain View, so callers reach them only through the View API.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralia.ui.widget.SwitchButton;
import com.quaralia.workarea.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class WplSecuritysetActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as the QMUI round button, so its own API is available without a cast; bind's assignment
   * requires the view with this ID to be of that class.
   */
  @NonNull
  public final QMUIRoundButton btnGetDeviceCode;

  @NonNull
  public final LinearLayout llLockfinger;

  @NonNull
  public final RelativeLayout rlDevice;

  @NonNull
  public final RelativeLayout rlDeviceCode;

  @NonNull
  public final RelativeLayout rlFace;

  @NonNull
  public final RelativeLayout rlPhone;

  @NonNull
  public final RelativeLayout rlPwd;

  @NonNull
  public final RelativeLayout rlResetlockpattern;

  /**
   * SwitchButton comes from the app's own ui widget package; bind assigns the view found under
   * tb_lockfinger directly to that type.
   */
  @NonNull
  public final SwitchButton tbLockfinger;

  /**
   * Kept as View, so the layout may use any view class for this ID; bind only checks that a view
   * with this ID exists.
   */
  @NonNull
  public final View tbLockfingerBtn;

  @NonNull
  public final SwitchButton tbLockpattern;

  @NonNull
  public final View tbLockpatternBtn;

  @NonNull
  public final TextView tvDeviceCode;

  @NonNull
  public final TextView tvFace;

  @NonNull
  public final TextView tvLoginid;

  @NonNull
  public final TextView tvPhone;

  /**
   * Stores the seventeen references as given, root first, without looking anything up or checking
   * for null; bind supplies them in parameter order.
   */
  public WplSecuritysetActivityBinding(@NonNull LinearLayout rootView,
      @NonNull QMUIRoundButton btnGetDeviceCode, @NonNull LinearLayout llLockfinger,
      @NonNull RelativeLayout rlDevice, @NonNull RelativeLayout rlDeviceCode,
      @NonNull RelativeLayout rlFace, @NonNull RelativeLayout rlPhone, @NonNull RelativeLayout rlPwd,
      @NonNull RelativeLayout rlResetlockpattern, @NonNull SwitchButton tbLockfinger,
      @NonNull View tbLockfingerBtn, @NonNull SwitchButton tbLockpattern,
      @NonNull View tbLockpatternBtn, @NonNull TextView tvDeviceCode, @NonNull TextView tvFace,
      @NonNull TextView tvLoginid, @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.btnGetDeviceCode = btnGetDeviceCode;
    this.llLockfinger = llLockfinger;
    this.rlDevice = rlDevice;
    this.rlDeviceCode = rlDeviceCode;
    this.rlFace = rlFace;
    this.rlPhone = rlPhone;
    this.rlPwd = rlPwd;
    this.rlResetlockpattern = rlResetlockpattern;
    this.tbLockfinger = tbLockfinger;
    this.tbLockfingerBtn = tbLockfingerBtn;
    this.tbLockpattern = tbLockpattern;
    this.tbLockpatternBtn = tbLockpatternBtn;
    this.tvDeviceCode = tvDeviceCode;
    this.tvFace = tvFace;
    this.tvLoginid = tvLoginid;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplSecuritysetActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplSecuritysetActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false returns the layout's own root, the view
    // bind must receive, while still letting parent shape its layout parameters.
    View root = inflater.inflate(R.layout.wpl_securityset_activity, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; parent is dereferenced here, so it must not be null
      // then.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplSecuritysetActivityBinding bind(@NonNull View rootView) {
    int id;
    // A missing view ends the block through break and skips the return; with sixteen sequential
    // lookups, a layout lacking both rl_face and tv_phone reports only rl_face, because it is
    // looked up first.
    missingId: {
      id = R.id.btn_get_device_code;
      QMUIRoundButton btnGetDeviceCode = rootView.findViewById(id);
      if (btnGetDeviceCode == null) {
        break missingId;
      }

      id = R.id.ll_lockfinger;
      LinearLayout llLockfinger = rootView.findViewById(id);
      if (llLockfinger == null) {
        break missingId;
      }

      id = R.id.rl_device;
      RelativeLayout rlDevice = rootView.findViewById(id);
      if (rlDevice == null) {
        break missingId;
      }

      id = R.id.rl_device_code;
      RelativeLayout rlDeviceCode = rootView.findViewById(id);
      if (rlDeviceCode == null) {
        break missingId;
      }

      id = R.id.rl_face;
      RelativeLayout rlFace = rootView.findViewById(id);
      if (rlFace == null) {
        break missingId;
      }

      id = R.id.rl_phone;
      RelativeLayout rlPhone = rootView.findViewById(id);
      if (rlPhone == null) {
        break missingId;
      }

      id = R.id.rl_pwd;
      RelativeLayout rlPwd = rootView.findViewById(id);
      if (rlPwd == null) {
        break missingId;
      }

      id = R.id.rl_resetlockpattern;
      RelativeLayout rlResetlockpattern = rootView.findViewById(id);
      if (rlResetlockpattern == null) {
        break missingId;
      }

      id = R.id.tb_lockfinger;
      SwitchButton tbLockfinger = rootView.findViewById(id);
      if (tbLockfinger == null) {
        break missingId;
      }

      id = R.id.tb_lockfinger_btn;
      View tbLockfingerBtn = rootView.findViewById(id);
      if (tbLockfingerBtn == null) {
        break missingId;
      }

      id = R.id.tb_lockpattern;
      SwitchButton tbLockpattern = rootView.findViewById(id);
      if (tbLockpattern == null) {
        break missingId;
      }

      id = R.id.tb_lockpattern_btn;
      View tbLockpatternBtn = rootView.findViewById(id);
      if (tbLockpatternBtn == null) {
        break missingId;
      }

      id = R.id.tv_device_code;
      TextView tvDeviceCode = rootView.findViewById(id);
      if (tvDeviceCode == null) {
        break missingId;
      }

      id = R.id.tv_face;
      TextView tvFace = rootView.findViewById(id);
      if (tvFace == null) {
        break missingId;
      }

      id = R.id.tv_loginid;
      TextView tvLoginid = rootView.findViewById(id);
      if (tvLoginid == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast needs the root to be a
      // LinearLayout.
      return new WplSecuritysetActivityBinding((LinearLayout) rootView, btnGetDeviceCode,
          llLockfinger, rlDevice, rlDeviceCode, rlFace, rlPhone, rlPwd, rlResetlockpattern,
          tbLockfinger, tbLockfingerBtn, tbLockpattern, tbLockpatternBtn, tvDeviceCode, tvFace,
          tvLoginid, tvPhone);
    }
    // Turns the ID of the failed lookup into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
