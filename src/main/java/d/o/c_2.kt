/*
 * Wraps a coroutine context as a Closeable scope, so closing it cancels that context's job and the
 * coroutines under it.
 */
package d.o

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

import java.io.Closeable

import kotlin.coroutines.CoroutineContext

class c_2(
    override val coroutineContext: CoroutineContext
) : Closeable, CoroutineScope {
    override fun close() {
        coroutineContext.cancel()
    }
}
