/*
 * Wraps an inflated frm_nb_style1 layout in one object that holds a typed reference to its
 * LinearLayout root and to each of its twenty child views found by id. Both inflate overloads lead
 * into bind. bind looks up every id in a fixed order and passes the results to the constructor, so
 * bind only returns a binding when every view was found. The fields are final and set once, so
 * holders read them directly instead of calling findViewById again. getRoot hands back the
 * top-level view for placing in a window or parent.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.ui.widget.NbTextView;
import com.quaralia.workarea.R;

import d.b0.a_2;

public final class FrmNbStyle1Binding implements a_2 {
  /**
   * The top-level view of the layout, cast to LinearLayout in bind; getRoot returns this same
   * object.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final View line;

  @NonNull
  public final FrameLayout nbCustomLeftLayout;

  @NonNull
  public final FrameLayout nbCustomRightLayout;

  @NonNull
  public final FrameLayout nbCustomTitleLayout;

  @NonNull
  public final NbImageView nbLeftIv1;

  @NonNull
  public final NbImageView nbLeftIv2;

  @NonNull
  public final DrawableText nbLeftTv1;

  @NonNull
  public final NbTextView nbLeftTv2;

  @NonNull
  public final NbImageView nbRightIv1;

  @NonNull
  public final NbImageView nbRightIv2;

  @NonNull
  public final NbImageView nbRightIv3;

  @NonNull
  public final NbImageView nbRightIv4;

  @NonNull
  public final NbTextView nbRightTv1;

  @NonNull
  public final NbTextView nbRightTv2;

  @NonNull
  public final RelativeLayout nbRoot;

  @NonNull
  public final TextView nbTitle;

  @NonNull
  public final TextView nbTitle2;

  @NonNull
  public final LinearLayout rlTitle;

  @NonNull
  public final RelativeLayout rlnb;

  /**
   * Stores each view as given, with no checks of its own; bind is the path that makes sure every
   * argument is non-null and of the declared type, so a direct caller must supply real views
   * itself.
   */
  public FrmNbStyle1Binding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull View line, @NonNull FrameLayout nbCustomLeftLayout,
      @NonNull FrameLayout nbCustomRightLayout, @NonNull FrameLayout nbCustomTitleLayout,
      @NonNull NbImageView nbLeftIv1, @NonNull NbImageView nbLeftIv2,
      @NonNull DrawableText nbLeftTv1, @NonNull NbTextView nbLeftTv2, @NonNull NbImageView nbRightIv1,
      @NonNull NbImageView nbRightIv2, @NonNull NbImageView nbRightIv3,
      @NonNull NbImageView nbRightIv4, @NonNull NbTextView nbRightTv1, @NonNull NbTextView nbRightTv2,
      @NonNull RelativeLayout nbRoot, @NonNull TextView nbTitle, @NonNull TextView nbTitle2,
      @NonNull LinearLayout rlTitle, @NonNull RelativeLayout rlnb) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.line = line;
    this.nbCustomLeftLayout = nbCustomLeftLayout;
    this.nbCustomRightLayout = nbCustomRightLayout;
    this.nbCustomTitleLayout = nbCustomTitleLayout;
    this.nbLeftIv1 = nbLeftIv1;
    this.nbLeftIv2 = nbLeftIv2;
    this.nbLeftTv1 = nbLeftTv1;
    this.nbLeftTv2 = nbLeftTv2;
    this.nbRightIv1 = nbRightIv1;
    this.nbRightIv2 = nbRightIv2;
    this.nbRightIv3 = nbRightIv3;
    this.nbRightIv4 = nbRightIv4;
    this.nbRightTv1 = nbRightTv1;
    this.nbRightTv2 = nbRightTv2;
    this.nbRoot = nbRoot;
    this.nbTitle = nbTitle;
    this.nbTitle2 = nbTitle2;
    this.rlTitle = rlTitle;
    this.rlnb = rlnb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmNbStyle1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmNbStyle1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams suited to the
    // parent's type while leaving attachment to the step below; attachToParent true needs a
    // non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.frm_nb_style1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if an id is missing the exception comes after the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FrmNbStyle1Binding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // A labeled block replaces a separate error branch for each view: a failed lookup breaks out
    // with id still holding the id just tried, and only full success reaches the return inside.
    missingId: {
      // The lookup order decides which id is reported: if both line and nbTitle are missing, line
      // is checked first, so the message names line.
      id = R.id.iv_arrow;
      ImageView ivArrow = (ImageView) rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.line;
      // Kept as plain View, so no cast can fail for this lookup.
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.nbCustomLeftLayout;
      FrameLayout nbCustomLeftLayout = (FrameLayout) rootView.findViewById(id);
      if (nbCustomLeftLayout == null) {
        break missingId;
      }

      id = R.id.nbCustomRightLayout;
      FrameLayout nbCustomRightLayout = (FrameLayout) rootView.findViewById(id);
      if (nbCustomRightLayout == null) {
        break missingId;
      }

      id = R.id.nbCustomTitleLayout;
      FrameLayout nbCustomTitleLayout = (FrameLayout) rootView.findViewById(id);
      if (nbCustomTitleLayout == null) {
        break missingId;
      }

      id = R.id.nbLeftIv1;
      NbImageView nbLeftIv1 = (NbImageView) rootView.findViewById(id);
      if (nbLeftIv1 == null) {
        break missingId;
      }

      id = R.id.nbLeftIv2;
      NbImageView nbLeftIv2 = (NbImageView) rootView.findViewById(id);
      if (nbLeftIv2 == null) {
        break missingId;
      }

      id = R.id.nbLeftTv1;
      DrawableText nbLeftTv1 = (DrawableText) rootView.findViewById(id);
      if (nbLeftTv1 == null) {
        break missingId;
      }

      id = R.id.nbLeftTv2;
      NbTextView nbLeftTv2 = (NbTextView) rootView.findViewById(id);
      if (nbLeftTv2 == null) {
        break missingId;
      }

      id = R.id.nbRightIv1;
      NbImageView nbRightIv1 = (NbImageView) rootView.findViewById(id);
      if (nbRightIv1 == null) {
        break missingId;
      }

      id = R.id.nbRightIv2;
      NbImageView nbRightIv2 = (NbImageView) rootView.findViewById(id);
      if (nbRightIv2 == null) {
        break missingId;
      }

      id = R.id.nbRightIv3;
      NbImageView nbRightIv3 = (NbImageView) rootView.findViewById(id);
      if (nbRightIv3 == null) {
        break missingId;
      }

      id = R.id.nbRightIv4;
      NbImageView nbRightIv4 = (NbImageView) rootView.findViewById(id);
      if (nbRightIv4 == null) {
        break missingId;
      }

      id = R.id.nbRightTv1;
      NbTextView nbRightTv1 = (NbTextView) rootView.findViewById(id);
      if (nbRightTv1 == null) {
        break missingId;
      }

      id = R.id.nbRightTv2;
      NbTextView nbRightTv2 = (NbTextView) rootView.findViewById(id);
      if (nbRightTv2 == null) {
        break missingId;
      }

      id = R.id.nbRoot;
      RelativeLayout nbRoot = (RelativeLayout) rootView.findViewById(id);
      if (nbRoot == null) {
        break missingId;
      }

      id = R.id.nbTitle;
      TextView nbTitle = (TextView) rootView.findViewById(id);
      if (nbTitle == null) {
        break missingId;
      }

      id = R.id.nbTitle2;
      TextView nbTitle2 = (TextView) rootView.findViewById(id);
      if (nbTitle2 == null) {
        break missingId;
      }

      id = R.id.rl_title;
      LinearLayout rlTitle = (LinearLayout) rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rlnb;
      RelativeLayout rlnb = (RelativeLayout) rootView.findViewById(id);
      if (rlnb == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null; the views go to the constructor in
      // field order.
      return new FrmNbStyle1Binding((LinearLayout) rootView, ivArrow, line, nbCustomLeftLayout,
          nbCustomRightLayout, nbCustomTitleLayout, nbLeftIv1, nbLeftIv2, nbLeftTv1, nbLeftTv2,
          nbRightIv1, nbRightIv2, nbRightIv3, nbRightIv4, nbRightTv1, nbRightTv2, nbRoot, nbTitle,
          nbTitle2, rlTitle, rlnb);
    }
    // getResourceName yields the full package:type/entry form, so when the first lookup fails the
    // message ends in id/iv_arrow.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no throws clause; a layout lacking any of these
    // views fails here at bind time rather than later on first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
