/*
 * Wraps the init screen's views. inflate builds the layout, then hands its root to bind. bind
 * finds the jump button and the two background images by id and stores them, with the root, in
 * final fields. bind also accepts a tree that was already inflated elsewhere. A missing child
 * stops it with a NullPointerException naming that view's id.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaralia.workarea.R;

import androidx.viewbinding.ViewBinding;

public final class WplInitActivityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btJump;

  @NonNull
  public final ImageView ivInitBg;

  @NonNull
  public final ImageView ivInitFullBg;

  public WplInitActivityBinding(@NonNull RelativeLayout rootView, @NonNull Button btJump,
      @NonNull ImageView ivInitBg, @NonNull ImageView ivInitFullBg) {
    this.rootView = rootView;
    this.btJump = btJump;
    this.ivInitBg = ivInitBg;
    this.ivInitFullBg = ivInitFullBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplInitActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplInitActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent while passing false lets it build layout params from that
    // parent without attaching the view. The addView below does the attaching, and only when the
    // caller asks for it.
    View root = inflater.inflate(R.layout.wpl_init_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplInitActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.bt_jump;
      Button btJump = rootView.findViewById(id);
      if (btJump == null) {
        break missingId;
      }

      id = R.id.iv_init_bg;
      ImageView ivInitBg = rootView.findViewById(id);
      if (ivInitBg == null) {
        break missingId;
      }

      id = R.id.iv_init_full_bg;
      ImageView ivInitFullBg = rootView.findViewById(id);
      if (ivInitFullBg == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, or this cast throws ClassCastException even
      // though every child was found.
      return new WplInitActivityBinding((RelativeLayout) rootView, btJump, ivInitBg, ivInitFullBg);
    }
    // id still holds the lookup that failed. The message therefore names the first missing view in
    // lookup order, as a full resource name ending in id/ and the entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
