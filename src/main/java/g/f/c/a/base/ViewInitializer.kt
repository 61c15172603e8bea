/*
 * Setup hooks that BaseFragment calls in order: initView, initData, then onDataReady.
 */
package g.f.c.a.base

/**
 * 当View初始化时候，生命周期调度
 */
interface ViewInitializer {
    fun initView()
    
    fun initData()

    /**
     * 视图初始化完成后回调
     */
    fun onDataReady()
}
