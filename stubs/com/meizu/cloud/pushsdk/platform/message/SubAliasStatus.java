// Stand-in for Meizu's Flyme push SDK (not served): the status of an alias subscription.
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus extends PushSwitchStatus {
    private final String alias;

    public SubAliasStatus(String code, String message, String alias) {
        super(code, message);
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }
}
