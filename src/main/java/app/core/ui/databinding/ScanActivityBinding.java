/*
 * Inflates or wraps the scan_activity layout and checks that its five required views exist,
 * exposing them as fields typed to their view classes.
 */
package app.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ui.R;

/**
 * Binding for R.layout.scan_activity (the custom code scanning page).
 */
public final class ScanActivityBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;
  @NonNull
  public final FrameLayout scanContainer;
  @NonNull
  public final ImageView scanLine;
  @NonNull
  public final ImageView backButton;
  @NonNull
  public final ImageView flashButton;
  @NonNull
  public final ImageView albumButton;

  private ScanActivityBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout scanContainer,
      @NonNull ImageView scanLine, @NonNull ImageView backButton, @NonNull ImageView flashButton,
      @NonNull ImageView albumButton) {
    this.rootView = rootView;
    this.scanContainer = scanContainer;
    this.scanLine = scanLine;
    this.backButton = backButton;
    this.flashButton = flashButton;
    this.albumButton = albumButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from one.
   */
  @NonNull
  public static ScanActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent needs a non-null parent; the parent is passed to the inflater only so the root
   * gets its layout params, and the root is added afterwards.
   */
  @NonNull
  public static ScanActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.scan_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanActivityBinding bind(@NonNull View rootView) {
    FrameLayout scanContainer = rootView.findViewById(R.id.scan_container);
    ImageView scanLine = rootView.findViewById(R.id.scan_line);
    ImageView backButton = rootView.findViewById(R.id.scan_back);
    ImageView flashButton = rootView.findViewById(R.id.scan_flash);
    ImageView albumButton = rootView.findViewById(R.id.scan_album);
    // Ids and found views sit at the same index, so the first null view names its id in the error;
    // with all five present nothing is thrown.
    int[] ids = {R.id.scan_container, R.id.scan_line, R.id.scan_back, R.id.scan_flash, R.id.scan_album};
    View[] views = {scanContainer, scanLine, backButton, flashButton, albumButton};
    for (int k = 0; k < ids.length; k++) {
      if (views[k] == null) {
        // getResourceName turns the id into its full package:id/name form for the message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[k]));
      }
    }
    // The root itself must be a FrameLayout or this cast throws ClassCastException.
    return new ScanActivityBinding((FrameLayout) rootView, scanContainer, scanLine, backButton, flashButton, albumButton);
  }
}
