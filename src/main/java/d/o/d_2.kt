/*
 * Each of its methods throws NullPointerException whenever it is called.
 */
package d.o

class d_2 {
    fun a() {
        throw NullPointerException()
    }

    fun b() {
        throw NullPointerException()
    }
}
