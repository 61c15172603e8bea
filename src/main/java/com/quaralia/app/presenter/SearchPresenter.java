/*
 * Drives a search page. startSearch bumps a shared static counter and asks the model to search; a
 * result is drawn only when the code the callback reports matches the latest counter value, so
 * stale responses are dropped. onItemClick checks which key a result row carries (application,
 * group, chat record, person, tab header, department) and routes to a detail page, dial action,
 * chat or app-center view. Rows are string maps held in the model's list: app add/remove toggles
 * edit a row in place and refresh one position, and onReceiveMsg applies the same "added" change
 * from an event. onDestroy nulls the view and page control, and the async callbacks check these
 * before touching the UI.
 */
package com.quaralia.app.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.bean.ApplicationBean;
import com.quaralia.app.impl.ISearch;
import com.quaralia.app.v820.main.contact.bean.OuClickBean;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.component.search.CommonSearchActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import lib.common.app.contract.ISearchModel;
import lib.common.app.contract.ISearchView;
import lib.common.app.model.SearchModel;
import app.config.AppConfig;
import com.base.app.helper.QuickEnterHandler;
import com.base.app.helper.UserConfig;
import app.startup.AppContext;
import app.startup.ServiceHub;
import app.util.ValueUtils;
import app.callback.ResponseCallback;
import app.event.EventMessage;
import app.router.ComponentRouter;
import app.core.ui.page.control.PageControl;
import lib.common.ui.widget.sheet.ActionSheet;
import lib.common.web.page.nav.AppCenterNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SearchPresenter implements ISearch.IPresenter {
    /**
     * Action types passed to onItemClick. Only person rows (those with displayname) tell
     * CLICK_ITEM, CLICK_USER_CALL and CLICK_USER_INFO apart; application rows check only
     * CLICK_ADD_APP and treat any other value as an open.
     */
    public static final int CLICK_ITEM = 1, CLICK_USER_CALL = 2, CLICK_USER_INFO = 3, CLICK_ADD_APP = 4;
    /**
     * Static, so every presenter instance shares it. startSearch increments it and compares it
     * with the code a callback reports, so only the newest search is applied. Example: searches 1
     * and 2 are started, so when response 1 arrives the counter is already 2 and the response is
     * ignored.
     */
    public static volatile int requestCode = 0;
    public ISearchView iView;
    public ISearchModel iModel;
    public PageControl pageControl;
    public Gson gson;
    /**
     * Created on the first call that finds several numbers and reused afterwards; its title, items
     * and listener are set again on each use.
     */
    public ActionSheet actionSheet;

    public SearchPresenter(PageControl pageControl, ISearchView iView) {
        this.pageControl = pageControl;
        this.iView = iView;
        // The model is built from the hosting activity's launch intent, so pageControl must
        // already have an activity at construction time.
        iModel = new SearchModel(pageControl.getActivity().getIntent(), pageControl.getContext());
        gson = new Gson();
    }

    public static int getRequestCode() {
        return requestCode;
    }

    public ISearchView getiView() {
        return iView;
    }

    public ISearchModel getiModel() {
        return iModel;
    }

    public PageControl getPageControl() {
        return pageControl;
    }

    public Gson getGson() {
        return gson;
    }

    public ActionSheet getActionSheet() {
        return actionSheet;
    }

    @Override
    public void startSearch(String keyword) {
        // Incremented before the request so that the new value identifies this search; any earlier
        // search still running now carries a smaller code.
        requestCode++;
        if (pageControl != null) {
            // The current requestCode is handed to the model, and the Integer the callback returns
            // is the value compared against the counter.
            iModel.search(pageControl.getContext(), keyword, new ResponseCallback<Integer>() {
                @Override
                public void onResponse(Integer searchRequestCode) {
                    // Renders only if the view is still attached, the code matches the newest
                    // search and the activity is alive. An empty model list shows the empty-state
                    // icon and the "no result" text instead of the list.
                    if (iView != null && pageControl != null && requestCode == searchRequestCode &&
                        pageControl.getActivity() != null && !pageControl.getActivity().isFinishing()) {
                        if (iModel.getDataList().isEmpty()) {
                            pageControl.getPageState().showEmpty(R.mipmap.load_icon_zwssjg,
                                pageControl.getContext().getString(R.string.search_no_result));
                        }
                        else {
                            pageControl.getPageState().showContent();
                            iView.showResults(iModel.getDataList());
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject results) {
                    // Here the errorCode argument is the value compared with the counter. When
                    // they match, the message is toasted and whatever the model list still holds
                    // is shown, falling back to the empty state.
                    if (pageControl != null && requestCode == errorCode && pageControl.getActivity() != null &&
                        !pageControl.getActivity().isFinishing()) {
                        pageControl.showToast(errorMsg);
                        if (iModel.getDataList().isEmpty()) {
                            pageControl.getPageState().showEmpty(R.mipmap.load_icon_zwssjg,
                                pageControl.getContext().getString(R.string.search_no_result));
                        }
                        else {
                            pageControl.getPageState().showContent();
                            iView.showResults(iModel.getDataList());
                        }
                    }
                }
            }, requestCode);
        }
    }

    /**
     * Collects up to three numbers in the order mobile, office, home, skipping empty values and
     * any containing "*". Two or more numbers open a picker sheet, exactly one is dialed directly,
     * and none does nothing. Each dial also records the contact as recent. Example: mobile set,
     * office empty, home containing "*" gives one number, which is dialed at once.
     */
    public void callUser(Map<String, String> userInfo) {
        List<String> phones = new ArrayList<>();
        String phoneMobile = userInfo.get("mobile");
        String phoneOffice = userInfo.get("telephoneoffice");
        String phoneHome = userInfo.get("telephonehome");
        if (!TextUtils.isEmpty(phoneMobile) && !phoneMobile.contains("*")) {
            phones.add(phoneMobile);
        }
        if (!TextUtils.isEmpty(phoneOffice) && !phoneOffice.contains("*")) {
            phones.add(phoneOffice);
        }
        if (!TextUtils.isEmpty(phoneHome) && !phoneHome.contains("*")) {
            phones.add(phoneHome);
        }
        final String[] numbers = phones.toArray(new String[phones.size()]);
        if (numbers.length > 1) {
            if (actionSheet == null) {
                actionSheet = new ActionSheet(pageControl.getActivity());
            }
            actionSheet.setTitle(AppContext.getApplication().getBaseContext().getString(R.string.contact_select_num));
            actionSheet.setItems(numbers);
            // numbers is final, so the listener indexes the same array the sheet shows and
            // position maps straight to an entry.
            actionSheet.setOnItemClickListener(new ActionSheet.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    ServiceHub.INSTANCE.getBusinessApi().dial(pageControl.getContext(), numbers[position]);
                    addRecentContact(userInfo);
                }
            });
            actionSheet.show();
        }
        else if (numbers.length == 1) {
            ServiceHub.INSTANCE.getBusinessApi().dial(pageControl.getContext(), numbers[0]);
            addRecentContact(userInfo);
        }
    }

    /**
     * The whole user row is copied in after "method", so a row key named "method" would replace
     * it. After routing to the contact provider, a RecentUpdate event is posted so other screens
     * can refresh.
     */
    public void addRecentContact(Map<String, String> userInfo) {
        HashMap<String, String> matchingParams = new HashMap<>();
        matchingParams.put("method", "addRecentContact");
        matchingParams.putAll(userInfo);
        ComponentRouter.getInstance()
            .routePathWithData(pageControl.getActivity(), "contact.provider.localOperation", matchingParams, null);

        EventMessage event = new EventMessage(ContactDetailPresenter.RecentUpdate);
        EventBus.getDefault().post(event);
    }

    public void goContactDetail(Map<String, String> userInfo) {
        if (pageControl != null) {
            // Picks one of two detail activities by app type; both receive only the row's
            // userguid.
            if (AppConfig.getAppType() == 7) {
                PageRouter.getsInstance().build("/activity/ContactDetailActivity").withString("userguid", userInfo.get("userguid"))
                    .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                    .navigation(pageControl.getActivity());
            }
            else {
                PageRouter.getsInstance().build("/activity/contactPeopleDetailActivity").withString("userguid", userInfo.get("userguid"))
                    .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                    .navigation(pageControl.getActivity());
            }
        }
    }

    /**
     * Opens a one-to-one chat (usertype "1") through the IM plugin named in UserConfig, using the
     * row's sequenceid and displayname. On success the search activity finishes; on failure the
     * error is toasted and the page stays open.
     */
    public void goUserChatting(Map<String, String> userInfo) {
        Map<String, String> match = new HashMap<>(4);
        match.put("method", "goChatting");
        match.put("sequenceid", userInfo.get("sequenceid"));
        match.put("name", userInfo.get("displayname"));
        match.put("usertype", "1");
        ComponentRouter.getInstance()
            .routeWithData(pageControl.getContext(), UserConfig.getInstance().getImPluginName(), "provider", "openNewPage", match,
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject jsonObject) {
                        if (pageControl != null) {
                            pageControl.getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject results) {
                        if (pageControl != null) {
                            pageControl.showToast(errorMsg);
                        }
                    }
                });
    }

    @Override
    public void start() {
        // Clears the search box. History is shown only when the model's view type equals -1;
        // otherwise the page starts without it.
        if (iView != null) {
            iView.setSearchText(null);
            if (iModel.getViewType() == -1) {
                iView.showHistory(iModel.getHistory());
            }
        }
    }

    @Override
    public int getSearchHintResId() {
        return iModel.getSearchHintResId();
    }

    /**
     * Looks up the row at position in the model's current list, which position must index, and
     * acts on the first key found in this order: applicationguid, groupid, id, displayname,
     * tabname, ouguid. text is the current keyword; for person rows it is replaced by the display
     * name. Afterwards the keyword is written back to the search box unless the row is a tab
     * header.
     */
    @Override
    public void onItemClick(int position, String text, int actionType) {
        if (pageControl.getActivity().isFinishing()) {
            return;
        }
        String keyword = text;
        Context context = pageControl.getActivity();
        Map<String, String> map = iModel.getDataList().get(position);
        if (map == null) {
            return;
        }
        // Application row: the string map becomes an ApplicationBean through a Gson round trip
        // (map to JSON to bean), so bean fields are filled from same-named keys. "added" counts as
        // true for "true" or "1"; anything else, null included, counts as false.
        if (map.containsKey("applicationguid")) {
            try {
                String strAdded = map.get("added");
                final ApplicationBean applicationBean = gson.fromJson(gson.toJson(map), ApplicationBean.class);
                boolean isAdded;
                if (TextUtils.equals(Boolean.TRUE.toString(), strAdded) || TextUtils.equals("1", strAdded)) {
                    isAdded = true;
                }
                else {
                    isAdded = false;
                }
                // The add/remove button changes the app's state through the model. On success the
                // row's "added" flips to the opposite string (true becomes "0", false becomes "1")
                // and only that adapter position is refreshed. Loading is hidden on both outcomes.
                if (actionType == CLICK_ADD_APP) {
                    pageControl.showLoading();
                    final boolean finalIsAdded = isAdded;
                    final int adapterPosition = position;
                    iModel.changeAppState(applicationBean.getApplicationguid(), isAdded, new ResponseCallback<Void>() {
                        @Override
                        public void onResponse(Void aVoid) {
                            if (pageControl != null) {
                                pageControl.hideLoading();
                                map.put("added", finalIsAdded ? "0" : "1");
                                iView.notifyItemChanged(adapterPosition);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg, JsonObject results) {
                            if (pageControl != null) {
                                pageControl.hideLoading();
                            }
                        }
                    });
                }
                else {
                    // A plain click opens an added app directly; otherwise it opens the app-center
                    // detail page for that guid.
                    if (isAdded) {
                        QuickEnterHandler.getInstance().openApplication(this, context, applicationBean);
                    }
                    else {
                        AppCenterNavigator.openPage(context, context.getString(R.string.app_center), true, "#/appcenter/detail", "tabGuid=" + applicationBean.getApplicationguid());
                    }
                }
            }
            catch (Exception e) {
                // Any exception from the conversion or the launch is printed and the action is
                // dropped; the keyword is still written back below.
                e.printStackTrace();
            }
        }
        else if (map.containsKey("groupid")) {
            // Group row: opens a group chat (usertype "2") from groupid and groupname. No callback
            // is given, so the search page stays open.
            Map<String, String> match = new HashMap<>(4);
            match.put("method", "goChatting");
            match.put("sequenceid", map.get("groupid"));
            match.put("name", map.get("groupname"));
            match.put("usertype", "2");
            ComponentRouter.getInstance().routeWithData(context, UserConfig.getInstance().getImPluginName(), "provider", "openNewPage", match, null);
        }
        else if (map.containsKey("id")) {
            // Chat-record row: a resultCount of exactly 1 (a missing or unparsable value counts as
            // 0) goes straight into the chat at lastMessageId. Otherwise the IM plugin's message
            // search opens with the keyword, scoped to a person through sequenceid when type is
            // "1" and to a group through groupid otherwise.
            if (ValueUtils.toInt(map.get("resultCount"), 0) == 1) {
                Map<String, String> match = new HashMap<>(5);
                match.put("method", "goChatting");
                match.put("sequenceid", map.get("id"));
                match.put("name", map.get("name"));
                match.put("usertype", map.get("type"));
                match.put("msgid", map.get("lastMessageId"));
                ComponentRouter.getInstance().routeWithData(context, UserConfig.getInstance().getImPluginName(), "provider", "openNewPage", match, null);
            }
            else {
                Map<String, String> match = new HashMap<>(4);
                match.put("method", "goSearch");
                match.put("type", "2");
                if (TextUtils.equals(map.get("type"), "1")) {
                    match.put("sequenceid", map.get("id"));
                }
                else {
                    match.put("groupid", map.get("id"));
                }
                match.put("keyword", keyword);
                ComponentRouter.getInstance().routeWithData(context, UserConfig.getInstance().getImPluginName(), "provider", "openNewPage", match, null);
            }
        }
        else if (map.containsKey("displayname")) {
            // Person row: the display name replaces the typed keyword and is written back to the
            // search box. A plain click opens a chat when IM is enabled and the row has a
            // sequenceid; otherwise it opens the contact detail.
            keyword = map.get("displayname");
            if (actionType == CLICK_USER_INFO) {
                goContactDetail(map);
            }
            else if (actionType == CLICK_USER_CALL) {
                callUser(map);
            }
            else if (actionType == CLICK_ITEM) {
                if (UserConfig.getInstance().isImEnabled() && !TextUtils.isEmpty(map.get("sequenceid"))) {
                    goUserChatting(map);
                }
                else {
                    goContactDetail(map);
                }
            }
        }
        else if (map.containsKey("tabname")) {
            // Tab header rows act only when "more" is non-empty. The tab name is compared with
            // localized strings to pick which full-list search to open, each carrying the keyword;
            // a name that matches none of them does nothing.
            if (!TextUtils.isEmpty(map.get("more"))) {
                String strTabName = map.get("tabname");
                if (TextUtils.equals(strTabName, AppContext.getApplication().getBaseContext().getString(R.string.search_contact_text))) {
                    PageRouter.getsInstance().build("/activity/search")
                        .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                        .withString("search_keyword", keyword)
                        .withBoolean("fromSearchPage", context instanceof CommonSearchActivity)
                        .withInt("TAG", 0)
                        .navigation();
                }
                else if (TextUtils.equals(strTabName, AppContext.getApplication().getBaseContext().getString(R.string.org_group))) {
                    Map<String, String> match = new HashMap<>(3);
                    match.put("method", "goSearch");
                    match.put("type", "1");
                    match.put("keyword", keyword);
                    ComponentRouter.getInstance().routeWithData(context, UserConfig.getInstance().getImPluginName(), "provider", "openNewPage", match, null);
                }
                else if (TextUtils.equals(strTabName, AppContext.getApplication().getBaseContext().getString(R.string.search_im_history))) {
                    Map<String, String> match = new HashMap<>(3);
                    match.put("method", "goSearch");
                    match.put("type", "2");
                    match.put("keyword", keyword);
                    ComponentRouter.getInstance().routeWithData(context, UserConfig.getInstance().getImPluginName(), "provider", "openNewPage", match, null);
                }
                else if (TextUtils.equals(strTabName, context.getString(R.string.tab_module))) { //应用
                    AppCenterNavigator.openPage(context, context.getString(R.string.app_center), true, "#/appcenter/list", "appsearch_keyword=" + keyword);
                }
                else if (TextUtils.equals(strTabName, context.getString(R.string.contact_dept))) { //部门
                    PageRouter.getsInstance().build("/activity/search")
                        .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                        .withString("search_keyword", keyword)
                        .withBoolean("fromSearchPage", context instanceof CommonSearchActivity)
                        .withInt("TAG", 6)
                        .navigation();
                }
            }
        }
        else if (map.containsKey("ouguid")) {
            // Department row: builds a single non-clickable breadcrumb entry holding the
            // department name, with empty guid fields, then opens the next-level department page
            // for that ouguid.
            ArrayList<OuClickBean> clickList = new ArrayList<>();
            OuClickBean ouClickBean = new OuClickBean();
            ouClickBean.setEnableClick(false);
            ouClickBean.setOuName(map.get("ouname"));
            ouClickBean.setOuGuid("");
            ouClickBean.setDimensionguid("");
            clickList.add(ouClickBean);
            PageRouter.getsInstance().build("/activity/nextDepartmentActivity")
                .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                .withParcelableArrayList("mClickList", clickList)
                .withString("ouGuid", map.get("ouguid"))
                .withString("title", map.get("ouname"))
                .navigation(context);

        }

        // Tab rows are excluded, so tapping "more" leaves the typed text unchanged.
        if (!map.containsKey("tabname")) {
            iView.setSearchKeyword(keyword);
        }
    }

    @Override
    public void onReceiveMsg(EventMessage msg) {
        // Handles one event code. The payload's applicationguid and added are turned into strings,
        // with null becoming "". Only the first row with a matching guid is updated, and then the
        // whole list is shown again; an empty list is ignored.
        if (msg.code == 3271) {
            List<Map<String, String>> data = iModel.getDataList();
            if (!data.isEmpty()) {
                Map<String, Object> map = msg.data;
                String guid = map.get("applicationguid") == null ? "" : map.get("applicationguid").toString();
                String added = map.get("added") == null ? "" : map.get("added").toString();
                for (Map<String, String> row : data) {
                    if (row.containsKey("applicationguid") && TextUtils.equals(row.get("applicationguid"), guid)) {
                        row.put("added", added);
                        iView.showResults(data);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Nulling these lets pending search and chat callbacks, which check them, skip their UI
        // work.
        if (iView != null) {
            iView = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
    }
}
