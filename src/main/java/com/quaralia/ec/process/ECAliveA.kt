package com.quaralia.ec.process

/**
 * 保活页 A
 */
class ECAliveA : ECKeepAliveActivity()
