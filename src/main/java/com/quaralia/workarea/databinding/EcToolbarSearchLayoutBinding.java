/*
 * Binds the ec_toolbar_search_layout views, a ConstraintLayout root with a search field, two
 * AppCompatImageViews and a TextView, to typed final fields. Both inflate overloads end in bind.
 * bind reads four children by id, uses the root itself as the container field, and throws on the
 * first missing id.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaralia.workarea.R;

import d.b0.ViewBinding;

public final class EcToolbarSearchLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, because bind assigns the root to both fields.
   */
  @NonNull
  public final ConstraintLayout clSearchContainer;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivSpeech;

  @NonNull
  public final TextView tvCancel;

  public EcToolbarSearchLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSearchContainer, @NonNull EditText etSearch,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivSpeech,
      @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.clSearchContainer = clSearchContainer;
    this.etSearch = etSearch;
    this.ivClose = ivClose;
    this.ivSpeech = ivSpeech;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcToolbarSearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcToolbarSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root, and attaching is done by addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ec_toolbar_search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcToolbarSearchLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is the root, so it is cast rather than looked up and never triggers the
      // missing-id path. A root that is not a ConstraintLayout throws ClassCastException before
      // any lookup.
      ConstraintLayout clSearchContainer = (ConstraintLayout) rootView;

      // From here on, each failed lookup leaves its id in id and breaks to the throw. The message
      // therefore names the first absent view in the order et_search, iv_close, iv_speech,
      // tv_cancel.
      id = R.id.et_search;
      EditText etSearch = (EditText) rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = (AppCompatImageView) rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_speech;
      AppCompatImageView ivSpeech = (AppCompatImageView) rootView.findViewById(id);
      if (ivSpeech == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      return new EcToolbarSearchLayoutBinding((ConstraintLayout) rootView, clSearchContainer,
          etSearch, ivClose, ivSpeech, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
