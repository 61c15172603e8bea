package com.quaralia.app.bean;

import java.io.Serializable;

/**
 * The latest version of the app as the update service describes it.
 */
public class UpdateBean implements Serializable {

    public String version = "";

    public String downloadurl = "";

    public String md5 = "";

    /** 1: the update must be installed. */
    public int isforce;

    public String updatedesc = "";
}
