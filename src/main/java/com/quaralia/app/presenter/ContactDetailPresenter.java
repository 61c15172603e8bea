/*
 * Drives the person detail page: start shows a loading indicator, asks the model for the person by
 * guid, and on reply hands the model's detail to the activity or toasts the error text. onDestroy
 * drops the view, so replies that arrive later are ignored.
 */
package com.quaralia.app.presenter;

import com.frame.app.screen.main.contact.detail.PersonDetailModel;
import com.google.gson.JsonObject;
import com.quaralia.app.view.ContactDetailActivity;

import app.callback.ResponseCallback;
import app.core.ui.page.control.PageControl;

/**
 * Loads the person that ContactDetailActivity shows.
 */
public class ContactDetailPresenter {

    /** The event type that asks the recent-contact lists to reload (posted by those that add a recent contact). */
    public static final int RecentUpdate = 4119;

    public PageControl pageControl;
    public ContactDetailActivity view;
    /**
     * Created and held by this presenter; the reply callback reads the detail back from it with
     * getPersonDetail rather than from the raw reply.
     */
    public final PersonDetailModel model = new PersonDetailModel();

    public ContactDetailPresenter(PageControl pageControl, ContactDetailActivity view) {
        this.pageControl = pageControl;
        this.view = view;
    }

    public void start(String userguid) {
        pageControl.showLoading();
        model.requestPersonDetail(userguid, "", "", new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // The request may answer after onDestroy; then nothing is touched, not even the
                // loading indicator.
                if (view != null) {
                    pageControl.hideLoading();
                    view.showDetail(model.getPersonDetail());
                }
            }

            @Override
            public void onFailure(int errCode, String errDesc, JsonObject data) {
                if (view != null) {
                    pageControl.hideLoading();
                    pageControl.toast(errDesc);
                }
            }
        });
    }

    public void onDestroy() {
        view = null;
    }
}
