/*
 * Backs the JavaScript console. Error, info, log and warn each pass their arguments to _log, which
 * joins them into one string and appends it to the shared NEManager log under the "js" tag.
 */
package com.quaralia.enx.module;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Object;
import com.quaralia.enx.constants.NEConstants;
import com.quaralia.enx.core.NEManager;
import com.quaralia.enx.util.NELogger;

public class NEConsole extends NEBaseModule {
    public NEConsole(V8 runtime) {
        super(runtime);
    }

    /**
     * Arguments are concatenated with no separator, so log("a", 1, true) gives "a1true", and null
     * is skipped. The type only selects the error stack rule; every level lands in the same log.
     */
    private void _log(String type,Object... parms){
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
                    // For error calls, a JS object with a string "stack" property is logged by
                    // that property instead of its full contents.
                    Object stack = type.equalsIgnoreCase("error") ? ((V8Object) parm).get("stack") : null;
                    if (stack instanceof String){
                        strBuilder.append((String) stack);
                    }else{
                        strBuilder.append(NELogger.logger().V8ObjectToString((V8Object) parm));
                    }
                }
            }
            String logType = NEConstants.NE_MODULE_CONSOLE + type;
            strBuilder.toString();
            NEManager.singleToken().appendLog("js",strBuilder.toString() );

        }
    }

    /**
     * _log compares the type with "error" ignoring case, so only this entry point logs a stack in
     * place of the object.
     */
    public void error(Object... parms) {
        _log("ERROR", parms);
    }


    public  void info(Object... parms){
        _log("INFO",parms);
    }

    public void log(Object... parms){
        _log("LOG",parms);
    }

    public void warn(Object... parms){
        _log("WARN",parms);
    }
}
