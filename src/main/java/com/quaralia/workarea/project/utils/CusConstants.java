/*
 * Shared constants: login-type codes, storage keys (most prefixed "ejs_"), Handler message and
 * request codes, and relative H5 page paths. The static methods build per-account storage keys
 * from a login id, and getRealH5Url turns a relative page path into a full address using the base
 * stored in ConfigStore under H5_REST_URL.
 */
package com.quaralia.workarea.project.utils;

import app.startup.ConfigStore;

/**
 * 自定义常量类
 */
public class CusConstants {

    /**
     * Compared against the value stored under LOGIN_TYPE; SecuritySettingPresenter lets
     * LOGIN_TYPE_PERSON skip password re-verification.
     */
    public static final String LOGIN_TYPE_LEGAL = "1";                           //法人身份登录
    public static final String LOGIN_TYPE_PERSON = "0";                          //自然人登录
    public static final String LOGIN_TYPE_ALIPAY = "2";                          //支付宝登录
    public static final String LOGIN_TYPE_SMS = "3";                             //短信验证码登录

    public static final String PERSONAL_USER = "20";                            //个人用户
    public static final String LEGAL_USER = "10";                         //法人用户

    /**
     * Key strings for stored values; changing one makes values saved under the old string
     * unreachable through that key.
     */
    public static final String ENX_MAIN_PAGE = "enx_json";                       //首页配置文件
    public static final String CURRENT_SITE_CITY = "ejs_current_site_city";      //地址选择时，所选的城市
    public static final String CURRENT_SITE_SELECT = "ejs_current_site_select";  //地址选择时，所选的站点
    public static final String EJS_CITY = "ejs_city";
    public static final String EJS_DISABLED_AREA = "ejs_disabled_area";
    public static final String EJS_DISTRICT = "ejs_district";
    public static final String EJS_PROVINCE = "ejs_province";
    public static final String WSSB_IsLogin = "ejs_WSSB_IsLogin";                //登录状态
    public static final String CURRENT_SITE_AREACODE = "ejs_WSSB_Area";          //当前站点的地区码
    public static final String H5_REST_URL = "h5-rest-url";                      //H5rest地址
    public static final String WSSB_UserMobile = "ejs_WSSB_UserMobile";          //用户手机号
    public static final String WSSB_SiteGuid = "ejs_WSSB_SiteGuid";              //站点ID
    public static final String WSSB_IdCard = "ejs_WSSB_IdCard";                  //身份证号码
    public static final String WSSB_UserName = "ejs_WSSB_UserName";              //名字
    public static final String WSSB_CateNum = "ejs_WSSB_CateNum";
    public static final String WSSB_UserCard = "ejs_WSSB_UserCard";
    public static final String WSSB_UserPhoto = "ejs_WSSB_UserPhoto";            //用户照片
    public static final String WSSB_UserPower = "ejs_WSSB_UserPower";            //用户权限

    public static final String WSSB_LEGAL_IDCARD = "ejs_wssb_legal_idcard";      //法人身份证
    public static final String WSSB_LEGAL_IDNAME = "ejs_wssb_legal_idname";      //法人姓名
    //自定义Handler消息类型
    public static final int TYPE_CHANGE_SITE_INIT = 0x00100100;                  //切换站点  1048832
    public static final int TYPE_NEWS_DATA_INIT_Country = 0x00100101;            //新闻初始化  1048833   （国家）
    public static final int TYPE_SITE_DATA_INIT = 0x00100102;                    //站点初始化  1048834
    public static final int TYPE_SHOW_SITE_DIALOG = 0x00100103;                  //显示弹出的popWindow  1048835
    public static final int TYPE_BANNER_DATA_INIT = 0x00100104;                  //初始化轮播图  1048836
    public static final int TYPE_HOME_CHANGE_TAB = 0x00100107;                   //切换首页标签
    public static final int TYPE_SITE_LOCATION_INIT = 0x00100106;                //显示城市
    public static final int TYPE_WEBCARD_HEIGHT_INIT = 0x00100108;               //h5高度
    public static final int TYPE_LOGIN_SUCCESS = 0x00100109;                     //登录成功
    /**
     * Breaks the 0x001001xx pattern of its neighbours but still differs from every other code
     * here.
     */
    public static final int TYPE_NEWS_DATA_INIT_Province = 0x01001010;    //新闻初始化   (省市区)
    public static final int TYPE_CHANGE_SITE_INIT2 = 0x00100110;     //切换站点2
    public static final int REQUESTCODE_PERMISSION_LOCATION = 0x00100105;        //请求定位的相关权限  1048837

