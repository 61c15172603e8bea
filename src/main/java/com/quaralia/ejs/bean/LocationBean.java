package com.quaralia.ejs.bean;

import java.util.ArrayList;

/**
 * Location state of one page: whether it asked for updates, and the fixes not yet sent to it.
 */
public class LocationBean {

    public boolean isOpen;

    public ArrayList<LocationsInfoBean> locationsInfoBeanArrayList = new ArrayList<>();

    public static class LocationsInfoBean {
        public double longitude;
        public double latitude;
    }
}
