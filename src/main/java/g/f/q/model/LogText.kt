/*
 * Holds a text that can only be set from inside this class.
 */
package g.f.q.model

class LogText {
    var text: String? = null
        private set
}
