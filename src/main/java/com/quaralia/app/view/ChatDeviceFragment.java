/*
 * Shows a page whose one action opens a chat through the plugin router. The binding class wires
 * R.id.ll_computer to clickComputer, which hands the fragment's pageControl to the static
 * startChatting. The page control must therefore still be set when the tap arrives.
 */
package com.quaralia.app.view;

import android.os.Bundle;

import butterknife.OnClick;

import com.quaralia.app.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.google.gson.JsonObject;

import base.frame.app.config.ServerConfig;
import base.frame.app.view.helper.PageHelper;
import base.frame.core.data.account.AccountInfo;
import app.callback.ResponseCallback;
import shared.frame.plugin.router.PluginRouter;
import base.frame.ui.page.BaseFragment;
import base.frame.ui.page.control.IPageControl;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/fragment/chatdevice")
public class ChatDeviceFragment extends BaseFragment {

    /**
     * Builds the request from the server URL and the signed-in user's sequenceid and displayname,
     * together with fixed method and usertype values. Success does nothing, and a failure only
     * shows the returned message as a toast.
     */
    public static void startChatting(IPageControl pageControl) {
        String serverUrl = ServerConfig.getInstance().getServerUrl();
        Map<String, String> params = new HashMap<>();
        params.put("method", "goChatting");
        params.put("sequenceid", AccountInfo.getInstance().getUserInfo().optString("sequenceid"));
        params.put("name", AccountInfo.getInstance().getUserInfo().optString("displayname"));
        params.put("usertype", "7");
        PluginRouter.getInstance().route(pageControl.getContext(), serverUrl, "provider", "openNewPage", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {

            }

            @Override
            public void onFailure(int errorCode, String msg, JsonObject errorData) {
                pageControl.toast(msg);
            }
        });
    }

    public static ChatDeviceFragment newInstance() {
        return (ChatDeviceFragment) PageRouter.getsInstance().build("/fragment/chatdevice")
                .withInt("pageStyle", -1)
                .navigation();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.wpl_chatdevice_fragment);
        initView();
    }

    public void initView() {
        PageHelper.initPage(pageControl);
    }

    @OnClick
    public void clickComputer() {
        startChatting(pageControl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != pageControl) {
            pageControl = null;
        }
    }
}
