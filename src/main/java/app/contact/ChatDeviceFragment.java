/*
 * Shows a screen with one chat button that asks another app component to open a chat page for the
 * signed-in user. The fragment is built through the page router, inflates its binding once its
 * activity exists, applies the page style and then wires the button. The button calls the static
 * openChat, which puts the user's sequence id and display name into the route parameters and sends
 * them with the goChatting method. Failures come back as a toast through the same page control.
 */
package app.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import com.base.app.databinding.ChatDeviceBinding;
import com.base.app.helper.UserConfig;
import shared.frame.app.helper.util.PageStyleUtil;
import app.callback.ResponseCallback;
import app.service.ServiceLocator;
import app.router.ComponentRouter;
import app.core.ui.base.BaseFragment;
import app.core.ui.page.control.PageControl;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/fragment/chatdevice")
public class ChatDeviceFragment extends BaseFragment {

    public ChatDeviceBinding binding;

    public static ChatDeviceFragment newInstance() {
        // Passes pageStyle -1 as a route argument; the cast assumes this route resolves to this
        // class.
        return (ChatDeviceFragment) PageRouter.getsInstance().build("/fragment/chatdevice").withInt("pageStyle", -1).navigation();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding = ChatDeviceBinding.inflate(LayoutInflater.from(getContext()));
        View parentView = binding.getRoot();
        setLayout(parentView);
        initView();
    }

    public void initView() {
        PageStyleUtil.apply(pageControl);
        bindClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != pageControl) {
            pageControl = null;
        }
    }

    public void bindClick() {
        // The lambda reads the pageControl field when the button is clicked, not when the listener
        // is set.
        binding.chatButton.setOnClickListener(view -> openChat(pageControl));
    }

    //跳转到聊天界面
    public static void openChat(PageControl pageControl) {
        String appName = UserConfig.getInstance().getComponentName();
        Map<String, String> params = new HashMap<>();
        params.put("method", "goChatting");                                                                                                             //聊天方法
        params.put("sequenceid", ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("sequenceid"));         //获取当前用户sequenceID
        params.put("name", ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("displayname"));               //获取当前用户名
        params.put("usertype", "7");
        // The success callback does nothing, so the user only hears back on failure, as a toast
        // with the returned message.
        ComponentRouter.getInstance().routeWithData(pageControl.getActivity(), appName, "provider", "openNewPage", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
            }

            @Override
            public void onFailure(int code, String message, JsonObject data) {
                pageControl.toast(message);
            }
        });
    }
}
