package com.quaralia.ec.process

/**
 * 保活页 B
 */
class ECAliveB : ECKeepAliveActivity()
