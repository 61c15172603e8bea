package app.service.api

/**
 * Desc:项目公共Service入口
 */
interface ProjectService
