/*
 * Asks the server once, at start, for the user's common contacts and hands them to the view as one
 * unit whose people are the contacts. onDestroy drops the view, and both reply paths check it, so
 * a reply landing after the page is gone does nothing.
 */
package com.quaralia.app.widget.chooseperson.presenter;

import com.google.gson.JsonObject;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.impl.IChooseMainModule;

import java.util.HashMap;

import app.callback.ResponseCallback;
import app.core.ui.page.control.PageControl;
import framework.core.app.widget.choose.contract.IChooseMainView;

/**
 * The chooser's main page: the user's common contacts (getStarUserList).
 */
public class ChooseMainModulePresenter implements IChooseMainModule.IPresenter {

    public PageControl pageControl;

    public IChooseMainView view;

    public ChooseMainModulePresenter(PageControl pageControl, IChooseMainView view) {
        this.pageControl = pageControl;
        this.view = view;
    }

    @Override
    public void start() {
        ChooseRequest.call(pageControl.getContext(), "getStarUserList", new HashMap<>(), new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                if (view != null) {
                    OUBean common = new OUBean();
                    // fill reads the reply's oulist and userlist into the unit and marks it
                    // loaded.
                    ChooseRequest.fill(common, data);
                    view.showCommonContacts(common);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (view != null) {
                    // On failure the view still gets an empty unit, so the page shows no contacts
                    // instead of waiting.
                    view.showCommonContacts(new OUBean());
                    pageControl.toast(errorMsg);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
