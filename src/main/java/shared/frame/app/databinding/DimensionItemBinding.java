/*
 * Holds typed references to the views of one dimension row in the address book: a header with a
 * title and an arrow, and a nested list of units. It offers only the three-argument inflate. bind
 * checks four required children in order and throws an error with the name of the first missing
 * id.
 */
package shared.frame.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

/**
 * Binding for R.layout.wpl_dimension_item (a dimension of the address book: a header to open it, its units).
 */
public final class DimensionItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final LinearLayout layoutHeader;
  @NonNull
  public final TextView tvTitle;
  @NonNull
  public final ImageView ivArrow;
  @NonNull
  public final RecyclerView rvOu;

  /**
   * Private, so a binding exists only after bind has found every view.
   */
  private DimensionItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutHeader,
      @NonNull TextView tvTitle, @NonNull ImageView ivArrow, @NonNull RecyclerView rvOu) {
    this.rootView = rootView;
    this.layoutHeader = layoutHeader;
    this.tvTitle = tvTitle;
    this.ivArrow = ivArrow;
    this.rvOu = rvOu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DimensionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating detached and adding the view by hand keeps the returned view as the row's own root
    // for bind, with layout params taken from the parent.
    View root = inflater.inflate(R.layout.wpl_dimension_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DimensionItemBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so after a break the message names it. For example, if
    // iv_arrow is missing, rv_ou is never searched and the error names iv_arrow.
    missingId: {
      id = R.id.layout_header;
      LinearLayout layoutHeader = rootView.findViewById(id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.rv_ou;
      RecyclerView rvOu = rootView.findViewById(id);
      if (rvOu == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new DimensionItemBinding((LinearLayout) rootView, layoutHeader, tvTitle, ivArrow, rvOu);
    }
    // getResourceName turns the int id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
