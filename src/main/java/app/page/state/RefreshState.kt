package app.page.state

/**
 * 刷新状态
 */
enum class RefreshState {
    /** 刷新中  */
    REFRESHING,

    /** 刷新成功  */
    SUCCESS,

    /** 刷新失败  */
    FAILED
}
