// Stand-in for the BJCA "gaia" crypto provider (vendor library, cannot be had): digests (SHA1/SHA256, SM3 with the
// SM2 signer Z value) and signature checks over already-hashed data (SHA1/SHA256 with RSA, SM3 with SM2), on BouncyCastle.
package cn.org.bjca.gaia.assemb.base;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;

import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.gaia.assemb.param.AlgPolicy;
import cn.org.bjca.gaia.assemb.param.BjcaKey;
import cn.org.bjca.gaia.assemb.param.SM3Param;

public class GaiaProvider {
    static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");

    public byte[] hash(AlgPolicy policy, byte[] data) throws PkiException {
        try {
            String type = policy.getPolicyType();
            if (AlgPolicy.SM3.equalsIgnoreCase(type)) {
                SM3Digest digest = new SM3Digest();
                if (policy.getParam() instanceof SM3Param) {
                    SM3Param param = (SM3Param) policy.getParam();
                    byte[] z = sm2Z(param.getId(), param.getPubKey());
                    digest.update(z, 0, z.length);
                }
                digest.update(data, 0, data.length);
                byte[] out = new byte[digest.getDigestSize()];
                digest.doFinal(out, 0);
                return out;
            }
            if (AlgPolicy.SHA1.equalsIgnoreCase(type)) {
                return MessageDigest.getInstance("SHA-1").digest(data);
            }
            if (AlgPolicy.SHA256.equalsIgnoreCase(type)) {
                return MessageDigest.getInstance("SHA-256").digest(data);
            }
            throw new PkiException("11001001", "unsupported hash algorithm: " + type);
        } catch (PkiException e) {
            throw e;
        } catch (Exception e) {
            throw new PkiException("11001001", "hash failed", e);
        }
    }

    public boolean verifySignHashedData(AlgPolicy policy, byte[] hashed, byte[] signature, BjcaKey key)
            throws PkiException {
        try {
            String type = policy.getPolicyType();
            if (AlgPolicy.SM3_SM2.equalsIgnoreCase(type)) {
                return sm2Verify(hashed, signature, key.getKey());
            }
            ASN1ObjectIdentifier digestOid;
            if (AlgPolicy.SHA1_RSA.equalsIgnoreCase(type)) {
                digestOid = new ASN1ObjectIdentifier("1.3.14.3.2.26");
            } else if (AlgPolicy.SHA256_RSA.equalsIgnoreCase(type)) {
                digestOid = NISTObjectIdentifiers.id_sha256;
            } else {
                throw new PkiException("11002001", "unsupported signature algorithm: " + type);
            }
            org.bouncycastle.asn1.pkcs.RSAPublicKey rsa = org.bouncycastle.asn1.pkcs.RSAPublicKey.getInstance(key.getKey());
            PublicKey pub = KeyFactory.getInstance("RSA")
                    .generatePublic(new RSAPublicKeySpec(rsa.getModulus(), rsa.getPublicExponent()));
            Signature verifier = Signature.getInstance("NONEwithRSA");
            verifier.initVerify(pub);
            verifier.update(new DigestInfo(new AlgorithmIdentifier(digestOid, DERNull.INSTANCE), hashed)
                    .getEncoded(ASN1Encoding.DER));
            return verifier.verify(signature);
        } catch (PkiException e) {
            throw e;
        } catch (Exception e) {
            throw new PkiException("11002001", "verify failed", e);
        }
    }

    /** Z = SM3(ENTL || ID || a || b || xG || yG || xA || yA), GM/T 0003. */
    static byte[] sm2Z(byte[] id, byte[] pubKey) {
        SM3Digest digest = new SM3Digest();
        int bits = id.length * 8;
        digest.update((byte) (bits >> 8));
        digest.update((byte) bits);
        digest.update(id, 0, id.length);
        ECPoint q = SM2.getCurve().decodePoint(pubKey).normalize();
        byte[][] parts = {
                SM2.getCurve().getA().getEncoded(), SM2.getCurve().getB().getEncoded(),
                SM2.getG().getAffineXCoord().getEncoded(), SM2.getG().getAffineYCoord().getEncoded(),
                q.getAffineXCoord().getEncoded(), q.getAffineYCoord().getEncoded()};
        for (byte[] p : parts) {
            digest.update(p, 0, p.length);
        }
        byte[] z = new byte[digest.getDigestSize()];
        digest.doFinal(z, 0);
        return z;
    }

    private static boolean sm2Verify(byte[] e, byte[] signature, byte[] pubKey) {
        ASN1Sequence seq = ASN1Sequence.getInstance(signature);
        BigInteger r = ASN1Integer.getInstance(seq.getObjectAt(0)).getValue();
        BigInteger s = ASN1Integer.getInstance(seq.getObjectAt(1)).getValue();
        BigInteger n = SM2.getN();
        if (r.signum() <= 0 || r.compareTo(n) >= 0 || s.signum() <= 0 || s.compareTo(n) >= 0) {
            return false;
        }
        BigInteger t = r.add(s).mod(n);
        if (t.signum() == 0) {
            return false;
        }
        ECPoint q = SM2.getCurve().decodePoint(pubKey);
        ECPoint x1y1 = SM2.getG().multiply(s).add(q.multiply(t)).normalize();
        if (x1y1.isInfinity()) {
            return false;
        }
        BigInteger check = BigIntegers.fromUnsignedByteArray(e).add(x1y1.getAffineXCoord().toBigInteger()).mod(n);
        return check.equals(r);
    }
}
