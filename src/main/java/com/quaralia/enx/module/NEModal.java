/*
 * Shows a short Android toast whose text is built from the JavaScript arguments passed to toast.
 */
package com.quaralia.enx.module;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Object;
import com.quaralia.enx.core.NEManager;
import com.quaralia.enx.util.NELogger;

/**
 * Modal 模块
 */
public class NEModal extends NEBaseModule {
    public NEModal(V8 runtime) {
        super(runtime);
    }

    /**
     * toast
     */
    public void toast(Object... parms){
        // Arguments are joined as the console joins them, with no separator and null skipped, so
        // toast("Saved ", 3) shows "Saved 3".
        if(parms!=null){
            StringBuilder strBuilder = new StringBuilder();
            for (Object parm : parms) {
                if (parm instanceof String) {
                    strBuilder.append((String) parm);
                } else if (parm instanceof Number) {
                    strBuilder.append( ""+(Number) parm);
                } else if (parm instanceof Boolean) {
                    strBuilder.append( ""+(Boolean) parm);
                } else if (parm instanceof V8Object) {
                    strBuilder.append(NELogger.logger().V8ObjectToString((V8Object) parm));
                }
            }
            // A toast has to be shown from the main looper, so the text is built on the calling
            // thread and only the display is posted. The application context means no page view is
            // needed.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(()->{
                Toast.makeText(NEManager.singleToken().getApplicationContext(),strBuilder.toString(), Toast.LENGTH_SHORT).show();
            });
        }
    }
}
