/*
 * Holds typed references to the views of the chat-groups layout, so callers need no lookups of
 * their own. inflate builds R.layout.wpl_group_fragment and hands the root to bind. bind finds
 * each required child by id in a fixed order. It either returns a binding holding all of them or
 * throws an error naming the first id it could not find. The root itself is the LinearLayout that
 * getRoot returns, so callers attach or show that view.
 */
package platform.mobile.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.DrawableText;

/**
 * Binding for R.layout.wpl_group_fragment (chat groups: two tabs with their indicator, the groups, a create button).
 */
public final class GroupBinding implements ViewBinding {
  /**
   * The layout's outermost view; bind gets it by casting the view it is given, not by an id
   * lookup.
   */
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final TextView tvTabFirst;
  @NonNull
  public final TextView tvTabSecond;
  @NonNull
  public final View tabIndicator;
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;
  @NonNull
  public final ExpandableListView lvGroup;
  @NonNull
  public final LinearLayout llCreateGroup;
  @NonNull
  public final DrawableText btnCreateGroup;

  /**
   * Private, so a binding only comes from bind, which has already checked every view.
   */
  private GroupBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTabFirst, @NonNull TextView tvTabSecond,
      @NonNull View tabIndicator, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull ExpandableListView lvGroup,
      @NonNull LinearLayout llCreateGroup, @NonNull DrawableText btnCreateGroup) {
    this.rootView = rootView;
    this.tvTabFirst = tvTabFirst;
    this.tvTabSecond = tvTabSecond;
    this.tabIndicator = tabIndicator;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.lvGroup = lvGroup;
    this.llCreateGroup = llCreateGroup;
    this.btnCreateGroup = btnCreateGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build the root's layout
    // params from it. Adding the view is left to the next step, and the return value stays the
    // layout's own root.
    View root = inflater.inflate(R.layout.wpl_group_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup. When a lookup returns null and breaks out of this
    // block, id still holds that view's id for the message below. For example, if tv_tab_first is
    // found but tv_tab_second is not, the later ids are never looked up and the error names
    // tv_tab_second.
    missingId: {
      id = R.id.tv_tab_first;
      TextView tvTabFirst = rootView.findViewById(id);
      if (tvTabFirst == null) {
        break missingId;
      }

      id = R.id.tv_tab_second;
      TextView tvTabSecond = rootView.findViewById(id);
      if (tvTabSecond == null) {
        break missingId;
      }

      id = R.id.tab_indicator;
      View tabIndicator = rootView.findViewById(id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.lv_group;
      ExpandableListView lvGroup = rootView.findViewById(id);
      if (lvGroup == null) {
        break missingId;
      }

      id = R.id.ll_create_group;
      LinearLayout llCreateGroup = rootView.findViewById(id);
      if (llCreateGroup == null) {
        break missingId;
      }

      id = R.id.btn_create_group;
      DrawableText btnCreateGroup = rootView.findViewById(id);
      if (btnCreateGroup == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout, even when
      // every child was found.
      return new GroupBinding((LinearLayout) rootView, tvTabFirst, tvTabSecond, tabIndicator, swipeRefreshLayout,
          lvGroup, llCreateGroup, btnCreateGroup);
    }
    // Reached only through a break; getResourceName turns the int id into its full resource name
    // for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
