/*
 * Inflates or wraps the chat-group list layout and exposes its FrameLayout root, refresh layout,
 * list and empty view. Both inflate overloads end in bind, which looks the three children up in
 * order and throws if any one is absent.
 */
package com.base.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

/**
 * Binding for R.layout.wpl_chat_group_list_fragment (chat groups of one kind: a refreshable list, an empty view).
 */
public final class ChatGroupBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;
  @NonNull
  public final CustomRefreshLayout refreshLayout;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final FrameLayout emptyView;

  /**
   * Private, so instances come only from bind, after all three children have been found.
   */
  private ChatGroupBinding(@NonNull FrameLayout rootView, @NonNull CustomRefreshLayout refreshLayout,
      @NonNull RecyclerView recyclerView, @NonNull FrameLayout emptyView) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflated unattached and then added by hand, so attachToParent with a null parent
    // throws on addView.
    View root = inflater.inflate(R.layout.wpl_chat_group_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatGroupBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the view that
    // was missing. The first missing view in the order refresh layout, list, empty view is the one
    // reported.
    missingId: {
      id = R.id.refresh_layout;
      CustomRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      FrameLayout emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new ChatGroupBinding((FrameLayout) rootView, refreshLayout, recyclerView, emptyView);
    }
    // Reached only through a break, so id holds the ID of the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
