/*
 * Binds the messages tab layout and groups its nested views into three holder classes, reached as
 * loginStatus, messageContent and tagPanel. Every lookup goes through find, which throws with the
 * resource name of an absent ID, so no field is ever null. Each holder searches only inside its
 * own container, so its views must lie under that container.
 */
package com.mobile.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

/**
 * Binding for R.layout.fragment_main_message (the messages tab): the login-status header, the pinned grid and the
 * message list in a refresh layout, and the message-type panel over them.
 */
public final class FragmentMainMessageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;
  @NonNull
  public final CustomRefreshLayout refreshLayout;
  @NonNull
  public final FrameLayout listContainer;
  @NonNull
  public final LoginStatus loginStatus;
  @NonNull
  public final MessageContent messageContent;
  @NonNull
  public final TagPanel tagPanel;

  private FragmentMainMessageBinding(@NonNull FrameLayout rootView, @NonNull CustomRefreshLayout refreshLayout,
      @NonNull FrameLayout listContainer, @NonNull LoginStatus loginStatus, @NonNull MessageContent messageContent,
      @NonNull TagPanel tagPanel) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.listContainer = listContainer;
    this.loginStatus = loginStatus;
    this.messageContent = messageContent;
    this.tagPanel = tagPanel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, so the root is the layout's own FrameLayout; addView then
    // attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_main_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainMessageBinding bind(@NonNull View rootView) {
    // Arguments are evaluated in order, so a missing view fails at the first absent ID in this
    // order: refresh layout, list container, then each holder's container followed by that
    // holder's children.
    return new FragmentMainMessageBinding((FrameLayout) rootView, find(rootView, R.id.customRefreshLayout),
        find(rootView, R.id.list_container), new LoginStatus(find(rootView, R.id.login_status)),
        new MessageContent(find(rootView, R.id.message_content)), new TagPanel(find(rootView, R.id.fl_message_type)));
  }

  /**
   * T is inferred from where the result is used, so a view of the wrong class fails with a
   * ClassCastException at the call site and not inside this method.
   */
  static <T extends View> T find(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) {
      // Reports the full resource name instead of the bare number, which points straight at the
      // layout entry.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }

  /** The header: the IM login state (loading, error, relogin) and the PC login state with its log-out button. */
  public static final class LoginStatus {
    public final View headerView;
    public final View loadingGroup;
    public final View reloginGroup;
    public final ImageView loadingIcon;
    public final TextView statusText;
    public final View pcStatusGroup;
    public final TextView pcStatusText;
    public final View logoutButton;

    /**
     * Every lookup is limited to headerView; a view with one of these IDs outside the header is
     * not found.
     */
    LoginStatus(View headerView) {
      this.headerView = headerView;
      loadingGroup = find(headerView, R.id.ll_loading);
      reloginGroup = find(headerView, R.id.ll_IMState);
      loadingIcon = find(headerView, R.id.iv_IMState);
      statusText = find(headerView, R.id.tv_IMState);
      pcStatusGroup = find(headerView, R.id.ll_pcState);
      pcStatusText = find(headerView, R.id.tv_PcState);
      logoutButton = find(headerView, R.id.ll_pc_tip);
    }
  }

  /** The pinned grid (with its placeholder until the first load), the list, and the empty view. */
  public static final class MessageContent {
    public final View root;
    public final View topPlaceholder;
    public final RecyclerView topRecycler;
    public final RecyclerView listRecycler;
    public final TextView emptyView;

    MessageContent(View root) {
      this.root = root;
      topPlaceholder = find(root, R.id.tv_top_tip);
      topRecycler = find(root, R.id.rv_top);
      listRecycler = find(root, R.id.rv_module);
      // The field type requires fl_status to be a TextView; any other view type fails with
      // ClassCastException in bind.
      emptyView = find(root, R.id.fl_status);
    }
  }

  /** The message-type panel: a dimmed container with the card of types. */
  public static final class TagPanel {
    public final View panelContainer;
    public final View panelBackground;
    public final RecyclerView typeRecycler;

    TagPanel(View panelContainer) {
      this.panelContainer = panelContainer;
      // panelBackground is a plain View, so cv_message_type may be any view class.
      panelBackground = find(panelContainer, R.id.cv_message_type);
      typeRecycler = find(panelContainer, R.id.rv_message_type);
    }
  }
}
