/*
 * Defines string names for key types, digests, HMACs, cipher transformations, signatures and SM9
 * operations, and pairs one chosen name with an optional parameter in a mutable holder. The caller
 * stores a name in policyType and any extra input in param. param is typed Object, so nothing here
 * ties it to the name, and whatever reads it must cast it to the type it expects.
 */
package cn.org.bjca.gaia.assemb.param;

/**
 * 算法策略类，用于指定算法类型
 */
public class AlgPolicy
{
    /**
     * 获取各种密钥的算法策略
     */
    public static final String RANDOM = "Random";
    /**
     * Key names are the bare algorithm names, so AES_KEY, DES3_KEY and SM4_KEY hold the same
     * strings as the matching constants in BjcaKey.
     */
    public static final String AES_KEY = "AES";
    public static final String DES3_KEY = "DESede";
    public static final String SM4_KEY = "SM4";
    public static final String ZUC_KEY = "ZUC";
    /**
     * The HMac- prefix keeps these names distinct from the plain digest names below; for example,
     * HMAC_SM3 is "HMac-SM3" and SM3 is "SM3".
     */
    public static final String HMAC_SM3 = "HMac-SM3";
    public static final String HMAC_SHA1 = "HMac-SHA1";
    public static final String HMAC_SHA256 = "HMac-SHA256";
    public static final String SHA1 = "SHA1";
    public static final String SHA224 = "SHA224";
    public static final String SHA256 = "SHA256";
    public static final String SHA384 = "SHA384";
    public static final String SHA512 = "SHA512";
    public static final String SM3 = "SM3";
    public static final String SM2 = "SM2";
    public static final String RSA = "RSA";
    public static final String ED25519 = "ED25519";

    /**
     * These hold the same strings as BjcaKey.SM9_SIGN_KEY, SM9_ENCRYPT_KEY and SM9_EXCHANGE_KEY.
     */
    public static final String SM9_SIGN = "SM9_Sign";
    public static final String SM9_ENCRYPT = "SM9_Encrypt";
    public static final String SM9_EXCHANGE = "SM9_Exchange";

    /**
     * 密码运算算法策略
     */
    //3DES
    public static final String DES3_CBC_PKCS5PADDING = "DESede/CBC/PKCS5Padding";
    /**
     * Transformation names follow the algorithm/mode/padding form. The NoPadding variants of CBC
     * and ECB need input that is a whole number of blocks, which is 8 bytes for DESede.
     */
    public static final String DES3_CBC_PKCS7PADDING = "DESede/CBC/PKCS7Padding";
    public static final String DES3_CBC_NOPADDING = "DESede/CBC/NoPadding";
    public static final String DES3_CFB_NOPADDING = "DESede/CFB/NoPadding";
    public static final String DES3_OFB_NOPADDING = "DESede/OFB/NoPadding";
    public static final String DES3_ECB_PKCS5PADDING = "DESede/ECB/PKCS5Padding";
    public static final String DES3_ECB_PKCS7PADDING = "DESede/ECB/PKCS7Padding";
    public static final String DES3_ECB_NOPADDING = "DESede/ECB/NoPadding";
    //AES
    public static final String AES_CBC_PKCS5PADDING = "AES/CBC/PKCS5Padding";
    public static final String AES_CBC_PKCS7PADDING = "AES/CBC/PKCS7Padding";
    public static final String AES_CBC_NOPADDING = "AES/CBC/NoPadding";
    /**
     * CFB, OFB, CTR, GCM and CCM do not pad, so each of these modes has only a NoPadding name
     * here.
     */
    public static final String AES_CFB_NOPADDING = "AES/CFB/NoPadding";
    public static final String AES_OFB_NOPADDING = "AES/OFB/NoPadding";
    public static final String AES_CTR_NOPADDING = "AES/CTR/NoPadding";
    public static final String AES_GCM_NOPADDING = "AES/GCM/NoPadding";
    public static final String AES_CCM_NOPADDING = "AES/CCM/NoPadding";
    public static final String AES_ECB_NOPADDING = "AES/ECB/NoPadding";
    public static final String AES_ECB_PKCS5PADDING = "AES/ECB/PKCS5Padding";
    public static final String AES_ECB_PKCS7PADDING = "AES/ECB/PKCS7Padding";

    /**
     * This FPE name has no mode or padding part, so it is not in transformation form.
     */
    public static final String AES_FPE = "AES_FPE";
    //SM4
    public static final String SM4_CBC_PKCS5PADDING = "SM4/CBC/PKCS5Padding";
    /**
     * The SM4 names match the AES set mode for mode. Both ciphers use 16-byte blocks, so the
     * NoPadding rule for CBC and ECB needs multiples of 16.
     */
    public static final String SM4_CBC_PKCS7PADDING = "SM4/CBC/PKCS7Padding";
    public static final String SM4_CBC_NOPADDING = "SM4/CBC/NoPadding";
    public static final String SM4_CTR_NOPADDING = "SM4/CTR/NoPadding";
    public static final String SM4_CFB_NOPADDING = "SM4/CFB/NoPadding";
    public static final String SM4_OFB_NOPADDING = "SM4/OFB/NoPadding";
    public static final String SM4_GCM_NOPADDING = "SM4/GCM/NoPadding";
    public static final String SM4_CCM_NOPADDING = "SM4/CCM/NoPadding";
    public static final String SM4_ECB_NOPADDING = "SM4/ECB/NoPadding";
    public static final String SM4_ECB_PKCS5PADDING = "SM4/ECB/PKCS5Padding";
    public static final String SM4_ECB_PKCS7PADDING = "SM4/ECB/PKCS7Padding";

    public static final String SM4_FPE = "SM4_FPE";

    //ZUC
    public static final String ZUC_EEA3_NOPADDING = "ZUC/EEA3/NoPadding";

    //RSA
    public static final String RSA_ENC = "RSA/ECB/PKCS1PADDING";
    /**
     * Uses mode NONE with no padding, unlike RSA_ENC above, which names PKCS1 padding.
     */
    public static final String RSA_NOPADDING_ENC = "RSA/NONE/NOPADDING";

    //签名算法策略
    public static final String SHA1_RSA = "SHA1WithRSA";
    /**
     * Signature names take the form digest, then With, then key algorithm.
     */
    public static final String SHA224_RSA = "SHA224WithRSA";
    public static final String SHA256_RSA = "SHA256WithRSA";
    public static final String SHA384_RSA = "SHA384WithRSA";
    public static final String SHA512_RSA = "SHA512WithRSA";
    public static final String SM3_SM2 = "SM3WithSM2";

    public static final String SM3_SM9 = "SM3WithSM9";

    public static final String SM1_FPE = "SM1_FPE";
    public static final String SSF33_FPE = "SSF33_FPE";
    //SM9算法策略
    public static final String SM9_XOR = "SM9_XOR";
    public static final String SM9_BLK = "SM9_BLK";

    /**
     * Any string is accepted here; nothing checks it against the constants above.
     */
    public String policyType;
    public Object param;


    public AlgPolicy(String policyType, Object param) {
        this.policyType = policyType;
        this.param = param;
    }

    /**
     * param starts as null, so code that reads getParam must handle null when this constructor is
     * used.
     */
    public AlgPolicy(String policyType) {
        this.policyType = policyType;
        this.param = null;
    }

    public Object getParam() {
        return param;
    }

    public String getPolicyType() {
        return policyType;
    }

    /**
     * The setters, along with the public fields, let a policy be changed after it is built, so
     * every holder of a shared instance sees the change.
     */
    public void setParam(Object param) {
        this.param = param;
    }

    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }
}
