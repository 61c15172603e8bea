/*
 * Binds the WebView with id wssb_webview to WSSBWebViewActivity.webView and clears that field on
 * unbind. The one-argument constructor searches the activity's decor view. A second unbind call
 * throws IllegalStateException.
 */
package com.quaralia.workarea.project.view;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.workarea.R;

public class WSSBWebViewActivity_ViewBinding implements Unbinder {
  public WSSBWebViewActivity target;

  public WSSBWebViewActivity_ViewBinding(WSSBWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WSSBWebViewActivity_ViewBinding(WSSBWebViewActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.wssb_webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    WSSBWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
