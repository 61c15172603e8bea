/*
 * Ties the coming-call reminder layout to typed fields. Inflate builds the view tree and hands its
 * root to bind. Bind looks up the one required text view and fails at once if it is missing, so a
 * binding never holds a null view.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

/**
 * Binding for R.layout.activity_coming_call_setting (the coming-call reminder); the last sync time is the view the
 * ButterKnife binding calls tvSynTime.
 */
public final class ActivityComingCallSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final TextView tvLastSynTime;

  private ActivityComingCallSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLastSynTime) {
    this.rootView = rootView;
    this.tvLastSynTime = tvLastSynTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComingCallSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComingCallSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated unattached so its layout params still come from the parent. It is added
    // by hand only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.activity_coming_call_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComingCallSettingBinding bind(@NonNull View rootView) {
    int id = R.id.tv_syn_time;
    TextView tvLastSynTime = rootView.findViewById(id);
    if (tvLastSynTime == null) {
      // The message gives the id as its resource name (package, type and entry) rather than a bare
      // number.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return new ActivityComingCallSettingBinding((LinearLayout) rootView, tvLastSynTime);
  }
}
