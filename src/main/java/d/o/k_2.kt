/*
 * An abstract CoroutineScope base type that adds no members of its own.
 */
package d.o

import kotlinx.coroutines.CoroutineScope

abstract class k_2 : CoroutineScope
