package com.quaralia.app.bean;

import java.io.Serializable;

/**
 * A portal (a set of home cards) the user can switch to, with the spacing of its cards.
 */
public class PortalChildrenBean implements Serializable {

    public String portalguid = "";

    public String portalname = "";

    public String iconimgurl = "";

    /** Space between two cards. */
    public int cardspace;

    /** Space above the first card. */
    public int firstcardtop;

    public int getCardSpace() {
        return cardspace;
    }

    public int getFirstCardTop() {
        return firstcardtop;
    }
}
