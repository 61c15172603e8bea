/*
 * Returns the scope held in a_5, or builds one on a SupervisorJob and the immediate main
 * dispatcher. compareAndSet from null lets exactly one creator win, and a caller that loses loops
 * again to return the winner's scope.
 */
@file:JvmName("n_2")

package d.o

import androidx.lifecycle.LifecycleCoroutineScopeImpl

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

val i_2.coroutineScope: k_2
    get() {
        while (true) {
            val existing = a_5.get() as LifecycleCoroutineScopeImpl?
            if (existing != null) {
                return existing
            }
            val newScope = LifecycleCoroutineScopeImpl(
                this,
                SupervisorJob() + Dispatchers.Main.immediate
            )
            if (a_5.compareAndSet(null, newScope)) {
                newScope.f()
                return newScope
            }
        }
    }
