/*
 * Wraps a crypto provider, opened once in the static initializer, for two tasks: sealing data in a
 * digital envelope for a Base64 certificate, and checking that certificate against a PKCS#7 chain.
 * Both methods build their Gaia utility objects on the shared static provider. Failures are
 * printed rather than thrown, so envelopEncrypt returns null and verifyCertChain returns false.
 */
package cn.org.bjca.identifycore.popup;

import cn.org.bjca.gaia.assemb.base.GaiaProvider;
import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.gaia.assemb.param.AlgPolicy;
import cn.org.bjca.gaia.assemb.param.GenKeyParam;
import cn.org.bjca.gaia.assemb.param.IVParam;
import cn.org.bjca.gaia.assemb.param.SymmCipherParam;
import cn.org.bjca.gaia.assemb.security.Gaia;
import cn.org.bjca.gaia.assemb.util.CertificateUtil;
import cn.org.bjca.gaia.assemb.util.EnvelopUtil;
import cn.org.bjca.gaia.assemb.util.P7bUtil;
import org.bouncycastle.util.encoders.Base64;

public class CryptoHelper {
    static {
        Gaia gaiaInit = Gaia.getInstance();
        try {
            gaiaInit.initProvider("BJCAJE");
            provider = gaiaInit.openProvider("BJCAJE");

        } catch (PkiException e) {
            e.printStackTrace();
        }
    }
    public static String encodeBase64(byte[] binaryData) {
        return new String(org.bouncycastle.util.encoders.Base64.encode(binaryData));
    }
    public static GaiaProvider provider;
    /**
     * Seals pcode for certStr's holder using SM2 as the asymmetric algorithm and
     * SM4/CBC/PKCS5Padding with a 16-byte IV and a 128-bit key as the symmetric one; returns null
     * if encoding throws.
     */
    public static byte[] envelopEncrypt(String certStr,byte[] pcode){
        EnvelopUtil envelop = new EnvelopUtil(provider);

        // 非对称加密选项
        AlgPolicy signPolicy = new AlgPolicy("SM2");

        // 对称加密的密钥选项
        IVParam ivParam = new IVParam(16);
        GenKeyParam genKeyParam = new GenKeyParam(false,-1);
        SymmCipherParam keyParam = new SymmCipherParam(ivParam,genKeyParam,128);

        // 对称加密的算法选项
        AlgPolicy symmPolicy = new AlgPolicy("SM4/CBC/PKCS5Padding",keyParam);

        byte[] encoded= null;
        try {
            encoded = envelop.encodeEnvelop(signPolicy,symmPolicy,certStr,pcode);
        } catch (PkiException e) {
            e.printStackTrace();
        }
        return encoded;
    }

    public static Boolean verifyCertChain(byte[] p7Certs,String certStr){
        P7bUtil p7bUtil = new P7bUtil(provider);

        CertificateUtil certUtil = new CertificateUtil(provider);
        Boolean valid= null;
        try {
            org.bouncycastle.asn1.x509.Certificate[] caList=P7bUtil.getCertChain(p7Certs);
            org.bouncycastle.asn1.x509.Certificate cert= CertificateUtil.convertToCertificate(Base64.decode(certStr));
            // The leaf goes at index 0 and the chain follows in its own order; e.g. two CA certs
            // give [cert, ca0, ca1].
            org.bouncycastle.asn1.x509.Certificate[] certs = new org.bouncycastle.asn1.x509.Certificate[caList.length+1];
            certs[0] = cert;
            for(int i=1;i<caList.length+1;i++){
                certs[i]=caList[i-1];
            }
            valid = p7bUtil.validateCertChain(certs);
        } catch (PkiException e) {
            e.printStackTrace();
            valid = Boolean.FALSE;
        }
        return valid;
    }

}
