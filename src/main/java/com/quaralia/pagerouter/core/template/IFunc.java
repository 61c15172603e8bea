package com.quaralia.pagerouter.core.template;

import android.content.Context;

import com.quaralia.pagerouter.core.Postcard;

/**
 * A route of kind FUNC: an action that navigating to its path runs, with the postcard's target.
 */
public interface IFunc {

    void invoke(Context context, Postcard postcard);
}
