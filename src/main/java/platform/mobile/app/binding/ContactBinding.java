/*
 * Gives the org tree fragment typed access to its root LinearLayout and three views. inflate
 * builds R.layout.wpl_contact_fragment and passes the root to bind, which returns an instance only
 * after finding all three views.
 */
package platform.mobile.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

/**
 * Binding for R.layout.wpl_contact_fragment (a unit of the org tree: the trail above it, its units and people).
 */
public final class ContactBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final RecyclerView rvParentOu;
  @NonNull
  public final View lineParentOu;
  @NonNull
  public final RecyclerView rvOuAndUser;

  private ContactBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvParentOu, @NonNull View lineParentOu,
      @NonNull RecyclerView rvOuAndUser) {
    this.rootView = rootView;
    this.rvParentOu = rvParentOu;
    this.lineParentOu = lineParentOu;
    this.rvOuAndUser = rvOuAndUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and not attached, so the root's layout_ attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.wpl_contact_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; it is set before each search so that, after a break, it names
    // the view that was not found.
    int id;
    // The labelled block is left either by the return once all three views exist or by a break on
    // the first missing one, searched in the order rv_parent_ou, line_parent_ou, rv_ou_and_user.
    // For example, with line_parent_ou absent, id still holds R.id.line_parent_ou at the break and
    // the message names it.
    missingId: {
      id = R.id.rv_parent_ou;
      RecyclerView rvParentOu = rootView.findViewById(id);
      if (rvParentOu == null) {
        break missingId;
      }

      id = R.id.line_parent_ou;
      View lineParentOu = rootView.findViewById(id);
      if (lineParentOu == null) {
        break missingId;
      }

      id = R.id.rv_ou_and_user;
      RecyclerView rvOuAndUser = rootView.findViewById(id);
      if (rvOuAndUser == null) {
        break missingId;
      }

      return new ContactBinding((LinearLayout) rootView, rvParentOu, lineParentOu, rvOuAndUser);
    }
    // getResourceName turns the id into package:id/name text for the message; only the first
    // missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
