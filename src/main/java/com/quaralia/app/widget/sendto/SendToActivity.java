package com.quaralia.app.widget.sendto;

import android.content.Context;
import android.content.Intent;

import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.pagerouter.annotation.Route;

/**
 * The page that sends what another app shared into this one: the person chooser, started on the share-target page
 * (which also offers the user's own computer when it is logged in); the choice comes back as the chooser's.
 */
@Route(path = "/activity/sendto")
public class SendToActivity extends ChoosePersonActivity {

    public static void go(Context context) {
        context.startActivity(new Intent(context, SendToActivity.class));
    }

    @Override
    public String getMainPagePath() {
        return "/fragment/sendtomain";
    }
}
