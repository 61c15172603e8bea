/*
 * Callback that receives a forwarded activity result with its request code.
 */
package app.applet.ui

import android.content.Intent

interface ActivityResultListener {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
