package com.quaralia.ec.process

/**
 * 保活页 D
 */
class ECAliveD : ECKeepAliveActivity()
