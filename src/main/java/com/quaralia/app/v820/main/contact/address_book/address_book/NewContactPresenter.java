/*
 * Loads the address book's dimensions through the component router's contact provider and gives
 * them to the fragment; it also opens the device chat and the my-groups page. loadData sends the
 * request. Each callback first ends the fragment's refresh, then either parses "dimensionlist"
 * into DimensionBean objects or toasts the error. After release clears the view, any later reply
 * is dropped.
 */
package com.quaralia.app.v820.main.contact.address_book.address_book;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.DimensionBean;
import com.quaralia.pagerouter.core.PageRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.ResponseCallback;
import app.contact.ChatDeviceFragment;
import app.core.ui.page.control.PageControl;
import app.router.ComponentRouter;

/**
 * The address book's home: its dimensions with their top units (the contact provider's "getDimensionList"), the
 * user's device chat and groups.
 */
public class NewContactPresenter {

    public PageControl pageControl;
    public NewContactFragment view;

    public NewContactPresenter(PageControl pageControl, NewContactFragment view) {
        this.pageControl = pageControl;
        this.view = view;
    }

    public void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getDimensionList");
        ComponentRouter.getInstance().routePathWithData(pageControl.getContext(), "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // A reply that arrives after release finds view null and is ignored, so the
                // fragment is not touched once it is let go.
                if (view == null) {
                    return;
                }
                view.finishRefresh();
                // The TypeToken keeps the element type that a plain List.class would lose, so Gson
                // builds DimensionBean objects and not maps.
                List<DimensionBean> dimensions = new Gson().fromJson(data.get("dimensionlist"), new TypeToken<List<DimensionBean>>() {
                }.getType());
                view.refreshDimensions(dimensions);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (view == null) {
                    return;
                }
                view.finishRefresh();
                pageControl.toast(errorMsg);
            }
        });
    }

    public void openDevice() {
        ChatDeviceFragment.openChat(pageControl);
    }

    public void openMyGroup() {
        // Opens the page that ContactMyGroupActivity declares with the same route path, sliding in
        // from the right.
        PageRouter.getsInstance().build("/activity/contactMyGroupActivity")
                .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_right).navigation(pageControl.getContext());
    }

    public void release() {
        view = null;
    }
}
