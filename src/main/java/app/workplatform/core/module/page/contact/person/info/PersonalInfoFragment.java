/*
 * Shows a person's mobile and mail in a text view and the person's groups in a list. It sets up
 * the list with an adapter holding no groups, then requests the details through
 * PersonWorkDetailFragment.loadDetail, which sends the "userguid" argument; the reply is parsed
 * with Gson and fills the text and the adapter's groups.
 */
package app.workplatform.core.module.page.contact.person.info;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.ContactPeopleDetailBean;
import com.quaralia.app.v820.main.contact.personnel_details.personal_information.ContactPeopleDetailGroupAdapter;
import com.quaralia.pagerouter.annotation.Route;

import app.callback.ResponseCallback;
import app.core.ui.base.BaseFragment;
import app.workplatform.core.module.page.contact.person.work.PersonWorkDetailFragment;
import shared.frame.app.helper.util.PageStyleUtil;

/**
 * The personal information of a person (argument "userguid"): mobile and mail, and the user's groups the person is
 * in.
 */
@Route(path = "/fragment/personalInfoFragment")
public class PersonalInfoFragment extends BaseFragment {

    public ContactPeopleDetailGroupAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.wpl_person_detail_list_fragment);
        PageStyleUtil.apply(pageControl);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_detail);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ContactPeopleDetailGroupAdapter(getContext(), null);
        rv.setAdapter(adapter);
        PersonWorkDetailFragment.loadDetail(this, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // Both detail pages parse the same reply into ContactPeopleDetailBean; this one
                // reads only mobile, email and grouplist from it.
                ContactPeopleDetailBean bean = new Gson().fromJson(data, ContactPeopleDetailBean.class);
                ((TextView) findViewById(R.id.tv_info)).setText(bean.mobile + "\n" + bean.email);
                adapter.setGroupList(bean.grouplist);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                // The check keeps a failure reply from toasting through a page whose pageControl
                // is null.
                if (pageControl != null) {
                    toast(errorMsg);
                }
            }
        });
    }
}
