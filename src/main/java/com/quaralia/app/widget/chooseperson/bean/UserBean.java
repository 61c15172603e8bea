/*
 * A person row; equality and hashing go by userguid, so two rows with one userguid count as the
 * same person.
 */
package com.quaralia.app.widget.chooseperson.bean;

/**
 * A person of the chooser.
 */
public class UserBean extends Selectable {

    public String userguid = "";

    public String displayname = "";

    public String title = "";

    public String ouguid = "";

    public String ouname = "";

    @Override
    public String getGuid() {
        return userguid;
    }
}
