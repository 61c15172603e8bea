/*
 * Drives a contact's detail screen. It loads the person's detail and the group list through two
 * models and hands the results to the activity. It sends star add, star remove and add-to-group
 * requests through the component router's "contact.provider.serverOperation" route. Every callback
 * checks the view or activity field before touching the UI, and detachView sets both to null, so
 * responses that arrive afterwards skip UI work. loadPersonDetail shows the loading indicator and
 * hides it only on failure, while loadWorkInfo's callbacks hide it in both cases.
 */
package com.quaralia.app.v820.main.contact.personnel_details;

import android.content.Intent;

import com.quaralia.app.R;
import com.google.gson.JsonObject;

import com.frame.app.screen.main.contact.group.GroupListModel;
import com.frame.app.screen.main.contact.detail.PersonDetailModel;
import app.callback.ResponseCallback;
import app.startup.AppContext;
import app.core.ui.page.control.PageControl;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import app.event.EventMessage;
import app.router.ComponentRouter;

public class ContactPeopleDetailPresenter {

    /**
     * Used for loading state and toasts, and to reach the hosting activity and its intent; becomes
     * null after detachView.
     */
    public PageControl view;

    /**
     * Receives the loaded data and the star changes; becomes null after detachView, like view.
     */
    public ContactPeopleDetailActivity activity;

    /**
     * Holds the person detail once requestPersonDetail succeeds; the success callback reads it
     * back with getPersonDetail.
     */
    public final PersonDetailModel model;

    /**
     * Holds the group list once requestGroupList succeeds; loadWorkInfo reads it back with
     * getGroupList.
     */
    public final GroupListModel listModel;

    public ContactPeopleDetailPresenter(PageControl view, ContactPeopleDetailActivity activity) {
        this.view = view;
        this.activity = activity;
        model = new PersonDetailModel();
        listModel = new GroupListModel();
    }

    /**
     * 给联系人添加星标
     *
     * @param userguid
     */
    public void addStar(String userguid) {
        // All three write operations here use the same route and differ only in the "method" value
        // and their id parameters.
        Map<String, String> params = new HashMap<>();
        params.put("method", "starUserAdd");
        params.put("objectguid", userguid);
        // Once the view is detached, no request is sent.
        if (view != null) {
            ComponentRouter.getInstance().routePathWithData(AppContext.getApplication(), "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject data) {
                    if (activity != null) {
                        activity.onStarAdded();
                        // Posted only while the activity is still attached, right after it is told
                        // of the change; removeStar posts the same event code 3131.
                        EventBus.getDefault().post(new EventMessage(3131));
                    }
                }

                @Override
                public void onFailure(int errCode, String errDesc, JsonObject data) {
                    if (view != null) {
                        view.toast(errDesc);
                    }
                }
            });
        }
    }

    /**
     * 将联系人加入分组
     *
     * @param selectactivegroupguid
     * @param userguid
     */
    public void addUserToGroup(String selectactivegroupguid, String userguid) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "addOrDelUserToGroup");
        params.put("selectactivegroupguid", selectactivegroupguid);
        params.put("userguid", userguid);
        if (view != null) {
            ComponentRouter.getInstance().routePathWithData(AppContext.getApplication(), "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject data) {

                    if (view != null) {
                        // The success message is read from the hosting activity's string
                        // resources, so it needs the view to still be attached.
                        view.toast(view.getActivity().getString(R.string.add_group_success));
                    }
                    /**
                     * 刷新个人信息页
                     * */
                    loadFromIntent();
                }

                @Override
                public void onFailure(int errCode, String errDesc, JsonObject data) {
                    if (view != null) {
                        view.toast(errDesc);
                    }
                }
            });
        }
    }

    /**
     * 去掉联系人的星标
     *
     * @param userguid
     */
    public void removeStar(String userguid) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "starUserDelete");
        params.put("objectguid", userguid);
        if (view != null) {
            ComponentRouter.getInstance().routePathWithData(AppContext.getApplication(), "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject data) {
                    if (activity != null) {
                        activity.onStarRemoved();
                        EventBus.getDefault().post(new EventMessage(3131));
                    }
                }

                @Override
                public void onFailure(int errCode, String errDesc, JsonObject data) {
                    if (view != null) {
                        view.toast(errDesc);
                    }
                }
            });
        }
    }

    /**
     * Shows the loading indicator, then requests the detail. A successful response pushes the
     * model's detail to the activity but leaves the indicator up. Only a failure here hides it,
     * along with loadWorkInfo's callbacks.
     */
    public final void loadPersonDetail(String userguid, String dwguid, String dimensionguid) {
        if (view != null) {
            view.showLoading();
        }
        model.requestPersonDetail(userguid, dwguid, dimensionguid, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                if (activity != null) {
                    activity.showPersonDetail(model.getPersonDetail());
                }
            }

            @Override
            public void onFailure(int errCode, String errDesc, JsonObject data) {
                if (view != null) {
                    view.hideLoading();
                    view.toast(errDesc);
                }
            }
        });
    }

    /**
     * 获取用户组信息
     */
    public void loadWorkInfo() {
        listModel.requestGroupList("", new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // The activity and the view are checked separately, so the indicator is still
                // hidden when only the activity has been detached.
                if (activity != null) {
                    activity.showGroupList(listModel.getGroupList());
                }
                if (view != null) {
                    view.hideLoading();
                }
            }

            @Override
            public void onFailure(int errCode, String errDesc, JsonObject data) {
                if (view != null) {
                    view.toast(errDesc);
                    view.hideLoading();
                }
            }
        });
    }

    /**
     * After this call the star and group methods send nothing, and pending callbacks find null
     * references and skip their UI updates.
     */
    public void detachView() {
        if (view != null) {
            view = null;
        }
        if (activity != null) {
            activity = null;
        }
    }

    public void loadFromIntent() {
        if (view != null) {
            // Re-reads the ids the screen was started with; extras that are missing arrive as
            // null.
            Intent intent = view.getActivity().getIntent();
            if (intent != null) {
                // The "sequenceid" extra is passed as the dwguid argument.
                loadPersonDetail(intent.getStringExtra("userguid"), intent.getStringExtra("sequenceid"), intent.getStringExtra("dimensionguid"));
            }
        }
    }
}
