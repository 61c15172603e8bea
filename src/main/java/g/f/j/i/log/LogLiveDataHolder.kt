/*
 * A single LiveData shared by LogTree, which writes each collected entry into it.
 */
package g.f.j.i.log

import androidx.lifecycle.MutableLiveData

internal object LogLiveDataHolder {
    val logLiveData: MutableLiveData<LogBean> = MutableLiveData<LogBean>()
}
