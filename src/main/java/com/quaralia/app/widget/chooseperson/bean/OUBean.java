package com.quaralia.app.widget.chooseperson.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A unit of the org tree with the sub-units and people loaded for it. haschildou / haschilduser are "1" when the
 * server says it has some; isNeedGetDataFromInterent while its rows have not been asked of the server yet.
 */
public class OUBean extends Selectable {

    public String ouguid = "";

    public String ouname = "";

    public String haschildou = "0";

    public String haschilduser = "0";

    public boolean isNeedGetDataFromInterent = true;

    public List<OUBean> oulist = new ArrayList<>();

    public List<UserBean> userlist = new ArrayList<>();

    @Override
    public String getGuid() {
        return ouguid;
    }
}
