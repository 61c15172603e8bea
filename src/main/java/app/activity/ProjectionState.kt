package app.activity

import android.content.Intent

/**
 * Holds the screen capture (media projection) grant: the result intent of the capture request and
 * the codes the foreground MediaProjectionService was started with.
 */
class ProjectionState private constructor() {
    var intent: Intent? = null
    var requestCode = 0
        private set
    var resultCode = 0
        private set

    fun setResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        this.requestCode = requestCode
        this.resultCode = resultCode
        this.intent = intent
    }

    companion object {
        private val instance = ProjectionState()

        @JvmStatic
        fun getInstance(): ProjectionState = instance
    }
}
