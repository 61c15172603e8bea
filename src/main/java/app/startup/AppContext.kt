package app.startup

import android.app.Application

object AppContext {
    /**
     * Must be set through init before any reader touches it, or access throws
     * UninitializedPropertyAccessException.
     */
    @JvmStatic
    lateinit var application: Application
        private set

    private var debugMode: Boolean = false

    fun init(application: Application, debug: Boolean) {
        this.application = application
        this.debugMode = debug
    }

    @JvmStatic
    val isDebug: Boolean
        get() = debugMode
}
