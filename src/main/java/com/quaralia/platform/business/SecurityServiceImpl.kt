/*
 * Implements ISecurityProvider by choosing a cipher from SecurityParam.securityType. Type 1 runs
 * local AES with securityParams[0] as key and [1] as salt, type 2 sends the text through the
 * "sm.provider.operation" route for SM2, and any other type or a null param returns the input
 * unchanged. The four override methods share that dispatch and differ only in direction and in
 * whether the caller's key type reaches the SM2 call. SM2 results come back through a
 * ResultCallback that writes into a one-element array, which the method reads once routing
 * returns. Too few entries in securityParams also return the input as is.
 */
package com.quaralia.platform.business

import android.text.TextUtils
import app.router.ComponentRouter
import app.startup.AppContext
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.service.providers.ISecurityProvider
import framework.core.base.util.crypto.CryptoUtil
import java.nio.charset.Charset
import java.util.HashMap
import javax.crypto.spec.SecretKeySpec

open class SecurityServiceImpl : ISecurityProvider {
    override fun decryptText(secretText: String, param: SecurityParam?): String {
        // The ?. call makes a null param fail both type checks and fall through to the final
        // return, so param = null returns secretText unchanged.
        if (param?.securityType == 1) {
            val securityParams = param.securityParams
            // AES needs both key and salt, so a list of one entry, e.g. ["k"], returns the
            // ciphertext undecrypted.
            if (securityParams == null || securityParams.size < 2)
                return secretText
            val key = securityParams[0]
            val salt = securityParams[1]
            // The !! holds because aesDecrypt returns null only for a null secretText, which this
            // non-null String parameter excludes.
            return aesDecrypt(secretText, key, salt)!!
        } else if (param?.securityType == 2) {
            val securityParams = param.securityParams
            if (securityParams == null || securityParams.isEmpty())
                return secretText
            val key = securityParams[0]
            // Key type 0 is fixed here, so a non-empty key is always sent as "prik";
            // decryptTextWithFlag lets callers choose the key type.
            return decryptSm2(secretText, key, 0)
        }
        return secretText
    }

