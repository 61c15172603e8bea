/*
 * Location callback that requestLocation hands to the location service, holding the manager that
 * created it.
 */
package app.ejs.page;

import com.quaralia.ejs.impl.ILocation;

public final class LocationListener2 implements ILocation.LocationCallback {
    public final LocationManager2 manager;

    public LocationListener2(LocationManager2 manager) {
        this.manager = manager;
    }
}
