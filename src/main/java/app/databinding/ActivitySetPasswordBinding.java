/*
 * Inflates or wraps the activity_set_password layout and looks up its nineteen required child
 * views, exposing them as fields typed to their view classes. bind checks them one at a time
 * inside a labelled block and stops at the first missing one, reporting its id; the constructor is
 * reached only when all are found.
 */
package app.databinding;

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
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

/**
 * Binding for R.layout.activity_set_password (the new password, the user's picture, and the phone and face bindings).
 */
public final class ActivitySetPasswordBinding implements ViewBinding {
  /**
   * The layout's root, which bind requires to be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final ImageView btnBack;
  @NonNull
  public final ImageView ivHead;
  @NonNull
  public final TextView tvHead;
  @NonNull
  public final TextView tvName;
  @NonNull
  public final TextView tvOuTitle;
  @NonNull
  public final EditText etNewPwd;
  @NonNull
  public final ImageView ivShowPwd;
  @NonNull
  public final EditText etNewPwd2;
  @NonNull
  public final ImageView ivShowPwd2;
  @NonNull
  public final TextView tvPwdTip;
  /**
   * Typed as plain View, so this id and the four after it may be any view class in the layout.
   */
  @NonNull
  public final View viewBindTitle;
  @NonNull
  public final View viewPhoneBind;
  @NonNull
  public final View viewPhoneBind2;
  @NonNull
  public final View viewFaceBind;
  @NonNull
  public final View viewFaceBind2;
  @NonNull
  public final LinearLayout viewOpenBind;
  @NonNull
  public final ImageView ivOpenBind;
  @NonNull
  public final TextView tvOpenBind;
  @NonNull
  public final Button btnSubmit;

  /**
   * Private, so instances come only from bind or inflate, which have already checked every view
   * for null.
   */
  private ActivitySetPasswordBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull ImageView ivHead, @NonNull TextView tvHead, @NonNull TextView tvName, @NonNull TextView tvOuTitle, @NonNull EditText etNewPwd, @NonNull ImageView ivShowPwd, @NonNull EditText etNewPwd2, @NonNull ImageView ivShowPwd2, @NonNull TextView tvPwdTip, @NonNull View viewBindTitle, @NonNull View viewPhoneBind, @NonNull View viewPhoneBind2, @NonNull View viewFaceBind, @NonNull View viewFaceBind2, @NonNull LinearLayout viewOpenBind, @NonNull ImageView ivOpenBind, @NonNull TextView tvOpenBind, @NonNull Button btnSubmit) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.ivHead = ivHead;
    this.tvHead = tvHead;
    this.tvName = tvName;
    this.tvOuTitle = tvOuTitle;
    this.etNewPwd = etNewPwd;
    this.ivShowPwd = ivShowPwd;
    this.etNewPwd2 = etNewPwd2;
    this.ivShowPwd2 = ivShowPwd2;
    this.tvPwdTip = tvPwdTip;
    this.viewBindTitle = viewBindTitle;
    this.viewPhoneBind = viewPhoneBind;
    this.viewPhoneBind2 = viewPhoneBind2;
    this.viewFaceBind = viewFaceBind;
    this.viewFaceBind2 = viewFaceBind2;
    this.viewOpenBind = viewOpenBind;
    this.ivOpenBind = ivOpenBind;
    this.tvOpenBind = tvOpenBind;
    this.btnSubmit = btnSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout params from one and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attach false even when attachToParent is true, so the parent only supplies
    // layout params; a true flag with a null parent throws when the root is added.
    View root = inflater.inflate(R.layout.activity_set_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view holding these ids, for example one already inflated elsewhere, and each id
   * is looked up anywhere under rootView, not only among its direct children.
   */
  @NonNull
  public static ActivitySetPasswordBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was missing.
    int id;
    // Each break leaves the block with id still set to the failed lookup; falling through to the
    // return means all nineteen were found.
    missingId: {
      // Lookups run in field order, so with several views missing only the first is reported, here
      // btn_back before iv_head.
      id = R.id.btn_back;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.tv_head;
      TextView tvHead = rootView.findViewById(id);
      if (tvHead == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_ou_title;
      TextView tvOuTitle = rootView.findViewById(id);
      if (tvOuTitle == null) {
        break missingId;
      }

      id = R.id.et_new_pwd;
      EditText etNewPwd = rootView.findViewById(id);
      if (etNewPwd == null) {
        break missingId;
      }

      id = R.id.iv_show_pwd;
      ImageView ivShowPwd = rootView.findViewById(id);
      if (ivShowPwd == null) {
        break missingId;
      }

      id = R.id.et_new_pwd2;
      EditText etNewPwd2 = rootView.findViewById(id);
      if (etNewPwd2 == null) {
        break missingId;
      }

      id = R.id.iv_show_pwd2;
      ImageView ivShowPwd2 = rootView.findViewById(id);
      if (ivShowPwd2 == null) {
        break missingId;
      }

      id = R.id.tv_pwd_tip;
      TextView tvPwdTip = rootView.findViewById(id);
      if (tvPwdTip == null) {
        break missingId;
      }

      id = R.id.view_bind_title;
      View viewBindTitle = rootView.findViewById(id);
      if (viewBindTitle == null) {
        break missingId;
      }

      id = R.id.view_phone_bind;
      View viewPhoneBind = rootView.findViewById(id);
      if (viewPhoneBind == null) {
        break missingId;
      }

      id = R.id.view_phone_bind2;
      View viewPhoneBind2 = rootView.findViewById(id);
      if (viewPhoneBind2 == null) {
        break missingId;
      }

      id = R.id.view_face_bind;
      View viewFaceBind = rootView.findViewById(id);
      if (viewFaceBind == null) {
        break missingId;
      }

      id = R.id.view_face_bind2;
      View viewFaceBind2 = rootView.findViewById(id);
      if (viewFaceBind2 == null) {
        break missingId;
      }

      // This lookup must find a LinearLayout; the typed findViewById throws ClassCastException for
      // any other class rather than breaking out.
      id = R.id.view_open_bind;
      LinearLayout viewOpenBind = rootView.findViewById(id);
      if (viewOpenBind == null) {
        break missingId;
      }

      id = R.id.iv_open_bind;
      ImageView ivOpenBind = rootView.findViewById(id);
      if (ivOpenBind == null) {
        break missingId;
      }

      id = R.id.tv_open_bind;
      TextView tvOpenBind = rootView.findViewById(id);
      if (tvOpenBind == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root throws ClassCastException
      // here.
      return new ActivitySetPasswordBinding((LinearLayout) rootView, btnBack, ivHead, tvHead, tvName, tvOuTitle, etNewPwd, ivShowPwd, etNewPwd2, ivShowPwd2, tvPwdTip, viewBindTitle, viewPhoneBind, viewPhoneBind2, viewFaceBind, viewFaceBind2, viewOpenBind, ivOpenBind, tvOpenBind, btnSubmit);
    }
    // Only reached by a break; for btn_back the message ends with the package name, then
    // :id/btn_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
