package com.mobile.app.contract;

import com.google.gson.JsonObject;
import com.quaralia.app.bean.QuickBean;

import java.util.List;
import java.util.Map;

/**
 * What the messages tab's presenter shows: the message list and its pinned row, the IM login state, the quick-start
 * entries.
 */
public interface MainMessageView {

    void setTitle(String title);

    void refreshAdapters();

    void stopSwipeRefresh();

    void onMessageListLoaded(List<Map<String, Object>> messages);

    void onMessageChange(Map<String, Object> messages);

    void onMessageUpdate(Map<String, Object> message);

    void onTopMessages(Map<String, Object> message, boolean IMauth);

    void onTopPreMessageList(List<Map<String, Object>> list);

    void showLoginLoading();

    void loginSuccess();

    void onImError();

    void onPcStatusReceived(JsonObject obj);

    void showAppQuickStart(List<QuickBean> list);
}
