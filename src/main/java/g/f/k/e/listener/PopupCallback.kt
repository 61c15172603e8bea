/*
 * Contract for pushing avatar text, nickname, height, clickability and visibility.
 */
package g.f.k.e.listener

interface PopupCallback {
    fun setTexts(avatarText: String, nickname: String)
    fun setHeight(height: Int)
    fun setClickable(clickable: Boolean)
    fun setVisibility(visibility: Int)

}
