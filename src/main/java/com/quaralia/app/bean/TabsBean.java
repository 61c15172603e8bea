package com.quaralia.app.bean;

import java.io.Serializable;

/**
 * A tab of the main screen as the tab list configures it. type "0": native page at route
 * {@link #android}; "1": H5 page {@link #h5}; "2": mini H5 page {@link #minih5}.
 */
public class TabsBean implements Serializable {

    public String tabguid = "";

    public String name = "";

    public String type = "";

    public String android = "";

    public String h5 = "";

    public String minih5 = "";

    public String applicationguid = "";

    /** Extra values handed to the tab's page as the "obj" argument. */
    public Object obj;

    /** Non-zero: the status bar text of this tab is dark. */
    public String bartxtcolor = "";

    public String selecttextcolor = "";

    public String unselecttextcolor = "";

    public String selecticonimgurl = "";

    public String unselecticonimgurl = "";

    /** 1: the tab shown first. */
    public int ismaindefault;
}
