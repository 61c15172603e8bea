package app.security

import app.startup.AppContext
import com.quaralia.platform.business.R

/**
 * The app's own AES key pair for what it encrypts itself (the login id sent as userSign): the key and the
 * IV, from the string resources aes_key and aes_iv. Empty when the build sets none, and then the text goes
 * unencrypted (SecurityServiceImpl passes it through).
 */
object SecurityKeys {

    @JvmStatic
    fun first(): String = AppContext.application.getString(R.string.aes_key)

    @JvmStatic
    fun second(): String = AppContext.application.getString(R.string.aes_iv)
}
