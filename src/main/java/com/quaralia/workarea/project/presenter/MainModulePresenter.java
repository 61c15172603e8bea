/*
 * Adds home-screen data loading and scan-login handling to the base main-module presenter. On
 * start it fetches two news lists and the banner list and sends each as an EventBus EventMessage
 * with its own type constant and map key, so subscribers get the data instead of the view. A
 * scanned token is decrypted and compared with the current user's loginid, and the match result
 * goes to the caller's callback and to the server through changestatus. openQrCodeUrl fetches a
 * code and opens a web page with it added to the URL.
 */
package com.quaralia.workarea.project.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.workarea.R;
import com.quaralia.workarea.project.api.CustomApiCall;
import com.quaralia.workarea.project.bean.BannersBean;
import com.quaralia.workarea.project.bean.NewNewsBean;
import com.quaralia.workarea.project.model.MainModuleModel;
import com.quaralia.workarea.project.utils.CusConstants;
import com.quaralia.workarea.project.utils.QHAESUtil;
import com.google.gson.JsonObject;

import core.frame.app.view.MainModuleView;
import app.callback.ResponseCallback;
import app.event.EventMessage;
import sdk.frame.core.rx.observer.RequestCallback;
import sdk.frame.core.rx.scheduler.Schedulers;
import app.core.ui.page.control.PageControl;

import app.service.ServiceLocator;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MainModulePresenter extends com.quaralia.app.presenter.MainModulePresenter {
    public MainModulePresenter(PageControl control, MainModuleView view, String moduleGuid) {
        super(control, view, moduleGuid);
    }

    /**
     * Model for the banner, news and code requests, created with the presenter.
     */
    public final MainModuleModel cusmodel = new MainModuleModel();

    //扫码登录状态上报（0代表登录用户不一致，2代表确认成功）
    public void changestatus(String key, String status) {
        // Fire-and-forget: both callbacks are empty, so callers never learn whether the status
        // reached the server.
        CustomApiCall.changestatus(key, status)
                .compose(Schedulers.ioToMain())
                .subscribe(new RequestCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                    }

                    @Override
                    public void onError(int retcode, String retmsg, JsonObject data) {
                    }
                });
    }

    //获取滚动banner
    public void getBannerList() {
        // rotationList is parsed with fastjson into BannersBean objects and posted under
        // "bannerList". A null reply, a reply without rotationList, or a failed request posts
        // nothing.
        cusmodel.getBannerList(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (response != null && response.has("rotationList")) {
                    List<BannersBean> newList = JSON.parseArray(response.getAsJsonArray("rotationList").toString(), BannersBean.class);
                    Map<String, Object> messageData = new HashMap<>();
                    messageData.put("bannerList", newList);
                    EventMessage message = new EventMessage(CusConstants.TYPE_BANNER_DATA_INIT, messageData);
                    EventBus.getDefault().post(message);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorDesc, JsonObject response) {
            }
        });

    }


    @Override
    public void getCards(String portalGuid, boolean isFirst, ResponseCallback<Integer> responseCallback) {
        // Records the portal guid in the inherited field, then passes to the inherited
        // four-argument overload with the inherited view.
        currentProtalGuid = portalGuid;
        getCards(portalGuid, view, isFirst, responseCallback);
    }

    //获取新闻
    public void getNews() {
        // The request with true posts its list as TYPE_NEWS_DATA_INIT_Country, and the one with
        // false posts as TYPE_NEWS_DATA_INIT_Province. Both requests start at once, so their
        // events may arrive in either order.
        cusmodel.getInfoListNew(true, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // Any parse or shape error, such as data not being an object, is caught and
                // printed, and no event is posted for that list.
                try {
                    if (response != null && response.has("data")) {
                        JsonObject dataobj = response.get("data").getAsJsonObject();
                        if (dataobj.has("list")) {
                            List<NewNewsBean> allnewNewsList = JSON.parseArray(dataobj.get("list").getAsJsonArray().toString(), NewNewsBean.class);
                            Map<String, Object> messageData = new HashMap<>();
                            messageData.put("newsList", allnewNewsList);
                            EventMessage message = new EventMessage(CusConstants.TYPE_NEWS_DATA_INIT_Country, messageData);
                            EventBus.getDefault().post(message);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorDesc, JsonObject response) {

            }
        });
        cusmodel.getInfoListNew(false, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                try {
                    if (response != null && response.has("data")) {
                        JsonObject dataobj = response.get("data").getAsJsonObject();
                        if (dataobj.has("list")) {
                            List<NewNewsBean> allnewNewsList = JSON.parseArray(dataobj.get("list").getAsJsonArray().toString(), NewNewsBean.class);
                            Map<String, Object> messageData = new HashMap<>();
                            messageData.put("newsList", allnewNewsList);
                            EventMessage message = new EventMessage(CusConstants.TYPE_NEWS_DATA_INIT_Province, messageData);
                            EventBus.getDefault().post(message);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorDesc, JsonObject response) {

            }
        });

    }


    //获取二维码中的信息，并比对用户id是否一致
    public void getQrCodeInfo(String token, ResponseCallback<Boolean> responseCallback) {
        // With no callback the method returns before decrypting, so no status is reported either.
        if (responseCallback == null) {
            return;
        }
        String loginId = QHAESUtil.decrypt(token);

        if (!TextUtils.isEmpty(loginId)) {
            JSONObject mLoginInfo = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo();
            //解密用户信息与当前用户信息相同
            if (TextUtils.equals(loginId, mLoginInfo.optString("loginid"))) {
                changestatus(token, "2");
                responseCallback.onResponse(true);

            } else {
                changestatus(token, "0");

                responseCallback.onFailure(0, "网页端和手机端登录用户非同一人，请登录同一账号后再试", null);
            }
        } else {
            // A token that decrypts to null or empty fails with code 0 and sends no status to the
            // server.
            responseCallback.onFailure(0, "获取二维码用户信息失败", null);

        }
    }

    /**
     * 打开健康码页面
     */
    public void openQrCodeUrl(String weburl) {
        cusmodel.getcode(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (response != null && response.has("retcode")) {
                    // The retcode is added as a further query parameter, so weburl must already
                    // hold a "?". For example, "page?a=1" with retcode "X" becomes
                    // "page?a=1&code=X".
                    String url = weburl + "&code=" + response.get("retcode").getAsString();
                    EJSWebLoader.go(control.getContext(), url);
                } else {
                    // A reply without retcode shows the open_jkm_fail resource text, and a request
                    // failure shows the server's errorDesc.
                    control.toast(control.getContext().getString(R.string.open_jkm_fail));

                }
            }

            @Override
            public void onFailure(int errorCode, String errorDesc, JsonObject response) {
                control.toast(errorDesc);
            }
        });
    }

    @Override
    public void start() {
        // The base start runs first, then news and banner requests go out without waiting for each
        // other.
        super.start();
        getNews();
        getBannerList();
    }

}
