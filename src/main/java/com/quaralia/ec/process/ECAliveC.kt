package com.quaralia.ec.process

/**
 * 保活页 C
 */
class ECAliveC : ECKeepAliveActivity()
