/*
 * Insertion-ordered map that drops its oldest entry once size exceeds maxSize.
 */
package g.f.q.log

internal class BoundedLinkedHashMap<K, V> constructor(
    private val maxSize: Int
) : LinkedHashMap<K, V>() {

    public override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean =
        size > maxSize
}
