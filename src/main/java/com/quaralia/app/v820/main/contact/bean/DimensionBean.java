package com.quaralia.app.v820.main.contact.bean;

import java.util.List;

/**
 * One dimension of the address book (a way of dividing the people into units) with its top units.
 */
public class DimensionBean {

    public String title;
    public String dimensiongguid;
    public List<ouList> oulists;

    public String getTitle() {
        return title;
    }

    public String getDimensiongguid() {
        return dimensiongguid;
    }

    public List<ouList> getOulists() {
        return oulists;
    }

    public static class ouList {
        public String ouguid;
        public String ouname;

        public String getOuguid() {
            return ouguid;
        }

        public String getOuname() {
            return ouname;
        }
    }
}
