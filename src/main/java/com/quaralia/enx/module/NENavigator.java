/*
 * Opens a new page activity for a URL string that JavaScript passes as the first argument of push.
 * The activity is started from the context of the engine's page view, so interace must be set.
 */
package com.quaralia.enx.module;

import com.eclipsesource.v8.V8;
import com.quaralia.enx.activities.NEPageAcitvity;

/**
 * Navigator
 */
public class NENavigator  extends  NEBaseModule{
    public NENavigator(V8 runtime) {
        super(runtime);
    }

    public void push(Object... parms){
        if(parms!=null && parms.length>0){
            if (parms[0] instanceof String) {
                String url = (String) parms[0];
                interace.getNEPageView().getContext().startActivity(NEPageAcitvity.build(url,interace.getNEPageView().getContext()));
            }
        }
    }
}
