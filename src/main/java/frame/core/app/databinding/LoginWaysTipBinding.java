/*
 * Binds the title text, the row container and the close button of the login ways tip layout.
 * inflate builds the tree and hands its root to bind. bind returns a binding only when all three
 * views exist, searching in the order title, container, button, and otherwise throws naming the
 * first missing one.
 */
package frame.core.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.quaralia.app.R;

/**
 * Binding for R.layout.login_ways_tip (what else the user can do, one row each).
 */
public final class LoginWaysTipBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final LinearLayout container;
  @NonNull
  public final QMUIRoundButton closeBtn;

  private LoginWaysTipBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull LinearLayout container, @NonNull QMUIRoundButton closeBtn) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.container = container;
    this.closeBtn = closeBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginWaysTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginWaysTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent gives the root its layout parameters, but the root is added to it only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.login_ways_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginWaysTipBinding bind(@NonNull View rootView) {
    int id;
    // break leaves the block with id set to the missing view's ID. Reaching the end of the block
    // normally never happens, because the constructor call inside it has already returned.
    missingId: {
      id = R.id.tv_tip_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.ll_other_ways_container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.btn_out;
      QMUIRoundButton closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new LoginWaysTipBinding((LinearLayout) rootView, titleText, container, closeBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
