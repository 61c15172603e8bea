/*
 * Checks the security provider from ServiceLocator on two cipher types chosen by SecurityParam's
 * first argument. With type 2 and keys made fresh on the sm2p256v1 curve, text encrypted under a
 * public key must decrypt with its own private key and not with another pair's. With type 1 and
 * two 16-character keys, a round trip must return the text. Text that was never encrypted must
 * decrypt to an empty string.
 */
package com.quaralia.platform.business

import app.service.ServiceLocator
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.service.providers.ISecurityProvider
import com.quaralia.workarea.StartProgram
import org.bouncycastle.crypto.generators.ECKeyPairGenerator
import org.bouncycastle.crypto.params.ECDomainParameters
import org.bouncycastle.crypto.params.ECKeyGenerationParameters
import org.bouncycastle.crypto.params.ECPrivateKeyParameters
import org.bouncycastle.crypto.params.ECPublicKeyParameters
import org.bouncycastle.asn1.gm.GMNamedCurves
import org.bouncycastle.util.encoders.Hex
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.SecureRandom

/** SM2 text encryption as the program asks for it: the security provider hands it to the SM plugin's route. */
@RunWith(RobolectricTestRunner::class)
class SecurityProviderTest {

    @After
    fun releaseProcessWideState() = StartProgram.Host.release()

    /**
     * Makes a new random key pair on the GM sm2p256v1 curve and returns it as text. The public key
     * is the hex of its uncompressed point encoding. The private scalar is in hex without leading
     * zeros.
     */
    private fun keyPair(): Pair<String, String> {
        val curve = GMNamedCurves.getByName("sm2p256v1")
        val generator = ECKeyPairGenerator()
        generator.init(ECKeyGenerationParameters(ECDomainParameters(curve.curve, curve.g, curve.n, curve.h), SecureRandom()))
        val pair = generator.generateKeyPair()
        val publicKey = Hex.toHexString((pair.public as ECPublicKeyParameters).q.getEncoded(false))
        val privateKey = (pair.private as ECPrivateKeyParameters).d.toString(16)
        return publicKey to privateKey
    }

    @Test
    fun sm2TextComesBackOnlyWithTheMatchingPrivateKey() {
        val security = ServiceLocator.getService(ISecurityProvider::class.java)
        val (publicKey, privateKey) = keyPair()

        val cipher = security.encryptTextWithFlag("loginid=user1", SecurityParam(2, arrayOf(publicKey)), 0)

        assertNotEquals("", cipher)
        assertNotEquals("loginid=user1", cipher)
        assertEquals("loginid=user1", security.decryptText(cipher, SecurityParam(2, arrayOf(privateKey))))
        // A second keyPair call yields an unrelated private key, so decrypting with it must not
        // give back the plain text.
        assertNotEquals("loginid=user1", security.decryptText(cipher, SecurityParam(2, arrayOf(keyPair().second))))
    }

    @Test
    fun aesTextThatDoesNotDecryptIsNotHandedBackAsPlainText() {
        val security = ServiceLocator.getService(ISecurityProvider::class.java)
        val param = SecurityParam(1, arrayOf("0123456789abcdef", "fedcba9876543210"))

        assertEquals("Xining", security.decryptText(security.encryptText("Xining", param), param))
        // "Xining" was never encrypted, so decryptText must answer "" instead of handing its input
        // back.
        assertEquals("", security.decryptText("Xining", param))
    }
}
