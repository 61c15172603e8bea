/*
 * Describes a key by a type name plus raw bytes, a numeric key ID, or both. The constructor taking
 * only bytes sets keyID to -1, and the one taking only an ID leaves key null, so a reader tells
 * the form apart by checking these two fields. The type name is a free string, usually one of the
 * constants below.
 */
package cn.org.bjca.gaia.assemb.param;

/**
 * 密钥类，管理,传入方式可以是直接传入密钥，密钥ID，密钥ID+密钥的方式
 */
public class BjcaKey
{
    public String keyType;
    /**
     * Set to -1 by the bytes-only constructor. The ID-only constructor stores whatever int it
     * receives, including -1.
     */
    public int keyID;
    public byte[] key;

    /**
     * 密钥类型
     */
    public static final String SM4_KEY = "SM4";
    public static final String AES_KEY = "AES";
    public static final String DES3_KEY = "DESede";

    public static final String RSA_PRV_KEY = "RSA_Private";
    public static final String RSA_PUB_KEY = "RSA_Public";
    public static final String SM2_PRV_KEY = "SM2_Private";
    public static final String SM2_PUB_KEY = "SM2_Public";
    public static final String EC_PRV_KEY = "EC_Private";
    public static final String EC_PUB_KEY = "EC_Public";
    public static final String ED25519_PRV_KEY = "ED25519_Private";
    public static final String ED25519_PUB_KEY = "ED25519_Public";

    public static final String SM9_SIGN_PRV_KEY = "SM9_Sign_Private";
    public static final String SM9_SIGN_PUB_KEY = "SM9_Sign_Public";
    public static final String SM9_ENCRYPT_PRV_KEY = "SM9_Encrypt_Private";
    public static final String SM9_ENCRYPT_PUB_KEY = "SM9_Encrypt_Public";
    public static final String SM9_EXCHANGE_PRV_KEY = "SM9_Exchange_Private";
    public static final String SM9_EXCHANGE_PUB_KEY = "SM9_Exchange_Public";

    public static final String RSA_PRV_KEY_ID = "RSA_PrivateID";
    public static final String RSA_PUB_KEY_ID = "RSA_PublicID";
    public static final String SM2_PRV_KEY_ID = "SM2_PrivateID";
    public static final String SM2_PUB_KEY_ID = "SM2_PublicID";

    public static final String EC_PRV_KEY_ID = "EC_PrivateID";
    public static final String EC_PUB_KEY_ID = "EC_PublicID";

    /**
     * This holds the same value, "SM4", as SM4_KEY. A check of keyType alone cannot tell an
     * ID-based SM4 key from a raw one, so key and keyID have to be checked instead.
     */
    public static final String SM4_KEY_ID = "SM4";

    /**
     * These names have no Private or Public suffix and equal the SM9 names in AlgPolicy.
     */
    public static final String SM9_SIGN_KEY = "SM9_Sign";
    public static final String SM9_ENCRYPT_KEY = "SM9_Encrypt";
    public static final String SM9_EXCHANGE_KEY = "SM9_Exchange";

    public static final String HARD_SYMM_KEY = "HARD_SYMM_KEY";
    public static final String HARD_ASYN_KEY = "HARD_ASYN_KEY";

    public BjcaKey(String keyType, int keyID) {
        this.keyType = keyType;
        this.keyID = keyID;
        this.key = null;
    }

    public BjcaKey(String keyType, byte[] key) {
        this.keyType = keyType;
        this.key = key;
        this.keyID = -1;
    }

    public BjcaKey(String keyType, byte[] key, int keyID) {
        this.keyType = keyType;
        this.keyID = keyID;
        this.key = key;
    }

    /**
     * Returns the stored array itself, which is the one passed to the constructor, so changing it
     * changes this key.
     */
    public byte[] getKey() {
        return key;
    }

    public int getKeyID() {
        return keyID;
    }

    public String getKeyType() {
        return keyType;
    }
}
