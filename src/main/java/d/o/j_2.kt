/*
 * Holds two nullable fields, and c throws NullPointerException whenever it is called.
 */
package d.o

class j_2 {
    var b: d_2? = null
    var a: i_2.b? = null

    fun c() {
        throw NullPointerException()
    }
}
