/*
 * Inflates or wraps the device-chat layout and exposes its LinearLayout root and its chat button.
 * Both inflate overloads end in bind, which finds the button by ID and fails at once if the button
 * is absent.
 */
package com.base.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

/**
 * Binding for R.layout.wpl_chat_device_fragment (my device: a button that opens the chat with it).
 */
public final class ChatDeviceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final Button chatButton;

  /**
   * Private, so instances come only from bind, after the button has been found.
   */
  private ChatDeviceBinding(@NonNull LinearLayout rootView, @NonNull Button chatButton) {
    this.rootView = rootView;
    this.chatButton = chatButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand, so attachToParent with a
    // null parent throws on addView.
    View root = inflater.inflate(R.layout.wpl_chat_device_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatDeviceBinding bind(@NonNull View rootView) {
    // A missing button throws a NullPointerException naming the resource, rather than leaving a
    // null field.
    int id = R.id.chat_button;
    Button chatButton = rootView.findViewById(id);
    if (chatButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a LinearLayout; any other view type throws ClassCastException.
    return new ChatDeviceBinding((LinearLayout) rootView, chatButton);
  }
}
