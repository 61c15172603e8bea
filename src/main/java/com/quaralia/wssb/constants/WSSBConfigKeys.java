/*
 * Defines the text keys for settings and user values. There are keys for the server and H5
 * addresses, the province, city and district, and the area and site. Further keys cover the
 * signed-in user's profile and login state, and the access and refresh tokens. Nothing here reads
 * or writes the values themselves.
 */
package com.quaralia.wssb.constants;

/**
 * Each value is the same text as its field name, so changing a string changes the key even when
 * the field keeps its name.
 */
public class WSSBConfigKeys {
    public static final String WSSB_H5Address = "WSSB_H5Address";
    public static final String WSSB_InterfaceAddress = "WSSB_InterfaceAddress";
    public static final String WSSB_InterfaceWZDSAddress = "WSSB_InterfaceWZDSAddress";
    public static final String WSSB_PlatformAddress = "WSSB_PlatformAddress";

    public static final String ejs_province = "ejs_province";
    public static final String ejs_city = "ejs_city";
    public static final String ejs_district = "ejs_district";

    public static final String WSSB_Area = "WSSB_Area";
    public static final String WSSB_Area_Name = "WSSB_Area_Name";

    public static final String WSSB_SiteGuid = "WSSB_SiteGuid";
    public static final String WSSB_AreaChange = "WSSB_AreaChange";

    /**
     * The user profile keys run from here down to WSSB_IsLogin; the two token keys follow after a
     * blank line.
     */
    public static final String WSSB_UserPhoto = "WSSB_UserPhoto";
    public static final String WSSB_UserName = "WSSB_UserName";
    public static final String WSSB_UserType = "WSSB_UserType";
    public static final String WSSB_UserGuid = "WSSB_UserGuid";
    public static final String WSSB_LoginId = "WSSB_LoginId";
    public static final String WSSB_PassWord = "WSSB_PassWord";
    public static final String WSSB_UserMobile = "WSSB_UserMobile";
    public static final String WSSB_UserCard = "WSSB_UserCard";
    public static final String WSSB_IsLogin = "WSSB_IsLogin";

    /**
     * The token keys are written without spaces around the equals sign, but they follow the same
     * rule: the value equals the field name.
     */
    public static final String WSSB_AccessToken="WSSB_AccessToken";
    public static final String WSSB_RefreshToken="WSSB_RefreshToken";
}
