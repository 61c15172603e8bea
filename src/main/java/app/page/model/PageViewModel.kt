package app.page.model

import app.page.state.PageState
import app.page.state.RefreshState
import com.quaralia.base.mvvm.event.SingleLiveData

/**
 * 页面 ViewModel
 */
open class PageViewModel : BaseViewModel() {

    /**
     * 页面状态
     */
    val pageState = SingleLiveData<PageState>()

    /**
     * 刷新状态
     */
    val refreshState = SingleLiveData<RefreshState>()

    /**
     * 错误
     */
    val error = SingleLiveData<Exception>()
}
