/*
 * Fills the routes map with the workplatform activity pages, each one an ACTIVITY entry in group
 * "activity" whose key equals its path. This group is shared with the ui table, so both load
 * together on the first "/activity/..." lookup. Entries go in with plain put, so a table loaded
 * later replaces any entry here that has the same key.
 */
package com.quaralia.pagerouter.routes;

import com.quaralia.app.widget.sendto.SendToActivity;
import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.RouteMeta;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.app.v820.main.set_password.CheckPwdActivity;
import com.quaralia.app.v820.main.set_password.SetPasswordActivity;
import com.quaralia.app.v820.openbox.guide.GuideActivity;
import com.quaralia.app.view.ChangeEnvironmentActivity;
import com.quaralia.app.view.ChangePwdActivity;
import com.quaralia.app.view.FrogetPwdInputActivity;
import com.quaralia.app.view.LoginDeviceCheckActivity;
import com.quaralia.app.view.LoginDeviceCodeActivity;
import com.quaralia.app.view.LoginPasswordActivity;
import com.quaralia.app.view.LoginSetNewPwdActivity;
import com.quaralia.app.view.LoginSmsTipActivity;
import com.quaralia.app.view.LoginSmsValidateActivity;
import com.quaralia.app.view.LoginWaysTipActivity;
import com.quaralia.app.view.SecuritySettingActivity;
import com.quaralia.app.view.AboutActivity;
import com.quaralia.app.view.OtherSettingActivity;
import com.quaralia.workplatform.setting.view.LanguageSettingActivity;
import com.quaralia.app.view.ComingCallSettingActivity;
import com.quaralia.app.view.NotificationSettingActivity;
import com.quaralia.app.v820.main.usercenter.setting.login_setting.LoginSettingActivity;
import com.quaralia.app.view.PersonalInfoActivity;
import com.quaralia.app.view.PersonalInfoEditActivity;

import java.util.Map;

/**
 * Activity routes of the workplatform set. "/activity/loginaccount" and "/activity/loginsmsinput" are left to the
 * qinghai table, which maps them to the workarea subclasses and is loaded after this one.
 */
public class PageRouter_Group_workplatform_activity implements IRouteGroup {

