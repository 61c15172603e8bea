/*
 * Service contract to open a workflow with a business callback string, and to close it.
 */
package com.quaralia.ejs.service

import app.service.api.ProjectService

/**
 * 跳转到流程
 *
 */
interface IWorkflowProvider : ProjectService {

    fun openWorkflow(businessCallBack: String)

    fun closeWorkflow()
}
