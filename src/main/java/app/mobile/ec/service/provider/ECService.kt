package app.mobile.ec.service.provider

/**
 * 通过 ServiceLoader 发现并缓存的服务的基础接口
 */
interface ECService
