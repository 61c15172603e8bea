package core.frame.config

import app.common.base.mvvm.config.PageSettingsBean

/**
 * How a toolbar page lays itself out: whether the toolbar shows, whether a status-bar strip is kept above it,
 * whether the page draws the status bar itself (immersive) and with dark or light status-bar text, and whether the
 * content starts under the status bar (full screen); the toolbar pages of the applet's about menu also name whether
 * they follow their lifecycle and may be closed by a back swipe.
 */
class LayoutConfig(
    showOuterToolbar: Boolean = true,
    status: Boolean = true,
    private var immersive: Boolean = false,
    isBlackIconColor: Boolean = true,
    isFullScreen: Boolean = false,
    val supportLifecycle: Boolean = false,
    val isBackSwipeEnabled: Boolean = false
) : PageSettingsBean {
    private var toolbarVisible = showOuterToolbar
    private var statusBarVisible = status
    private var statusBarTextDark = isBlackIconColor
    private var layoutFromStatusBar = isFullScreen

    override fun isTitleBarEnabled(): Boolean = toolbarVisible

    /**
     * A status-bar strip is kept unless the content is laid out from under the status bar.
     */
    override fun isStatusBarEnabled(): Boolean = statusBarVisible && !layoutFromStatusBar

    fun isStatusBarModeEnabled(): Boolean = immersive

    fun isDarkStatusBar(): Boolean = statusBarTextDark

    fun setToolbarVisible(visible: Boolean) {
        toolbarVisible = visible
    }

    fun setImmersive(immersive: Boolean) {
        this.immersive = immersive
    }

    fun setStatusBarTextDark(dark: Boolean) {
        statusBarTextDark = dark
    }

    fun setLayoutFromStatusBar(fromStatusBar: Boolean) {
        layoutFromStatusBar = fromStatusBar
    }
}
