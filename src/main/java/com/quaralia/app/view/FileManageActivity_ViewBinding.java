/*
 * Binds the sixteen views of FileManageActivity into its public fields: prompt and selected-count
 * texts, an action bar, four category labels, a select toggle, a delete button, a slide indicator,
 * a pager, a keyword field, a right icon, an order list in its frame, and a voice icon. unbind
 * clears the same sixteen fields and can run only once.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.NbEditText;
import com.quaralia.ui.widget.viewpager.EpointViewPager;

public class FileManageActivity_ViewBinding implements Unbinder {
  public FileManageActivity target;

  /**
   * Every lookup is required, so a layout missing any of these ids fails at binding time with the
   * quoted field name.
   */
  public FileManageActivity_ViewBinding(FileManageActivity target, View source) {
    this.target = target;

    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tvPrompt'", TextView.class);
    target.tvSelectedCount = Utils.findRequiredViewAsType(source, R.id.tv_selectedcount, "field 'tvSelectedCount'", TextView.class);
    // rlAction and viewSlide are bound as plain View with findRequiredView, so no type check
    // applies to them.
    target.rlAction = Utils.findRequiredView(source, R.id.rl_action, "field 'rlAction'");
    target.tvWord = Utils.findRequiredViewAsType(source, R.id.tv_word, "field 'tvWord'", TextView.class);
    target.tvMedia = Utils.findRequiredViewAsType(source, R.id.tv_media, "field 'tvMedia'", TextView.class);
    target.tvZip = Utils.findRequiredViewAsType(source, R.id.tv_zip, "field 'tvZip'", TextView.class);
    target.tvOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tvOther'", TextView.class);
    target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSelect'", DrawableText.class);
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.btn_del, "field 'deleteBtn'", Button.class);
    target.viewSlide = Utils.findRequiredView(source, R.id.view_slide, "field 'viewSlide'");
    // The pager and the keyword field are bound as the app's own widget types, so the layout must
    // use those exact classes.
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", EpointViewPager.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_key_word, "field 'editText'", NbEditText.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.flOrderList = Utils.findRequiredViewAsType(source, R.id.fl_order_list, "field 'flOrderList'", FrameLayout.class);
    target.rvOrder = Utils.findRequiredViewAsType(source, R.id.rv_order, "field 'rvOrder'", RecyclerView.class);
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
  }

  @Override
  public void unbind() {
    FileManageActivity target = this.target;
    // A second unbind call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrompt = null;
    target.tvSelectedCount = null;
    target.rlAction = null;
    target.tvWord = null;
    target.tvMedia = null;
    target.tvZip = null;
    target.tvOther = null;
    target.tvSelect = null;
    target.deleteBtn = null;
    target.viewSlide = null;
    target.vp = null;
    target.editText = null;
    target.ivRight = null;
    target.flOrderList = null;
    target.rvOrder = null;
    target.ivVoice = null;
  }
}
