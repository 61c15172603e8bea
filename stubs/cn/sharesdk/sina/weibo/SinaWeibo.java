// Stand-in for ShareSDK's SinaWeibo share platform (vendor SDK, not served): the platform and its name.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }
}
