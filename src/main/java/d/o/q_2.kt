/*
 * Gives p_2 a lifecycleScope, which is its lifecycle's coroutineScope.
 */
@file:JvmName("q_2")

package d.o

val p_2.lifecycleScope: k_2
    get() = lifecycle.coroutineScope
