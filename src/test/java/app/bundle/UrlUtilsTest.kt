/*
 * Checks appendJsonParams: only primitive members become query pairs, added after & when a query
 * exists and after ? otherwise. Nested, array-only or null objects leave the string unchanged.
 */
package app.bundle

import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test

class UrlUtilsTest {

    @Test
    fun appendsOnlyPrimitiveMembersWithTheRightSeparator() {
        val json = JsonParser.parseString("""{"a":1,"o":{"x":2},"b":"x"}""").asJsonObject
        assertEquals("p?q=1&a=1&b=x", "p?q=1".appendJsonParams(json))
        assertEquals("p?a=1&b=x", "p".appendJsonParams(json))
        assertEquals("p", "p".appendJsonParams(JsonParser.parseString("""{"o":[1]}""").asJsonObject))
        assertEquals("p", "p".appendJsonParams(null))
    }
}
