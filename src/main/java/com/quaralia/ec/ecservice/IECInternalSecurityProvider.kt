/*
 * Declares string encryption and decryption driven by a Pair<Int, Array<String>> parameter; each
 * direction also has an overload with an Int codeType.
 */
package com.quaralia.ec.ecservice

import lib.base.ec.service.core.BaseService

/**
 * 加解密处理
 */
interface IECInternalSecurityProvider : BaseService {
    /**
     * 加密
     */
    fun encrypt(text: String, param: Pair<Int, Array<String>>): String

    fun encrypt(text: String, param: Pair<Int, Array<String>>, codeType: Int): String

    /**
     * 解密
     */
    fun decrypt(text: String, param: Pair<Int, Array<String>>): String

    fun decrypt(text: String, param: Pair<Int, Array<String>>, codeType: Int): String

}
