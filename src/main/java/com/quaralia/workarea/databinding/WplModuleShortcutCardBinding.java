/*
 * Binds the eight child views of the wpl_module_shortcut_card layout, which are two images, two
 * frame containers and four text views, to final fields. inflate creates the tree and calls bind,
 * which looks each ID up in order. bind returns a holder only if all the views are present;
 * otherwise it throws a NullPointerException naming the first absent ID.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.workarea.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class WplModuleShortcutCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imgBszx;

  @NonNull
  public final ImageView imgZmhd;

  /**
   * This field and llInteraction are FrameLayout; bind assigns the found view to that type, so the
   * view with this ID must be a FrameLayout or the assignment throws ClassCastException.
   */
  @NonNull
  public final FrameLayout llConsult;

  @NonNull
  public final FrameLayout llInteraction;

  @NonNull
  public final TextView tvMenuOne;

  @NonNull
  public final TextView tvMenuOneHint;

  @NonNull
  public final TextView tvMenuTwo;

  @NonNull
  public final TextView tvMenuTwoHint;

  public WplModuleShortcutCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgBszx,
      @NonNull ImageView imgZmhd, @NonNull FrameLayout llConsult, @NonNull FrameLayout llInteraction,
      @NonNull TextView tvMenuOne, @NonNull TextView tvMenuOneHint, @NonNull TextView tvMenuTwo,
      @NonNull TextView tvMenuTwoHint) {
    this.rootView = rootView;
    this.imgBszx = imgBszx;
    this.imgZmhd = imgZmhd;
    this.llConsult = llConsult;
    this.llInteraction = llInteraction;
    this.tvMenuOne = tvMenuOne;
    this.tvMenuOneHint = tvMenuOneHint;
    this.tvMenuTwo = tvMenuTwo;
    this.tvMenuTwoHint = tvMenuTwoHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplModuleShortcutCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attaching, so no parent-derived layout parameters are
    // applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplModuleShortcutCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is passed only for layout parameters; with attachToRoot false the call returns the
    // inflated root, which is what bind expects.
    View root = inflater.inflate(R.layout.wpl_module_shortcut_card, parent, false);
    if (attachToParent) {
      // parent is used unchecked here, so it must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplModuleShortcutCardBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this block past the return; the ID held in id at that
    // point is the one named in the exception.
    missingId: {
      id = R.id.img_bszx;
      ImageView imgBszx = rootView.findViewById(id);
      if (imgBszx == null) {
        break missingId;
      }

      id = R.id.img_zmhd;
      ImageView imgZmhd = rootView.findViewById(id);
      if (imgZmhd == null) {
        break missingId;
      }

      id = R.id.ll_consult;
      FrameLayout llConsult = rootView.findViewById(id);
      if (llConsult == null) {
        break missingId;
      }

      id = R.id.ll_interaction;
      FrameLayout llInteraction = rootView.findViewById(id);
      if (llInteraction == null) {
        break missingId;
      }

      id = R.id.tv_menu_one;
      TextView tvMenuOne = rootView.findViewById(id);
      if (tvMenuOne == null) {
        break missingId;
      }

      id = R.id.tv_menu_one_hint;
      TextView tvMenuOneHint = rootView.findViewById(id);
      if (tvMenuOneHint == null) {
        break missingId;
      }

      id = R.id.tv_menu_two;
      TextView tvMenuTwo = rootView.findViewById(id);
      if (tvMenuTwo == null) {
        break missingId;
      }

      id = R.id.tv_menu_two_hint;
      TextView tvMenuTwoHint = rootView.findViewById(id);
      if (tvMenuTwoHint == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new WplModuleShortcutCardBinding((LinearLayout) rootView, imgBszx, imgZmhd, llConsult, llInteraction,
          tvMenuOne, tvMenuOneHint, tvMenuTwo, tvMenuTwoHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
