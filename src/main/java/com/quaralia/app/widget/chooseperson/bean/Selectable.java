package com.quaralia.app.widget.chooseperson.bean;

import java.io.Serializable;

/**
 * A row of the person chooser that can be ticked: a unit, a person, a group member or a chat group.
 */
public abstract class Selectable implements Serializable {

    public boolean selected;

    public boolean canSelect = true;

    /**
     * The guid by which the chooser's selected sets tell rows apart.
     */
    public abstract String getGuid();

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && getGuid().equals(((Selectable) o).getGuid());
    }

    @Override
    public int hashCode() {
        return getGuid().hashCode();
    }
}
