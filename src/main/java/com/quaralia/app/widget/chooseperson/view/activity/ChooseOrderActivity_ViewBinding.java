/*
 * Attaches nine views of the choose-order screen to fields of a ChooseOrderActivity, and detaches
 * them again. The constructor looks each view up by id in the source view: three RecyclerViews,
 * the LinearLayouts around them, a reminder text and a divider-like view. unbind nulls every field
 * so the activity stops holding references to its views after teardown.
 */
package com.quaralia.app.widget.chooseperson.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.quaralia.app.R;

public class ChooseOrderActivity_ViewBinding implements Unbinder {
    public ChooseOrderActivity target;

    public ChooseOrderActivity_ViewBinding(ChooseOrderActivity target, View source) {
        this.target = target;

        // The field names do not always match the ids. For example, ouRv comes from
        // choose_order_ou_rv and selectRv comes from choose_order_person_rv, so check the pairs
        // here before renaming an id in the layout.
        target.ouRv = Utils.findRequiredViewAsType(source, R.id.choose_order_ou_rv, "field 'ouRv'", RecyclerView.class);
        target.llChatGroup = Utils.findRequiredViewAsType(source, R.id.ll_chat_group, "field 'llChatGroup'", LinearLayout.class);
        target.chatGroupRv = Utils.findRequiredViewAsType(source, R.id.choose_chat_group_rv, "field 'chatGroupRv'", RecyclerView.class);
        target.llChatRoom = Utils.findRequiredViewAsType(source, R.id.ll_chat_room, "field 'llChatRoom'", LinearLayout.class);
        target.chatRoomRv = Utils.findRequiredViewAsType(source, R.id.choose_chat_room_rv, "field 'chatRoomRv'", RecyclerView.class);
        target.ouLl = Utils.findRequiredViewAsType(source, R.id.choose_order_ou_ll, "field 'ouLl'", LinearLayout.class);
        target.selectRv = Utils.findRequiredViewAsType(source, R.id.choose_order_person_rv, "field 'selectRv'", RecyclerView.class);
        target.tvRemind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'tvRemind'", TextView.class);
        // remindLine uses findRequiredView without a type argument, so it is stored as a plain
        // View with no cast.
        target.remindLine = Utils.findRequiredView(source, R.id.remind_line, "field 'remindLine'");
    }

    @Override
    public void unbind() {
        ChooseOrderActivity target = this.target;
        // A second unbind throws because target is already null. Each binding is meant to be
        // released once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ouRv = null;
        target.llChatGroup = null;
        target.chatGroupRv = null;
        target.llChatRoom = null;
        target.chatRoomRv = null;
        target.ouLl = null;
        target.selectRv = null;
        target.tvRemind = null;
        target.remindLine = null;
    }
}
