package com.quaralia.ec.process

/**
 * 保活 service
 * 用于被绑定，以保证进程间的通信
 */
class ECAliveProcessService : ECMessengerService()
