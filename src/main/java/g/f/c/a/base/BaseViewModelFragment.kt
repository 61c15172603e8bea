/*
 * Creates page ViewModels scoped to this fragment. On first access it binds their page state to
 * the multi-state view and their refresh results to the refresh layout.
 */
package g.f.c.a.base

import androidx.lifecycle.ViewModelProvider
import app.page.state.RefreshState
import app.page.model.PageViewModel

/**
 * 带ViewModel的基础Fragment，监听页面状态及刷新状态
 */
abstract class BaseViewModelFragment : BaseToolbarFragment() {

    /**
     * 延迟创建ViewModel对象，并绑定页面监听
     */
    fun <T : PageViewModel> lazyViewModel(initializer: () -> Class<T>): Lazy<T> {
        return lazy {
            // Observation happens inside the lazy block, so each ViewModel property is wired up
            // once, on its first read.
            val viewModel = ViewModelProvider(this)[initializer.invoke()]
            observeViewModel(viewModel)
            viewModel
        }
    }

    /**
     * 页面监听ViewModel改变事件
     */
    open fun observeViewModel(viewModel: PageViewModel) {
        // The observers use the fragment itself as lifecycle owner, not its view lifecycle.
        viewModel.pageState.observe(this) {
            // 更新页面当前状态
            rootBinding.multiStateView.currentViewState = it
        }
        viewModel.refreshState.observe(this) {
            // Only SUCCESS and FAILED end the refresh; other states leave the refresh layout as it
            // is.
            when (it) {
                RefreshState.SUCCESS -> rootBinding.refreshLayout.finishRefresh(true)
                RefreshState.FAILED -> rootBinding.refreshLayout.finishRefresh(false)
                else -> {}
            }
        }
    }
}
