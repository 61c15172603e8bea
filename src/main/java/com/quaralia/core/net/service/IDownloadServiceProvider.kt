package com.quaralia.core.net.service

import app.service.api.ProjectService

/**
 * Decides whether a download is accepted and which file paths it uses; both methods take the same
 * url and mimetype.
 */
interface IDownloadServiceProvider : ProjectService {
    /**
     * Check if this download is supported
     *
     * @param url: download url
     * @param mimetype: mimetype
     * @return true if this download can be accepted
     */
    fun isDownloadSupported(url: String, mimetype: String): Boolean

    /**
     * Prepare paths
     *
     * @param url: download url
     * @param mimetype: mimetype
     * @return the file paths for this download
     */
    fun getDownloadPaths(url: String, mimetype: String): Array<String>
}
