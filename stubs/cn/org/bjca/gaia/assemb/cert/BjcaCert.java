// Stand-in for the BJCA "gaia" certificate wrapper (vendor library, cannot be had): parses a DER X.509 certificate
// with BouncyCastle and hands out its subject public key bits.
package cn.org.bjca.gaia.assemb.cert;

import org.bouncycastle.asn1.x509.Certificate;

import cn.org.bjca.gaia.assemb.exception.PkiException;

public class BjcaCert {
    private final Certificate certificate;

    public BjcaCert(byte[] certBytes) throws PkiException {
        try {
            certificate = Certificate.getInstance(certBytes);
        } catch (Exception e) {
            throw new PkiException("11006001", "certificate parse failed", e);
        }
    }

    /** The raw subjectPublicKey bits: 04||x||y for SM2, a DER RSAPublicKey for RSA. */
    public byte[] getPublicKeyData() {
        return certificate.getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
    }
}
