/*
 * Declares a project service whose single method hands out a FileProvider.
 */
package com.quaralia.core.util.service

import androidx.core.content.FileProvider
import app.service.api.ProjectService

interface IFileProvider : ProjectService {
    fun getFileProvider(): FileProvider
}
