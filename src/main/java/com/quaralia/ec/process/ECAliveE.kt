package com.quaralia.ec.process

/**
 * 保活页 E
 */
class ECAliveE : ECKeepAliveActivity()
