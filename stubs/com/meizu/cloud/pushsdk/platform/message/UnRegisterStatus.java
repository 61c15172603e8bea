// Stand-in for Meizu's Flyme push SDK (not served): the status of a push request.
package com.meizu.cloud.pushsdk.platform.message;

import java.io.Serializable;

public class UnRegisterStatus implements Serializable {
    private final String code;
    private final String message;

    public UnRegisterStatus(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
