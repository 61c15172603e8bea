/*
 * Ties the device check layout to typed fields. inflate builds the layout's view tree unattached,
 * adds it to the parent only when asked, and hands it to bind. bind finds the one required
 * container and fails at once if the layout lacks it. The binding then holds the root and the
 * container for the page to fill.
 */
package lib.base.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

/**
 * Binding for R.layout.login_device_check (the ways to verify a new device).
 */
public final class LoginDeviceCheckBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final LinearLayout container;

  private LoginDeviceCheckBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginDeviceCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginDeviceCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated unattached and added afterwards, so both cases share one path; parent
    // must be non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.login_device_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginDeviceCheckBinding bind(@NonNull View rootView) {
    LinearLayout container = rootView.findViewById(R.id.ll_other_ways_container);
    if (container == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ll_other_ways_container));
    }
    return new LoginDeviceCheckBinding((LinearLayout) rootView, container);
  }
}
