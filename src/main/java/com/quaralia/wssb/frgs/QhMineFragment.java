/*
 * Shows a web page inside a child EJSFragment with the navigation bar hidden. onActivityCreated
 * builds the page address from the WSSB_H5Address setting plus home/ZWFW_matterindex.html and
 * writes it onto the host activity's intent. It then adds a new EJSFragment only when the
 * container is empty, so a child restored after recreation is reused.
 */
package com.quaralia.wssb.frgs;

import android.content.Intent;
import android.os.Bundle;

import com.quaralia.frame.R;
import app.startup.ConfigStore;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.workarea.project.view.EJSFragment;

import app.core.ui.base.BaseFragment;

public class QhMineFragment extends BaseFragment {
    public EJSFragment fragment;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.fragment_wssbwant_apply);
        pageControl.getNbBar().hide();
        Intent intent = getActivity().getIntent();
        // These extras go onto the activity's shared intent and replace any PAGE_URL a sibling
        // fragment wrote earlier.
        intent.putExtra("PAGE_URL", ConfigStore.INSTANCE.getString("WSSB_H5Address") + "home/ZWFW_matterindex.html");
        intent.putExtra("showNavigation", false);
        fragment = (EJSFragment) getChildFragmentManager().findFragmentById(R.id.wssb_want_ejs_frgContent);
        if (fragment == null) {
            fragment = EJSFragment.newInstance(new EJSBean(intent.getStringExtra("PAGE_URL")));
            getChildFragmentManager().beginTransaction().add(R.id.wssb_want_ejs_frgContent, fragment).commit();
        }

    }
}
