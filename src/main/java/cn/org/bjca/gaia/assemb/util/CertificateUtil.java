/*
 * Decodes X.509 certificates and checks whether one certificate's signature verifies under the
 * public key of another, issuing certificate. The signature algorithm OID selects the hash,
 * signature and key types. The instance's GaiaProvider then hashes the to-be-signed part and
 * verifies the signature over that digest, so provider must be set before validateCert is called.
 */
package cn.org.bjca.gaia.assemb.util;

import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.Certificate;
import cn.org.bjca.gaia.assemb.base.GaiaProvider;
import cn.org.bjca.gaia.assemb.cert.BjcaCert;
import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.gaia.assemb.param.AlgPolicy;
import cn.org.bjca.gaia.assemb.param.BjcaKey;
import cn.org.bjca.gaia.assemb.param.SM3Param;

public class CertificateUtil {
	public CertificateUtil(GaiaProvider provider) {
		this.provider = provider;
	}

	/**
	 * Public and mutable. validateCert uses it for both hashing and verification.
	 */
	public GaiaProvider provider = null;

	public static Certificate convertToCertificate(byte[] certByte) throws PkiException{
		return Certificate.getInstance(ASN1Util.checkAndGetASN1Object(certByte));
	}

	public boolean validateCert(byte[] certBytes,byte[] inCertbytes) throws PkiException {
		try {

			BjcaCert inCert = new BjcaCert(inCertbytes);

			byte[] inCertPublicKey = inCert.getPublicKeyData();

			// certBytes is the certificate being checked, and its TBS encoding is the data that
			// was signed.
			Certificate cert = Certificate.getInstance(ASN1Util.checkAndGetASN1Object(certBytes));

			byte[] tbsCert = cert.getTBSCertificate().getEncoded();
			byte[] signature = cert.getSignature().getBytes();
			
           String signAlg = cert.getSignatureAlgorithm().getAlgorithm().getId();
			
			
			AlgPolicy hashPolicy = null;
			AlgPolicy signPolicy = null;
			BjcaKey publicKey = null;
			


			if (signAlg.equals(PKCSObjectIdentifiers.sha1WithRSAEncryption.getId())) {
				hashPolicy = new AlgPolicy("SHA1");
				signPolicy = new AlgPolicy("SHA1WithRSA");
				publicKey = new BjcaKey("RSA_Public", inCertPublicKey);
			}

			else if (signAlg.equals(PKCSObjectIdentifiers.sha256WithRSAEncryption.getId())) {
				hashPolicy = new AlgPolicy("SHA256");
				signPolicy = new AlgPolicy("SHA256WithRSA");
				publicKey = new BjcaKey("RSA_Public", inCertPublicKey);
			}

			else if (signAlg.equals(GMObjectIdentifiers.sm2sign_with_sm3.getId())) {
				// For SM2 the SM3 hash takes the signer's public key as a parameter, so the digest
				// depends on the issuer key as well as the TBS bytes.
				SM3Param param = new SM3Param(inCertPublicKey);
				hashPolicy = new AlgPolicy("SM3", param);
				signPolicy = new AlgPolicy("SM3WithSM2");
				publicKey = new BjcaKey("SM2_Public", inCertPublicKey);
			} else {
				throw new PkiException("11006003", "验证证书失败 证书类型不支持");

			}

			byte[] tbsHash = provider.hash(hashPolicy, tbsCert);

			return provider.verifySignHashedData(signPolicy, tbsHash, signature, publicKey);

		} catch (Exception e) {
			throw new PkiException("11006003", "验证证书失败", e);
		}
	}

	public static BjcaCert createCert(byte[] certByte) throws PkiException {
		return new BjcaCert(certByte);
	}
}
