/*
 * Menu row data: a title and an optional icon string passed to loadImageFromUrl.
 */
package app.ui.popup2

data class PopMenuBean(val title: String, val icon: String?)
