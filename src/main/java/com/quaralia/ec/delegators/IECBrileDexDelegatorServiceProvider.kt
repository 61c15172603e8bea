package com.quaralia.ec.delegators

import briledex.delegator.AudioDelegator
import briledex.delegator.ImageDelegator
import briledex.delegator.LocationDelegator
import briledex.delegator.ScanDelegator
import briledex.delegator.SpeechDelegator
import briledex.delegator.UtilsDelegator
import briledex.delegator.MonitorDelegator
import briledex.delegator.BrileDexMarker
import lib.base.ec.service.core.BaseService

/**
 * @description 第三方组件服务提供者，可以在项目行投定制原生第三方组件的实现
 */
interface IECBrileDexDelegatorServiceProvider : BaseService {

    /**
     * 提供音频播放组件服务实现
     */
    fun provideAudioDelegator(): AudioDelegator? = null

    /**
     * 提供扫码提供者，可以在这里实现自己的扫码插件的代理者
     */
    fun provideScanDelegator(): ScanDelegator? = null

    /**
     * 提供图片压缩，裁剪等能力
     */
    fun provideImageEngineDelegator(): ImageDelegator? = null

    /**
     * 提供定位组件服务实现
     */
    fun provideLocationDelegator(): LocationDelegator? = null

    /**
     * 提供语音服务实现
     */
    fun provideSpeechDelegator(): SpeechDelegator? = null

    /**
     * 提供websocket服务实现
     */
    fun provideWebSocketDelegator(): BrileDexMarker? = null

    /**
     * 提供页面工具能力（状态栏、确认框、操作菜单）
     */
    fun provideUtilsDelegator(): UtilsDelegator? = null

    /**
     * 提供页面性能监控
     */
    fun provideMonitorDelegator(): MonitorDelegator? = null
}
