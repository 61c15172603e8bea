/*
 * Parses a byte array into one Bouncy Castle ASN.1 object. Read failures become
 * IllegalArgumentException, and the stream is closed whether or not parsing succeeds.
 */
package cn.org.bjca.gaia.assemb.util;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Object;

import java.io.IOException;

public class ASN1Util {
	
	public static ASN1Object checkAndGetASN1Object(byte[] seqbuff)
	        throws IllegalArgumentException {
	    ASN1InputStream in = null;
	    try
        {
            in  = new ASN1InputStream(seqbuff);
            // Only the first encoded object is read, and bytes after it are not examined.
            return (ASN1Object)in.readObject();
        } catch (IOException e) {
            throw new IllegalArgumentException("failed to construct sequence from byte[]:" + e.getMessage()); 
        } finally {
        	if(in != null){
        		try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}
		}

	}
}
