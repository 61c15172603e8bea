/*
 * Web loader activity that only adds static launchers. The URL overload wraps the URL in a new
 * EJSBean and calls the bean overload, which passes it as the "bean" extra and starts this
 * activity.
 */
package com.quaralia.workarea.project.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.EJSWebLoader;

public class QH_AMapEJSWebLoader extends EJSWebLoader {

    public static void go(Context context, EJSBean bean) {
        Intent intent = new Intent(context, QH_AMapEJSWebLoader.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static void go(Context context, String url) {
        EJSBean bean = new EJSBean(url);
        QH_AMapEJSWebLoader.go(context, bean);
    }
}
