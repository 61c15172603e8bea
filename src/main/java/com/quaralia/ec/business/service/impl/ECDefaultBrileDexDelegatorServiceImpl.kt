/*
 * Supplies the default delegators for the briledex bridge, creating a new bridge object on every
 * call. Audio, image, location, scan and speech each map to a concrete implementation, and the web
 * socket slot gets a no-op bridge.
 */
package com.quaralia.ec.business.service.impl

import app.bridge2.AudioDelegator as AudioBridge
import app.bridge2.GlideImageLoader
import app.bridge2.GpsBridge
import app.bridge2.NoOpBridge
import app.bridge2.ServiceBridge
import app.bridge2.SpeechBridge
import briledex.delegator.AudioDelegator
import briledex.delegator.ImageDelegator
import briledex.delegator.LocationDelegator
import briledex.delegator.ScanDelegator
import briledex.delegator.SpeechDelegator
import briledex.delegator.BrileDexMarker
import com.quaralia.ec.delegators.IECBrileDexDelegatorServiceProvider

open class ECDefaultBrileDexDelegatorServiceImpl : IECBrileDexDelegatorServiceProvider {
    override fun provideAudioDelegator(): AudioDelegator? {
        return AudioBridge()
    }

    override fun provideImageEngineDelegator(): ImageDelegator? {
        return GlideImageLoader()
    }

    override fun provideLocationDelegator(): LocationDelegator? {
        return GpsBridge()
    }

    override fun provideScanDelegator(): ScanDelegator? {
        return ServiceBridge()
    }

    override fun provideSpeechDelegator(): SpeechDelegator? {
        return SpeechBridge()
    }

    override fun provideWebSocketDelegator(): BrileDexMarker? {
        return NoOpBridge()
    }
}
