/*
 * Forwards text encryption and decryption to the platform ISecurityProvider, converting the (type,
 * params) pair into a SecurityParam on each call. The overloads that take flags call the
 * provider's WithFlag variants with the same conversion. Every method returns an empty string when
 * the provider is missing or returns null.
 */
package com.quaralia.ec.business.service.ecimpl

import com.quaralia.core.util.security.SecurityParam
import com.quaralia.ec.ecservice.IECInternalSecurityProvider
import com.quaralia.platform.service.providers.ISecurityProvider
import app.service.ServiceLocator

class ECInternalSecurityImpl : IECInternalSecurityProvider {

    /**
     * Looked up once at construction, like the provider fields of the other internal adapters.
     */
    @JvmField
    val securityProvider: ISecurityProvider? = ServiceLocator.getService(ISecurityProvider::class.java)

    override fun decrypt(secretText: String, securityParam: Pair<Int, Array<String>>): String {
        val securityType = securityParam?.first ?: 0
        // An empty result means either that there is no provider or that it returned null; the two
        // cases cannot be told apart here.
        return securityProvider?.decryptText(
            secretText, SecurityParam(
                securityType, securityParam?.second
            )
        ) ?: ""
    }

    override fun encrypt(clearText: String, securityParam: Pair<Int, Array<String>>): String {
        val securityType = securityParam?.first ?: 0
        return securityProvider?.encryptText(
            clearText, SecurityParam(
                securityType, securityParam?.second
            )
        ) ?: ""
    }

    /**
     * Flags go to the provider unchanged, and their meaning is defined there.
     */
    override fun decrypt(secretText: String, securityParam: Pair<Int, Array<String>>, flags: Int): String {
        val securityType = securityParam?.first ?: 0
        return securityProvider?.decryptTextWithFlag(
            secretText, SecurityParam(
                securityType, securityParam?.second
            ), flags
        ) ?: ""
    }

    override fun encrypt(clearText: String, securityParam: Pair<Int, Array<String>>, flags: Int): String {
        val securityType = securityParam?.first ?: 0
        return securityProvider?.encryptTextWithFlag(
            clearText, SecurityParam(
                securityType, securityParam?.second
            ), flags
        ) ?: ""
    }
}
