/*
 * Supplies a launcher service whose applet launch returns false for every URI bean.
 */
package com.quaralia.app.providers.impl

import com.quaralia.ejs.epth5.bean.Epth5UriBean
import com.quaralia.ejs.service.IEpth5LauncherServiceProvider

open class Epth5LauncherProvider : IEpth5LauncherServiceProvider {

    override fun launchApplet(epth5UriBean: Epth5UriBean): Boolean {
        return false
    }

}
