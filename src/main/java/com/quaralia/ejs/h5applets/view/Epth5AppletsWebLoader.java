package com.quaralia.ejs.h5applets.view;

import android.os.Bundle;

import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ejs.view.EJSWebLoader;

import java.io.Serializable;

import app.applet.AppletOpener;
import vendor.platform.web.applet.support.Epth5Helper;

/**
 * Container of an applet (mini H5): its callers name the applet in the "epth5bean" extra. The program's applet
 * opener (the applet engine) opens that applet; the container then ends without a page of its own.
 */
public class Epth5AppletsWebLoader extends EJSWebLoader {

    @Override
    public void initEJSBean(Bundle savedInstanceState) {
        Serializable applet = getIntent().getSerializableExtra(Epth5Helper.EXTRA_EPTH5_BEAN);
        if (applet instanceof Epth5UriBean) {
            new AppletOpener(this).setAppId(((Epth5UriBean) applet).getAppid()).open();
            finish();
            return;
        }
        super.initEJSBean(savedInstanceState);
    }
}
