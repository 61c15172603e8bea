/*
 * Holds static lists of digest algorithm names grouped by key type: SM3 for SM2, the SHA family
 * from SHA1 to SHA512 for RSA, and a combined list with SM3 first.
 */
package cn.org.bjca.gaia.assemb.constant;

import java.util.ArrayList;
import java.util.List;

public class HashAlgsList {
    public static final List<String> rsaHashAlgs = new ArrayList<>();
    public static final List<String> sm2Algs = new ArrayList<>();
    public static final List<String> hashAlgs = new ArrayList<>();
    static {
        initRsaHashAlgs();
        initSm2HashAlgs();
        initHashAlgs();
    }

    public static void initHashAlgs(){
        hashAlgs.addAll(sm2Algs);
        hashAlgs.addAll(rsaHashAlgs);
    }

    public static void initRsaHashAlgs(){
        rsaHashAlgs.add("SHA1");
        rsaHashAlgs.add("SHA224");
        rsaHashAlgs.add("SHA256");
        rsaHashAlgs.add("SHA384");
        rsaHashAlgs.add("SHA512");
    }

    public static void initSm2HashAlgs(){
        sm2Algs.add("SM3");
    }
}
