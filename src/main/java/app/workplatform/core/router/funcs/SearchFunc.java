/*
 * Opens the "/activity/search" route from the given context with a slide-in-from-right,
 * slide-out-to-left transition; nothing from the postcard is passed on.
 */
package app.workplatform.core.router.funcs;

import android.content.Context;

import com.quaralia.app.R;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.pagerouter.core.Postcard;
import com.quaralia.pagerouter.core.template.IFunc;

/**
 * "/func/search": opens the search page.
 */
public class SearchFunc implements IFunc {

    @Override
    public void invoke(Context context, Postcard postcard) {
        PageRouter.getsInstance().build("/activity/search")
                .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                .navigation(context);
    }
}
