/*
 * Holds typed references to the views of the contacts-tab layout. inflate builds
 * R.layout.wpl_main_contact_fragment and passes the root to bind. bind looks up six required
 * children by id in order and throws an error naming the first one missing. The root is a
 * CustomRefreshLayout and is exposed twice: as rootView for getRoot, and as refreshLayout for code
 * that drives refreshing.
 */
package platform.mobile.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

/**
 * Binding for R.layout.wpl_main_contact_fragment (the contacts tab: entries to the org tree, other contacts, chat
 * groups and my device, then the recent contacts).
 */
public final class MainContactBinding implements ViewBinding {
  @NonNull
  public final CustomRefreshLayout rootView;
  /**
   * Same object as rootView; the refresh layout is the root itself, so bind has no lookup for it.
   */
  @NonNull
  public final CustomRefreshLayout refreshLayout;
  @NonNull
  public final LinearLayout llOrgContact;
  @NonNull
  public final LinearLayout llOtherContact;
  @NonNull
  public final LinearLayout llChatGroup;
  @NonNull
  public final LinearLayout llMyDevice;
  @NonNull
  public final TextView tvRecentTitle;
  @NonNull
  public final RecyclerView rvRecent;

  private MainContactBinding(@NonNull CustomRefreshLayout rootView, @NonNull LinearLayout llOrgContact,
      @NonNull LinearLayout llOtherContact, @NonNull LinearLayout llChatGroup, @NonNull LinearLayout llMyDevice,
      @NonNull TextView tvRecentTitle, @NonNull RecyclerView rvRecent) {
    this.rootView = rootView;
    // Set from the root rather than from a separate argument, which keeps the two fields pointing
    // at one view.
    this.refreshLayout = rootView;
    this.llOrgContact = llOrgContact;
    this.llOtherContact = llOtherContact;
    this.llChatGroup = llChatGroup;
    this.llMyDevice = llMyDevice;
    this.tvRecentTitle = tvRecentTitle;
    this.rvRecent = rvRecent;
  }

  @Override
  @NonNull
  public CustomRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching lets the parent supply layout params. The addView below does the
    // attaching, and only when asked.
    View root = inflater.inflate(R.layout.wpl_main_contact_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainContactBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it names the view that came back null;
    // views after it are not searched.
    missingId: {
      id = R.id.ll_org_contact;
      LinearLayout llOrgContact = rootView.findViewById(id);
      if (llOrgContact == null) {
        break missingId;
      }

      id = R.id.ll_other_contact;
      LinearLayout llOtherContact = rootView.findViewById(id);
      if (llOtherContact == null) {
        break missingId;
      }

      id = R.id.ll_chat_group;
      LinearLayout llChatGroup = rootView.findViewById(id);
      if (llChatGroup == null) {
        break missingId;
      }

      id = R.id.ll_my_device;
      LinearLayout llMyDevice = rootView.findViewById(id);
      if (llMyDevice == null) {
        break missingId;
      }

      id = R.id.tv_recent_title;
      TextView tvRecentTitle = rootView.findViewById(id);
      if (tvRecentTitle == null) {
        break missingId;
      }

      id = R.id.rv_recent;
      RecyclerView rvRecent = rootView.findViewById(id);
      if (rvRecent == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a CustomRefreshLayout, even when all
      // six children were found.
      return new MainContactBinding((CustomRefreshLayout) rootView, llOrgContact, llOtherContact, llChatGroup,
          llMyDevice, tvRecentTitle, rvRecent);
    }
    // getResourceName gives the id's full name in the form package:id/name. For example, it ends
    // in id/rv_recent when only the recent list is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
