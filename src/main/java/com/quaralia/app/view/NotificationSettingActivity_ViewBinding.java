/*
 * Looks up seven views of a NotificationSettingActivity by id in source and assigns them to its
 * fields, then clears those fields again on unbind. Each lookup throws if the id is absent, or if
 * a class is given and the view is not of that class. No click listeners are attached here.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.quaralia.ui.widget.SwitchButton;

public class NotificationSettingActivity_ViewBinding implements Unbinder {
    public NotificationSettingActivity target;

    public NotificationSettingActivity_ViewBinding(NotificationSettingActivity target, View source) {
        this.target = target;

        target.tbOpen = Utils.findRequiredViewAsType(source, R.id.tb_notification, "field 'tbOpen'", SwitchButton.class);
        target.tbVoice = Utils.findRequiredViewAsType(source, R.id.tb_voice, "field 'tbVoice'", SwitchButton.class);
        target.tbVibrate = Utils.findRequiredViewAsType(source, R.id.tb_vibrate, "field 'tbVibrate'", SwitchButton.class);
        // llSet is taken as a plain View, so no class check is made for it.
        target.llSet = Utils.findRequiredView(source, R.id.ll_set, "field 'llSet'");
        target.llMsgType = Utils.findRequiredViewAsType(source, R.id.ll_msg_type, "field 'llMsgType'", LinearLayout.class);
        target.rvMsgType = Utils.findRequiredViewAsType(source, R.id.rv_msg_type, "field 'rvMsgType'", RecyclerView.class);
        target.switchClassic = Utils.findRequiredViewAsType(source, R.id.switch_classic, "field 'switchClassic'", SwitchButton.class);
    }

    @Override
    public void unbind() {
        NotificationSettingActivity target = this.target;
        // unbind may run once per binding: a second call sees target null and throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbOpen = null;
        target.tbVoice = null;
        target.tbVibrate = null;
        target.llSet = null;
        target.llMsgType = null;
        target.rvMsgType = null;
        target.switchClassic = null;
    }
}
