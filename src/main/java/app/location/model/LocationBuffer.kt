/*
 * Per-session list of location points plus a flag marking tracking active.
 */
package app.location.model

class LocationBuffer {
    val locations: ArrayList<LocationPoint> = arrayListOf()
    var active: Boolean = false

    class LocationPoint {
        var longitude: Double = 0.0
        var latitude: Double = 0.0
    }
}
