// Stand-in for the Baidu location result (Baidu location SDK, native and keyed, cannot be had): the place a location lookup found.
package com.baidu.location;

public class BDLocation {

    private int locType;
    private String addrStr;
    private String province;
    private String city;
    private String district;
    private String adCode;

    public BDLocation(int locType, String addrStr, String province, String city, String district, String adCode) {
        this.locType = locType;
        this.addrStr = addrStr;
        this.province = province;
        this.city = city;
        this.district = district;
        this.adCode = adCode;
    }

    public int getLocType() {
        return locType;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }
}
