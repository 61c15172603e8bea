// Stand-in for the BJCA "gaia" PKCS#7 certificate-bundle helper (vendor library, cannot be had): reads the
// certificates of a .p7b and checks that each one is signed by the next certificate up the chain.
package cn.org.bjca.gaia.assemb.util;

import java.util.Date;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.x509.Certificate;

import cn.org.bjca.gaia.assemb.base.GaiaProvider;
import cn.org.bjca.gaia.assemb.exception.PkiException;

public class P7bUtil {
    private final GaiaProvider provider;

    public P7bUtil(GaiaProvider provider) {
        this.provider = provider;
    }

    public static Certificate[] getCertChain(byte[] p7b) throws PkiException {
        try {
            // ContentInfo { contentType, [0] EXPLICIT SignedData }; SignedData holds the certificates as [0] IMPLICIT SET
            ASN1Sequence info = ASN1Sequence.getInstance(p7b);
            ASN1Sequence signedData = ASN1Sequence.getInstance(
                    ASN1TaggedObject.getInstance(info.getObjectAt(1)).getExplicitBaseObject());
            ASN1Set set = null;
            for (int i = 0; i < signedData.size(); i++) {
                ASN1Encodable item = signedData.getObjectAt(i);
                if (item instanceof ASN1TaggedObject && ((ASN1TaggedObject) item).getTagNo() == 0) {
                    set = ASN1Set.getInstance((ASN1TaggedObject) item, false);
                }
            }
            Certificate[] certs = new Certificate[set == null ? 0 : set.size()];
            for (int i = 0; i < certs.length; i++) {
                certs[i] = Certificate.getInstance(set.getObjectAt(i));
            }
            return certs;
        } catch (Exception e) {
            throw new PkiException("11007001", "p7b parse failed", e);
        }
    }

    /**
     * Each certificate must be in its validity period and be signed by the certificate in the array whose subject
     * is its issuer; the walk must end at a self-signed certificate.
     */
    public Boolean validateCertChain(Certificate[] certs) throws PkiException {
        if (certs == null || certs.length == 0) {
            return Boolean.FALSE;
        }
        CertificateUtil util = new CertificateUtil(provider);
        Date now = new Date();
        try {
            Certificate current = certs[0];
            for (int depth = 0; depth <= certs.length; depth++) {
                if (now.before(current.getStartDate().getDate()) || now.after(current.getEndDate().getDate())) {
                    return Boolean.FALSE;
                }
                Certificate issuer = null;
                for (Certificate c : certs) {
                    if (c.getSubject().equals(current.getIssuer())) {
                        issuer = c;
                        break;
                    }
                }
                if (issuer == null || !util.validateCert(current.getEncoded(), issuer.getEncoded())) {
                    return Boolean.FALSE;
                }
                if (equal(issuer, current)) {
                    return Boolean.TRUE;
                }
                current = issuer;
            }
            return Boolean.FALSE;
        } catch (java.io.IOException e) {
            throw new PkiException("11007002", "certificate encode failed", e);
        }
    }

    private static boolean equal(ASN1Encodable a, ASN1Encodable b) {
        return a.toASN1Primitive().equals(b.toASN1Primitive());
    }
}
