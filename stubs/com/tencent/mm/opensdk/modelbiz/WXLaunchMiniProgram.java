// Stand-in for the WeChat open SDK mini-program launch request (vendor SDK, not served): which mini program to open, at which page, in which version.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXLaunchMiniProgram {

    public static class Req extends BaseReq {

        /** Original id of the mini program. */
        public String userName;

        /** Page of the mini program to open, with its parameters. */
        public String path;

        /** 0: release, 1: development, 2: trial version. */
        public int miniprogramType;
    }
}