    /**
     * Relative paths meant to be completed by getRealH5Url; those ending in "=" expect a value
     * appended, such as a QR code, news id or area code.
     */
    public static final String HOME_SEARCH_URL = "html/EnjoyService/ZWFW_home_preferential.html";   //搜索跳转地址
    public static final String HOME_SCAN_LOGIN_URL = "html/scan/scan_pclogin.html?title=扫码登录&qrCode=";//PC端扫码登录
    public static final String HOME_SCAN_PJ_URL = "html/evaluate/evaluate_scan_detail.html"; //扫码评价页面/评价
    public static final String HOME_CONSULT_URL = "html/EnjoyService/ZWFW_policy.html?title=办事资讯";  //办事资讯
    /**
     * Not final, unlike the surrounding URL constants, so it can be reassigned at run time.
     */
    public static String FILTER_MAP_URL = "filter_gdmap_url";
    public static final String HOME_INTERACTION_URL = "appm/dist/index.html#/talk/index?title=政民互动";
    public static final String HOME_NEWS_URL = "html/home/ZWFW_news_detail.html?title=工作动态&infoGuid=";
    public static final String HOME_NEWS_MORE_URL = "html/home/ZWFW_newslist.html?title=新闻";    //新闻
    public static final String SITE_COUNTRY_URL = "appm/dist/index.html#/towns/index?ejs_pagestyle=0&areacode="; //国家
    /**
     * App id passed to WXAPIFactory.createWXAPI in CommUtils.goMininProgram.
     */
    public static final String WX_OPEN_ID = "YOUR_WECHAT_APP_ID";        //微信开放平台AppId

    public static final String LOGIN_FORGETPWD_URL = "html/login/ZWFW_findpassword1.html?title=找回密码";   //忘记密码
    public static final String LOGIN_PERSON_REGIST_URL = "html/login/ZWFW_register.html?title=个人注册&registertype=1";   //个人注册
    public static final String LOGIN_REGIST_URL = "html/login/ZWFW_registerchoose.html?title=注册新用户";   //注册新用户

    /**
     * These keys are plain static fields, not final, so any code can reassign them and change the
     * key used by every later read or write.
     */
    public static String PATTERN_KEY = "pattern_key";
    public static String LOGIN_TYPE = "ejs_login_type";    //法人登录（数字证书 and 用户名密码） OR 自然人登录
    /**
     * Written after a successful re-verification dialog; a match with the user's login id lets the
     * presenter's check() skip the dialog.
     */
    public static String LOGIN_ID = "ejs_login_id";       //账号
    public static String INIT_PAGE_URL = "init_page_url";
    /**
     * Example: login id "u1" gives "ejs_login_pwd_u1", so each account's password has its own key.
     */
    public static String getLOGIN_PWD(String loginid) {
        return "ejs_login_pwd_" + loginid;
    }

    /**
     * The id comes first here: "u1" gives "u1_facecheck".
     */
    public static String getFACE_LOGIN_STATE(String loginid) {
        return loginid + "_facecheck";
    }

    /**
     * No separator between prefix and id: "u1" gives "finger_login_hintu1".
     */
    public static String getFINGER_LOGIN_STATE(String loginid) {
        return "finger_login_hint" + loginid;
    }

    /**
     * An address starting with "http" (which also covers https) is returned unchanged;
     * "html/a.html" becomes the stored H5 base followed directly by "html/a.html", so the base
     * must end with a slash for the join to form a valid path.
     */
    public static String getRealH5Url(String url) {
        if (url.startsWith("http")) {//网络  全路径
            return url;
        }
        return ConfigStore.INSTANCE.getString(H5_REST_URL) + url;
    }

}
