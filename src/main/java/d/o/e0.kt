/*
 * Adds viewModelScope to d0. The getter returns what g gives for JOB_KEY; when that is null, it
 * returns what i gives for that key and a new c_2 built on a SupervisorJob and
 * Dispatchers.Main.immediate.
 */
@file:JvmName("e0")

package d.o

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

val d0.viewModelScope: CoroutineScope
    get() {
        return g(JOB_KEY)
            ?: i(
                JOB_KEY,
                c_2(
                    SupervisorJob() + Dispatchers.Main.immediate
                )
            )
    }

private const val JOB_KEY = "androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY"
