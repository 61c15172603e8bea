/*
 * Presents the messages tab. It loads the newest message of each message type from the message
 * component's server operation, splits pinned and unpinned rows for the view, and keeps the last
 * loaded rows in messages for the unread total. Changes to pinning, deletion and notifications go
 * through changeThenReload, which reloads the list with updateTipMsg; opening a row marks it read
 * and updates that row in place. When IM is enabled in UserConfig, start and validateIm log in to
 * the IM plugin through the component router. MessageDataUtil reads display values from a row map,
 * falling back between the message-service keys and the chat keys.
 */
package com.quaralia.app.presenter;

import android.content.Context;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.base.app.helper.UserConfig;
import com.mobile.app.contract.MainMessageView;
import com.quaralia.app.R;
import com.quaralia.app.adapter.BaseMainMessageAdapter;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.impl.IMainMessage;
import com.quaralia.pagerouter.core.PageRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.ResponseCallback;
import app.core.ui.page.control.PageControl;
import app.event.EventMessage;
import app.router.ComponentRouter;
import core.frame.app.model.FrmModel;
import lib.frame.ui.widget.dialog.DialogHelper;

/**
 * The messages tab: the newest message of each of the user's message types, from the message plugin's server
 * operations (getLastMsg; setStatusByTypeid reads a type, setMsgTop pins it, deleteMsgByTypeId deletes it); pinned
 * types show over the list. A message pushed to the phone (event 4099) reloads the list.
 */
public class MainMessagePresenter implements IMainMessage.IPresenter {

    /**
     * Component path for every message-service call made through serverOperation.
     */
    public static final String MESSAGE_SERVER = "message.provider.serverOperation";

    public PageControl pageControl;
    public MainMessageView view;
    /**
     * Replaced as a whole on each successful updateTipMsg; getTips sums over it, counting pinned
     * and unpinned rows alike.
     */
    public List<Map<String, Object>> messages = new ArrayList<>();
    public final Gson gson = new Gson();

    public MainMessagePresenter(PageControl pageControl, MainMessageView view) {
        this.pageControl = pageControl;
        this.view = view;
    }

    @Override
    public void start() {
        // The loading state is shown only when an IM login is started; the quick-start list loads
        // in every case.
        if (UserConfig.getInstance().isImEnabled()) {
            view.showLoginLoading();
            loginIM();
        }
        updateAppQuickStart();
    }

    @Override
    public List<Pair<Integer, String>> getMessageTypes() {
        // Type 0 means all messages and type 1 means unread messages.
        List<Pair<Integer, String>> types = new ArrayList<>(2);
        types.add(new Pair<>(0, pageControl.getContext().getString(R.string.msg_type_all)));
        types.add(new Pair<>(1, pageControl.getContext().getString(R.string.msg_type_unread)));
        return types;
    }

    @Override
    public Pair<Integer, String> getTypePair(int type) {
        for (Pair<Integer, String> pair : getMessageTypes()) {
            if (pair.first == type) {
                return pair;
            }
        }
        // An unknown type falls back to the first pair; for example, getTypePair(5) returns type
        // 0.
        return getMessageTypes().get(0);
    }

    private void serverOperation(Map<String, String> params, ResponseCallback<JsonObject> callback) {
        ComponentRouter.getInstance().routePathWithData(pageControl.getContext(), MESSAGE_SERVER, params, callback);
    }

