/*
 * Binds the device code layout. inflate builds the view tree and optionally adds it to the parent,
 * then bind looks up the tip text, the error text and the code input and keeps them in final
 * fields. A layout lacking any of them stops binding with a NullPointerException that names that
 * view's resource.
 */
package lib.base.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.app.v820.widget.view.VerifyCodeView;

/**
 * Binding for R.layout.login_device_code (the code from a device already logged in).
 */
public final class LoginDeviceCodeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final TextView tipText;
  @NonNull
  public final TextView errorText;
  @NonNull
  public final VerifyCodeView verifyCodeView;

  private LoginDeviceCodeBinding(@NonNull LinearLayout rootView, @NonNull TextView tipText, @NonNull TextView errorText, @NonNull VerifyCodeView verifyCodeView) {
    this.rootView = rootView;
    this.tipText = tipText;
    this.errorText = errorText;
    this.verifyCodeView = verifyCodeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginDeviceCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginDeviceCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is attached by hand after inflating, so parent may be null only when attachToParent
    // is false.
    View root = inflater.inflate(R.layout.login_device_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginDeviceCodeBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup being tried, so after a break it names the view that
    // was not found.
    int id;
    // Each failed lookup breaks out of this labelled block to the shared error path below; only
    // when all three views are found does the block return a binding.
    missingId: {
      id = R.id.tv_device_code_tip;
      TextView tipText = rootView.findViewById(id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.tv_prompt;
      TextView errorText = rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.verifycode;
      VerifyCodeView verifyCodeView = rootView.findViewById(id);
      if (verifyCodeView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; another root type throws
      // ClassCastException.
      return new LoginDeviceCodeBinding((LinearLayout) rootView, tipText, errorText, verifyCodeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
