/*
 * Supplies the UI delegator installed by NEUIEJSPluginManager.initial, passing confirm-dialog
 * requests and their listeners unchanged to DialogHelper.
 */
package com.quaralia.enx_ejs_plugin;

import android.content.Context;
import android.content.DialogInterface;

import com.quaralia.enx.util.delegators.INEUIDelegator;

import lib.frame.ui.widget.dialog.DialogHelper;

public class WplNEUIDelegator implements INEUIDelegator {

    @Override
    public void showConfirmDialog(Context context, String title, String errmsg,
                                  DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener yesListener) {
        DialogHelper.showConfirmDialog(context, title, errmsg, cancelListener, yesListener);
    }
}
