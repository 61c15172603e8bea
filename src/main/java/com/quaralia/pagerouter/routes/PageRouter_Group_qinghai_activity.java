/*
 * Fills the "activity" route group. loadInto puts one RouteMeta per path into the caller's map,
 * each built with RouteType.ACTIVITY, the target activity class, the same path as its key and the
 * group name "activity". Two classes are reachable by more than one path. Because Map.put replaces
 * an existing value, a group that later writes one of these keys into the same map overrides the
 * entry set here.
 */
package com.quaralia.pagerouter.routes;

import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.RouteMeta;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.app.v820.openbox.guide.GuideActivity;
import com.quaralia.workarea.project.view.QHMainActivity2;
import com.quaralia.workarea.project.view.QH_CreateGestureActivity;
import com.quaralia.workarea.project.view.QH_FingerLoginActivity;
import com.quaralia.workarea.project.view.QH_GestureLoginActivity;
import com.quaralia.workarea.project.view.QH_LoginAccountActivity;
import com.quaralia.workarea.project.view.QH_LoginSmsInputActivity;
import com.quaralia.workarea.project.view.QH_LoginSmsValidateActivity;
import com.quaralia.workarea.project.view.QH_MainActivity;
import com.quaralia.workarea.project.view.SystemSettingActivity;

import java.util.Map;

public class PageRouter_Group_qinghai_activity implements IRouteGroup {

    @Override
    public void loadInto(Map<String, AbsMate> routes) {
        // QH_CreateGestureActivity is also registered under
        // /activity/securityCreateGestureActivity below, so changing the class here leaves that
        // second path pointing at the old one.
        routes.put("/activity/createGestureActivity", RouteMeta.build(RouteType.ACTIVITY, QH_CreateGestureActivity.class, "/activity/createGestureActivity", "activity"));
        routes.put("/activity/customfingerLoginActivity", RouteMeta.build(RouteType.ACTIVITY, QH_FingerLoginActivity.class, "/activity/customfingerLoginActivity", "activity"));
        routes.put("/activity/guideActivity", RouteMeta.build(RouteType.ACTIVITY, GuideActivity.class, "/activity/guideActivity", "activity"));
        routes.put("/activity/gestureLoginActivity", RouteMeta.build(RouteType.ACTIVITY, QH_GestureLoginActivity.class, "/activity/gestureLoginActivity", "activity"));
        routes.put("/activity/loginaccount", RouteMeta.build(RouteType.ACTIVITY, QH_LoginAccountActivity.class, "/activity/loginaccount", "activity"));
        routes.put("/activity/loginsmsinput", RouteMeta.build(RouteType.ACTIVITY, QH_LoginSmsInputActivity.class, "/activity/loginsmsinput", "activity"));
        // The key carries a "/new" suffix, so a lookup for "/activity/loginsmsvalidate" without it
        // finds no entry in this group.
        routes.put("/activity/loginsmsvalidate/new", RouteMeta.build(RouteType.ACTIVITY, QH_LoginSmsValidateActivity.class, "/activity/loginsmsvalidate/new", "activity"));
        routes.put("/activity/mainActivity", RouteMeta.build(RouteType.ACTIVITY, QH_MainActivity.class, "/activity/mainActivity", "activity"));
        // "/activity/mainActivity" and "/activity/mainActivity/new" resolve to two different
        // classes, QH_MainActivity and QHMainActivity2.
        routes.put("/activity/mainActivity/new", RouteMeta.build(RouteType.ACTIVITY, QHMainActivity2.class, "/activity/mainActivity/new", "activity"));
        routes.put("/activity/systemsetting", RouteMeta.build(RouteType.ACTIVITY, SystemSettingActivity.class, "/activity/systemsetting", "activity"));
        // The gesture pages' paths when the gesture is not checked locally (mbframe-check-gesture-local other than "1").
        routes.put("/activity/securityCreateGestureActivity", RouteMeta.build(RouteType.ACTIVITY, QH_CreateGestureActivity.class, "/activity/securityCreateGestureActivity", "activity"));
        // Same class as /activity/gestureLoginActivity above, registered under a second key.
        routes.put("/activity/securityGestureLoginActivity", RouteMeta.build(RouteType.ACTIVITY, QH_GestureLoginActivity.class, "/activity/securityGestureLoginActivity", "activity"));
    }
}
