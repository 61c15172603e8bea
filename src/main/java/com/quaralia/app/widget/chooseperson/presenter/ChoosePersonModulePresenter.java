/*
 * Drives one unit page: start picks the root unit by type, and load asks the server for a unit's
 * rows, fills them into that OUBean and hands it with the trail to the view. The trail
 * parentOUList is shared with the page, which pushes and pops it; start resets it to the root
 * alone, and requestOUBeanData appends the opened unit once its reply arrives. setType and
 * setRootBean must be called before start, as start reads both.
 */
package com.quaralia.app.widget.chooseperson.presenter;

import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.impl.IChoosePersonModule;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.ResponseCallback;
import app.core.ui.page.control.PageControl;
import app.service.ServiceLocator;
import frame.mobile.app.widget.choose.contract.ChoosePersonView;

/**
 * The chooser's unit page: a unit's sub-units and people (getOuAndUserList), or the user's common contacts
 * (getStarUserList), or rows given to it; keeps the trail from the root unit to the one shown.
 */
public class ChoosePersonModulePresenter implements IChoosePersonModule.IPresenter {

    public final ChoosePersonView view;

    public final PageControl pageControl;

    /**
     * Chooses the root in start and the server method in load; 4 uses getStarUserList, every other
     * value getOuAndUserList.
     */
    public int type = 1;

    public OUBean rootBean;

    public final List<OUBean> parentOUList = new ArrayList<>();

    public ChoosePersonModulePresenter(ChoosePersonView view, PageControl pageControl) {
        this.view = view;
        this.pageControl = pageControl;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setRootBean(OUBean rootBean) {
        this.rootBean = rootBean;
    }

    @Override
    public OUBean getRootBean() {
        return rootBean;
    }

    @Override
    public List<OUBean> getParentOUList() {
        return parentOUList;
    }

    @Override
    public void start() {
        // A root given with setRootBean is kept as is; otherwise one is built here, e.g. type 1
        // gives an empty ouguid under the org-root title.
        if (rootBean == null) {
            rootBean = new OUBean();
            if (type == 2) {
                // the user's own unit
                ICommonInfoProvider info = ServiceLocator.getService(ICommonInfoProvider.class);
                JSONObject user = info == null ? null : info.getUserInfo();
                rootBean.ouguid = user == null ? "" : user.optString("ouguid");
                rootBean.ouname = user == null ? "" : user.optString("ouname");
            }
            // Covers every root left without a name by the user info; type 4 gets the
            // common-contacts title, the rest the org-root title.
            if (rootBean.ouname.isEmpty()) {
                rootBean.ouname = pageControl.getContext().getString(type == 4 ? R.string.choose_common_contacts : R.string.choose_org_root);
            }
        }
        parentOUList.clear();
        parentOUList.add(rootBean);
        // A root already filled, such as search results, is shown at once with no request.
        if (rootBean.isNeedGetDataFromInterent) {
            load(rootBean, false);
        } else {
            view.onOuLoaded(rootBean, parentOUList);
        }
    }

    @Override
    public void requestOUBeanData(OUBean ou) {
        load(ou, true);
    }

    private void load(final OUBean ou, final boolean push) {
        Map<String, String> params = new HashMap<>();
        params.put("ouguid", ou.ouguid);
        ChooseRequest.call(pageControl.getContext(), type == 4 ? "getStarUserList" : "getOuAndUserList", params,
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject data) {
                        ChooseRequest.fill(ou, data);
                        // Pushed only on success, so a failed open leaves the trail on the unit
                        // shown; contains goes by ouguid, so reopening a unit already on the trail
                        // does not add it twice.
                        if (push && !parentOUList.contains(ou)) {
                            parentOUList.add(ou);
                        }
                        view.onOuLoaded(ou, parentOUList);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                        view.showServerError();
                    }
                });
    }

    /**
     * Units by dimension are not kept apart here: the org tree is the one dimension.
     */
    @Override
    public void updateDimensionData() {
    }
}
