package g.f.g.g.l

/**
 * Hex text of digests.
 */
object FileHashUtils {

    /** The bytes as lower-case hex, two digits each. */
    @JvmStatic
    fun bytes2Hex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}
