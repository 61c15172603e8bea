/*
 * Fills the "fragment" route group for the workplatform pages. loadInto puts one RouteMeta per
 * path into the caller's map, each built with RouteType.FRAGMENT, the fragment class, the same
 * path string as its key and the group name "fragment". The paths often differ from the class
 * names, so renaming a class leaves its path unchanged and callers keep using the string
 * registered here. Every key in this method is distinct, so no put here overrides another put in
 * the same call.
 */
package com.quaralia.pagerouter.routes;

import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.RouteMeta;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.template.IRouteGroup;

import app.workplatform.core.module.page.contact.list.M820ContactFragment;
import com.quaralia.app.v820.main.contact.address_book.address_book.NewContactFragment;
import com.quaralia.app.v820.main.contact.address_book.common_group_members.CommonContactFragment;
import com.quaralia.app.v820.main.contact.group.my_group_management.my_common.ContactMineGroupCommonFragment;
import app.workplatform.core.module.page.contact.person.work.PersonWorkDetailFragment;
import app.workplatform.core.module.page.contact.person.info.PersonalInfoFragment;
import g.f.a.v.c.d.notice.NoticeFragment;
import app.main.message.im.MessageImFragment;
import app.message.list2.SeparateMessageFragment;
import app.message.im.ImMessageListFragment;
import app.notice.ui.RefactorMsgNoticeFragment;
import app.usercenter.UserCenterFragment;
import app.contact.ChatDeviceFragment;
import app.contact.ChatGroupListFragment;
import app.contact.ContactFragment;
import app.contact.GroupFragment;
import app.contact.MainContactFragment;
import app.contact.MainMessageFragment;
import app.contact.MainModuleFragment;
import app.contact.MainSettingFragment;
import app.contact.MessageHistoryFragment;
import com.quaralia.app.view.OfflineChatGroupFragment;
import app.workplatform.core.fragments.OfflineContactTabFragment;
import app.contact.StatusFragment;
import com.quaralia.app.widget.chooseperson.view.fragment.ChooseChatGroupFragment;
import com.quaralia.app.widget.chooseperson.view.fragment.ChooseGroupFragment;
import com.quaralia.app.widget.chooseperson.view.fragment.ChooseMainFragment;
import com.quaralia.app.widget.chooseperson.view.fragment.ChoosePersonFragment;
import com.quaralia.app.widget.sendto.SendToMainFragment;

import java.util.Map;

public class PageRouter_Group_workplatform_fragment implements IRouteGroup {

