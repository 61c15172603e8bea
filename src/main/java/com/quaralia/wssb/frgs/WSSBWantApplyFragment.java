package com.quaralia.wssb.frgs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quaralia.frame.R;
import com.quaralia.frame.core.c.a.a_2;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.webloader.action.WebloaderAction;
import com.quaralia.workarea.project.view.EJSFragment;

public class WSSBWantApplyFragment extends MOABaseFragment {

    public EJSFragment fragment;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.fragment_wssbwant_apply);
        getNbBar().nbTitle.setText("办事服务");
        getNbBar().nbBack.setVisibility(View.GONE);
        fragment = new EJSFragment();
        Intent intent = getActivity().getIntent();
        intent.putExtra("PAGE_URL", a_2.b("WSSB_H5Address") + "home/ZWFW_matterindex.html");
        intent.putExtra("showNavigation", false);
        fragment.model = WebloaderAction.getEJSModel(intent);
        getChildFragmentManager().beginTransaction().add(R.id.wssb_want_ejs_frgContent, fragment).commit();

    }
}
