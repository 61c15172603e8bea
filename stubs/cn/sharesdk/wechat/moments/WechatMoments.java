// Stand-in for ShareSDK's WechatMoments share platform (vendor SDK, not served): the platform and its name.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
