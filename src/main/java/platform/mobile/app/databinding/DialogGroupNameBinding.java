/*
 * Holds typed references to the views of the group-name dialog layout. Its only inflate form takes
 * a parent and a flag. It inflates R.layout.wpl_dialog_group_name and passes the root to bind.
 * bind checks four required children in order and fails on the first one that is missing.
 */
package platform.mobile.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

/**
 * Binding for R.layout.wpl_dialog_group_name (a group's name: title, input, cancel and confirm).
 */
public final class DialogGroupNameBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final TextView titleView;
  @NonNull
  public final EditText nameInput;
  @NonNull
  public final Button cancelButton;
  @NonNull
  public final Button confirmButton;

  /**
   * Private, so instances come only from bind after all four views are found.
   */
  private DialogGroupNameBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView,
      @NonNull EditText nameInput, @NonNull Button cancelButton, @NonNull Button confirmButton) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.nameInput = nameInput;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGroupNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot true the inflater would return the parent instead of the inflated root.
    // Passing false and adding the view by hand keeps the root as the value bind receives.
    View root = inflater.inflate(R.layout.wpl_dialog_group_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroupNameBinding bind(@NonNull View rootView) {
    int id;
    // On a null lookup the break leaves id at that view's id, so the exception names exactly the
    // missing one and skips the remaining lookups.
    missingId: {
      id = R.id.title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.name_input;
      EditText nameInput = rootView.findViewById(id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogGroupNameBinding((LinearLayout) rootView, titleView, nameInput, cancelButton, confirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
