/*
 * Binds the general settings layout. inflate builds it and may attach it, and bind finds the
 * notice, security, call setting, language and clear-cache rows and the cache size text. Each view
 * is required: binding stops at the first absent one with a NullPointerException naming its
 * resource, so the page can use every field without null checks.
 */
package lib.core.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

/**
 * Binding for R.layout.other_setting (general settings: notices, security, coming calls, language, cache).
 */
public final class OtherSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  /**
   * The rows are kept as plain Views, so the page can set click handlers on them but must cast to
   * reach anything more specific.
   */
  @NonNull
  public final View noticeItem;
  @NonNull
  public final View securityItem;
  @NonNull
  public final View callSettingItem;
  @NonNull
  public final View languageItem;
  @NonNull
  public final View clearCacheItem;
  @NonNull
  public final TextView cacheSizeText;

  private OtherSettingBinding(@NonNull LinearLayout rootView, @NonNull View noticeItem, @NonNull View securityItem, @NonNull View callSettingItem, @NonNull View languageItem, @NonNull View clearCacheItem, @NonNull TextView cacheSizeText) {
    this.rootView = rootView;
    this.noticeItem = noticeItem;
    this.securityItem = securityItem;
    this.callSettingItem = callSettingItem;
    this.languageItem = languageItem;
    this.clearCacheItem = clearCacheItem;
    this.cacheSizeText = cacheSizeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtherSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached and added by hand when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.other_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherSettingBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it holds the id of the view that was not
    // found.
    int id;
    // A failed lookup breaks out of this block; since success returns inside it, leaving the block
    // can only mean a view was not found.
    missingId: {
      id = R.id.ll_notice;
      View noticeItem = rootView.findViewById(id);
      if (noticeItem == null) {
        break missingId;
      }

      id = R.id.ll_security;
      View securityItem = rootView.findViewById(id);
      if (securityItem == null) {
        break missingId;
      }

      id = R.id.ll_phone;
      View callSettingItem = rootView.findViewById(id);
      if (callSettingItem == null) {
        break missingId;
      }

      id = R.id.ll_language;
      View languageItem = rootView.findViewById(id);
      if (languageItem == null) {
        break missingId;
      }

      id = R.id.ll_clear_cache;
      View clearCacheItem = rootView.findViewById(id);
      if (clearCacheItem == null) {
        break missingId;
      }

      // This is the only lookup typed narrower than View; if this id belongs to another kind of
      // view, the assignment throws ClassCastException.
      id = R.id.tv_cache;
      TextView cacheSizeText = rootView.findViewById(id);
      if (cacheSizeText == null) {
        break missingId;
      }

      return new OtherSettingBinding((LinearLayout) rootView, noticeItem, securityItem, callSettingItem, languageItem, clearCacheItem, cacheSizeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
