/*
 * Base listener with an empty onStart, so subclasses can skip it.
 */
package app.activity.callback

abstract class EmptyImageLoadListener : ImageLoadListener {
    override fun onStart() {

    }

}
