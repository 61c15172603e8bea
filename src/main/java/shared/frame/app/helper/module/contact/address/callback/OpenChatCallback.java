package shared.frame.app.helper.module.contact.address.callback;

import com.google.gson.JsonObject;

import app.callback.ResponseCallback;
import app.core.ui.base.BaseFragment;

/**
 * The answer of the chat component to "open a chat": nothing to do when it opens, its message when it fails.
 */
public class OpenChatCallback implements ResponseCallback<JsonObject> {

    public final BaseFragment fragment;

    public OpenChatCallback(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JsonObject data) {
    }

    @Override
    public void onFailure(int code, String message, JsonObject data) {
        if (fragment.getPageControl() != null) {
            fragment.toast(message);
        }
    }
}