    @Override
    public void loadInto(Map<String, AbsMate> routes) {
        // PageRouter matches keys exactly and case-sensitively, so a caller must pass
        // "/activity/changeenv" character for character.
        routes.put("/activity/changeenv", RouteMeta.build(RouteType.ACTIVITY, ChangeEnvironmentActivity.class, "/activity/changeenv", "activity"));
        routes.put("/activity/changepwd", RouteMeta.build(RouteType.ACTIVITY, ChangePwdActivity.class, "/activity/changepwd", "activity"));
        // Keys here mix lower case and camel case; "/activity/checkpwdactivity" would not find
        // this entry.
        routes.put("/activity/checkPwdActivity", RouteMeta.build(RouteType.ACTIVITY, CheckPwdActivity.class, "/activity/checkPwdActivity", "activity"));
        // The key is what callers use; the class name has no effect on lookup.
        routes.put("/activity/forgetpwdinput", RouteMeta.build(RouteType.ACTIVITY, FrogetPwdInputActivity.class, "/activity/forgetpwdinput", "activity"));
        routes.put("/activity/guideActivity", RouteMeta.build(RouteType.ACTIVITY, GuideActivity.class, "/activity/guideActivity", "activity"));
        routes.put("/activity/logindevicecheck", RouteMeta.build(RouteType.ACTIVITY, LoginDeviceCheckActivity.class, "/activity/logindevicecheck", "activity"));
        routes.put("/activity/logindevicecode", RouteMeta.build(RouteType.ACTIVITY, LoginDeviceCodeActivity.class, "/activity/logindevicecode", "activity"));
        // Only the path key tells this entry apart from the other login pages; a key repeated
        // later in this method would replace it.
        routes.put("/activity/loginpassword", RouteMeta.build(RouteType.ACTIVITY, LoginPasswordActivity.class, "/activity/loginpassword", "activity"));
        routes.put("/activity/loginsetnewpwd", RouteMeta.build(RouteType.ACTIVITY, LoginSetNewPwdActivity.class, "/activity/loginsetnewpwd", "activity"));
        routes.put("/activity/loginsmstip", RouteMeta.build(RouteType.ACTIVITY, LoginSmsTipActivity.class, "/activity/loginsmstip", "activity"));
        // The qinghai table maps only "/activity/loginsmsvalidate/new"; the base page keeps this key.
        routes.put("/activity/loginsmsvalidate", RouteMeta.build(RouteType.ACTIVITY, LoginSmsValidateActivity.class, "/activity/loginsmsvalidate", "activity"));
        routes.put("/activity/loginwaystip", RouteMeta.build(RouteType.ACTIVITY, LoginWaysTipActivity.class, "/activity/loginwaystip", "activity"));
        routes.put("/activity/setPasswordActivity", RouteMeta.build(RouteType.ACTIVITY, SetPasswordActivity.class, "/activity/setPasswordActivity", "activity"));
        // contacts
        routes.put("/activity/ContactDetailActivity", RouteMeta.build(RouteType.ACTIVITY, com.quaralia.app.view.ContactDetailActivity.class, "/activity/ContactDetailActivity", "activity"));
        routes.put("/activity/nextDepartmentActivity", RouteMeta.build(RouteType.ACTIVITY, com.quaralia.app.v820.main.contact.organizational.NextDepartmentActivity.class, "/activity/nextDepartmentActivity", "activity"));
        routes.put("/activity/contactMyGroupActivity", RouteMeta.build(RouteType.ACTIVITY, com.quaralia.app.v820.main.contact.group.my_group.ContactMyGroupActivity.class, "/activity/contactMyGroupActivity", "activity"));
        routes.put("/activity/chatgroup", RouteMeta.build(RouteType.ACTIVITY, com.quaralia.app.view.ChatGroupActivity.class, "/activity/chatgroup", "activity"));
        routes.put("/activity/contactPeopleDetailActivity", RouteMeta.build(RouteType.ACTIVITY, com.quaralia.app.v820.main.contact.personnel_details.ContactPeopleDetailActivity.class, "/activity/contactPeopleDetailActivity", "activity"));
        // The last argument must stay "activity" to match the group that PageRouter takes from the
        // key's first segment.
        routes.put("/activity/aboutActivity", RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/activity/aboutActivity", "activity"));
        // This page comes from the workplatform setting package, unlike the app view pages around
        // it.
        routes.put("/activity/languages", RouteMeta.build(RouteType.ACTIVITY, LanguageSettingActivity.class, "/activity/languages", "activity"));
        routes.put("/activity/othersetting", RouteMeta.build(RouteType.ACTIVITY, OtherSettingActivity.class, "/activity/othersetting", "activity"));
        routes.put("/activity/securitysetting", RouteMeta.build(RouteType.ACTIVITY, SecuritySettingActivity.class, "/activity/securitysetting", "activity"));
        // search
        routes.put("/activity/search", RouteMeta.build(RouteType.ACTIVITY, com.quaralia.app.view.SearchActivity.class, "/activity/search", "activity"));
        routes.put("/activity/messagehistory", RouteMeta.build(RouteType.ACTIVITY, com.quaralia.app.view.MessageHistoryActivity.class, "/activity/messagehistory", "activity"));
        // Callers must use this exact spelling of the key.
        routes.put("/activity/commingcallsetting", RouteMeta.build(RouteType.ACTIVITY, ComingCallSettingActivity.class, "/activity/commingcallsetting", "activity"));
        // The key contains an underscore and must be requested with it.
        routes.put("/activity/notice_setting", RouteMeta.build(RouteType.ACTIVITY, NotificationSettingActivity.class, "/activity/notice_setting", "activity"));
        routes.put("/activity/personalinfo", RouteMeta.build(RouteType.ACTIVITY, PersonalInfoActivity.class, "/activity/personalinfo", "activity"));
        routes.put("/activity/personalinfoedit", RouteMeta.build(RouteType.ACTIVITY, PersonalInfoEditActivity.class, "/activity/personalinfoedit", "activity"));
        routes.put("/activity/sendto", RouteMeta.build(RouteType.ACTIVITY, SendToActivity.class, "/activity/sendto", "activity"));
        // The last put; a table loaded after this one replaces any of these keys it also puts.
        routes.put("/activity/loginSettingActivity", RouteMeta.build(RouteType.ACTIVITY, LoginSettingActivity.class, "/activity/loginSettingActivity", "activity"));
    }
}
