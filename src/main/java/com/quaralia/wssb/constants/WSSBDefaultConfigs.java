/*
 * Fixed defaults for the app. They include the base REST addresses for two interface groups, a
 * platform address, an app id and the class name used for the custom bridge. They also hold the H5
 * page root with the relative paths of its pages, a switch for the settings button, and full URLs
 * of the login, face and related REST endpoints.
 */
package com.quaralia.wssb.constants;

public class WSSBDefaultConfigs {
    /**
     * Both REST bases end with a slash, so endpoint names can be appended directly.
     */
    public static final String defaultInterfaceAddress = "https://www.gov-portal.example/epoint-web-qhzwdt/rest/";
    public static final String defaulInterfaceAddressWZDS = "https://www.gov-portal.example/EpointWebBuilder/rest/";
    public static final String defaultPlatformAddress = "http://203.0.113.24:81/EpointMobilePlatform6";
    public static final String defaultAppGuid = "zwfw_wssb";
    /**
     * The class is named as text rather than as a class reference, so the compiler will not flag
     * it if that class is renamed or moved.
     */
    public static final String WSSB_CustomBridge = "com.quaralia.wssb.utils.WSSBCustomBridgeImpl";//桥接实现类
    public static final String crossPlatformAddress = "https://www.gov-portal.example/app/html/";
    /**
     * The page paths carry no leading slash, which matches the trailing slash of
     * crossPlatformAddress.
     */
    public static final String H5_Main_html = "home/ZWFW_home.html";
    public static final String H5_WantToAsk_html = "home/ZWFW_ask.html";
    public static final String H5_WantToDo_html = "home/ZWFW_matterindex.html";
    public static final String H5_HuDong_html = "home/ZWFW_interact.html";
    public static final String H5_MyInfo_html = "home/ZWFW_my.html";

    public static final String H5_EnjoyService_html = "EnjoyService/ZWFW_convenienceServices.html";
    public static final String H5_Login_html = "login/ZWFW_login.html";

    /**
     * This is a boxed Boolean, so read it in a boolean context or through booleanValue rather than
     * comparing it with == against another Boolean.
     */
    public static final Boolean settingOpen = false;//设置按钮开关

    /**
     * These endpoints are complete URLs, unlike the base addresses above, and are used as they
     * stand without anything appended.
     */
    public static final String loginInterfaceAddress = "https://www.gov-portal.example/epoint-web-qhzwdt/rest/qhloginbyapp";
    public static final String faceInterfaceAddress = "https://www.gov-portal.example/epoint-web-qhzwdt/rest/qhappauthbyface";

    public static final String sbkInterfaceAddress = "https://www.gov-portal.example/epoint-web-qhzwdtdj/rest/qhdzsbk/";
    public static final String srstfaceInterfaceAddress = "https://www.gov-portal.example/epoint-web-qhzwdt/rest/qhHqycjrxqd";
    public static final String srstjmfaceInterfaceAddress = "https://www.gov-portal.example/epoint-web-qhzwdt/rest/qhJmrz";
    public static final String srstzpdbfaceInterfaceAddress = "https://www.gov-portal.example/epoint-web-qhzwdt/rest/qhZpbdrzxx";
}
