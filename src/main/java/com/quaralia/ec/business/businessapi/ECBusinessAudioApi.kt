package com.quaralia.ec.business.businessapi

import com.quaralia.ec.api.ECAppletAudioApi

/**
 * The "audio" API of the business layer: recording and playing as the applet audio API does them.
 */
open class ECBusinessAudioApi : ECAppletAudioApi()
