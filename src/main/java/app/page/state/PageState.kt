package app.page.state

/**
 * 页面状态
 */
enum class PageState {
    /**
     * 内容
     */
    CONTENT,

    /**
     * 加载中
     */
    LOADING,

    /**
     * 空状态
     */
    EMPTY,

    /**
     * 网络错误
     */
    NETWORK_ERROR,

    /**
     * 未知错误
     */
    UNKNOWN_ERROR,

    /**
     * 自定义
     */
    CUSTOM
}
