/*
 * Lists a person's posts, one row each. onActivityCreated builds the list over workInfos, which
 * the adapter is given once, then calls loadDetail; the reply is parsed with Gson into
 * ContactPeopleDetailBean and its workinfo replaces the list's contents. loadDetail is static and
 * also serves PersonalInfoFragment, so both pages send the same request for the same "userguid".
 */
package app.workplatform.core.module.page.contact.person.work;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.ContactPeopleDetailBean;
import com.quaralia.app.v820.main.contact.personnel_details.job_information.PersonWorkDetailAdapter;
import com.quaralia.pagerouter.annotation.Route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.ResponseCallback;
import app.core.ui.base.BaseFragment;
import app.router.ComponentRouter;
import shared.frame.app.helper.util.PageStyleUtil;

/**
 * The job information of a person (argument "userguid"): a row per post, as the contact provider's
 * "getUserDetail" gives them.
 */
@Route(path = "/fragment/personWorkDetailFragment")
public class PersonWorkDetailFragment extends BaseFragment {

    /**
     * Final and refilled in place: the adapter was given this instance, and onResponse changes
     * only its contents.
     */
    public final List<ContactPeopleDetailBean.WorkInfo> workInfos = new ArrayList<>();
    public PersonWorkDetailAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.wpl_person_detail_list_fragment);
        PageStyleUtil.apply(pageControl);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_detail);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PersonWorkDetailAdapter(getContext(), workInfos);
        rv.setAdapter(adapter);
        loadDetail(this, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                ContactPeopleDetailBean bean = new Gson().fromJson(data, ContactPeopleDetailBean.class);
                // Clearing first means a reply with no workinfo leaves an empty list rather than
                // the rows of an earlier reply.
                workInfos.clear();
                if (bean.workinfo != null) {
                    workInfos.addAll(bean.workinfo);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (pageControl != null) {
                    toast(errorMsg);
                }
            }
        });
    }

    /**
     * The details of the person of the fragment's "userguid" argument.
     */
    public static void loadDetail(BaseFragment fragment, ResponseCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getUserDetail");
        // With no arguments, or no "userguid" among them, an empty id is sent instead of null.
        params.put("userguid", fragment.getArguments() == null ? "" : fragment.getArguments().getString("userguid", ""));
        // The request goes as a map of method and userguid to the contact provider's
        // serverOperation path, which reports back through callback.
        ComponentRouter.getInstance().routePathWithData(fragment.getContext(), "contact.provider.serverOperation", params, callback);
    }
}
