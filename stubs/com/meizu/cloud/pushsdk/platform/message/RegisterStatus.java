// Stand-in for Meizu's Flyme push SDK (not served): the status of a registration, with the push id.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus extends UnRegisterStatus {
    private final String pushId;

    public RegisterStatus(String code, String message, String pushId) {
        super(code, message);
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }
}