    /**
     * Builds the params from a method name and alternating keys and values: params("setMsgTop",
     * "typeid", "7", "istop", "1") gives method=setMsgTop, typeid=7, istop=1.
     */
    private static Map<String, String> params(String method, String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        params.put("method", method);
        // Because the loop steps by two while i + 1 < length, a trailing key without a value is
        // dropped.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /**
     * Reloads the message types with their newest message and unread count.
     */
    @Override
    public void updateTipMsg() {
        serverOperation(params("getLastMsg"), new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                if (view == null) {
                    return;
                }
                // A missing, null or non-array infolist is read as an empty list, so the view gets
                // two empty lists rather than an error.
                JsonArray list = data != null && data.has("infolist") && data.get("infolist").isJsonArray()
                        ? data.getAsJsonArray("infolist") : new JsonArray();
                messages = gson.fromJson(list, new TypeToken<List<Map<String, Object>>>() {
                }.getType());
                List<Map<String, Object>> top = new ArrayList<>();
                List<Map<String, Object>> rest = new ArrayList<>();
                // Each row goes to exactly one of the two lists, chosen by its istop flag.
                for (Map<String, Object> message : messages) {
                    (isTop(message) ? top : rest).add(message);
                }
                view.onTopPreMessageList(top);
                view.onMessageListLoaded(rest);
                // The refresh indicator stops on success and on failure alike.
                view.stopSwipeRefresh();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (view != null) {
                    view.stopSwipeRefresh();
                    pageControl.toast(errorMsg);
                }
            }
        });
    }

    public static boolean isTop(Map<String, Object> message) {
        // A row counts as pinned only when istop reads as 1; any other value counts as unpinned.
        return app.util.ValueUtils.toInt(message.get("istop"), 0) == 1;
    }

    @Override
    public void updateIMMsg() {
        // the IM plugin's conversations come only with an IM plugin; the message service's list is reloaded
        if (UserConfig.getInstance().isImEnabled()) {
            updateTipMsg();
        }
    }

    @Override
    public void updateHeadPhoto(boolean refresh) {
        // Only a NavBarFragment host has a header to refresh; a false flag or any other fragment
        // does nothing.
        if (refresh && pageControl.getFragment() instanceof app.contact.NavBarFragment) {
            ((app.contact.NavBarFragment) pageControl.getFragment()).setNbLeftShowHeader();
        }
    }

    @Override
    public void updateAppQuickStart() {
        // A fresh FrmModel is used each time; failures are ignored, and a reply without a "data"
        // array shows nothing.
        new FrmModel().requestAuthorized("rest/app/getquickstartlist", new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                if (view != null && data.has("data") && data.get("data").isJsonArray()) {
                    view.showAppQuickStart(gson.fromJson(data.get("data"), new TypeToken<List<QuickBean>>() {
                    }.getType()));
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
            }
        });
    }

    @Override
    public int getTips() {
        // Example: rows with tips 3, 0 and 2 give 5.
        int tips = 0;
        for (Map<String, Object> message : messages) {
            tips += app.util.ValueUtils.toInt(message.get("tips"), 0);
        }
        return tips;
    }

    /**
     * Reads the type's messages (they are no longer unread) and opens its message history.
     */
    @Override
    public void onClickMessageItem(Map<String, Object> data) {
        String typeid = String.valueOf(data.get("typeid"));
        // Sends status 1 for the whole type; the history page opens right away without waiting for
        // this reply.
        serverOperation(params("setStatusByTypeid", "typeid", typeid, "status", "1"), new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                // Sets the unread count to 0 in the row map itself, so the row can be redrawn
                // without a reload; a pinned row is also redrawn in the pinned area.
                data.put("tips", 0);
                if (view != null) {
                    view.onMessageUpdate(data);
                    if (isTop(data)) {
                        view.onTopMessages(data, UserConfig.getInstance().isIMAuth());
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                pageControl.toast(errorMsg);
            }
        });
        // typeid and typename go to the history page as strings; a missing key becomes the text
        // "null" through String.valueOf.
        PageRouter.getsInstance().build("/activity/messagehistory")
                .withString("typeid", typeid)
                .withString("typename", String.valueOf(data.get("typename")))
                .navigation(pageControl.getContext());
    }

    /**
     * Offers to pin (or unpin) and to delete the message type.
     */
    @Override
    public void onLongClickMessageItem(Map<String, Object> data) {
        Context context = pageControl.getContext();
        String typeid = String.valueOf(data.get("typeid"));
        boolean top = isTop(data);
        // The first item toggles pinning, and its label follows the current state; the second item
        // deletes the type.
        String[] items = {context.getString(top ? R.string.msg_untop : R.string.msg_top), context.getString(R.string.msg_delete)};
        DialogHelper.showListDialog(context, String.valueOf(data.get("typename")), true, items, (dialog, which) -> {
            // which is the item index: 0 sends istop as the opposite of the current flag, and any
            // other value deletes the type.
            Map<String, String> params = which == 0 ? params("setMsgTop", "typeid", typeid, "istop", top ? "0" : "1")
                    : params("deleteMsgByTypeId", "typeid", typeid);
            changeThenReload(params);
        });
    }

    /**
     * Sends a change of the user's messages, then reloads the lists; a refusal shows the server's text.
     */
    public void changeThenReload(Map<String, String> params) {
        serverOperation(params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                // Any successful change reloads the full list rather than patching rows.
                updateTipMsg();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                pageControl.toast(errorMsg);
            }
        });
    }

    /**
     * The buttons of a row's swipe menu (SwipeMessageListAdapter's tags): 0 reads a chat's messages or turns the
     * type's notifications on or off, 1 pins or unpins the type, 2 deletes it; the list then reloads.
     */
    @Override
    public void onClickMenu(Map<String, Object> data, int menuPosition) {
        String typeid = String.valueOf(data.get("typeid"));
        Map<String, String> params;
        // Example: position 1 on a pinned row sends istop 0; position 0 on a chat row (type other
        // than 0) marks it read, while on a message-type row it flips isnodisturb.
        if (menuPosition == 1) {
            params = params("setMsgTop", "typeid", typeid, "istop", isTop(data) ? "0" : "1");
        } else if (menuPosition == 2) {
            params = params("deleteMsgByTypeId", "typeid", typeid);
        } else if (MessageDataUtil.isNotUseDefIcon(data)) {
            params = params("setStatusByTypeid", "typeid", typeid, "status", "1");
        } else {
            params = params("setMsgNoDisturb", "typeid", typeid, "isnodisturb", MessageDataUtil.isIgnore(data) ? "0" : "1");
        }
        changeThenReload(params);
    }

    @Override
    public void validateIm() {
        // Runs the same IM login as start, without the quick-start reload.
        if (UserConfig.getInstance().isImEnabled()) {
            view.showLoginLoading();
            loginIM();
        }
    }

    @Override
    public void loginIM() {
        // The IM plugin's name comes from UserConfig, so the login goes to whichever plugin is
        // configured, with method login.
        Map<String, String> params = params("login");
        ComponentRouter.getInstance().routeWithData(pageControl.getContext(), UserConfig.getInstance().getImPluginName(),
                "provider", "serverOperation", params, new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject data) {
                        if (view != null) {
                            view.loginSuccess();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                        if (view != null) {
                            view.onImError();
                        }
                    }
                });
    }

    @Override
    public void onImAuthChange() {
        // Reloads only when IM is enabled, through updateIMMsg.
        updateIMMsg();
    }

    @Override
    public void getPCStatus() {
        // Skipped entirely unless multi-device use is enabled; errors and null replies are
        // ignored.
        if (!UserConfig.getInstance().enableMulti()) {
            return;
        }
        ComponentRouter.getInstance().routeWithData(pageControl.getContext(), UserConfig.getInstance().getImPluginName(),
                "provider", "serverOperation", params("getPCLoginState"), new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject data) {
                        if (view != null && data != null) {
                            view.onPcStatusReceived(data);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                    }
                });
    }

    /**
     * A message pushed to the phone (4099) reloads the list, with its unread counts.
     */
    @Override
    public void dealReceivedMessage(EventMessage msg) {
        // Other event codes are ignored here.
        if (msg.code == 4099) {
            updateTipMsg();
        }
    }

    @Override
    public void onDestroy() {
        // Replies that arrive later check view and skip their UI work.
        view = null;
    }

    /**
     * What a row of the message lists shows, from its map: a type of the message service (typeid, typename,
     * sendtime, tips, istop, isnodisturb, pushinfo {title, icon}) or a chat of the chat plugin (type: 1 person,
     * 2 group, 3 room, 7 my computer; id, title).
     */
    public static class MessageDataUtil {

        public static int getType(Map<String, Object> message) {
            return app.util.ValueUtils.toInt(message.get("type"), 0);
        }

        /**
         * typeid is used before id, so message-service rows and chat rows both yield an id.
         */
        public static String getId(Map<String, Object> message) {
            return text(message.containsKey("typeid") ? message.get("typeid") : message.get("id"));
        }

        public static String getTitle(Map<String, Object> message) {
            // title is used before typename, which is read only when the title key is absent; a
            // key that is present with a null value still gives an empty string.
            return text(message.containsKey("title") ? message.get("title") : message.get("typename"));
        }

        public static String getContent(Map<String, Object> message) {
            // Rows without content fall back to the adapter's rendering of the row.
            return message.containsKey("content") ? text(message.get("content")) : BaseMainMessageAdapter.content(message);
        }

        public static String getIcon(Map<String, Object> message) {
            Object pushinfo = message.get("pushinfo");
            // The icon inside pushinfo is used only when pushinfo is a map; otherwise the row's
            // own icon key is read.
            return text(pushinfo instanceof Map ? ((Map<?, ?>) pushinfo).get("icon") : message.get("icon"));
        }

        public static String getTime(Map<String, Object> message) {
            return text(message.get("sendtime"));
        }

        public static int getUnreadCount(Map<String, Object> message) {
            return BaseMainMessageAdapter.tips(message);
        }

        public static boolean isTop(Map<String, Object> message) {
            return MainMessagePresenter.isTop(message);
        }

        /**
         * Whether the row's notifications are off.
         */
        public static boolean isIgnore(Map<String, Object> message) {
            return app.util.ValueUtils.toInt(message.get("isnodisturb"), 0) == 1;
        }

        /**
         * A chat draws its own head; a message type shows its icon or the default one.
         */
        public static boolean isNotUseDefIcon(Map<String, Object> message) {
            // This also serves as the chat test in onClickMenu, where it chooses marking as read
            // over the notification toggle.
            return getType(message) != 0;
        }

        public static int getDefaultIconRes(Map<String, Object> message) {
            // Returns the same default icon for every row; the map is not read.
            return R.mipmap.img_apply_normal;
        }

        private static String text(Object value) {
            // Null becomes an empty string, so callers never get null.
            return value == null ? "" : String.valueOf(value);
        }
    }
}
