/*
 * Requests one page of the user's common contacts ("getStarUserList") through the contact provider
 * and passes the parsed UsualFixBean list to the fragment. Page index and size are strings kept on
 * the presenter. loadPage only stores them, so it must run before loadData for the new page to be
 * requested. Each callback first stops the fragment's refresh and load-more, then shows the
 * contacts or toasts the error.
 */
package com.quaralia.app.v820.main.contact.address_book.common_group_members;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quaralia.app.v820.main.contact.bean.UsualFixBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.ResponseCallback;
import app.core.ui.page.control.PageControl;
import app.router.ComponentRouter;

/**
 * The user's common contacts, a page at a time (the contact provider's "getStarUserList").
 */
public class CommonContactPresenter {

    public CommonContactFragment view;
    public PageControl pageControl;
    /**
     * Starts at page "0" with 10 rows, sent unchanged as "currentpageindex" and "pagesize".
     */
    public String pageIndex = "0";
    public String pageSize = "10";

    public CommonContactPresenter(CommonContactFragment view, PageControl pageControl) {
        this.view = view;
        this.pageControl = pageControl;
    }

    public void loadPage(String pageIndex, String pageSize) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    public void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getStarUserList");
        params.put("currentpageindex", pageIndex);
        params.put("pagesize", pageSize);
        ComponentRouter.getInstance().routePathWithData(pageControl.getContext(), "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // The reply is skipped when the fragment reference or its page control is null, so
                // no view is touched in that state.
                if (view == null || view.getPageControl() == null) {
                    return;
                }
                view.finishRefreshAndLoadMore();
                List<UsualFixBean> users = new Gson().fromJson(data.get("userlist"), new TypeToken<List<UsualFixBean>>() {
                }.getType());
                view.showContacts(users);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (view == null || view.getPageControl() == null) {
                    return;
                }
                view.finishRefreshAndLoadMore();
                view.toast(errorMsg);
            }
        });
    }
}
