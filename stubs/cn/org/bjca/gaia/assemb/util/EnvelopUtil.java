// Stand-in for the BJCA "gaia" digital-envelope helper (vendor library, cannot be had): seals data for the holder of
// an SM2 certificate as a GM/T 0010 enveloped-data structure (SM4-CBC content key wrapped with SM2), on BouncyCastle.
package cn.org.bjca.gaia.assemb.util;

import java.security.SecureRandom;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.encoders.Base64;

import cn.org.bjca.gaia.assemb.base.GaiaProvider;
import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.gaia.assemb.param.AlgPolicy;
import cn.org.bjca.gaia.assemb.param.SymmCipherParam;

public class EnvelopUtil {
    private static final ASN1ObjectIdentifier GM_DATA = new ASN1ObjectIdentifier("1.2.156.10197.6.1.4.2.1");
    private static final ASN1ObjectIdentifier GM_ENVELOPED_DATA = new ASN1ObjectIdentifier("1.2.156.10197.6.1.4.2.3");

    private final GaiaProvider provider;

    public EnvelopUtil(GaiaProvider provider) {
        this.provider = provider;
    }

    public byte[] encodeEnvelop(AlgPolicy asymPolicy, AlgPolicy symmPolicy, String certBase64, byte[] data)
            throws PkiException {
        if (!AlgPolicy.SM2.equalsIgnoreCase(asymPolicy.getPolicyType())
                || !AlgPolicy.SM4_CBC_PKCS5PADDING.equalsIgnoreCase(symmPolicy.getPolicyType())) {
            throw new PkiException("11008001", "unsupported envelope algorithms");
        }
        try {
            SecureRandom random = new SecureRandom();
            SymmCipherParam symm = (SymmCipherParam) symmPolicy.getParam();
            byte[] key = new byte[symm.getKeyLen() / 8];
            random.nextBytes(key);
            byte[] iv = symm.getIvParam().getIv();

            PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(
                    CBCBlockCipher.newInstance(new SM4Engine()), new PKCS7Padding());
            cipher.init(true, new ParametersWithIV(new KeyParameter(key), iv));
            byte[] out = new byte[cipher.getOutputSize(data.length)];
            int len = cipher.processBytes(data, 0, data.length, out, 0);
            len += cipher.doFinal(out, len);
            byte[] encrypted = Arrays.copyOf(out, len);

            Certificate cert = Certificate.getInstance(Base64.decode(certBase64));
            X9ECParameters x9 = GMNamedCurves.getByName("sm2p256v1");
            ECDomainParameters domain = new ECDomainParameters(x9.getCurve(), x9.getG(), x9.getN(), x9.getH());
            ECPublicKeyParameters pub = new ECPublicKeyParameters(
                    x9.getCurve().decodePoint(cert.getSubjectPublicKeyInfo().getPublicKeyData().getBytes()), domain);
            SM2Engine sm2 = new SM2Engine(SM2Engine.Mode.C1C3C2);
            sm2.init(true, new ParametersWithRandom(pub, random));
            byte[] c1c3c2 = sm2.processBlock(key, 0, key.length);

            // GM/T 0009 ciphertext: SEQUENCE { x, y, hash, cipherText }
            int coord = (x9.getCurve().getFieldSize() + 7) / 8;
            ASN1EncodableVector sm2Cipher = new ASN1EncodableVector();
            sm2Cipher.add(new ASN1Integer(new java.math.BigInteger(1, Arrays.copyOfRange(c1c3c2, 1, 1 + coord))));
            sm2Cipher.add(new ASN1Integer(new java.math.BigInteger(1, Arrays.copyOfRange(c1c3c2, 1 + coord, 1 + 2 * coord))));
            sm2Cipher.add(new DEROctetString(Arrays.copyOfRange(c1c3c2, 1 + 2 * coord, 1 + 2 * coord + 32)));
            sm2Cipher.add(new DEROctetString(Arrays.copyOfRange(c1c3c2, 1 + 2 * coord + 32, c1c3c2.length)));

            // KeyTransRecipientInfo { version 0, IssuerAndSerialNumber, keyEncryptionAlgorithm, encryptedKey }
            ASN1EncodableVector recipient = new ASN1EncodableVector();
            recipient.add(new ASN1Integer(0));
            recipient.add(new DERSequence(new org.bouncycastle.asn1.ASN1Encodable[]{
                    cert.getIssuer(), cert.getSerialNumber()}));
            recipient.add(new AlgorithmIdentifier(GMObjectIdentifiers.sm2encrypt));
            recipient.add(new DEROctetString(new DERSequence(sm2Cipher).getEncoded(ASN1Encoding.DER)));
            // EncryptedContentInfo { contentType, contentEncryptionAlgorithm (IV as parameter), [0] IMPLICIT content }
            ASN1EncodableVector content = new ASN1EncodableVector();
            content.add(GM_DATA);
            content.add(new AlgorithmIdentifier(GMObjectIdentifiers.sms4_cbc, new DEROctetString(iv)));
            content.add(new DERTaggedObject(false, 0, new DEROctetString(encrypted)));
            // EnvelopedData { version 0, recipientInfos, encryptedContentInfo }
            ASN1EncodableVector enveloped = new ASN1EncodableVector();
            enveloped.add(new ASN1Integer(0));
            enveloped.add(new DERSet(new DERSequence(recipient)));
            enveloped.add(new DERSequence(content));
            // ContentInfo { contentType, [0] EXPLICIT content }
            return new DERSequence(new org.bouncycastle.asn1.ASN1Encodable[]{
                    GM_ENVELOPED_DATA, new DERTaggedObject(true, 0, new DERSequence(enveloped))})
                    .getEncoded(ASN1Encoding.DER);
        } catch (Exception e) {
            throw new PkiException("11008002", "envelope encode failed", e);
        }
    }
}
