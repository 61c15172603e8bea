/*
 * Immutable value holding an applet's icon resource, id, display name, and its selected and
 * unselected colors.
 */
package app.ec.applet

data class AppletBean(
    val iconRes: Int,
    val appId: String,
    val name: String,
    val selectedColor: Int,
    val unSelectedColor: Int
) {
    override fun toString(): String {
        return "ECHomeAppletBean(iconRes=$iconRes, appId=$appId, name=$name, selectedColor=$selectedColor, unSelectedColor=$unSelectedColor)"
    }
}
