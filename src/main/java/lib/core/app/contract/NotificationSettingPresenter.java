/*
 * Loads the user's message types from MessageDao into a list of maps for the view, and changes one
 * type's no-disturb flag through the message plugin's server operation. setNoDisturb works on
 * positions in the list that loadMessageTypes last built, so loading must come first. onDestroy
 * drops the view and the page control.
 */
package lib.core.app.contract;

import com.google.gson.JsonObject;
import com.quaralia.message.bean.MessageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.ResponseCallback;
import app.core.ui.page.control.PageControl;
import app.framework.message.db.MessageDao;
import app.router.ComponentRouter;

/**
 * The notification settings' presenter: the message types the user has (the message store) with their no-disturb
 * flag, which the message service sets.
 */
public class NotificationSettingPresenter {

    private NotificationSettingView view;
    private PageControl pageControl;
    /**
     * Rebuilt on each load and indexed by list position; the same map objects are handed to the
     * view.
     */
    private final List<Map<String, Object>> types = new ArrayList<>();

    public NotificationSettingPresenter(NotificationSettingView view, PageControl pageControl) {
        this.view = view;
        this.pageControl = pageControl;
    }

    public void loadMessageTypes() {
        types.clear();
        for (MessageBean bean : MessageDao.getAll()) {
            Map<String, Object> type = new HashMap<>();
            type.put("typeid", bean.typeid);
            type.put("typename", bean.typename);
            type.put("isnodisturb", bean.isnodisturb);
            types.add(type);
        }
        if (view != null) {
            view.showMessageTypes(types);
        }
    }

    /** No notices of the type at the position (or notices again); kept by the message service. */
    public void setNoDisturb(boolean noDisturb, int position) {
        // A position outside the last loaded list sends nothing; with three types, 3 or -1 is
        // ignored.
        if (position < 0 || position >= types.size()) {
            return;
        }
        Map<String, Object> type = types.get(position);
        Map<String, String> params = new HashMap<>(3);
        params.put("method", "setMsgNoDisturb");
        params.put("typeid", String.valueOf(type.get("typeid")));
        params.put("isnodisturb", noDisturb ? "1" : "0");
        ComponentRouter.getInstance().routePathWithData(pageControl.getContext(), "message.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // The local flag changes only after the service accepts, and is written as 1 or 0,
                // the form the view reads.
                type.put("isnodisturb", noDisturb ? 1 : 0);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                // pageControl is null after onDestroy, so a failure that arrives later shows no
                // toast.
                if (pageControl != null) {
                    pageControl.toast(errorMsg);
                }
            }
        });
    }

    public void onDestroy() {
        view = null;
        pageControl = null;
    }
}
