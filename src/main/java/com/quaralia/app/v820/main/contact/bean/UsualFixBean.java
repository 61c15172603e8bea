/*
 * Holds one common contact as Gson fills it from the "userlist" reply.
 */
package com.quaralia.app.v820.main.contact.bean;

/**
 * A common contact of the user.
 */
public class UsualFixBean {

    public String userguid;
    public String displayname;
    public String mobile;
    public String sequenceid;
    public String ouname;

    public String getUserguid() {
        return userguid;
    }

    public String getDisplayname() {
        return displayname;
    }

    public String getMobile() {
        // A missing mobile is returned as an empty string, so callers need no null check.
        return mobile == null ? "" : mobile;
    }

    public String getSequenceid() {
        return sequenceid;
    }

    public String getOuname() {
        return ouname;
    }
}