    @Override
    public void loadInto(Map<String, AbsMate> routes) {
        // Each entry passes the path twice, as the map key and to RouteMeta.build; keeping the two
        // strings identical keeps the stored meta's path in step with the key it is found under.
        routes.put("/fragment/m820contact", RouteMeta.build(RouteType.FRAGMENT, M820ContactFragment.class, "/fragment/m820contact", "fragment"));
        // Paths in this group mix camelCase forms (newContactFragment) and lowercase forms
        // (chatdevice), so a lookup must match the exact spelling registered here.
        routes.put("/fragment/newContactFragment", RouteMeta.build(RouteType.FRAGMENT, NewContactFragment.class, "/fragment/newContactFragment", "fragment"));
        routes.put("/fragment/commonContactFragment", RouteMeta.build(RouteType.FRAGMENT, CommonContactFragment.class, "/fragment/commonContactFragment", "fragment"));
        routes.put("/fragment/contactMineGroupCommonFragment", RouteMeta.build(RouteType.FRAGMENT, ContactMineGroupCommonFragment.class, "/fragment/contactMineGroupCommonFragment", "fragment"));
        routes.put("/fragment/personWorkDetailFragment", RouteMeta.build(RouteType.FRAGMENT, PersonWorkDetailFragment.class, "/fragment/personWorkDetailFragment", "fragment"));
        routes.put("/fragment/personalInfoFragment", RouteMeta.build(RouteType.FRAGMENT, PersonalInfoFragment.class, "/fragment/personalInfoFragment", "fragment"));
        // The app.contact classes from here through the main* entries are keyed by short lowercase
        // paths without the Fragment suffix.
        routes.put("/fragment/chatdevice", RouteMeta.build(RouteType.FRAGMENT, ChatDeviceFragment.class, "/fragment/chatdevice", "fragment"));
        routes.put("/fragment/chatgrouplist", RouteMeta.build(RouteType.FRAGMENT, ChatGroupListFragment.class, "/fragment/chatgrouplist", "fragment"));
        routes.put("/fragment/contact", RouteMeta.build(RouteType.FRAGMENT, ContactFragment.class, "/fragment/contact", "fragment"));
        routes.put("/fragment/group", RouteMeta.build(RouteType.FRAGMENT, GroupFragment.class, "/fragment/group", "fragment"));
        routes.put("/fragment/maincontact", RouteMeta.build(RouteType.FRAGMENT, MainContactFragment.class, "/fragment/maincontact", "fragment"));
        routes.put("/fragment/mainmessage", RouteMeta.build(RouteType.FRAGMENT, MainMessageFragment.class, "/fragment/mainmessage", "fragment"));
        // The qinghai fragment group writes the same key "/fragment/mainmodule" with
        // QH_MainModuleFragment. When both groups load into one map, the put that runs last
        // replaces the other, so which class this path opens depends on load order.
        routes.put("/fragment/mainmodule", RouteMeta.build(RouteType.FRAGMENT, MainModuleFragment.class, "/fragment/mainmodule", "fragment"));
        // The path says "mainstatus" while the class is StatusFragment; callers reach it only
        // through this path.
        routes.put("/fragment/mainstatus", RouteMeta.build(RouteType.FRAGMENT, StatusFragment.class, "/fragment/mainstatus", "fragment"));
        // The "2" belongs only to the path; the class is MessageHistoryFragment.
        routes.put("/fragment/messagehistory2", RouteMeta.build(RouteType.FRAGMENT, MessageHistoryFragment.class, "/fragment/messagehistory2", "fragment"));
        routes.put("/fragment/offlinechatgroup", RouteMeta.build(RouteType.FRAGMENT, OfflineChatGroupFragment.class, "/fragment/offlinechatgroup", "fragment"));
        routes.put("/fragment/offlinecontacttab", RouteMeta.build(RouteType.FRAGMENT, OfflineContactTabFragment.class, "/fragment/offlinecontacttab", "fragment"));
        routes.put("/fragment/choosechatgroup", RouteMeta.build(RouteType.FRAGMENT, ChooseChatGroupFragment.class, "/fragment/choosechatgroup", "fragment"));
        routes.put("/fragment/choosegroup", RouteMeta.build(RouteType.FRAGMENT, ChooseGroupFragment.class, "/fragment/choosegroup", "fragment"));
        routes.put("/fragment/choosemain", RouteMeta.build(RouteType.FRAGMENT, ChooseMainFragment.class, "/fragment/choosemain", "fragment"));
        routes.put("/fragment/chooseperson", RouteMeta.build(RouteType.FRAGMENT, ChoosePersonFragment.class, "/fragment/chooseperson", "fragment"));
        routes.put("/fragment/sendtomain", RouteMeta.build(RouteType.FRAGMENT, SendToMainFragment.class, "/fragment/sendtomain", "fragment"));
        // The refactor_msg_im and msg_im paths open different classes, ImMessageListFragment here
        // and MessageImFragment below, so swapping the path changes which fragment is shown.
        routes.put("/fragment/refactor_msg_im", RouteMeta.build(RouteType.FRAGMENT, ImMessageListFragment.class, "/fragment/refactor_msg_im", "fragment"));
        routes.put("/fragment/separateMessage", RouteMeta.build(RouteType.FRAGMENT, SeparateMessageFragment.class, "/fragment/separateMessage", "fragment"));
        // Likewise, refactor_msg_notice maps to RefactorMsgNoticeFragment, while msg_notice maps
        // to NoticeFragment.
        routes.put("/fragment/refactor_msg_notice", RouteMeta.build(RouteType.FRAGMENT, RefactorMsgNoticeFragment.class, "/fragment/refactor_msg_notice", "fragment"));
        routes.put("/fragment/msg_notice", RouteMeta.build(RouteType.FRAGMENT, NoticeFragment.class, "/fragment/msg_notice", "fragment"));
        routes.put("/fragment/msg_im", RouteMeta.build(RouteType.FRAGMENT, MessageImFragment.class, "/fragment/msg_im", "fragment"));
        // usercenter and mainsetting are plain lowercase keys for UserCenterFragment and
        // MainSettingFragment respectively.
        routes.put("/fragment/usercenter", RouteMeta.build(RouteType.FRAGMENT, UserCenterFragment.class, "/fragment/usercenter", "fragment"));
        routes.put("/fragment/mainsetting", RouteMeta.build(RouteType.FRAGMENT, MainSettingFragment.class, "/fragment/mainsetting", "fragment"));
    }
}