    /**
     * Returns the input unchanged on an empty key or salt, and "" on any decryption error (as
     * decryptSm2 does), so failed ciphertext never passes for plain text.
     */
    fun aesDecrypt(secretText: String?, key: String?, salt: String?): String? {
        try {
            // A null text comes back as null, the only null result this method can produce.
            if (secretText == null || TextUtils.isEmpty(salt) || TextUtils.isEmpty(
                    key
                )
            ) {
                return secretText
            }
            // Decodes with the same NO_WRAP flag that aesEncrypt encodes with, so aesEncrypt
            // output can be fed straight back; malformed Base64 throws into the catch.
            val encryptedPkg: ByteArray = android.util.Base64.decode(
                secretText,
                android.util.Base64.NO_WRAP
            )
            // The salt's bytes become the IV passed to CryptoUtil.decrypt and the key string's
            // bytes the raw AES key, both taken with toByteArray's UTF-8 default.
            val ivBytes = salt!!.toByteArray()
            val secretKeySpec = SecretKeySpec(key!!.toByteArray(), "AES")
            val plaintext: ByteArray = CryptoUtil.decrypt(encryptedPkg, ivBytes, secretKeySpec)
            return String(plaintext, Charset.defaultCharset())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "";
    }

    fun aesEncrypt(clearText: String?, key: String?, salt: String?): String? {
        try {
            // Unlike aesDecrypt, clearText is not null-checked; with key and salt present,
            // clearText!! throws and is rethrown below as IllegalStateException.
            if (TextUtils.isEmpty(salt) || TextUtils.isEmpty(key)) {
                return clearText
            }
            val ivBytes = salt!!.toByteArray()
            val secretKeySpec = SecretKeySpec(key!!.toByteArray(), "AES")
            val encryptedPkg =
                CryptoUtil.encrypt(clearText!!.toByteArray(), ivBytes, secretKeySpec)
            return android.util.Base64.encodeToString(
                encryptedPkg,
                android.util.Base64.NO_WRAP
            )
        } catch (e: Exception) {
            // Every failure, CryptoUtil errors included, reaches the caller wrapped with its cause
            // instead of turning into a fallback value.
            throw IllegalStateException("AES encryption failed", e)
        }
    }

    fun decryptSm2(secretText: String, key: String, keyType: Int): String {
        // 通过 sm.provider 组件进行 SM2 解密
        val map = HashMap<String, String>()
        map["method"] = "decryptSM2"
        map["ciphertext"] = secretText

        // The private key is attached only when it is non-empty and keyType is 0; e.g. keyType 1
        // or key "" sends just method and ciphertext.
        if (!TextUtils.isEmpty(key)) {
            if (keyType == 0) {
                map["prik"] = key
            }
        }
        // A one-element array lets ResultCallback, a separate object, write the answer into
        // storage this method still reads; it starts as "".
        val result = arrayOf("")
        ComponentRouter.getInstance().routePathWithData(
            AppContext.application,
            "sm.provider.operation", map, ResultCallback(result)
        )
        // Reads the slot after routePathWithData returns; if the callback has not run by then, or
        // ran onFailure, which writes nothing, the result is "".
        return result[0];
    }

    fun encryptSm2(clearText: String, key: String, keyType: Int): String {
        // 通过 sm.provider 组件进行 SM2 加密
        val map = HashMap<String, String>()
        map["method"] = "encryptSM2"
        map["plaintext"] = clearText
        // Mirrors decryptSm2: the public key goes in as "pubk" only when it is non-empty and
        // keyType is 0.
        if (!TextUtils.isEmpty(key)) {
            if (keyType == 0) {
                map["pubk"] = key
            }
        }
        val result = arrayOf("")
        ComponentRouter.getInstance().routePathWithData(
            AppContext.application,
            "sm.provider.operation", map, ResultCallback(result)
        )
        // As in decryptSm2, this is "" unless a response was written before routePathWithData
        // returned.
        return result[0];
    }

    /**
     * Same dispatch as encryptText, except key_type reaches encryptSm2; the AES branch ignores it.
     */
    override fun encryptTextWithFlag(clearText: String, param: SecurityParam?, key_type: Int): String {
        if (param?.securityType == 1) {
            val securityParams = param.securityParams
            if (securityParams == null || securityParams.size < 2)
                return clearText
            val key = securityParams[0]
            val salt = securityParams[1]
            // Non-null here, since aesEncrypt either throws or returns a value built from the
            // non-null clearText.
            return aesEncrypt(clearText, key, salt)!!
        } else if (param?.securityType == 2) {
            val securityParams = param.securityParams
            if (securityParams == null || securityParams.isEmpty())
                return clearText
            val pubk = securityParams[0]
            return encryptSm2(clearText, pubk, key_type)
        }
        return clearText
    }

    override fun encryptText(clearText: String, param: SecurityParam?): String {
        if (param?.securityType == 1) {
            val securityParams = param.securityParams
            if (securityParams == null || securityParams.size < 2)
                return clearText
            val key = securityParams[0]
            val salt = securityParams[1]
            return aesEncrypt(clearText, key, salt)!!
        } else if (param?.securityType == 2) {
            val securityParams = param.securityParams
            if (securityParams == null || securityParams.isEmpty())
                return clearText
            val pubk = securityParams[0]
            return encryptSm2(clearText, pubk, 0)
        }
        return clearText
    }

    /**
     * Same as decryptText but forwards key_type to decryptSm2, so any value other than 0 leaves
     * the private key out of the request.
     */
    override fun decryptTextWithFlag(secretText: String, param: SecurityParam?, key_type: Int): String {
        if (param?.securityType == 1) {
            val securityParams = param.securityParams
            if (securityParams == null || securityParams.size < 2)
                return secretText
            val key = securityParams[0]
            val salt = securityParams[1]
            return aesDecrypt(secretText, key, salt)!!
        } else if (param?.securityType == 2) {
            val securityParams = param.securityParams
            if (securityParams == null || securityParams.isEmpty())
                return secretText
            val key = securityParams[0]
            return decryptSm2(secretText, key, key_type)
        }
        return secretText
    }
}
