/*
 * Contract for text encryption and decryption driven by SecurityParam, implemented by
 * SecurityServiceImpl.
 */
package com.quaralia.platform.service.providers

import com.quaralia.core.util.security.SecurityParam
import app.service.api.ProjectService

interface ISecurityProvider : ProjectService {

    /**
     * 根据安全参数解密密文。
     */
    fun decryptText(cipherText: String, securityParam: SecurityParam?): String

    /**
     * SecurityServiceImpl passes the flag to its SM2 calls as the key type, where only 0 attaches
     * the key.
     */
    fun encryptTextWithFlag(clearText: String, securityParam: SecurityParam?, flag: Int): String
    /**
     * 根据安全参数加密明文。
     */
    fun encryptText(clearText: String, securityParam: SecurityParam?): String

    fun decryptTextWithFlag(cipherText: String, securityParam: SecurityParam?, flag: Int): String
}
