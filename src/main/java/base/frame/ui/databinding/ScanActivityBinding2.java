/*
 * Holds typed references to the views of the scan_activity2 layout so callers need no lookups of
 * their own. inflate() creates the layout and hands its root to bind(), which finds each view by
 * id, throws with the missing id's resource name if any is absent, and builds the binding; the
 * constructor is private, so bind() is the only way to get one.
 */
package base.frame.ui.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ui.R;
import com.quaralia.ui.component.scan.ScanResultView;

/**
 * Binding for R.layout.scan_activity2 (the multi-code scanning page: camera preview, marks overlay, buttons).
 */
public final class ScanActivityBinding2 implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;
  @NonNull
  public final SurfaceView surfaceView;
  @NonNull
  public final ScanResultView scanResultView;
  @NonNull
  public final ImageView scanLineView;
  @NonNull
  public final TextView hintView;
  @NonNull
  public final ImageView closeButton;
  @NonNull
  public final ImageView lightButton;
  @NonNull
  public final ImageView albumButton;

  private ScanActivityBinding2(@NonNull FrameLayout rootView, @NonNull SurfaceView surfaceView,
      @NonNull ScanResultView scanResultView, @NonNull ImageView scanLineView, @NonNull TextView hintView,
      @NonNull ImageView closeButton, @NonNull ImageView lightButton, @NonNull ImageView albumButton) {
    this.rootView = rootView;
    this.surfaceView = surfaceView;
    this.scanResultView = scanResultView;
    this.scanLineView = scanLineView;
    this.hintView = hintView;
    this.closeButton = closeButton;
    this.lightButton = lightButton;
    this.albumButton = albumButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanActivityBinding2 inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is not attached anywhere and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanActivityBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached and adding the root afterwards still lets the parent supply layout
    // params, and bind() always receives the layout root itself rather than the parent that
    // inflating with attach true would return.
    View root = inflater.inflate(R.layout.scan_activity2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanActivityBinding2 bind(@NonNull View rootView) {
    SurfaceView surfaceView = rootView.findViewById(R.id.scan_surface);
    ScanResultView scanResultView = rootView.findViewById(R.id.scan_result_view);
    ImageView scanLineView = rootView.findViewById(R.id.scan_line);
    TextView hintView = rootView.findViewById(R.id.scan_hint);
    ImageView closeButton = rootView.findViewById(R.id.scan_back);
    ImageView lightButton = rootView.findViewById(R.id.scan_flash);
    ImageView albumButton = rootView.findViewById(R.id.scan_album);
    // ids and views are parallel arrays in the same order, so index k pairs a view with its id for
    // the error message; a view added to one must go at the same place in the other.
    int[] ids = {R.id.scan_surface, R.id.scan_result_view, R.id.scan_line, R.id.scan_hint, R.id.scan_back,
        R.id.scan_flash, R.id.scan_album};
    View[] views = {surfaceView, scanResultView, scanLineView, hintView, closeButton, lightButton, albumButton};
    for (int k = 0; k < ids.length; k++) {
      if (views[k] == null) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[k]));
      }
    }
    // The cast holds only while the layout's root element is a FrameLayout.
    return new ScanActivityBinding2((FrameLayout) rootView, surfaceView, scanResultView, scanLineView, hintView,
        closeButton, lightButton, albumButton);
  }
}
