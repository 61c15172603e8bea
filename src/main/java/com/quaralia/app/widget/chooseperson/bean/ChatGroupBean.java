package com.quaralia.app.widget.chooseperson.bean;

/**
 * A chat group chosen as a whole.
 */
public class ChatGroupBean extends Selectable {

    public String id = "";

    public String name = "";

    public String type = "";

    @Override
    public String getGuid() {
        return id;
    }
}
