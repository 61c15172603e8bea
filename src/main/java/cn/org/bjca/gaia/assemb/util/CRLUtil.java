/*
 * Builds BjcaCrl objects from a stream or a byte array, then checks a certificate against that
 * list by passing it to BjcaCrl.verifyCrl. The meaning of the boolean result is defined by
 * verifyCrl.
 */
package cn.org.bjca.gaia.assemb.util;

import cn.org.bjca.gaia.assemb.crl.BjcaCrl;
import cn.org.bjca.gaia.assemb.exception.PkiException;

import java.io.InputStream;

public class CRLUtil {
	public static BjcaCrl createBjcaCrl(InputStream in) throws PkiException{
		return BjcaCrl.getInstance(in);
	}
	
	public static BjcaCrl createBjcaCrl(byte [] crlByte) throws PkiException{
		return BjcaCrl.getInstance(crlByte);
	}
	
	public static boolean verifyCertFromCrl(InputStream in, byte[] certByte) throws PkiException{
		BjcaCrl crl = createBjcaCrl(in);
		return crl.verifyCrl(certByte);
		
	}
	
	public static boolean verifyCertFromCrl(byte[] crlByte, byte[] certByte)throws PkiException{
		BjcaCrl crl = createBjcaCrl(crlByte);
		return crl.verifyCrl(certByte);
	}
}
